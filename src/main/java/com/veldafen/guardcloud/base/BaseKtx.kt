package com.veldafen.guardcloud.base

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 实现协程快速使用方法封装
 */

fun BaseActivity<*>.cancelCoroutines() = lifecycleScope.launch {
    if (scope != null) {
        scope?.apply { join() }//当存在协程的时候先执行join再置为空
        scope = null
    }
}

fun BaseFragment<*>.cancelCoroutines() = lifecycleScope.launch {
    if (scope != null) {
        scope?.apply { join() }
        scope = null
    }
}

fun BaseActivity<*>.launchCoroutines(block: () -> Job) =
    lifecycleScope.launch(Dispatchers.Main) {
        // Only one tracked job per page. A second launch while scope is still set is ignored.
        if (scope != null) return@launch
        scope = block()
        // Clearing scope only after the job finishes means a new launch is accepted only once the
        // previous block has completed.
        scope?.apply { join() } //这里也是等待协程执行完成，再去cancel
        cancelCoroutines()
    }

fun BaseFragment<*>.launchCoroutines(block: () -> Job) =
    lifecycleScope.launch(Dispatchers.Main) {
        if (scope != null) return@launch
        scope = block()
        scope?.apply { join() }
        cancelCoroutines()
    }
