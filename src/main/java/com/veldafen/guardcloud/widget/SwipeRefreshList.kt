/*
 * Wraps a swipe-to-refresh layout, a paging SwipeRecyclerView and an error view into one paged
 * list. A refresh or load-more gesture calls the OnListListener with the current pageNo and
 * pageSize. The caller fetches the page and passes the ApiResult back to setLisData or
 * setListResponseData. Those methods append the rows to the RecyclerAdapter, advance pageNo,
 * switch between content and error views, and tell the footer whether another page exists. The
 * loading flag is set by reloadData and cleared by both result methods, so load-more is suppressed
 * while a refresh is pending.
 */
package com.veldafen.guardcloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.http.ListResponse
import com.veldafen.guardcloud.utils.ToastUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.net.ApiResult

class SwipeRefreshList : LinearLayout {

    private var refreshLayout: SmallSwipeRefreshLayout? = null
    private var recyclerView: SwipeRecyclerView? = null
    private var emptyLayout: LinearLayout? = null
    private var emptyTipView: TextView? = null
    private var emptyStatusImage: ImageView? = null
    private var emptyHintView: TextView? = null

    private var listener: OnListListener? = null

    /**
     * True from reloadData until the next result arrives. The load-more listener is skipped while
     * it is set.
     */
    private var loading: Boolean = false
    /**
     * Next page to request, starting at 1. It is reset by reloadData and incremented only after a
     * successful non-empty page.
     */
    var pageNo: Int = 1
        private set
    /**
     * Fixed page size of 20, passed to every listener call and used by setLisData to decide
     * whether more pages exist.
     */
    val pageSize: Int
        get() = 20

    @JvmOverloads
    constructor(context: Context) : super(context) {
        initView()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // The layout is inflated without a parent and added below with match-parent params, so it
        // fills this view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_swipe_refresh_list, null, false)
        this.refreshLayout = view.findViewById(R.id.layout_swipe_refresh)
        this.recyclerView = view.findViewById(R.id.list)
        emptyLayout = view.findViewById(R.id.layout_empty_view)
        emptyLayout?.layoutParams = LayoutParams(-1, -1)
        emptyTipView = view.findViewById(R.id.tv_empty_view_tip)
        emptyHintView = view.findViewById(R.id.tv_empty_view_hint)
        emptyStatusImage = view.findViewById(R.id.img_empty_view_status)
        emptyLayout?.visibility = View.GONE

        orientation = VERTICAL
        addView(view, LayoutParams(-1, -1))
        //重新加载
        emptyLayout?.setOnClickBlock {
            showContent()
            listener?.onRetry(pageNo, pageSize)
        }

        //加载更多
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            // Starts in the state "no data shown, more can load" so the footer can trigger the
            // first load-more.
            loadMoreFinish(false, true)
            useDefaultLoadMore()
            //加载更多
            setLoadMoreListener {
                if (!loading)
                    listener?.onLoadMore(pageNo, pageSize)
            }
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        refreshLayout?.apply {
            //下拉刷新
            setOnRefreshListener {
                // The spinner is stopped at once, and reloadData clears the list and requests page
                // 1.
                refreshLayout?.stopRefreshing()
                reloadData()
            }
        }
    }

    private fun showContent() {
        emptyLayout?.visibility = View.GONE
        refreshLayout?.visibility = View.VISIBLE
    }

    private fun showError() {
        emptyLayout?.visibility = View.VISIBLE
        refreshLayout?.visibility = View.GONE
        emptyTipView?.text = "加载失败"
    }

    private fun resetPageNo() {
        pageNo = 1
    }

    fun reloadData() {
        // Re-enables load-more, then clears any rows. If the adapter is missing or is not a
        // RecyclerAdapter, the exception is swallowed and the reload still proceeds.
        recyclerView?.loadMoreFinish(false, true)
        try {
            (recyclerView!!.originAdapter as RecyclerAdapter<*>?)!!.clear()
        } catch (ignore: Exception) {
        }
        resetPageNo()
        loading = true
        listener?.onRefresh(pageNo, pageSize)
    }

    private fun showToast(message: String?) {
        ToastUtils.show(message)
    }

    //设置刷新是否可用
    fun setIsEnableRefresh(enable: Boolean) {
        refreshLayout?.isEnabled = enable
    }

    fun <T> setAdapter(adapter: RecyclerAdapter<T>?) {
        recyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    fun setLayoutManager(manager: RecyclerView.LayoutManager?) {
        recyclerView?.layoutManager = manager
        recyclerView?.originAdapter?.notifyDataSetChanged()
    }

    /**
     * Handles a result whose data is a plain list. For example, a first page of 12 rows gives
     * count 12 < 20, so the footer reports no more pages. A first page of exactly 20 leaves
     * load-more enabled with pageNo at 2.
     */
    fun setLisData(response: ApiResult<*>?) {
        this.loading = false
        if (response == null) {
            return
        }
        // If the attached adapter is not a RecyclerAdapter, the cast fails and the result is
        // ignored.
        val adapter = recyclerView?.originAdapter
        try {
            adapter as RecyclerAdapter<Any?>
        } catch (e: Exception) {
            return
        }
        if (response.isFailure()) {
            // A failure with no rows shown replaces the list with the error view. With rows
            // already shown, the list stays visible and only a toast appears.
            if (adapter.count <= 0) {
                showError()
            } else {
                showContent()
            }
            val throwable = response.error
            // HttpException supplies its own description. Any other error shows the generic
            // service message.
            showToast(if (throwable is HttpException) throwable.description else "服务异常")
            recyclerView?.loadMoreFinish(false, true)
        } else {
            showContent()
            val baseResponse = response.data as BaseResponse<List<Any?>>
            val list = baseResponse.data

            // An empty or null page ends paging without advancing pageNo.
            if (list.isNullOrEmpty()) {
                recyclerView?.loadMoreFinish(false, false)
                return
            }
            pageNo++
            //已加载条数小于pageSize时没有下一页
            adapter.addAll(list)
            if (adapter.count < pageSize) {
                recyclerView?.loadMoreFinish(false, false)
            } else {
                recyclerView?.loadMoreFinish(false, true)
            }
        }
    }

    /**
     * Handles a paged result carrying records and a total. For example, with total 45, pages of
     * 20, 20 and 5 bring the count to 45 >= 45, and load-more is turned off.
     */
    fun setListResponseData(response: ApiResult<*>?) {
        this.loading = false
        if (response == null) {
            return
        }
        val adapter = recyclerView?.originAdapter
        try {
            adapter as RecyclerAdapter<Any?>
        } catch (e: Exception) {
            return
        }
        if (response.isFailure()) {
            if (adapter.count <= 0) {
                showError()
            } else {
                showContent()
            }
            val throwable = response.error
            showToast(if (throwable is HttpException) throwable.description else "服务异常")
            recyclerView?.loadMoreFinish(false, true)
        } else {
            showContent()
            val baseResponse = response.data as BaseResponse<ListResponse<Any?>>
            val data = baseResponse.data
            // A missing payload leaves load-more enabled and does not advance pageNo.
            if (data == null) {
                recyclerView?.loadMoreFinish(false, true)
                return
            }

            pageNo++
            //已加载条数达到total时没有下一页

            adapter.addAll(data.records)
            if (adapter.count >= data.total) {
                recyclerView?.loadMoreFinish(false, false)
            } else {
                recyclerView?.loadMoreFinish(false, true)
            }
        }
    }


    fun setOnListListener(listener: OnListListener?) {
        this.listener = listener
    }

    /**
     * Implemented by the screen that owns the data source. Each call receives the page to fetch
     * and the page size.
     */
    interface OnListListener {
        fun onRefresh(pageNo: Int, pageSize: Int)

        fun onLoadMore(pageNo: Int, pageSize: Int)

        fun onRetry(pageNo: Int, pageSize: Int)
    }
}
