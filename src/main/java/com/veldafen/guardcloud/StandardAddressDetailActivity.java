/*
 * Shows two paged lists for one standard address passed in the intent: tab 0 lists house records
 * and tab 1 lists unit records, each with its own XListView, adapter, empty view, add button and
 * page counter. Tab switches, pull-to-refresh, load-more and empty-view taps all end in loadPage,
 * which sends a GET with page_size, page_no and the address id to the endpoint of the currently
 * selected tab. afterCrazyWork parses the data.results array of each reply, merges it into the
 * matching list and advances that tab's page counter. The address bean is read in setupTabs before
 * any request is sent, because every request uses its id.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectionHousePersonal;
import com.veldafen.bean.CollectionHouseUnit;
import com.veldafen.bean.StandardAddressBean;
import com.veldafen.logic.RequestManager;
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

/**
 * 标准地址的详情界面
 */

public class StandardAddressDetailActivity extends BaseScrollActivity {

	/**
	 * Backing list for tab 0; handed to PersonalHouseAdapter and replaced by the return value of
	 * handleListResult after each non-empty reply.
	 */
	private List<CollectionHousePersonal> personalList;

	private PersonalHouseAdapter personalAdapter;
	private XListView personalListView;

	private EmptyListView personalEmptyView;

	private TextView personalAddButton;

	private StandardAddressBean standardAddressBean;
	
	/**
	 * Backing list for tab 1, kept under the same rules as personalList.
	 */
	private List<CollectionHouseUnit> unitList;

	private XListView unitListView;

	private EmptyListView unitEmptyView;

	private UnitHouseAdapter unitAdapter;

	private TextView unitAddButton;

	/**
	 * True until the first successful reply; onStart uses it to choose between a plain first load
	 * and a full reload of the visible tab.
	 */
	private boolean firstLoad;

	/**
	 * 1000 * 120 = 120000, passed to setTimeout on every list request.
	 */
	private final int requestTimeout = 1000 * 120;//超时时间
	/**
	 * Next page number to request for tab 0; reset to 1 on refresh and raised after each non-empty
	 * reply.
	 */
	private int personalPage;
	private int unitPage;

	/**
	 * Sent as page_size; with 10 and a counter of 3, the request asks for page_no 3 of 10-row
	 * pages.
	 */
	private int pageSize;

	public StandardAddressDetailActivity() {
		this.personalList = new ArrayList<>();
		this.unitList = new ArrayList<>();
		this.firstLoad = true;
		this.personalPage = 1;
		this.unitPage = 1;
		this.pageSize = 10;
	}

	/**
	 * The bean travels as a Parcelable extra under standard_address_bean, which setupTabs reads
	 * back.
	 */
	public static void start(Context context,StandardAddressBean standardAddressBean){
		Intent intent = new Intent(context, StandardAddressDetailActivity.class);
		intent.putExtra("standard_address_bean",standardAddressBean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qfrw_double_screen);

		// Both page positions 0 and 1 use train_list, so each page has its own xlistview, empty
		// and tv_commit views.
		Map<Integer, Integer> resourceIdArray = new HashMap<Integer, Integer>();
		resourceIdArray.put(0, R.layout.train_list);
		resourceIdArray.put(1, R.layout.train_list);
		setupTabs(resourceIdArray);

		// Switching tabs reloads the newly selected tab from page 1 through initCursor.
		setPageSelectionListener(new PageSelectionListener() {
			@Override
			public void onTabSelected(int position) {
				initCursor(position);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The first start loads page 1 of the current tab; later starts, such as coming back from
		// another screen, reload through onRefreshFrame.
		if (firstLoad) {
			loadPage(personalPage,false);
		} else {
			onRefreshFrame(5);
		}
	}

	@Override
	public void onRefreshFrame(int flag) {
		super.onRefreshFrame(flag);
		// The flag only goes to the base class; here the visible tab is reloaded from page 1.
		this.initCursor(getTabIndex());
	}

	/**
	 * Resetting the counter to 1 makes afterCrazyWork pass true as the first-page flag to
	 * handleListResult for the reply.
	 */
	private void initCursor(int index) {
		startProgress();
		if (index == 0) {
			personalPage = 1;
			loadPage(personalPage,false);
		} else if (index == 1) {
			unitPage = 1;
			loadPage(unitPage,false);
		}
	}

	@Override
	protected void setupTabs(Map<Integer, Integer> resourceIdArray) {
		super.setupTabs(resourceIdArray);
		// Read before either tab is built, because the add buttons and every loadPage call use
		// this bean.
		standardAddressBean = getIntent().getParcelableExtra("standard_address_bean");
		tvMiddleTitle.setText(R.string.standard_address_detail_title);
		tab1Text.setText(R.string.real_house_title);
		tab2Text.setText(R.string.real_unit_title);


		// Builds tab 0's list, listeners, empty view and add button; initUnitTab does the same for
		// tab 1.
		createCursorBitmap();
		initUnitTab();

	}

	private void createCursorBitmap() {

		personalAdapter =new PersonalHouseAdapter(this,personalList);

		personalListView = (XListView) getPageView(0).findViewById(R.id.xlistview);
		personalListView.setAdapter(personalAdapter);
		this.personalListView.setPullRefreshEnable(true);
		this.personalListView.setPullLoadEnable(true);
		this.personalListView.setVerticalScrollBarEnabled(false);
		this.personalListView.setXListViewListener(new TabRefreshListener(0));

		personalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are one ahead of personalList, so position 1 opens the record at
				// index 0.
				CollectionHousePersonal housePersonal = personalList.get(position - 1);
				BasicCheckAddHouseActivity.startWithHousePersonal(view.getContext(), housePersonal);
			}
		});
		// Reloads page 1 of the tab selected at tap time; initUnitTab installs an identical
		// listener on tab 1's empty view.
		EmptyListView.EmptyClickListener listener = new EmptyListView.EmptyClickListener() {
			@Override
			public void onEmptyListviewClick() {
				if (getTabIndex() == 0) {
					personalPage = 1;
					loadPage(personalPage,false);
				} else if (getTabIndex() == 1) {
					unitPage = 1;
					loadPage(unitPage,false);
				}
			}
		};
		personalEmptyView = (EmptyListView) getPageView(0).findViewById(R.id.empty);
		personalEmptyView.setListener(listener);

		// Each page has its own tv_commit button, shown here as the add-house action that opens
		// the add screen preset with this address.
		personalAddButton = (TextView) getPageView(0).findViewById(R.id.tv_commit);
		personalAddButton.setVisibility(View.VISIBLE);
		personalAddButton.setText(R.string.add_house);
		personalAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicCheckAddHouseActivity.startWithStandardAddress(v.getContext(),standardAddressBean);
			}
		});
	}

	private void initUnitTab() {


		unitAdapter =new UnitHouseAdapter(this,unitList);
		
		unitListView = (XListView) getPageView(1).findViewById(R.id.xlistview);
		unitListView.setAdapter(unitAdapter);
		this.unitListView.setPullRefreshEnable(true);
		this.unitListView.setPullLoadEnable(true);
		this.unitListView.setVerticalScrollBarEnabled(false);
		this.unitListView.setXListViewListener(new TabRefreshListener(1));
		unitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same one-step shift as tab 0: position 1 maps to unitList index 0.
				CollectionHouseUnit houseUnit = unitList.get(position - 1);
				BasicCheckAddUnitActivity.startForUnit(view.getContext(), houseUnit);
			}
		});
		EmptyListView.EmptyClickListener listener = new EmptyListView.EmptyClickListener() {
			@Override
			public void onEmptyListviewClick() {
				if (getTabIndex() == 0) {
					personalPage = 1;
					loadPage(personalPage,false);
				} else if (getTabIndex() == 1) {
					unitPage = 1;
					loadPage(unitPage,false);
				}
			}
		};
		unitEmptyView = (EmptyListView) getPageView(1).findViewById(R.id.empty);
		unitEmptyView.setListener(listener);

		unitAddButton = (TextView) getPageView(1).findViewById(R.id.tv_commit);
		unitAddButton.setVisibility(View.VISIBLE);
		unitAddButton.setText(R.string.add_unit);
		unitAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicCheckAddUnitActivity.start(v.getContext(),standardAddressBean);
			}
		});
	}


	/**
	 * The endpoint and type code follow getTabIndex(): 312 with URL_STANDARD_HOUSE_LIST for tab 0,
	 * 313 with URL_STANDARD_UNIT_LIST otherwise; pageNo only sets page_no. isrefrsh true uses
	 * DialogMode.DIALOG and false uses NONE; every call in this class passes false.
	 */
	protected void loadPage(int pageNo,boolean isrefrsh) {
		startProgress();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("page_size", pageSize);
		paramsMap.put("page_no", pageNo);
		// A missing bean throws NullPointerException here, since getId() is called on it.
		paramsMap.put("standard_id",standardAddressBean.getId());
		// Registers the activity with the request manager before queuing; afterCrazyWork switches
		// on the same 312 and 313 codes.
		RequestManager.getInstance(this).registerCallback((RequestManager.RequestCallback) this);
		if (getTabIndex() == 0) {
			int requestType=312;
			RequestTask requestTask = RequestManager.getInstance(this).createRequest(requestType, paramsMap, ApiConfig.URL_STANDARD_HOUSE_LIST, RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
					isrefrsh 
					? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
			requestTask.setCacheEnabled(true);
			requestTask.setTokenRequired(true);
			requestTask.setTimeout(requestTimeout);
			RequestManager.getInstance(this).addRequest(requestTask);
		} else {
			int requestType=313;
			RequestTask requestTask = RequestManager.getInstance(this).createRequest(requestType, paramsMap, ApiConfig.URL_STANDARD_UNIT_LIST, RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
					isrefrsh
					? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
			requestTask.setCacheEnabled(true);
			requestTask.setTokenRequired(true);
			requestTask.setTimeout(requestTimeout);
			RequestManager.getInstance(this).addRequest(requestTask);
		}

	}

	@Override
	public void afterCrazyWork(String result, int reqType, String obj, int what, boolean success) {
		super.afterCrazyWork(result, reqType, obj, what, success);
		if (isFinishing()) {
			return;
		}
		// When the request has not succeeded, the server error
		// message is shown, or a generic failure message if the server gave none, and no list is
		// changed.
		if (!success) {
			String desc = ApiConfig.getInstance(this).getErrorMessage(result);
			showToast(CommonUtils.isEmpty(desc) ? getString(R.string.acquire_fail) : desc);
			return;
		}
		try {
			// Cleared on any successful reply, even one that then fails to parse, so later onStart
			// calls take the reload path.
			firstLoad=false;

			JSONObject jsonObject = new JSONObject(result);
			// The reply must hold a data object with a results entry; a missing key throws
			// JSONException, which the catch turns into the acquire_fail toast.
			jsonObject = jsonObject.getJSONObject("data");
			// Dispatches on what, matched against the 312 and 313 codes used in loadPage.
			switch (what) {

				case 312:{

					personalListView.setVisibility(View.VISIBLE);

					personalListView.setEmptyView(personalEmptyView);

					// Ends whichever gesture started this request so the list leaves its
					// refreshing or loading-more state.
					if (personalListView.isRefreshing()) {
						// 下拉的刷新
						personalListView.stopRefresh();
					} else if (personalListView.isLoadingMore()) {
						// 加载更多完成
						personalListView.stopLoadMore();
					}
					Type type= new TypeToken<List<CollectionHousePersonal>>(){}.getType();
					Gson gson = new Gson();
					List<CollectionHousePersonal> standardAddressBeanList = gson.fromJson(jsonObject.getString("results"), type);
					// An empty first page clears old rows and keeps the empty view; an empty later
					// page takes the else branch, so with personalPage 2 and no rows the counter
					// still moves to 3.
					if (personalPage == 1 && standardAddressBeanList.isEmpty()) {
						personalList.clear();
						personalAdapter.notifyDataSetChanged();
						personalListView.setEmptyView(personalEmptyView);
					} else {
						// After a 10-row first page, with reqType other than 1, personalPage goes
						// from 1 to 2, so the next load-more asks for page_no 2.
						personalList = handleListResult(personalList, standardAddressBeanList, obj, personalPage == 1);
						personalAdapter.notifyDataSetChanged();

						if (reqType != 1) {
							personalPage++;
						}
					}

					break;

				}
				case 313: {

					unitListView.setVisibility(View.VISIBLE);

					unitListView.setEmptyView(unitEmptyView);

					if (unitListView.isRefreshing()) {
						// 下拉的刷新
						unitListView.stopRefresh();
					} else if (unitListView.isLoadingMore()) {
						// 加载更多完成
						unitListView.stopLoadMore();
					}

					Type type= new TypeToken<List<CollectionHouseUnit>>(){}.getType();
					Gson gson = new Gson();
					// This local shadows the unitList field, so the field is reached through
					// this.unitList below.
					List<CollectionHouseUnit> unitList = gson.fromJson(jsonObject.getString("results"), type);

					if (unitPage == 1 && unitList.isEmpty()) {
						this.unitList.clear();
						unitAdapter.notifyDataSetChanged();
						unitListView.setEmptyView(unitEmptyView);
					} else {
						// Same merge and counter rule as tab 0, keyed on unitPage.
						this.unitList = handleListResult(this.unitList, unitList, obj, unitPage == 1);
						unitAdapter.notifyDataSetChanged();

						if (reqType != 1) {
							unitPage++;
						}
					}


					break;
				}
			}
		} catch (Exception e) {
			// Any exception in either branch leaves the lists as they stood at that point and
			// shows acquire_fail.
			e.printStackTrace();
			showToast(R.string.acquire_fail);
		}
	}
	/**
	 * Holds one tab index per list; the page counter comes from that index, but loadPage still
	 * picks the endpoint from the selected tab.
	 */
	private final class TabRefreshListener implements XListView.XListViewListener {

		/** Tab标签索引 */
		int tabIndex;


		TabRefreshListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onRefresh() {
			if (tabIndex == 0) {
				personalPage = 1;
				loadPage(personalPage,false);
			} else {
				unitPage = 1;
				loadPage(unitPage,false);
			}
		}

		@Override
		public void onLoadMore() {
			if (tabIndex == 0) {
				loadPage(personalPage,false);
			} else {
				loadPage(unitPage,false);
			}
		}
	}

	/**
	 * Each row shows owner, address and collection time through HTML-formatted string resources.
	 */
	private final class PersonalHouseAdapter extends BaseListAdapter {


		public PersonalHouseAdapter(Context context, List<CollectionHousePersonal> data) {
			super(context, data, R.layout.layout_house_personal_item);
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindPersonal(position,holder,parent,(CollectionHousePersonal)item);
		}

		public void bindPersonal(final int position, ViewHolder holder, ViewGroup parent, CollectionHousePersonal item) {
			TextView ownView=(TextView)holder.getView(R.id.tv_name);
			TextView addressView=(TextView)holder.getView(R.id.tv_address);
			TextView timeView=(TextView)holder.getView(R.id.tv_time);

			ownView.setText(Html.fromHtml(String.format(getString(R.string.house_own_title),item.getOwnName())));
			// The standard address is followed directly by the record's own address, with no
			// separator.
			addressView.setText(Html.fromHtml(String.format(getString(R.string.house_address_title),item.getStandardAddress()+item.getAddress())));
			timeView.setText(Html.fromHtml(String.format(getString(R.string.house_create_title),CommonUtils.formatTime(item.getCollTime()))));
		}

	}

	/**
	 * Reuses the house row layout and fills the same three views from a unit record.
	 */
	private final class UnitHouseAdapter extends BaseListAdapter {
		
		
		
		
		public UnitHouseAdapter(Context context, List<CollectionHouseUnit> addressList) {
			super(context, addressList, R.layout.layout_house_personal_item);
		}
		
		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindUnit(position,holder,parent,(CollectionHouseUnit)item);
			
		}
		
		public void bindUnit(int position, ViewHolder holder, ViewGroup parent,CollectionHouseUnit houseUnit) {
			TextView ownView=(TextView)holder.getView(R.id.tv_name);
			TextView addressView=(TextView)holder.getView(R.id.tv_address);
			TextView timeView=(TextView)holder.getView(R.id.tv_time);

			ownView.setText(Html.fromHtml(String.format(getString(R.string.unit_own_title),houseUnit.getOwnName())));
			// Unit rows join the standard address with getUnitAddress rather than getAddress.
			addressView.setText(Html.fromHtml(String.format(getString(R.string.unit_address_title),houseUnit.getStandardAddress()+houseUnit.getUnitAddress())));
			timeView.setText(Html.fromHtml(String.format(getString(R.string.unit_create_title),CommonUtils.formatTime(houseUnit.getCollTime()))));

		}
		
	}
}
