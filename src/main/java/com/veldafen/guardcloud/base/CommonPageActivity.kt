/*
 * Swaps the binding root for an empty-data view in the same parent slot, and back again.
 * showEmptyView inflates the empty view once and places it at the root's index with the root's
 * layout params. A tap on its root area restores the content and calls the subclass's reload.
 * getRootLayout supplies the parent, and when it returns null neither swap takes place.
 */
package com.veldafen.guardcloud.base

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.res.IdRes
import app.res.LayoutRes
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * 统一管理Activity。在列表页中可以统一管理空数据显示页
 */
abstract class CommonPageActivity<VB : ViewBinding, VM : BaseViewModel> : BaseVmActivity<VB, VM>() {

    private var emptyView: View? = null

    protected open fun showEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater
                .from(this)
                .inflate(LayoutRes.layout_empty_view, null, false)
        }
        // A parent means the empty view is already shown, so repeated calls do nothing.
        if (emptyView?.parent != null) return
        val rootLayout = getRootLayout() ?: return
        val root = getViewBinding().root
        val oldLayoutParams = root.layoutParams
        val index = rootLayout.indexOfChild(root)
        rootLayout.removeViewInLayout(root)
        if (oldLayoutParams != null) rootLayout.addView(
            emptyView,
            index,
            oldLayoutParams
        ) else rootLayout
            .addView(emptyView, index)
        //会删掉这个view 把上面生成的添加上
        emptyView?.apply {
            findViewById<LinearLayout?>(IdRes.layout_empty_view_root)?.setOnClickBlock {
                showContentView()//这个block作为viewclick监听用
                reload()
            }
        }
    }

    /**
     * 显示内容页面
     */
    private fun showContentView() {
        val rootLayout = getRootLayout() ?: return//这里就是activity当中的那个rootLayout了
        val root = getViewBinding().root
        val oldLayoutParams = root.layoutParams
        // The index is taken from emptyView so the content returns to the same slot. If emptyView
        // is not attached, the index is -1 and addView appends at the end.
        val index = rootLayout.indexOfChild(emptyView)
        rootLayout.removeViewInLayout(emptyView)
        if (oldLayoutParams != null) rootLayout.addView(
            root,
            index,
            oldLayoutParams
        ) else rootLayout.addView(root, index)
            //和上面的逻辑应该是倒过来拿就行了
        //emptyview删除了 之前的内容又回来了
    }

    /**
     * 实现：重新加载数据
     * 需求：根据业务逻辑。进行数据重载操作
     */
    abstract fun reload()//抽象的方法需要子类中进行重新实现，一定要实现
}
