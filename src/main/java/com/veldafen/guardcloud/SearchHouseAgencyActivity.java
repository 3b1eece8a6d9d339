/*
 * Lets the user choose a house agency name, either from a server list searched by the typed text
 * or as the typed text itself. The choice is returned to the caller and the activity finishes.
 * Each keystroke sends a page-1 list request filtered by the optional area code from the intent.
 * Replies arrive in afterCrazyWork under request code 291, where the "data" array is parsed with
 * Gson, merged into the adapter's list and used to advance pageNo. While a list reply is pending,
 * typing sends nothing; loadingKeyword and listLoading let a reply for an outdated keyword be
 * dropped and the current keyword searched.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.AgencyName;
import com.veldafen.api.ApiConfig;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/****************************************
 * 功能描述：选择房屋中介
 *****************************************/
public class SearchHouseAgencyActivity extends BaseActivity implements TextWatcher {
	/**
	 * Key shared by startForResult, which writes it, and onCreate, which reads it.
	 */
	private static final String AREA_CODE_EXTRA = "areaCode";
	private TextView resultText;
	
	XListView listView;
	EmptyListView emptyView;
	Map<String, Object> params;
	List<AgencyName> agencies;
	AgencyAdapter adapter;
	private String keyword;
	private String areaCode;
	// Keyword of the last list request sent, and whether a list reply is still awaited.
	private String loadingKeyword;
	private boolean listLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_unit_address_search);
		initView();
		agencies = new ArrayList<AgencyName>();
		adapter = new AgencyAdapter(this, agencies, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		// The area code may be absent; loadPage then sends no areaCode parameter.
		areaCode = getIntent().getStringExtra(AREA_CODE_EXTRA);
	}

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public static void startForResult(Context context, String areaCode, int code) {
		Intent intent = new Intent(context, SearchHouseAgencyActivity.class);
		intent.putExtra(AREA_CODE_EXTRA, areaCode);
		((Activity) context).startActivityForResult(intent, code);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.match_agency_name_text));
		tvRightText.setVisibility(View.VISIBLE);
		toggleSearch();
		searchInput.setHint(R.string.please_input_house_agency_name);
		searchInput.addTextChangedListener(this);
		resultText = (TextView) findViewById(R.id.input_result);
		resultText.setOnClickListener(this);
		findViewById(R.id.match_text).setVisibility(View.VISIBLE);
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		// The list stays hidden until the first non-empty reply arrives.
		listView.setVisibility(View.GONE);
		emptyView = (EmptyListView) findViewById(R.id.empty);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1; load-more asks for pageNo, which afterCrazyWork
				// already advanced past the last page received.
				pageNo = 1;
				loadPage(pageNo, false);
			}

			@Override
			public void onLoadMore() {
				loadPage(pageNo, false);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				CommonUtils.hideSoftInput(SearchHouseAgencyActivity.this, view);
				if (agencies == null || agencies.isEmpty())
					return;
				// Row positions are offset by one for the list header: position 1 maps to
				// agencies[0], and position 0 is ignored.
				int headerOffset = position - 1;
				if (headerOffset < 0)
					return;
				AgencyName agencyName = agencies.get(headerOffset);
				String result = agencyName.getShopName();
				returnResult(result);
			}

		});
	}
	
	@Override
	public void onClick(final View view) {
		super.onClick(view);
		if (view.getId() == R.id.right_text) {
			toggleSearch();
		} else if (view.getId() == R.id.input_result) {
			// The typed text is trimmed; empty text is ignored, and text longer than 30 characters
			// (for example 31) only shows a toast.
			String addr = resultText.getText().toString().trim();
			if (TextUtils.isEmpty(addr)) {
				return;
			}
			if(addr.length() > 30){
				showToast(R.string.house_agency_name_over_limit);
				return;
			}
			returnResult(addr);
		}
	}

	private void returnResult(String houseAgency){
		if(TextUtils.isEmpty(houseAgency))
			return;
		Intent data = new Intent();
		// The caller reads the chosen name from the "agency" extra with RESULT_OK.
		data.putExtra("agency", houseAgency);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The next page number to request; reset to 1 by refresh and by each new search.
	 */
	int pageNo = 1;
	int pageSize = 10;

	private void loadPage(int pageNO, boolean showDialog) {
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setResultListener(this);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageNo", pageNO);
		param.put("pageSize", pageSize);
		param.put("shopName", keyword);
		// Recorded before sending, so the reply can be compared with the keyword current when it
		// arrives.
		loadingKeyword = keyword;
		listLoading = true;
		if(!TextUtils.isEmpty(areaCode))
			param.put("areaCode", areaCode);
		String requestUrl = requestManager.buildUrl(ApiConfig.HOUSE_AGENCY_LIST_URL, param);
		// Code 291 ties this request to its branch in afterCrazyWork; a loading dialog is shown
		// only when showDialog is true, as from onSearchFilter.
		RequestTask task = new RequestBuilder.Builder(this).setUrl(requestUrl)
				.setLoadingMessage(getString(R.string.acquire_ongoing)).setRequestCode(291).setRequestManager(requestManager)
				.setPriority(RequestTask.Priority.HIGH)
				.setDialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
		RequestManager.getInstance(this).addTask(task);
	}

	@Override
	public void afterCrazyWork(String result, int pageIndex, String keyword, int code, boolean success) {
		super.afterCrazyWork(result, pageIndex, keyword, code, success);
		if (isFinishing())
			return;
		if (code == 291) {// 获取房屋中介列表
			// Any list reply ends the pull-refresh or load-more spinner first.
			stopLoading();
			// Example: a request goes out for "ab", and the user types "abc" while it is pending,
			// so no request is sent. When the "ab" reply arrives it is stale and is discarded, and
			// page 1 for "abc" is requested; if the field is now empty, nothing is sent.
			boolean stale = listLoading && !TextUtils.equals(loadingKeyword, this.keyword);
			listLoading = false;
			if (stale) {
				pageNo = 1;
				if (!CommonUtils.isEmpty(this.keyword))
					loadPage(pageNo, false);
				return;
			}
			// An empty reply leaves the list as it was and only shows a toast.
			if (CommonUtils.isEmpty(result)) {
				showToast(R.string.acquire_fail);
				return;
			}
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			// A failed request still makes the list and its empty view visible, but adds no rows.
			if (!success) {
				return;
			}
			try {
				if (!CommonUtils.isEmpty(result)) {
					org.json.JSONObject resultObj = new org.json.JSONObject(result);
					Gson gson = new Gson();
					Type type = new TypeToken<List<AgencyName>>() {
					}.getType();
					// A reply without a "data" string throws a JSONException, which the catch
					// below turns into the acquire_fail toast.
					List<AgencyName> list = gson.fromJson(resultObj.getString("data"), type);
					if (list != null) {
						// An empty first page clears earlier results so that the empty view shows.
						if (pageNo == 1 && list.isEmpty()) {
							agencies.clear();
							adapter.notifyDataSetChanged();
							return;
						}
						// handleListResult is told whether this reply is the first page.
						agencies = handleListResult(agencies, list, keyword, pageNo == 1);
						adapter.notifyDataSetChanged();
						// The page count stays the same, and load-more is off, when the reply
						// reports page index 1.
						listView.setPullLoadEnable(pageIndex != 1);
						if (pageIndex == 1)
							return;
						// Advancing only here means load-more repeats the same page if its reply
						// failed or was empty.
						pageNo += 1;
					}
				} else {
					String message = ApiConfig.getInstance(this).getErrorMessage(result);
					showToast(CommonUtils.isEmpty(message) ? getString(R.string.acquire_fail) : message);
				}
			} catch (Exception e) {
				showToast(R.string.acquire_fail);
			}
		}
	}

	@Override
	protected void onSearchFilter(String keyword) {
		super.onSearchFilter(keyword);
		this.keyword = keyword;
		// An empty keyword hides the list without a request; otherwise page 1 is loaded with a
		// dialog.
		if(CommonUtils.isEmpty(this.keyword)){
			listView.setVisibility(View.GONE);
		}else{
			pageNo = 1;
			loadPage(pageNo, true);
		}
	}

	private void stopLoading() {
		// At most one of the two spinners is stopped, with refresh checked first.
		if (listView.isRefreshing()) {
			listView.stopRefresh();
		} else if (listView.isLoadingMore()) {
			listView.stopLoadMore();
		}
	}

	public class AgencyAdapter extends BaseListAdapter {
		public AgencyAdapter(final Context context, final List<AgencyName> data, final int layoutRes) {
			super(context, data, layoutRes);
		}

		public void bindItem(final int position, final ViewHolder holder, final ViewGroup parent, final AgencyName name) {
			TextView name_item = (TextView) holder.getView(android.R.id.text1);
			// The text size is 16, in scaled pixels, for each row.
			name_item.setTextSize(16);
			name_item.setText(name.getShopName());
		}

		@Override
		public void convert(final int position, final ViewHolder holder, final ViewGroup parent, final Object object) {
			bindItem(position, holder, parent, (AgencyName) object);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		// Each keystroke starts a new page-1 search without a dialog once the previous list reply
		// has arrived; a reply for an older keyword is dropped and the current one is searched.
		// The typed text also shows as a choice the user can pick.
		keyword = charSequence.toString();
		// Clearing the field hides both the list and the option to pick the typed text.
		if (CommonUtils.isEmpty(keyword)) {
			listView.setVisibility(View.GONE);
			resultText.setVisibility(View.GONE);
		} else {
			resultText.setVisibility(View.VISIBLE);
			resultText.setText(keyword);
			pageNo = 1;
			if (!listLoading)
				loadPage(pageNo, false);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		
	}

}
