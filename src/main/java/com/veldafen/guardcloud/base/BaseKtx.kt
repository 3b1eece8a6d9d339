/*
 * Allows one tracked coroutine at a time per activity or fragment, using the Job held through
 * getScope and setScope. Each launch helper runs on the main dispatcher in lifecycleScope, stores
 * the Job that block returns, waits for it to finish, then calls the matching cancel helper. The
 * cancel helper joins that Job and clears the slot so a later launch can run. The top-level "Of"
 * functions give Java callers a form that takes the page as an argument.
 */
package com.veldafen.guardcloud.base

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 实现协程快速使用方法封装
 */

fun BaseActivity<*>.cancelActivityCoroutines() = lifecycleScope.launch {
    // When reached from a launch helper the Job has already completed, so join returns at once and
    // only the clearing matters.
    if (getScope() != null) {
        getScope()?.apply { join() }//当存在协程的时候先执行join再置为空
        setScope(null)
    }
}

fun BaseFragment<*>.cancelFragmentCoroutines() = lifecycleScope.launch {
    if (getScope() != null) {
        getScope()?.apply { join() }
        setScope(null)
    }
}

fun BaseActivity<*>.launchActivityCoroutines(block: () -> Job) =
    lifecycleScope.launch(Dispatchers.Main) {
        // A launch made while a Job is still held is dropped, not queued.
        if (getScope() != null) return@launch
        setScope(block())
        getScope()?.apply { join() } //这里也是等待协程执行完成，再去cancel
        cancelActivityCoroutines()
    }

fun BaseFragment<*>.launchFragmentCoroutines(block: () -> Job) =
    lifecycleScope.launch(Dispatchers.Main) {
        if (getScope() != null) return@launch
        setScope(block())
        getScope()?.apply { join() }
        cancelFragmentCoroutines()
    }

@JvmName("launchActivityCoroutinesOf")
fun launchActivityCoroutines(activity: BaseActivity<*>, block: () -> Job) =
    activity.launchActivityCoroutines(block)

@JvmName("launchFragmentCoroutinesOf")
fun launchFragmentCoroutines(fragment: BaseFragment<*>, block: () -> Job) =
    fragment.launchFragmentCoroutines(block)

@JvmName("cancelFragmentCoroutinesOf")
fun cancelFragmentCoroutines(fragment: BaseFragment<*>) = fragment.cancelFragmentCoroutines()
