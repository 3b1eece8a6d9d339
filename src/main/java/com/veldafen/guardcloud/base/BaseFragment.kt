package com.veldafen.guardcloud.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

import kotlinx.coroutines.g1_2

/**
 * @Desc Fragment基类
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private var viewBinding: VB? = null

    var rootView: View? = null

    private var scope: g1_2? = null

    /**
     * Its initial value is 1.
     */
    open var pageState = 1

    /**
     * Set again after the view is destroyed, so data reloads when a new view is created.
     */
    var needsLoad: Boolean = true

    fun setViewBinding(binding: VB) {
        viewBinding = binding
    }

    @Suppress("UNCHECKED_CAST")
    fun initViewBinding(inflater: LayoutInflater?, container: ViewGroup?) {
        try {
            val superClass = javaClass.genericSuperclass
            if (superClass is ParameterizedType) {
                // The first type argument of the direct superclass is read, the same way the
                // activity does it.
                val type = superClass.actualTypeArguments[0] as Class<VB>
                val inflateMethod = type.getMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.java
                )
                setViewBinding(
                    inflateMethod.invoke(
                        null,
                        inflater,
                        container,
                        false
                    ) as VB
                )
                viewBinding.let {
                    when (it) {
                        is ViewDataBinding -> {
                            // The view lifecycle owner is used instead of the fragment, so
                            // observers stop with the view.
                            it.lifecycleOwner = viewLifecycleOwner
                        }
                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            throw IllegalArgumentException(
                "This fragment is no generic of ViewBinding：" + e.message,
                e
            )
        }
    }

    fun getViewBinding(): VB {
        return viewBinding
            ?: throw UninitializedPropertyAccessException("lateinit property viewBinding has not been initialized")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initViewBinding(inflater, container)
        rootView = getViewBinding().root
        rootView?.let {
            // A clickable root keeps touches from reaching the fragments stacked underneath it.
            it.isClickable = true
        }
        initViewContainer(rootView)
        return rootView
    }

    abstract fun initViewContainer(container: View?)

    override fun onDestroyView() {
        super.onDestroyView()
        needsLoad = true
        getViewBinding().let {
            when (it) {
                is ViewDataBinding -> {
                    it.unbind()
                }
                else -> {
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        cancelFragmentCoroutines(this)
    }

    override fun onResume() {
        super.onResume()
        // This returns unless the state reads STARTED, so loadData runs only when the fragment's
        // lifecycle has not yet been marked RESUMED.
        if (lifecycle.currentState != Lifecycle.State.STARTED) {
            return
        }
        if (needsLoad) {
            loadData()
            needsLoad = false
        }
    }

    abstract fun loadData()

    open fun hasScope(): Boolean {
        return scope != null
    }

    open fun getHostActivity(): BaseActivity<*> {
        // Throws ClassCastException when the host is not a BaseActivity.
        return activity as BaseActivity<*>
    }

    open fun onBackPressed() {
        popBackStack()
    }

    open fun popBackStack() {
        val fragmentManager: FragmentManager =
            getHostActivity().supportFragmentManager
        val count: Int = fragmentManager.backStackEntryCount
        if (count > 1) {
            // popBackStack is asynchronous, so the fragments list read next may still include the
            // fragment being popped.
            fragmentManager.popBackStack()
            val fragment: Fragment =
                if (fragmentManager.fragments.size != count)
                    // The second-to-last fragment is taken as the one that will be revealed, and
                    // it is shown if hidden.
                    fragmentManager.fragments[fragmentManager.fragments.size - 2]
                else fragmentManager.fragments[count - 2] as BaseFragment<*>
            if (fragment.isHidden) {
                fragmentManager.beginTransaction().show(fragment).commit()
            }
        } else {
            // Only finish() is called here, not finishAndRemoveTask as in the activity.
            getHostActivity().finish()
        }
    }

    fun getScope(): g1_2? {
        return scope
    }

    fun setScope(scope: g1_2?) {
        this.scope = scope
    }

}
