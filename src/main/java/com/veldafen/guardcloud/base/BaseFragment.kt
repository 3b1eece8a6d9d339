/*
 * Base for fragments that create their ViewBinding by reflection in onCreateView, load data once
 * per view in onResume and handle back presses against the host activity's back stack. The
 * needsLoad flag ties these together. It starts true and onResume clears it after loadData.
 * onDestroyView sets it again and drops the binding, so a recreated view loads afresh. The host
 * must be a BaseActivity, which forwards back presses here.
 */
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

import kotlinx.coroutines.Job

/**
 * @Desc Fragment基类
 */
abstract class BaseFragment<VB : ViewBinding> : BaseCompatFragment() {

    private var binding: VB? = null

    var rootView: View? = null

    private var scope: Job? = null

    open var pageState = 1

    var needsLoad: Boolean = true

    fun setViewBinding(binding: VB) {
        this.binding = binding
    }

    /**
     * Calls the binding class's static inflate(inflater, container, false); false leaves attaching
     * the view to the fragment manager. The concrete fragment must extend BaseFragment with a
     * concrete binding class, or no binding is set. Data bindings follow the view lifecycle rather
     * than the fragment's.
     */
    @Suppress("UNCHECKED_CAST")
    fun initViewBinding(inflater: LayoutInflater?, container: ViewGroup?) {
        try {
            val superClass = javaClass.genericSuperclass
            if (superClass is ParameterizedType) {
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
                binding.let {
                    when (it) {
                        is ViewDataBinding -> {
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

    val viewBinding: VB
        get() = binding
            ?: throw UninitializedPropertyAccessException("lateinit property viewBinding has not been initialized")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initViewBinding(inflater, container)
        rootView = viewBinding.root
        // A clickable root consumes touches, so they don't fall through to views under this
        // fragment.
        rootView?.let {
            it.isClickable = true
        }
        initViewContainer(rootView)
        return rootView
    }


    override fun onDestroyView() {
        // The binding is released here because the view can be destroyed while the fragment lives
        // on; viewBinding throws until the next onCreateView.
        super.onDestroyView()
        needsLoad = true
        viewBinding.let {
            when (it) {
                is ViewDataBinding -> {
                    it.unbind()
                }
                else -> {
                }
            }
        }
        binding = null
        rootView = null
    }

    override fun onPause() {
        super.onPause()
        cancelFragmentCoroutines()
    }

    override fun onResume() {
        super.onResume()
        // Loading continues only while the lifecycle still reports STARTED, which is the state it
        // holds during onResume.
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

    /**
     * The cast fails if the fragment is detached or hosted by any other activity.
     */
    open val hostActivity: BaseActivity<*>
        get() = activity as BaseActivity<*>

    open fun onBackPressed() {
        popBackStack()
    }

    open fun popBackStack() {
        val fragmentManager: FragmentManager =
            hostActivity.supportFragmentManager
        val count: Int = fragmentManager.backStackEntryCount
        // popBackStack is asynchronous, so the list still holds the top fragment, and index size -
        // 2 or count - 2 names the one beneath it. Example: with 3 entries and 3 fragments,
        // fragments[1] is shown if it was hidden. With one entry or none, the host activity
        // finishes.
        if (count > 1) {
            fragmentManager.popBackStack()
            val fragment: Fragment =
                if (fragmentManager.fragments.size != count)
                    fragmentManager.fragments[fragmentManager.fragments.size - 2]
                else fragmentManager.fragments[count - 2]
            if (fragment.isHidden) {
                fragmentManager.beginTransaction().show(fragment).commit()
            }
        } else {
            hostActivity.finish()
        }
    }

    fun getScope(): Job? {
        return scope
    }

    fun setScope(scope: Job?) {
        this.scope = scope
    }

}
