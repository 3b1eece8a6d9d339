/*
 * Shows a score ranking screen: a header with the attached user's name, phone, active group names
 * and total score, category tabs, a summary list of the user's order in each ranking and a detail
 * list for the chosen tab. onCreate builds the header and tabs from locally stored user data, then
 * requestRankData starts a type 205 load whose result loadData stores in resultMap and refreshView
 * consumes. showRankSummary fills summaryItems and rankListsByCode from the response, and
 * selectCategory copies one of those lists into detailItems. Tab taps run highlightCategory,
 * selectCategory and a detail refresh. Both adapters hold the activity's own list instances, so
 * the lists are cleared and refilled in place and then notified.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.ScoreRankBean;
import com.veldafen.bean.ScoreRankWrapper;
import com.veldafen.bean.UserGroup;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreBlankActivity extends BaseActivity {
	public static final String TAG = ScoreBlankActivity.class.getSimpleName();

	/**
	 * Used both as tab view tags and as rankListsByCode keys, so selectCategory can match a tapped
	 * region tab directly to its list.
	 */
	public static final String CITY_GROUP_KEY = "ug_city";
	public static final String AREA_GROUP_KEY = "ug_area";
	public static final String STATION_GROUP_KEY = "ug_station";

	/**
	 * Summary row positions that SummaryAdapter gives a colored score background.
	 */
	public static final int POSITION_FIRST = 0;
	public static final int POSITION_SECOND = 1;
	public static final int POSITION_THIRD = 2;
	public static final int DEFAULT_POSITION = 0;

	TextView nameView;
	TextView typeView;
	TextView totalScoreView;

	/**
	 * Backing list of summaryAdapter; cleared and refilled by showRankSummary, never reassigned,
	 * since the adapter keeps this instance.
	 */
	List<SummaryItem> summaryItems;

	/**
	 * Backing list of detailAdapter; selectCategory replaces its contents with one list from
	 * rankListsByCode.
	 */
	List<ScoreRankBean> detailItems;
	/**
	 * Keys are "ug_110", "ug_fp", "ug_jj" and the three group keys above; an entry exists only for
	 * rank lists the response returned non-null.
	 */
	Map<String, List<ScoreRankBean>> rankListsByCode;

	/**
	 * Only the attached user's groups with status 1; stays null if showUserInfo returns before
	 * filtering.
	 */
	List<UserGroup> userGroups;
	LinearLayout userViewsContainer;
	XListView summaryList;
	XListView detailList;

	ScoreRankWrapper scoreRankWrapper;

	DetailRankAdapter detailAdapter;
	SummaryAdapter summaryAdapter;
	/**
	 * Holds a Boolean under "state" and, under "result", a ScoreRankWrapper on success or an
	 * ErrorResult on failure.
	 */
	Map<String, Object> resultMap;
	boolean isLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_blank);
		// Must run before showUserInfo, which writes to the header views and userViewsContainer
		// found here.
		initView();

		summaryItems = new ArrayList<SummaryItem>();
		detailItems = new ArrayList<ScoreRankBean>();
		rankListsByCode = new HashMap<String, List<ScoreRankBean>>();
		// The total score set here from user data is overwritten by showRankSummary once rank data
		// arrives.
		showUserInfo();

		summaryAdapter = new SummaryAdapter(this, summaryItems, R.layout.summary_score_item);
		summaryList.setAdapter(summaryAdapter);

		detailAdapter = new DetailRankAdapter(this, detailItems, R.layout.detail_score_rank_item);
		detailList.setAdapter(detailAdapter);

		// true is handed to startLoad as its cache flag.
		requestRankData(true);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, ScoreBlankActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Each of the six rank lists present adds one summary row and one map entry, in a fixed order:
	 * 110, fp, jj, city, area, station. Example: if only the city and station lists are present,
	 * the summary has two rows, city at position 0 (yellow) and station at position 1 (orange).
	 */
	private void showRankSummary(ScoreRankWrapper scoreRankWrapper) {
		if (scoreRankWrapper == null) {
			return;
		}
		this.showTotalScore(String.valueOf(scoreRankWrapper.getTotal_score()));

		// Clearing first stops rows and lists from an earlier response surviving when the new one
		// lacks them.
		summaryItems.clear();
		rankListsByCode.clear();

		SummaryItem summaryItem = null;
		if (scoreRankWrapper.getUg_110_rank_list() != null) {
			summaryItem = new SummaryItem();
			summaryItem.title = getString(R.string.ug_110_rank_string);
			// The summary row shows the user's order number in that ranking, not a point total.
			summaryItem.score = scoreRankWrapper.getUg_110_order_num();
			summaryItems.add(summaryItem);

			// These lowercase keys differ from the tab codes; selectCategory maps "UG_110" to
			// "ug_110", "UG_OFT" to "ug_fp" and "UG_VTP" to "ug_jj".
			rankListsByCode.put("ug_110", scoreRankWrapper.getUg_110_rank_list());
		}

		if (scoreRankWrapper.getUg_oft_rank_list() != null) {
			summaryItem = new SummaryItem();
			summaryItem.title = getString(R.string.ug_fp_rank_string);
			summaryItem.score = scoreRankWrapper.getUg_oft_order_num();
			summaryItems.add(summaryItem);

			rankListsByCode.put("ug_fp", scoreRankWrapper.getUg_oft_rank_list());
		}

		if (scoreRankWrapper.getUg_vtp_rank_list() != null) {
			summaryItem = new SummaryItem();
			summaryItem.title = getString(R.string.ug_jj_rank_string);
			summaryItem.score = scoreRankWrapper.getUg_vtp_order_num();
			summaryItems.add(summaryItem);

			rankListsByCode.put("ug_jj", scoreRankWrapper.getUg_vtp_rank_list());
		}

		if (scoreRankWrapper.getUg_other_rank_list_city() != null) {
			summaryItem = new SummaryItem();
			summaryItem.title = getString(R.string.ug_city_rank_string);
			summaryItem.score = scoreRankWrapper.getRank_list_city_order_num();
			summaryItems.add(summaryItem);

			rankListsByCode.put(CITY_GROUP_KEY, scoreRankWrapper.getUg_other_rank_list_city());
		}

		if (scoreRankWrapper.getUg_other_rank_list_area() != null) {
			summaryItem = new SummaryItem();
			summaryItem.title = getString(R.string.ug_area_rank_string);
			summaryItem.score = scoreRankWrapper.getRank_list_area_order_num();
			summaryItems.add(summaryItem);

			rankListsByCode.put(AREA_GROUP_KEY, scoreRankWrapper.getUg_other_rank_list_area());
		}

		if (scoreRankWrapper.getUg_other_rank_list_station() != null) {
			summaryItem = new SummaryItem();
			summaryItem.title = getString(R.string.ug_station_rank_string);
			summaryItem.score = scoreRankWrapper.getRank_list_station_order_num();
			summaryItems.add(summaryItem);

			rankListsByCode.put(STATION_GROUP_KEY, scoreRankWrapper.getUg_other_rank_list_station());
		}

	}

	/**
	 * 205 is the type value that loadData and refreshView both switch on.
	 */
	private void requestRankData(boolean cache) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 205);
		startLoad(params, cache);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		// Unboxing would throw NullPointerException if "type" were absent; requestRankData always
		// sets it. Types other than 205 leave resultMap unchanged.
		int type = (Integer) params.get("type");
		switch (type) {
			case 205:
				resultMap = ApiConfig.getInstance(this).queryScoreRank();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks cover teardown before these fields were assigned; userGroups is also nulled.
		if (rankListsByCode != null) {
			rankListsByCode.clear();
		}
		if (this.userGroups != null) {
			userGroups.clear();
			userGroups = null;
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);

		// Skips view updates when the activity is already closing.
		if (isFinishing()) return;
		switch (type) {
			case 205:
				detailList.setVisibility(View.VISIBLE);
				summaryList.setVisibility(View.VISIBLE);
				if ((Boolean) resultMap.get("state")) {
					scoreRankWrapper = (ScoreRankWrapper) resultMap.get("result");
					// The first tab is highlighted before the summary is rebuilt, but selected
					// only after, because selectCategory reads rankListsByCode, which
					// showRankSummary fills.
					if (userViewsContainer.getChildCount() > 0) {
						highlightCategory((String) this.userViewsContainer.getChildAt(POSITION_FIRST).getTag());
					}
					showRankSummary(scoreRankWrapper);
					if (userViewsContainer.getChildCount() > 0) {
						selectCategory((String) this.userViewsContainer.getChildAt(POSITION_FIRST).getTag());
					}
					// Both lists were changed in place, so both adapters must be told.
					summaryAdapter.notifyDataSetChanged();
					detailAdapter.notifyDataSetChanged();
					if (resultMap != null) {
						resultMap.clear();
						resultMap = null;
					}
				} else {
					// On failure the server message is shown if present, else a fixed string;
					// resultMap is kept.
					ErrorResult result = (ErrorResult) resultMap.get("result");
					if (result != null) {
						showToast(result.getMsg());
					} else {
						showToast(R.string.acquire_rank_list_fail);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns early when no rank data has been stored, leaving detailItems untouched. Otherwise it
	 * clears detailItems and copies the list for the tab code; an unknown code or a missing list
	 * leaves it empty. Callers must notify detailAdapter afterwards.
	 */
	private void selectCategory(String ucode) {
		CommonUtils.log(TAG, "the ucode when click = " + ucode);
		if (this.rankListsByCode.isEmpty()) {
			return;
		}

		if (this.detailItems != null && !this.detailItems.isEmpty()) {
			this.detailItems.clear();
		}

		if (ucode.equals("UG_110")) { //110
			if (this.rankListsByCode.get("ug_110") != null) {
				this.detailItems.addAll(this.rankListsByCode.get("ug_110"));
			}
		} else if (ucode.equals("UG_OFT")) {
			if (this.rankListsByCode.get("ug_fp") != null) {
				this.detailItems.addAll(this.rankListsByCode.get("ug_fp"));
			}
		} else if (ucode.equals("UG_VTP")) {
			if (this.rankListsByCode.get("ug_jj") != null) {
				this.detailItems.addAll(this.rankListsByCode.get("ug_jj"));
			}
		} else if (ucode.equals(CITY_GROUP_KEY)) { //城市
			if (this.rankListsByCode.get(CITY_GROUP_KEY) != null) {
				this.detailItems.addAll(this.rankListsByCode.get(CITY_GROUP_KEY));
			}
		} else if (ucode.equals(AREA_GROUP_KEY)) { //地区
			if (this.rankListsByCode.get(AREA_GROUP_KEY) != null) {
				this.detailItems.addAll(this.rankListsByCode.get(AREA_GROUP_KEY));
			}
		} else if (ucode.equals(STATION_GROUP_KEY)) { //派出所
			if (this.rankListsByCode.get(STATION_GROUP_KEY) != null) {
				this.detailItems.addAll(this.rankListsByCode.get(STATION_GROUP_KEY));
			}
		}

	}

	/**
	 * Shows the R.id.line marker under the tab whose tag equals ucode and hides the others;
	 * INVISIBLE keeps each marker's space, so tabs do not shift. A code matching no tab hides
	 * every marker.
	 */
	private void highlightCategory(String ucode) {
		if (this.userViewsContainer == null) {
			return;
		}

		if (this.userViewsContainer.getChildCount() == 0) {
			return;
		}

		View view;
		for (int i = 0; i < this.userViewsContainer.getChildCount(); i++) {
			view = this.userViewsContainer.getChildAt(i);
			if (view == null) {
				continue;
			}
			if (view.getTag().equals(ucode)) {
				view.findViewById(R.id.line).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
			}
		}
	}

	private void showUserInfo() {
		// Each early return below leaves the remaining header views and tabs unset.
		AttachUserResult attachUserResult = NetworkUtils.getAttachUser(this);

		if (attachUserResult == null) return;
		// 设置姓名和电话
		nameView.setText("姓名：" + attachUserResult.getRealName() + "(" + CommonUtils.toDisplayText(attachUserResult.getTelephone()) + ")");

		List<UserGroup> groups = attachUserResult.getUserGroups();
		if (groups == null) return;
		if (groups.isEmpty()) return;

		this.userGroups = new ArrayList<UserGroup>();
		for (UserGroup one : groups) {
			if (one == null) continue;
			// Only groups with status 1 are kept, for both the tabs and the type text.
			if (one.getStatus() != 1) continue;
			this.userGroups.add(one);
		}

		if (this.userGroups.isEmpty()) return;

		// Collects every kept group's name followed by a comma; the trailing comma is removed when
		// the text is set, so "A" and "B" give "A,B".
		StringBuilder buf = new StringBuilder();
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(ScoreBlankActivity.this);
		// Weight 1 on every tab shares the container's width equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		// Only codes UG_110, UG_VTP and UG_OFT get a tab, in the groups' own order; other groups
		// only contribute their names.
		for (UserGroup one : this.userGroups) {
			if (one.getCode().equals("UG_110")) {
				view = inflater.inflate(R.layout.cell_rank_category, null);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setText(one.getGroupName());
				view.setOnClickListener(new CategoryClickListener(one.getCode()));
				view.setTag(one.getCode());
				this.userViewsContainer.addView(view, params);
			} else if (one.getCode().equals("UG_VTP")) {
				view = inflater.inflate(R.layout.cell_rank_category, null);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setText(one.getGroupName());
				view.setTag(one.getCode());
				view.setOnClickListener(new CategoryClickListener(one.getCode()));
				this.userViewsContainer.addView(view, params);
			} else if (one.getCode().equals("UG_OFT")) {
				view = inflater.inflate(R.layout.cell_rank_category, null);
				TextView textView = (TextView) view.findViewById(R.id.text);
				view.setTag(one.getCode());
				textView.setText(one.getGroupName());
				view.setOnClickListener(new CategoryClickListener(one.getCode()));
				this.userViewsContainer.addView(view, params);
			}

			buf.append(one.getGroupName());
			buf.append(",");
		}

		typeView.setText("群防力量类型：" + (buf.length() > 0 ? buf.deleteCharAt(buf.length() - 1) : buf.toString()));
		// Falls back to "0" when the stored total is empty.
		if (!CommonUtils.isEmpty(attachUserResult.getTotalIntegral())) {
			showTotalScore(attachUserResult.getTotalIntegral());
		} else {
			showTotalScore("0");
		}

		CommonUtils.log(TAG, "the user views count = " + this.userViewsContainer.getChildCount());
		// Region tabs appear only when no group tab was made and exactly one group is active; two
		// active groups with other codes get no tabs at all.
		if (userViewsContainer.getChildCount() == 0 && this.userGroups.size() == 1) { //显示全辖地排名
			view = inflater.inflate(R.layout.cell_rank_category, null);
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText("全市");
			view.setTag(CITY_GROUP_KEY);
			view.setOnClickListener(new CategoryClickListener(CITY_GROUP_KEY));
			this.userViewsContainer.addView(view, params);

			view = inflater.inflate(R.layout.cell_rank_category, null);
			textView = (TextView) view.findViewById(R.id.text);
			textView.setText("全区");
			view.setTag(AREA_GROUP_KEY);
			view.setOnClickListener(new CategoryClickListener(AREA_GROUP_KEY));
			this.userViewsContainer.addView(view, params);

			view = inflater.inflate(R.layout.cell_rank_category, null);
			textView = (TextView) view.findViewById(R.id.text);
			view.setTag(STATION_GROUP_KEY);
			textView.setText("注册地派出所");
			view.setOnClickListener(new CategoryClickListener(STATION_GROUP_KEY));
			this.userViewsContainer.addView(view, params);

		}
	}

	private void showTotalScore(String totalScore) {
		totalScoreView.setText("当前总积分：" + totalScore + "分");
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.score_blank));
		nameView = (TextView) findViewById(R.id.name);
		typeView = (TextView) findViewById(R.id.type);
		totalScoreView = (TextView) findViewById(R.id.total_score);

		userViewsContainer = (LinearLayout) findViewById(R.id.user_views);

		summaryList = (XListView) findViewById(R.id.summary_list);
		summaryList.setDivider(getResources().getDrawable(R.color.driver_line_color));
		summaryList.setEnabled(false); // 不允许点击
		summaryList.setDividerHeight(0);
		detailList = (XListView) findViewById(R.id.detail_list);
		detailList.setDivider(getResources().getDrawable(R.color.driver_line_color));
		detailList.setDividerHeight(15);
		summaryList.setVerticalScrollBarEnabled(false);
		detailList.setVerticalScrollBarEnabled(false);
		summaryList.setPullLoadEnable(false);
		summaryList.setPullRefreshEnable(false);

		detailList.setPullLoadEnable(false);
		detailList.setPullRefreshEnable(false);
	}

	/**
	 * One summary row: a ranking title and the user's order number in it.
	 */
	final class SummaryItem {
		String title;
		int score;
	}

	private final class DetailRankAdapter extends BaseListAdapter {
		Context context;

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindItem(position, holder, parent, (ScoreRankBean) item);
		}

		public DetailRankAdapter(Context context, List<ScoreRankBean> data, int layoutResId) {
			super(context, data, layoutResId);
			this.context = context;
		}

		/**
		 * Any order number of 3 or less gets the first-rank head image; higher numbers get the
		 * default head.
		 */
		public void bindItem(int position, ViewHolder holder, ViewGroup parent, ScoreRankBean item) {
			ImageView headImg = (ImageView) holder.getView(R.id.img);
			if (item.getOrder_num() > 3) {
				headImg.setBackgroundResource(R.drawable.default_rank_user_head);
			} else {
				headImg.setBackgroundResource(R.drawable.first_rank_user_head);
			}

			TextView desTextView = (TextView) holder.getView(R.id.name);
			String realName = CommonUtils.toDisplayText(item.getReal_name());
			String phoneNumber = CommonUtils.toDisplayText(item.getTelephone());
			desTextView.setText(realName + "(" + phoneNumber + ")");

			TextView orderNumTextView = (TextView) holder.getView(R.id.order_num);
			orderNumTextView.setText("No." + item.getOrder_num());
			applyRankStyle(item.getOrder_num(), orderNumTextView);
			TextView scoreTextView = (TextView) holder.getView(R.id.score);
			scoreTextView.setText(item.getTotal_integral() + "");
		}

		/**
		 * Orders 1, 2 and 3 get red, orange and yellow backgrounds, any other order gray. Padding
		 * is set after the background because setting a background can replace a view's padding
		 * with the drawable's.
		 */
		private void applyRankStyle(int orderNum, TextView textView) {
			if (orderNum == 1) {
				textView.setBackgroundResource(R.drawable.red_rank_icon);
			} else if (orderNum == 2) {
				textView.setBackgroundResource(R.drawable.orange_rank_icon);
			} else if (orderNum == 3) {
				textView.setBackgroundResource(R.drawable.yellow_rank_icon);
			} else {
				textView.setBackgroundResource(R.drawable.gray_rank_icon);
			}

			textView.setPadding(CommonUtils.dip2px(context, 8.0f), CommonUtils.dip2px(context, 1.0f), CommonUtils.dip2px(context, 8.0f), CommonUtils.dip2px(context, 1.0f));
		}
	}

	private final class SummaryAdapter extends BaseListAdapter {
		Context context;

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindItem(position, holder, parent, (SummaryItem) item);
		}

		public SummaryAdapter(Context context, List<SummaryItem> data, int layoutResId) {
			super(context, data, layoutResId);
			this.context = context;
		}

		/**
		 * Colors go by row position, not by score: position 0 yellow, 1 orange, 2 red, the reverse
		 * of the detail ranking colors. Rows at position 3 or later get no background set here.
		 */
		public void bindItem(int position, ViewHolder holder, ViewGroup parent, SummaryItem item) {
			TextView desTextView = (TextView) holder.getView(R.id.name);
			TextView scoreTextView = (TextView) holder.getView(R.id.score);
			desTextView.setText(item.title);
			scoreTextView.setText(item.score + "");

			if (position == POSITION_FIRST) {
				scoreTextView.setBackgroundResource(R.drawable.yellow_rank_icon);
			} else if (position == POSITION_SECOND) {
				scoreTextView.setBackgroundResource(R.drawable.orange_rank_icon);
			} else if (position == POSITION_THIRD) {
				scoreTextView.setBackgroundResource(R.drawable.red_rank_icon);
			}
			scoreTextView.setPadding(CommonUtils.dip2px(context, 8.0f), CommonUtils.dip2px(context, 1.0f), CommonUtils.dip2px(context, 8.0f), CommonUtils.dip2px(context, 1.0f));
		}
	}

	private final class CategoryClickListener implements View.OnClickListener {
		String ucode;

		CategoryClickListener(String ucode) {
			this.ucode = ucode;
		}

		@Override
		public void onClick(View v) {
			highlightCategory((String) v.getTag());
			selectCategory((String) v.getTag());
			detailAdapter.notifyDataSetChanged();
		}
	}
}
