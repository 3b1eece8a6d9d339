/*
 * Fragment version of the Vm activity base. Reflection on the subclass's second type argument
 * selects the ViewModel, which is created lazily and scoped to this fragment. Its loading, tip and
 * dismiss events are forwarded to the host activity's dialog methods before the subclass's
 * initViews runs.
 */
package com.veldafen.guardcloud.base

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVmFragment<VB : ViewBinding, VM : BaseViewModel> : BaseFragment<VB>() {

    private val viewModelLazy: Lazy<VM> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this).get(viewModelClass)
    }

    override fun initViewContainer(view: View) {
        // viewLifecycleOwner ties these observers to the fragment's view, so a recreated view
        // registers new observers and the old ones are removed with the old view.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            hostActivity.showLoading(it)
        }
        viewModel.delayTipLiveData.observe(viewLifecycleOwner) {
            hostActivity.showDelayTip(it)
        }
        viewModel.dismissLiveData.observe(viewLifecycleOwner) {
            hostActivity.dismissTipDialog()
        }
        initViews(view)
    }

    protected abstract fun initViews(view: View)

    protected val viewModel: VM
        get() = viewModelLazy.value

    private val viewModelClass: Class<VM>
        @Suppress("UNCHECKED_CAST")
        get() {
            val vmClass = try {
                val superType = javaClass.genericSuperclass
                if (superType is ParameterizedType) {
                    // Index 1 is VM. Only the direct superclass is read, so the concrete fragment
                    // must extend this class with both type arguments.
                    superType.actualTypeArguments[1] as Class<VM>
                } else {
                    null
                }
            } catch (e: Exception) {
                throw IllegalArgumentException("This fragment is no generic of ViewModel：${e.message}", e)
            }
            // A null result from a superclass without type arguments throws here.
            return vmClass!!
        }
}
