/*
 * Lets a registering user choose identity roles from two tabs, society and help, then submits the
 * chosen role codes and opens photo registration. onCreate builds the views, reads the source
 * extra, starts two constant-list requests that both use reqId 238, and gathers the user's current
 * group codes into codeString. afterCrazyWork stores each 238 response in societyData or helpData
 * according to the request URL's constants parameter. Once both lists are present, it copies them
 * into societyItems and helpItems and sets the first selection. Selection lives in each
 * ConstantBean's isSelect flag, and every redraw builds a new adapter over the shared list.
 * next_page submits the active tab's selected values as reqId 239, and success forwards them with
 * source.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectIdentifyActivity extends BaseActivity{
	/**
	 * 公众
	 */
	public static final int TAB_SOCIETY = 0;

	/**
	 * 帮联
	 */
	public static final int TAB_HELP = 1;
	
	private static final int REQUEST_LIMIT = 100;

	LinearLayout blank1Layout;
	LinearLayout blank2Layout;
	
	TextView blank1Title;
	TextView blank1Subtitle;
	TextView blank2Title;
	TextView blank2Subtitle;
	// 公众
	LinearLayout blank1ListLayout;
	ListView blank1ListView;

	// 帮联
	LinearLayout blank2ListLayout;
	ListView blank2ListView;

	Button nextPageButton;
	TextView loginNowView;
	TextView profileText;

	ConstantListAdapter adapter;

	/**
	 * Backing lists for the two ListViews; the isSelect flags on their beans are the selection
	 * state that confirmSelection later reads.
	 */
	List<ConstantBean> societyItems = new ArrayList<ConstantBean>();
	List<ConstantBean> helpItems = new ArrayList<ConstantBean>();
	/**
	 * Raw parsed responses, each null until its 238 response is parsed; both must be non-null
	 * before the item lists are filled.
	 */
	List<ConstantBean> societyData = null;
	List<ConstantBean> helpData = null;
	/**
	 * Decides which list confirmSelection reads; it is set by tab clicks and by the check-again
	 * path when the user has a help group.
	 */
	int selectedTab = TAB_SOCIETY;
	/**
	 * Filled with cfgValues by confirmSelection before submitting, then reused when the 239
	 * response succeeds, so it must not be changed between the two.
	 */
	ArrayList<String> selectedRoles = new ArrayList<String>();
	
	/**
	 * Ordinal of WriteRegisterInfoActivity.RegisterSource; CHECK_AGAIN switches selection to code
	 * matching, and the value is forwarded to PhotoRegisterActivity.
	 */
	int source;
	
	/**
	 * Stays false unless getUserGroups returned a list and containsHelpGroup reports a help group
	 * in it.
	 */
	private boolean hasUserGroup;
	/**
	 * Comma-terminated group codes, e.g. codes "a" and "b" give "a,b,"; it stays null when
	 * getUserGroups returns null.
	 */
	String codeString;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_identify_screen);
		
		initView();
		
		// A missing extra is treated as a normal registration.
		source = getIntent().getIntExtra("src", WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal());
		
		loadConstants();
		
		List<UserGroup> groups = NetworkUtils.getUserGroups(this);
		if(groups!=null)
		{
			// Each non-null group contributes its code plus a trailing comma, and null entries are
			// skipped.
			StringBuilder sb = new StringBuilder();
			for(UserGroup group : groups)
			{
				if(group!=null)
				{
					sb.append(group.getCode());
					sb.append(",");
				}
			}
			codeString = sb.toString();
			hasUserGroup = NetworkUtils.containsHelpGroup(groups);
		}
	}
	
	/**
	 * Encodes isCheckAgain as the RegisterSource ordinal that onCreate reads back from the "src"
	 * extra.
	 */
	public static void start(Context context, boolean isCheckAgain)
	{
		Intent intent = new Intent(context, SelectIdentifyActivity.class);
		intent.putExtra("src", isCheckAgain?WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal():WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal());
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.initView();
		
		// The first tab card holds text1/text2 and the second holds text3/text4; both cards and
		// their titles are recolored together on tab switches.
		blank1Layout = (LinearLayout) findViewById(R.id.blank1);
		blank1Title = (TextView) blank1Layout.findViewById(R.id.text1);
		blank1Subtitle = (TextView) blank1Layout.findViewById(R.id.text2);
		blank2Layout = (LinearLayout) findViewById(R.id.blank2);
		blank2Title = (TextView) blank2Layout.findViewById(R.id.text3);
		blank2Subtitle = (TextView) blank2Layout.findViewById(R.id.text4);
		
		blank1ListLayout = (LinearLayout) findViewById(R.id.blank1_list);
		blank1ListView = (ListView) blank1ListLayout.findViewById(R.id.blank1_listview);
		blank1ListView.setVerticalScrollBarEnabled(false);

		blank2ListLayout = (LinearLayout) findViewById(R.id.blank2_list);
		blank2ListView = (ListView) blank2ListLayout.findViewById(R.id.blank2_listview);
		blank2ListView.setVerticalScrollBarEnabled(false);

		nextPageButton = (Button) findViewById(R.id.next_page);
		nextPageButton.setOnClickListener(this);
		
		loginNowView = (TextView) findViewById(R.id.login_now);
		loginNowView.setOnClickListener(this);
		
		blank1Layout.setOnClickListener(this);
		blank2Layout.setOnClickListener(this);
		
		profileText = (TextView)findViewById(R.id.profile_text);
		
		TextView legalText = (TextView) findViewById(R.id.legal_text);
		String legal = getString(R.string.register_illegal_text);
		SpannableStringBuilder span = new SpannableStringBuilder(legal);
		String agreementString = getString(R.string.services_agreement);
		// The agreement string must occur inside the legal text; otherwise indexOf returns -1 and
		// the span range below starts at a negative index.
		int agreementStart = legal.indexOf(agreementString);
		int agreementEnd = agreementStart + agreementString.length();
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.links_color)), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		span.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				// 点击服务协议
				PolicyWebViewActivity.start(SelectIdentifyActivity.this, "v1", false, false, 0);
			}
		}, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		legalText.setText(span);
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		legalText.setMovementMethod(LinkMovementMethod.getInstance());
		// A fully transparent highlight keeps the tapped link from being tinted.
		legalText.setHighlightColor(0x00000000);
	}

	/**
	 * 保存请求到的身份数据
	 * 
	 * @param societyData
	 * @param helpData
	 */
	private void saveConstants(List<ConstantBean> societyData, List<ConstantBean> helpData) {
		// Any null or empty list leaves the previously copied items unchanged.
		if (societyData == null || helpData == null) {
			return;
		}
		if (societyData.isEmpty() || helpData.isEmpty()) {
			return;
		}

		// Clearing first means a repeated 238 callback replaces the items instead of appending
		// duplicates.
		societyItems.clear();
		helpItems.clear();
		for (int i = 0; i < societyData.size(); i++) {
			ConstantBean bean = societyData.get(i);
			societyItems.add(bean);
		}

		for (int i = 0; i < helpData.size(); i++) {
			ConstantBean bean = helpData.get(i);
			helpItems.add(bean);
		}

	}
	
	/**
	 * Selects the first item (on the help tab, every item) whose cfgValue is a substring of codeString. If none matches, it
	 * selects the item at position instead.
	 */
	private void highlightByCode(int tab, String codeString, int position)
	{
		
		if(tab == TAB_SOCIETY)
		{
			if(!societyItems.isEmpty())
			{
				boolean selected = false;
				
				for(int i=0; i<societyItems.size(); i++)
				{
					ConstantBean bean = societyItems.get(i);
					// The match is a plain substring test on the joined codes, so a cfgValue "1"
					// also matches codeString "12,". A null codeString matches nothing and falls
					// through to position.
					if(codeString != null && codeString.contains(bean.getCfgValue()))
					{
						bean.setIsSelect(true);
						selected = true;
						// Breaking out leaves the items after the match with whatever isSelect
						// they already had.
						break;
					}
					else
					{
						bean.setIsSelect(false);
						societyItems.set(i, bean);
					}
				}
				//默认第一个
				if(!selected)
				{
					// Callers pass 0, which is a valid index because the list was just checked to
					// be non-empty.
					ConstantBean bean = societyItems.get(position);
					bean.setIsSelect(true);
					societyItems.set(position, bean);
				}
			}
		}
		else
		{
			if(!helpItems.isEmpty())
			{
				boolean selected = false;
				
				for(int i=0; i<helpItems.size(); i++)
				{
					ConstantBean bean = helpItems.get(i);
					if(codeString != null && codeString.contains(bean.getCfgValue()))
					{
						bean.setIsSelect(true);
						selected = true;
						// Continuing instead of breaking lets every matching help item stay
						// selected, so this tab can restore several roles.
						continue;
					}
					bean.setIsSelect(false);
					helpItems.set(i, bean);
				}
				//默认第一个
				if(!selected)
				{
					ConstantBean bean = helpItems.get(position);
					bean.setIsSelect(true);
					helpItems.set(position, bean);
				}
			}
		}
		
		// A new adapter is built over the same list, and the ListView height is adjusted to fit
		// all rows.
		if (tab == TAB_SOCIETY) {
			adapter = new ConstantListAdapter(SelectIdentifyActivity.this, societyItems, R.layout.reg_listitem2, TAB_SOCIETY);
			blank1ListView.setAdapter(adapter);
			CommonUtils.adjustListViewHeight(blank1ListView, true);
		}else{
			adapter = new ConstantListAdapter(SelectIdentifyActivity.this, helpItems, R.layout.reg_listitem, TAB_HELP);
			blank2ListView.setAdapter(adapter);
			CommonUtils.adjustListViewHeight(blank2ListView, true);
		}
	}

	/**
	 * 切换标签时的处理
	 * 
	 * @param tabId
	 *            标签ID
	 * @param position
	 *            ListItem索引
	 */
	private void highlightItem(int tabId, int position) {
		// 公众
		if(tabId == TAB_SOCIETY)
		{
			if (!societyItems.isEmpty()) {
				for (int i = 0; i < societyItems.size(); i++) {
					ConstantBean bean = societyItems.get(i);
					// This is single selection: only the item at position is selected. A position
					// at or beyond the size clears every item.
					if (i == position && position < societyItems.size()) { // 高亮选中的社会身份
						bean.setIsSelect(true);
					} else {
						bean.setIsSelect(false);
					}
					
					societyItems.set(i, bean);
				}
			}
		}
		else // 帮联
		{
			if (!helpItems.isEmpty()) {
				for (int i = 0; i < helpItems.size(); i++) {
					ConstantBean bean = helpItems.get(i);
					if (i == position && position < helpItems.size()) { 
						bean.setIsSelect(true);
					} else {
						bean.setIsSelect(false); 
					}
					helpItems.set(i, bean);
				}
			}

		}
		
		if (tabId == TAB_SOCIETY) {
			adapter = new ConstantListAdapter(SelectIdentifyActivity.this, societyItems, R.layout.reg_listitem2, TAB_SOCIETY);
			blank1ListView.setAdapter(adapter);
			CommonUtils.adjustListViewHeight(blank1ListView, true);
		}else{
			adapter = new ConstantListAdapter(SelectIdentifyActivity.this, helpItems, R.layout.reg_listitem, TAB_HELP);
			blank2ListView.setAdapter(adapter);
			CommonUtils.adjustListViewHeight(blank2ListView, true);
		}
	}

	/**
	 * 请求身份数据
	 */
	private void loadConstants() {
		// Both requests hit the same endpoint with the same reqId 238 and differ only in the
		// constants value, which afterCrazyWork reads back from the request URL to tell them
		// apart.
		Map<String, Object> societyParams = new HashMap<String, Object>();
		societyParams.put("constants", "mass_society");

		Map<String, Object> helpParams = new HashMap<String, Object>();
		helpParams.put("constants", "mass_help");

		// Registers this activity so responses arrive in afterCrazyWork.
		RequestManager.getInstance(this).setCallback(this);

		// 设置任务参数
		RequestTask societyTask = RequestManager.getInstance(this).createTaskWithHandler(238, societyParams, ApiConfig.URL_QUERY_CONSTANTS,
				RequestTask.HttpMethod.GET.ordinal(), RequestManager.getInstance(this), getString(R.string.acquire_ongoing), RequestTask.DialogMode.DIALOG);
		societyTask.setCancelable(true);
		societyTask.setReusable(true);

		RequestTask helpTask = RequestManager.getInstance(this).createTaskWithHandler(238, helpParams, ApiConfig.URL_QUERY_CONSTANTS,
				RequestTask.HttpMethod.GET.ordinal(), RequestManager.getInstance(this), getString(R.string.acquire_ongoing), RequestTask.DialogMode.DIALOG);
		helpTask.setCancelable(true);
		helpTask.setReusable(true);

		RequestManager.getInstance(this).executeTasks(societyTask, helpTask);
	}
	
	private void submitRoles(ArrayList<String> roles)
	{
		RequestManager.getInstance(this).setCallback(this);
		// The roles go to CommonUtils.join with a "," separator to form the userGroups value. The
		// result comes back as reqId 239.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("userGroups", CommonUtils.join(roles, ","));
		// 设置任务参数
		RequestTask task = RequestManager.getInstance(this).createTask(239, params, ApiConfig.URL_UPDATE_USER_GROUPS,
				RequestTask.HttpMethod.FORM.ordinal(), getString(R.string.verify_ongoing), RequestTask.DialogMode.DIALOG);
		RequestManager.getInstance(this).executeTasks(task);
		
	}

	@Override
	public void afterCrazyWork(String result, int statusCode, String url, int reqId, boolean isSuccess) {
		super.afterCrazyWork(result, statusCode, url, reqId, isSuccess);
		switch (reqId) {
		case 238:// 身份数据
			// An empty body shows the failure toast and returns before isSuccess is looked at.
			if (CommonUtils.isEmpty(result)) {
				showToast(R.string.acquire_fail);
				return;
			}

			if (isSuccess) {
				// 解析身份数据
				if (!CommonUtils.isEmpty(url)) {
					// The query string of the request URL is parsed to learn which list this
					// response carries.
					List<NameValuePair> pairs = URLEncodedUtils.parse(URI.create(url), "utf-8");
					for (NameValuePair pair : pairs) {
						if (pair.getName().equals("constants")) {
							try {
								JSONObject json = new JSONObject(result);
								// When data is null, or the value is neither mass_society nor
								// mass_help, the matching field keeps its earlier value.
								if (!json.isNull("data")) {
									Gson gson = new Gson();
									Type type = new TypeToken<ArrayList<ConstantBean>>() {
									}.getType();
									JSONObject data = json.getJSONObject("data");
									String value = pair.getValue();
									if (value.equals("mass_society")) {
										societyData = gson.fromJson(data.getString("constants"), type);
									} else if (value.equals("mass_help")) {
										helpData = gson.fromJson(data.getString("constants"), type);
									}
								}
							} catch (JSONException e) {
								// A JSON failure is only printed, so that list may stay null and
								// the setup below is then skipped for this response.
								e.printStackTrace();
							}
						}
					}
				}
				// Setup runs only once both lists have arrived, so whichever 238 response finishes
				// second builds the UI.
				if (societyData != null && helpData != null) {
					saveConstants(societyData, helpData);

					// On check-again, users in a help group are shown the help tab with their
					// codes preselected. The UI changes repeat the blank2 click branch. All other
					// users get the society tab with their codes matched.
					if(source == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal())
					{
						CommonUtils.log("BaseActivity", "the code string === " + codeString);
						if(hasUserGroup)
						{
							profileText.setVisibility(View.VISIBLE);
							selectedTab = TAB_HELP;

							blank1Layout.setBackgroundResource(R.drawable.select_reg_normal);
							blank2Layout.setBackgroundResource(R.drawable.select_reg_press);

							blank1Title.setTextColor(getResources().getColor(R.color.reg_text_normal));
							blank1Subtitle.setTextColor(getResources().getColor(R.color.reg_text_normal));

							blank2Title.setTextColor(getResources().getColor(R.color.reg_text_press));
							blank2Subtitle.setTextColor(getResources().getColor(R.color.reg_text_press));

							blank1ListLayout.setVisibility(View.GONE);
							blank2ListLayout.setVisibility(View.VISIBLE);
							
							highlightByCode(TAB_HELP, codeString, 0);
						}
						else
						{
							highlightByCode(TAB_SOCIETY, codeString, 0);
						}
					}
					else
					{
						// A normal registration preselects the first society item.
						highlightItem(TAB_SOCIETY, 0);

					}
				}
			} else {
				showToast(ApiConfig.getInstance(this).parseErrorMessage(result));
			}
			break;
		case 239:// 提交身份
			
			if(isSuccess)
			{
				// selectedRoles still holds what confirmSelection gathered before submitRoles.
				goToPhotoRegister(selectedRoles);
				
			}
			else
			{
				showToast(ApiConfig.getInstance(this).parseErrorMessage(result));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		// Switching tabs shows one list and hides the other, swaps card backgrounds and text
		// colors, and then re-runs highlighting. This discards any selection made earlier on that
		// tab.
		case R.id.blank1:// 公众
			profileText.setVisibility(View.GONE);
			selectedTab = TAB_SOCIETY;

			blank1ListLayout.setVisibility(View.VISIBLE);
			blank2ListLayout.setVisibility(View.GONE);

			blank1Layout.setBackgroundResource(R.drawable.select_reg_press);
			blank2Layout.setBackgroundResource(R.drawable.select_reg_normal);

			blank1Title.setTextColor(getResources().getColor(R.color.reg_text_press));
			blank1Subtitle.setTextColor(getResources().getColor(R.color.reg_text_press));

			blank2Title.setTextColor(getResources().getColor(R.color.reg_text_normal));
			blank2Subtitle.setTextColor(getResources().getColor(R.color.reg_text_normal));

			if(source == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal())
			{
				CommonUtils.log("BaseActivity", "the code string === " + codeString);
				highlightByCode(TAB_SOCIETY, codeString, 0);
			}
			else
			{
				highlightItem(TAB_SOCIETY, 0);

			}
			
			break;
		// Mirrors the society branch, but also shows profileText; on check-again, every matching
		// help code is reselected.
		case R.id.blank2:// 帮联
			profileText.setVisibility(View.VISIBLE);
			selectedTab = TAB_HELP;

			blank1Layout.setBackgroundResource(R.drawable.select_reg_normal);
			blank2Layout.setBackgroundResource(R.drawable.select_reg_press);

			blank1Title.setTextColor(getResources().getColor(R.color.reg_text_normal));
			blank1Subtitle.setTextColor(getResources().getColor(R.color.reg_text_normal));

			blank2Title.setTextColor(getResources().getColor(R.color.reg_text_press));
			blank2Subtitle.setTextColor(getResources().getColor(R.color.reg_text_press));

			blank1ListLayout.setVisibility(View.GONE);
			blank2ListLayout.setVisibility(View.VISIBLE);
			
			if(source == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal())
			{
				CommonUtils.log("BaseActivity", "the code string === " + codeString);
				highlightByCode(TAB_HELP, codeString, 0);
			}
			else
			{
				highlightItem(TAB_HELP, 0);

			}

			break;
		case R.id.next_page:// 下一步
			confirmSelection();
			break;
		// Finishes this screen so back does not return to role selection after opening login.
		case R.id.login_now:// 立即登录
			startActivity(new Intent(SelectIdentifyActivity.this, LoginActivity.class));
			finish();
			break;
		}
	}

	/**
	 * 当选择身份之后提交所选身份
	 */
	private void confirmSelection() {
		boolean isSelected = false;// 是否选择了身份
		List<ConstantBean> arr = selectedTab == TAB_SOCIETY ? societyItems : helpItems;
		if (arr == null) {
			return;
		}

		selectedRoles.clear();// 清空

		// 判断是否选择过身份
		for (ConstantBean bean : (selectedTab == TAB_SOCIETY ? societyItems : helpItems)) {
			if (bean == null) {
				continue;
			}
			if (bean.isSelect()) {
				isSelected = true;
				selectedRoles.add(bean.getCfgValue());
			}
		}
		
		// Nothing is submitted unless at least one role on the active tab is selected.
		if (!isSelected) {
			showToast(R.string.please_select_onerole_atleast);
			return;
		}

		submitRoles(selectedRoles);
	}

	
	private void goToPhotoRegister(ArrayList<String> roles)
	{
		CommonUtils.log("BaseActivity", "the select roles when register ======= " + roles);
		Intent intent = new Intent(this, PhotoRegisterActivity.class);
		// The roles and the original source go forward; this activity is not finished, so back
		// returns here.
		intent.putStringArrayListExtra("roles", roles);
		intent.putExtra("src", source);
		startActivity(intent);
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops the lists so no bean references outlive the activity.
		societyItems.clear();
		helpItems.clear();
		if (societyData != null) {
			societyData.clear();
		}
		if (helpData != null) {
			helpData.clear();
		}
		
	}

	/**
	 * Binds ConstantBean rows; tabType decides whether a row tap toggles one of several items or
	 * makes a single choice.
	 */
	private final class ConstantListAdapter extends BaseListAdapter {
		int tabType;
		Context context;

		public ConstantListAdapter(Context context, List<ConstantBean> items, int layoutId, int tabType) {
			super(context, items, layoutId);
			this.tabType = tabType;
			this.context = context;
		}

		@Override
		public void convert(int pos, ViewHolder holder, ViewGroup parent, Object item) {
			bindItem(pos, holder, parent, (ConstantBean) item);
		}

		public void bindItem(final int position, ViewHolder holder, ViewGroup parent, ConstantBean data) {
			LinearLayout item = (LinearLayout) holder.getView(R.id.item);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On the help tab a tap flips only the tapped item, allowing several
					// selections. The society tab delegates to highlightItem for single selection.
					if (tabType == TAB_HELP) {
						if (!helpItems.isEmpty()) {
							helpItems.get(position).setIsSelect(!helpItems.get(position).isSelect());
							// Replaces the shared adapter field so it always points at the adapter
							// currently shown.
							adapter = new ConstantListAdapter(context, helpItems, R.layout.reg_listitem, tabType);
							blank2ListView.setAdapter(adapter);
							CommonUtils.adjustListViewHeight(blank2ListView, true);
						}
					}else{
						highlightItem(tabType, position);
					}
				}
			});
			((TextView) holder.getView(R.id.name)).setText(data.getCfgText());
			CheckBox check = (CheckBox) holder.getView(R.id.check);
			// The checkbox only mirrors isSelect; taps are handled by the row's item view, which
			// updates the bean and rebinds.
			check.setChecked(data.isSelect());
		}
	}
}
