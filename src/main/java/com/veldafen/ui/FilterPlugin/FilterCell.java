/*
 * Base view for one tappable filter entry, owning a label TextView and a FilterBehavior. A click
 * clears the highlight through focusListener, highlights this cell and calls the subclass's
 * onActivated, which in the shown subclasses calls invokeBehavior. The behavior later calls back
 * into onResultsChanged, and subclasses pass results to cellListener. Cells built in code get
 * their views from inflateCell, while cells declared in XML get them from onFinishInflate. Both
 * paths find the label by android.support.v4.R.id.text.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ProfileUtils;

import java.util.List;

/**
 * Filter子项
 */
public abstract class FilterCell<T> extends LinearLayout {
	Context context;
	protected List<T> data;
	FilterBehavior behavior;
	LayoutInflater inflater;
	LinearLayout container;
	TextView nameView;
	CellResultListener<T> cellListener;
	protected ContentMatcher contentMatcher;
	FocusListener focusListener;

	public FilterCell(Context context) {
		super(context);
		this.context = context;
		// A default behavior is created here, and FilterView replaces it through setFilterBehavior
		// after inflating the cell.
		behavior = new DefaultFilterBehavior(context, this, this);
		inflater = LayoutInflater.from(context);
	}

	public FilterCell(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		behavior = new DefaultFilterBehavior(context, this, this);
	}

	public void setFilterBehavior(FilterBehavior behavior) {
		this.behavior = behavior;
	}

	/**
	 * dynamic add this cell add to FilterView
	 *
	 * @param root
	 */
	public LinearLayout inflateCell(ViewGroup root, boolean attachToRoot) {
		// FilterView passes attachToRoot false and then adds the returned container itself with
		// its own LayoutParams.
		container = (LinearLayout) inflater.inflate(R.layout.cell_filter_include, root, attachToRoot);
		nameView = (TextView) container.findViewById(android.support.v4.R.id.text);
		container.setOnClickListener(new CellClickListener());
		return container;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The XML layout must hold a child with id R.id.filter, because the label lookup on the
		// next line dereferences it.
		container = (LinearLayout) findViewById(R.id.filter);
		nameView = (TextView) container.findViewById(android.support.v4.R.id.text);
		container.setOnClickListener(new CellClickListener());
	}

	public void invokeBehavior() {
		if (behavior != null)
			behavior.onActivated();
	}

	public void applyBehaviorData(List<T> data) {
		if (behavior != null)
			behavior.applyBehaviorData(data);
	}

	public abstract void onResultsChanged(T... results);

	public abstract void onActivated();

	public void setFilterData(List<T> data) {
		this.data = data;
	}

	public void setFilterName(String name) {
		// Before inflation there is no label yet, so the name is silently dropped.
		if (nameView == null) {
			return;
		}
		// An empty name is ignored and the previous label stays.
		if (!CommonUtils.isEmpty(name))
			nameView.setText(name);
	}

	public final class CellClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			// The order matters. FilterView.onFocus first resets every cell's label to unselected,
			// then this cell marks itself selected, so only the clicked label stays highlighted.
			if (focusListener != null)
				focusListener.onFocus();
			setSelectedState(true);
			FilterCell.this.onActivated();
		}
	}

	protected void setSelectedState(boolean selected) {
		// nameView must already be set by inflateCell or onFinishInflate before this is called.
		nameView.setTextColor(selected ? getResources().getColor(R.color.list_item_blue_color)
		        : getResources().getColor(R.color.pick_task_text_color));
		nameView.setSelected(selected);
	}

	public interface FocusListener {
		void onFocus();
	}

	public void setFocusCellListener(FocusListener focusListener) {
		this.focusListener = focusListener;
	}

	/**
	 * FilterView implements this interface and passes each result on to its own
	 * FilterResultListener, keyed by the cell's CELL_* constant.
	 */
	public interface CellResultListener<T> {
		/**
		 * 
		 * @param type
		 *            cell type
		 * @param results
		 *            cell original data
		 */
		void onCellResult(int type, T... results);
	}

	public void setFilterCellListener(CellResultListener cellListener) {
		this.cellListener = cellListener;
	}

	public void setFilterContentMatcher(ContentMatcher cellListener) {
		this.contentMatcher = cellListener;
	}

	public interface ContentMatcher {
		boolean matches();
	}

	protected void showToast(String msg) {
		ProfileUtils.showToast(context, msg);
	}
}
