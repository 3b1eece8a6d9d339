/*
 * Lets the user search and pick persons from a list, starting from a selection passed in and
 * returning the final choice as a result. The adapter holds the selection. The list widget calls
 * loadPersons for refresh, load-more and retry, and each call queries the view model with the item
 * id and the current search text. Confirming sends the adapter's selection back under KEY_ITEM_1
 * with RESULT_OK.
 */
package com.veldafen.guardcloud.ui

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldafen.guardcloud.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.SelectPersonDto
import com.veldafen.guardcloud.databinding.ActivitySelectPersonsBinding
import com.veldafen.guardcloud.ui.adapter.SelectPersonsAdapter
import com.veldafen.guardcloud.ui.model.SelectPersonsModel
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.setOnClickBlock
import app.net.ApiResult

@Route(path = "/activity/SelectPersonsActivity")
class SelectPersonsActivity :
    BaseVmActivity<ActivitySelectPersonsBinding, SelectPersonsModel>() {
    private var selectedPersons: ArrayList<SelectPersonDto>? = null
    private var adapter: SelectPersonsAdapter? = null
    private var itemId: String? = null

    override fun initViewContainer(view: View?) {
        // Created here and used by onPermissionGranted; if that ran first, the safe calls would
        // silently drop the incoming selection.
        adapter = SelectPersonsAdapter(null, this)
        viewBinding.btnClearSelect.setOnClickBlock {
            adapter?.clearSelection()
        }

        viewBinding.btnSure.setOnClickBlock {
            val intent = Intent().apply {
                // Uses the same KEY_ITEM_1 key that the incoming selection is read from.
                putParcelableArrayListExtra("KEY_ITEM_1", adapter?.getSelectedPersons())
            }
            setResult(RESULT_OK, intent)
            finish()
        }

        //软件盘点击搜索按钮
        viewBinding.edSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this)
                // A search restarts the list rather than filtering loaded rows, since loadPersons
                // reads the search box text on every call.
                viewBinding.list.reloadData()
            }
            // Returning true for every action, search or not, marks each one as consumed.
            return@setOnEditorActionListener true
        }

        viewBinding.list.apply {
            setLayoutManager(LinearLayoutManager(this@SelectPersonsActivity))
            setAdapter(this@SelectPersonsActivity.adapter)
            setOnListListener(object : SwipeRefreshList.OnListListener {
                // All three callbacks ignore page and pageSize; loadPersons sends only the item id
                // and the search text.
                override fun onLoadMore(page: Int, pageSize: Int) = loadPersons()
                override fun onRefresh(page: Int, pageSize: Int) = loadPersons()
                override fun onRetry(page: Int, pageSize: Int) = loadPersons()
            })
        }

        adapter?.listener = (object : SelectPersonsAdapter.SelectPersonClickListener {
            override fun onSelectionChanged(count: Int) {
                viewBinding.tvCount.text =
                    resources.getString(R.string.text_select_person_count, count)
            }
        })
    }

    override fun onPermissionGranted() {
        selectedPersons = intent?.getParcelableArrayListExtra("KEY_ITEM_1")
        itemId = intent?.getStringExtra("KEY_ITEM_ID")

        adapter?.setSelectedPersons(selectedPersons)
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }

    private fun loadPersons() {
        showLoading()
        viewModel.getTaskObjectList(itemId, viewBinding.edSearch.text.toString())
            .observe(this) {
                // Each emission closes the loading dialog and hands the whole result to the list
                // widget.
                dismissTipDialog()
                viewBinding.list.setLisData(it as ApiResult<*>?)
            }
    }

}
