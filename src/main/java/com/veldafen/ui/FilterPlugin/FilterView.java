/*
 * A filter bar that builds its FilterCell children from an integer identifier, read from a custom
 * XML attribute or set later with setIdentifier. It passes every cell's results to a single
 * FilterResultListener. Each cell gets a behavior, a default label, and this view as both its
 * result and its focus listener, so onFocus can clear all highlights before the clicked cell
 * highlights itself. Callers then address cells by CELL_* keys in setCellData, setCellName and
 * setCellContentMatcher. Cells the current identifier did not build stay null, so those keys must
 * match the identifier in use.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;

import java.util.List;

/**
 * 过滤控件
 */
public class FilterView<T> extends LinearLayout implements FilterCell.CellResultListener<T>, FilterCell.FocusListener {

	public static final String TAG = "FilterView";
	/**
	 * The identifier and cell_height attributes are read from layout XML under this namespace.
	 */
	public static final String NAMESPACE_URI = "http://www.guardcloud.com/apk/res/filterview";
	private static final String IDENTIFIER_ATTR = "identifier";
	private static final String CELL_HEIGHT_ATTR = "cell_height";
	/**
	 * TYPE_* values choose a whole set of cells in buildCells and resetCellNames. CELL_* values,
	 * from 10 upward, name a single cell for routing and in onResult callbacks.
	 */
	private static final int DEFAULT_IDENTIFIER = 0;
	/**
	 * 抓逃中的类别和状态
	 */
	public static final int TYPE_TASK_DEFAULT = 0, TYPE_TASK_CATEGORY = 1, TYPE_TASK_STATUS = 2;

	/**
	 * 在线用户类型
	 */
	public static final int TYPE_ONLINE_USER = 3;
	/**
	 * 通知
	 */
	public static final int TYPE_NOTICE = 4;
	/**
	 * 重点人员管理
	 */
	public static final int TYPE_MASS_USER = 5;
	/***
	 * 布控审核
	 */
	public static final int TYPE_CHECK_REGISTER = 6;
	/**
	 * Filter Cell for grab task category
	 */
	public static final int CELL_TASK_CATEGORY = 10;
	/**
	 * Filter Cell for grabtask status alternative
	 */
	public static final int CELL_TASK_STATUS_ALT = 11;
	/**
	 * Filter Cell for secondary status content
	 */
	public static final int CELL_SECONDARY = 12;
	/**
	 * Filter Cell for online user
	 */
	public static final int CELL_ONLINE_USER = 13;

	public static final int CELL_START_TIME = 14;
	public static final int CELL_END_TIME = 15;
	public static final int CELL_TASK_STATUS = 16;
	/**
	 * 通知类型
	 */
	public static final int CELL_NOTICE_TYPE = 17;
	/** 通知状态 */
	public static final int CELL_NOTICE_STATUS = 18;
	/** 重点人员类型 */
	public static final int CELL_MASS_USER_TYPE = 19;
	/** 重点人员状态 */
	public static final int CELL_MASS_USER_STATUS = 20;
	/** 布控审核状态 */
	public static final int CELL_CHECK_REGISTER = 21;

	LinearLayout cellContainer;
	Context context;
	/**
	 * cellHeight is in dp and becomes pixels in buildCells. It is 45 when the attribute is missing
	 * or when the Context-only constructor is used.
	 */
	int defaultCellHeight = 45, cellHeight = defaultCellHeight, identifier = DEFAULT_IDENTIFIER;
	/**
	 * Only the fields for the current identifier are assigned by buildCells, and the others stay
	 * null.
	 */
	FilterCell categoryCell, statusCell, extraCell, reserveCell, secondaryCell, onlineCell, startTimeCell, endTimeCell,
	        noticeTypeCell, noticeStatusCell, massUserTypeCell, massUserStatusCell, checkRegisterCell;
	/**
	 * This tracks whether the panel held in cellContainer is shown.
	 */
	boolean panelVisible;
	FilterResultListener resultListener;

	public FilterView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		CommonUtils.log(TAG, "the filterview init contruct--------------");
		this.context = context;
		// getAttributeIntValue returns the given default when the attribute is absent.
		// attributeset itself must be non-null here.
		identifier = attributeset.getAttributeIntValue(NAMESPACE_URI, IDENTIFIER_ATTR, DEFAULT_IDENTIFIER);
		cellHeight = attributeset.getAttributeIntValue(NAMESPACE_URI, CELL_HEIGHT_ATTR, defaultCellHeight);
		// init views
		buildCells();
	}

	/**
	 * This constructor builds no cells, and the bar stays empty until setIdentifier is called.
	 */
	public FilterView(Context context) {
		super(context);
		this.context = context;
	}

	public void setFilterViewResultListener(FilterResultListener listener) {
		this.resultListener = listener;
	}

	/**
	 * The flag is stored even before cells exist, but visibility changes only once buildCells has
	 * set cellContainer. For TYPE_NOTICE, cellContainer is the notice-status cell, so this toggles
	 * that cell.
	 */
	public void setPanelVisible(boolean panelVisible) {
		this.panelVisible = panelVisible;
		if (cellContainer == null)
			return;
		cellContainer.setVisibility(panelVisible ? VISIBLE : GONE);
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
		// Old children are removed before rebuilding. Cell fields from the previous identifier are
		// not cleared, so they keep pointing at detached views.
		this.removeAllViews();
		buildCells();
	}

	private void buildCells() {
		CommonUtils.log(TAG, "the filter identtifier === " + identifier);
		LinearLayout cell = null;
		// Every cell added below shares these params: full width, a height of cellHeight dp
		// converted to pixels, weight 1.0 and centered gravity.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context,
		        cellHeight), 1.0f);
		params.gravity = Gravity.CENTER;
		// The three task identifiers build the same four cells: category, status, start time and
		// end time.
		if (identifier == FilterView.TYPE_TASK_DEFAULT || identifier == FilterView.TYPE_TASK_CATEGORY
		        || identifier == FilterView.TYPE_TASK_STATUS) {
			categoryCell = new GrabTaskFilterCell(context);
			cell = categoryCell.inflateCell(this, false);
			// Each behavior receives the cell and this view and is installed after inflateCell.
			// The same steps repeat for every cell below.
			categoryCell.setFilterBehavior(new DefaultFilterBehavior(context, categoryCell, this));
			categoryCell.setFilterName(context.getString(R.string.category_string));
			categoryCell.setFilterCellListener(this);
			categoryCell.setFocusCellListener(this);
			addView(cell, params);
			statusCell = new TaskStatusFilterCell(context);
			statusCell.setFilterBehavior(new TaskStatusFilterBehavior(context, statusCell, this, identifier));
			cellContainer = statusCell.inflateCell(this, false);
			// the status cell is only shown for the status type
			cellContainer.setVisibility(FilterView.TYPE_TASK_STATUS == identifier ? VISIBLE : GONE);
			// panelVisible is only raised here and never lowered. For the other task identifiers
			// it keeps whatever value it had before.
			if (FilterView.TYPE_TASK_STATUS == identifier)
				panelVisible = true;
			statusCell.setFilterName(context.getString(R.string.status_string));
			statusCell.setFilterCellListener(this);
			statusCell.setFocusCellListener(this);
			addView(cellContainer, params);

			// 设置开始时间
			startTimeCell = new TimeFilterCell(context, true);
			cell = startTimeCell.inflateCell(this, false);
			startTimeCell.setFilterBehavior(new TimeFilterBehavior(context, startTimeCell, this));
			startTimeCell.setFilterName(context.getString(R.string.start_task_time_string));
			startTimeCell.setFilterCellListener(this);
			startTimeCell.setFocusCellListener(this);
			addView(cell, params);
			// 设置结束时间
			endTimeCell = new TimeFilterCell(context, false);
			cell = endTimeCell.inflateCell(this, false);
			endTimeCell.setFilterBehavior(new TimeFilterBehavior(context, endTimeCell, this));
			endTimeCell.setFilterName(context.getString(R.string.end_task_time_string));
			endTimeCell.setFilterCellListener(this);
			endTimeCell.setFocusCellListener(this);
			addView(cell, params);
		}
		// This is a plain if after the task block, not an else-if. The identifiers are distinct,
		// so at most one block runs.
		if (identifier == FilterView.TYPE_ONLINE_USER) {
			onlineCell = new OnlineFilterCell(context);
			cell = onlineCell.inflateCell(this, false);
			onlineCell.setFilterBehavior(new OnlineFilterBehavior(context, onlineCell, this));
			onlineCell.setFilterName(context.getString(R.string.show_online_user_string));
			onlineCell.setFilterCellListener(this);
			onlineCell.setFocusCellListener(this);
			addView(cell, params);
		}

		else if (identifier == FilterView.TYPE_NOTICE) {
			noticeTypeCell = new NoticeTypeFilterCell(context);
			cell = noticeTypeCell.inflateCell(this, false);
			noticeTypeCell.setFilterBehavior(new NoticeTypeFilterBehavior(context, noticeTypeCell, this));
			noticeTypeCell.setFilterName(context.getString(R.string.notice_type));
			noticeTypeCell.setFilterCellListener(this);
			noticeTypeCell.setFocusCellListener(this);
			addView(cell, params);

			noticeStatusCell = new NoticeStatusFilterCell(context);
			// The notice-status container becomes cellContainer, so setPanelVisible toggles it.
			// Unlike the task status cell, it starts visible.
			cellContainer = noticeStatusCell.inflateCell(this, false);
			noticeStatusCell.setFilterBehavior(new NoticeStatusFilterBehavior(context, noticeStatusCell, this));
			noticeStatusCell.setFilterName(context.getString(R.string.notice_status));
			noticeStatusCell.setFilterCellListener(this);
			noticeStatusCell.setFocusCellListener(this);
			addView(cellContainer, params);
		} else if (identifier == FilterView.TYPE_MASS_USER) {
			massUserTypeCell = new MassUserTypeFilterCell(context);
			cell = massUserTypeCell.inflateCell(this, false);
			massUserTypeCell.setFilterBehavior(new MassUserTypeFilterBehavior(context, massUserTypeCell, this));
			massUserTypeCell.setFilterName(context.getString(R.string.mass_user_type));
			massUserTypeCell.setFilterCellListener(this);
			massUserTypeCell.setFocusCellListener(this);
			addView(cell, params);

			massUserStatusCell = new MassUserStatusFilterCell(context);
			cell = massUserStatusCell.inflateCell(this, false);
			massUserStatusCell.setFilterBehavior(new MassUserStatusFilterBehavior(context, massUserStatusCell, this));
			massUserStatusCell.setFilterName(context.getString(R.string.mass_user_status));
			massUserStatusCell.setFilterCellListener(this);
			massUserStatusCell.setFocusCellListener(this);
			addView(cell, params);
		} else if (identifier == FilterView.TYPE_CHECK_REGISTER) {
			checkRegisterCell = new CheckRegisterStatusFilterCell(context);
			cell = checkRegisterCell.inflateCell(this, false);
			checkRegisterCell.setFilterBehavior(new CheckRegisterFilterBehavior(context, checkRegisterCell, this));
			// The first label is wait_check_status. The cell's own null or "all" reset, and
			// resetCellNames, use check_register_status instead.
			checkRegisterCell.setFilterName(context.getString(R.string.wait_check_status));
			checkRegisterCell.setFilterCellListener(this);
			checkRegisterCell.setFocusCellListener(this);
			addView(cell, params);
		}

	}

	/**
	 * A cell calls this on click before highlighting itself. Every child must contain a view with
	 * android.support.v4.R.id.text; otherwise findViewById gives null and setTextColor throws.
	 */
	@Override
	public void onFocus() {
		// reset color
		for (int i = 0; i < getChildCount(); i++) {
			TextView name = (TextView) getChildAt(i).findViewById(android.support.v4.R.id.text);
			name.setTextColor(getResources().getColor(R.color.pick_task_text_color));
			name.setSelected(false);
		}
	}

	/**
	 * This routes data to the cell for a CELL_* key. Keys with no branch, such as
	 * CELL_TASK_STATUS, are ignored. A key whose cell was never built throws NullPointerException.
	 */
	public void setCellData(int type, List<T> data) {
		if (type == CELL_ONLINE_USER) {
			onlineCell.setFilterData(data);
		} else if (type == CELL_TASK_CATEGORY) {
			categoryCell.setFilterData(data);
		} else if (type == CELL_TASK_STATUS_ALT) {
			statusCell.setFilterData(data);
		} else if (type == CELL_SECONDARY) {
			secondaryCell.setFilterData(data);
		} else if (type == CELL_START_TIME) {
			startTimeCell.setFilterData(data);
		} else if (type == CELL_END_TIME) {
			endTimeCell.setFilterData(data);
		} else if (type == CELL_NOTICE_TYPE) {
			noticeTypeCell.setFilterData(data);
		} else if (type == CELL_NOTICE_STATUS) {
			noticeStatusCell.setFilterData(data);
		} else if (type == CELL_MASS_USER_TYPE) {
			massUserTypeCell.setFilterData(data);
		} else if (type == CELL_MASS_USER_STATUS) {
			massUserStatusCell.setFilterData(data);
		} else if (type == CELL_CHECK_REGISTER) {
			checkRegisterCell.setFilterData(data);
		}
	}

	/**
	 * The cell's CELL_* key and its results are passed straight on. With no listener set, results
	 * are dropped.
	 */
	@Override
	public void onCellResult(int type, T... results) {
		if (resultListener == null)
			return;
		resultListener.onResult(type, results);
	}

	public interface FilterResultListener<T> {
		void onResult(int type, T... results);
	}

	/**
	 * This uses the same routing and null-cell rule as setCellData. An empty name leaves the label
	 * unchanged, because setFilterName ignores it.
	 */
	public void setCellName(int type, String name) {
		if (type == CELL_ONLINE_USER) {
			onlineCell.setFilterName(name);
		} else if (type == CELL_TASK_CATEGORY) {
			categoryCell.setFilterName(name);
		} else if (type == CELL_TASK_STATUS_ALT) {
			statusCell.setFilterName(name);
		} else if (type == CELL_SECONDARY) {
			secondaryCell.setFilterName(name);
		} else if (type == CELL_START_TIME) {
			startTimeCell.setFilterName(name);
		} else if (type == CELL_END_TIME) {
			endTimeCell.setFilterName(name);
		} else if (type == CELL_NOTICE_TYPE) {
			noticeTypeCell.setFilterName(name);
		} else if (type == CELL_NOTICE_STATUS) {
			noticeStatusCell.setFilterName(name);
		} else if (type == CELL_MASS_USER_TYPE) {
			massUserTypeCell.setFilterName(name);
		} else if (type == CELL_MASS_USER_STATUS) {
			massUserStatusCell.setFilterName(name);
		} else if (type == CELL_CHECK_REGISTER) {
			checkRegisterCell.setFilterName(name);
		}
	}

	/**
	 * 重置
	 * 
	 * @param type
	 */
	public void resetCellNames(int type) {
		// This takes a TYPE_* value. The online and task sets are chosen by the type argument,
		// while the later three are chosen by the identifier field. For example, type 4 with
		// identifier 6 resets the check-register label.
		if (type == TYPE_ONLINE_USER) {
			onlineCell.setFilterName(getResources().getString(R.string.online_category_string));
		} else if (type == TYPE_TASK_DEFAULT || type == TYPE_TASK_CATEGORY || type == TYPE_TASK_STATUS) {
			categoryCell.setFilterName(getResources().getString(R.string.category_string));
			statusCell.setFilterName(getResources().getString(R.string.status_string));
			startTimeCell.setFilterName(getResources().getString(R.string.start_task_time_string));
			endTimeCell.setFilterName(getResources().getString(R.string.end_task_time_string));
		} else if (identifier == TYPE_NOTICE) {
			noticeTypeCell.setFilterName(getResources().getString(R.string.notice_type));
			noticeStatusCell.setFilterName(getResources().getString(R.string.notice_status));
		} else if (identifier == TYPE_MASS_USER) {
			massUserTypeCell.setFilterName(getResources().getString(R.string.mass_user_type));
			massUserStatusCell.setFilterName(getResources().getString(R.string.mass_user_status));
		} else if (identifier == TYPE_CHECK_REGISTER) {
			checkRegisterCell.setFilterName(getResources().getString(R.string.check_register_status));
		}
	}

	public void setCellContentMatcher(int type, FilterCell.ContentMatcher cellListener) {
		// Unlike the other routers, this also accepts CELL_TASK_STATUS, and both it and
		// CELL_TASK_STATUS_ALT reach statusCell. Unmatched keys fall through with no effect.
		switch (type) {
			case CELL_TASK_CATEGORY:
				categoryCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_TASK_STATUS:
				statusCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_SECONDARY:
				secondaryCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_TASK_STATUS_ALT:
				statusCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_ONLINE_USER:
				onlineCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_START_TIME:
				startTimeCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_END_TIME:
				endTimeCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_NOTICE_TYPE:
				noticeTypeCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_NOTICE_STATUS:
				noticeStatusCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_MASS_USER_TYPE:
				massUserTypeCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_MASS_USER_STATUS:
				massUserStatusCell.setFilterContentMatcher(cellListener);
				break;
			case CELL_CHECK_REGISTER:
				checkRegisterCell.setFilterContentMatcher(cellListener);
				break;
		}
	}
}
