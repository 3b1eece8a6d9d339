/*
 * Turns a TaskListResult into a collapsible task-detail panel: a list of rows, each holding up to
 * three styled text cells, shown in an XListView through the inner ProfileAdapter. The integer
 * read from the layout attribute at construction picks the display mode, and buildItems sends the
 * data to the builder for that mode. Each builder chains shared row factories (text, header,
 * location, leader, receiver, file, person count) in a fixed order. The view must finish inflating
 * before bindData, because onFinishInflate is where the list view is found and the collapse toggle
 * is wired. Clickable cells report a fixed click id to the ItemClickListener (1 map, 2 leaders, 3
 * receivers, 4 files), and that listener must be set before bindData, since rows copy it when they
 * are built.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.FileModel;
import com.veldafen.bean.LeaderList;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.UserScope;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.TaskRules;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BasicTaskProFiler extends TaskProfiler<TaskListResult> {
	/**
	 * Name of the integer layout attribute, looked up under NAMESPACE_URI, whose value selects one
	 * of the MODE_* constants.
	 */
	private static final String ATTR_IDENTIFIER = "identifier";
	/**
	 * Mode values compared in buildItems; publisher mode is also the fallback when the attribute
	 * is missing.
	 */
	public static int MODE_PUBLISHER = 0;
	public static int MODE_EXECUTOR = 1;
	public static int MODE_SUBTASK = 2;
	public static int MODE_ASSIGNED = 3;
	public static int MODE_ACCEPTED = 4;
	public static int MODE_NORMAL = 5;
	public static final int ITEM_TYPE_TEXT = 1;
	public static final int ITEM_TYPE_LOCATION = 2;
	public static final int ITEM_TYPE_PERSON = 3;
	public static final int ITEM_TYPE_FILE = 4;
	/**
	 * Set only by the attribute constructor; a view built with the Context-only constructor stays
	 * in publisher mode.
	 */
	int displayMode = MODE_PUBLISHER;
	Context context;

	/**
	 * Null until onFinishInflate runs, so bindData called before inflation completes would fail on
	 * setAdapter.
	 */
	XListView listView;

	LinearLayout profileBar;
	ImageView pullIcon;
	TextView pullText;
	/**
	 * Read by the row builders and stored on each clickable ListItem, so replacing it has no
	 * effect on rows already built until bindData runs again.
	 */
	ItemClickListener itemListener;
	
	/**
	 * Namespace the identifier attribute is read from; a layout must declare it for that attribute
	 * to be found, otherwise the mode falls back to MODE_PUBLISHER.
	 */
	public static final String NAMESPACE_URI = "http://www.guardcloud.com/apk/res/task_profile";

	public BasicTaskProFiler(Context context) {
		super(context);
		this.context = context;
	}

	public BasicTaskProFiler(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getAttributeIntValue returns MODE_PUBLISHER (0) when the attribute is absent under this
		// namespace.
		displayMode = attrs.getAttributeIntValue(NAMESPACE_URI, ATTR_IDENTIFIER, MODE_PUBLISHER);
		this.context = context;
	}

	/**
	 * Rebuilds every row from scratch and swaps in a new adapter on each call, so no state from an
	 * earlier bind survives. Null data leaves the current list untouched.
	 */
	@Override
	public void bindData(TaskListResult data) {
		if (data == null) {
			return;
		}

		// For non-null data the result is never null, since every builder returns null only for
		// null data.
		LinkedList<ListItem> items = buildItems(data, displayMode);
		CommonUtils.log(TAG, "the list size  = " + items.size());
		ProfileAdapter adapter = new ProfileAdapter(context, items, R.layout.task_profile_item);

		listView.setAdapter(adapter);
		CommonUtils.adjustListViewHeight(listView, 5);
	}

	/**
	 * Finds the list and the profile bar after the layout's children exist, turns off both pull
	 * gestures so the list acts as a plain container, and wires the bar as a show/hide toggle.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDivider(getResources().getDrawable(R.color.driver_line_color));
		listView.setVerticalScrollBarEnabled(false);
		// Divider height 0 means the divider drawable set above takes no space.
		listView.setDividerHeight(0);
		profileBar = (LinearLayout) findViewById(R.id.profile_bar);
		pullIcon = (ImageView) profileBar.findViewById(R.id.pull_icon);
		pullText = (TextView) profileBar.findViewById(R.id.pull_text);
		// Toggles only visibility; the rows stay bound, so hiding and reopening the list does not
		// rebuild them. Icon and text switch to the opposite action each time.
		profileBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listView.getVisibility() == View.VISIBLE) {
					listView.setVisibility(View.GONE);
					pullIcon.setBackgroundResource(R.drawable.pulldown);
					pullText.setText(context.getString(R.string.click_pushdown));
				} else {
					listView.setVisibility(View.VISIBLE);
					pullIcon.setBackgroundResource(R.drawable.pushup);
					pullText.setText(context.getString(R.string.click_pullup));
				}
			}
		});
	}

	/**
	 * Each display mode selects its own row builder. Accepted and normal modes share
	 * buildDetailItems and differ only in whether the header shows the task status. A mode with no
	 * branch here, such as executor mode, leaves items empty.
	 */
	private LinkedList<ListItem> buildItems(TaskListResult data, int mode) {
		if (data == null) {
			return null;
		}
		// This empty list is what an unmatched mode returns, so bindData then shows no rows.
		LinkedList<ListItem> items = new LinkedList<ListItem>();
		if (mode == MODE_PUBLISHER) {
			items = buildPublisherItems(data);
		} else if (mode == MODE_ACCEPTED) {
			items = buildDetailItems(data, true);
		} else if (mode == MODE_NORMAL) {
			items = buildDetailItems(data, false);
		} else if (mode == MODE_SUBTASK) {
			items = buildSubtaskItems(data);
		} else if (mode == MODE_ASSIGNED) {
			items = buildAssignedItems(data);
		}

		return items;
	}

	/**
	 * Subtask layout: a plain subject header in size 18, a type row, then the rows shared with the
	 * detail layout, with locations built in simplified form.
	 */
	private LinkedList<ListItem> buildSubtaskItems(TaskListResult data) {
		if (data == null) {
			return null;
		}
		LinkedList<ListItem> items = new LinkedList<ListItem>();
		ListItem header = new ListItem();
		CellContainer headerCell = new CellRow();
		TextStyle style = createTextStyle(data.getSubject());
		// Not bold and background off; the builder sets every style field, so only text color and
		// size differ from a default cell.
		headerCell.addCell(new TextStyleBuilder(new IdentityStyle()).setBackgroundEnabled(false).setClickable(false)
				.setBold(false).setTextColor(getResources().getColor(R.color.black)).setTextSize(18).apply(style));
		header.cells = headerCell;
		items.addLast(header);

		ListItem typeItem = new ListItem();
		CellContainer typeCell = new CellRow();
		// Category and subcategory are joined with a hyphen, for example category A with
		// subcategory B gives "类型: A-B".
		TextStyle typeStyle = createTextStyle("类型: " + data.getCategoryName() + "-" + data.getSubCategoryName());
		// The yellow background resource is stored but backgroundEnabled is false, so bindCell
		// clears the background instead of drawing it.
		typeCell.addCell(new TextStyleBuilder(new IdentityStyle()).setBackgroundRes(R.drawable.yellow_wrapper_bg)
				.setBackgroundEnabled(false).setClickable(false)
				.setTextColor(getResources().getColor(R.color.task_profile_textcolor)).apply(typeStyle));
		typeItem.cells = typeCell;
		items.addLast(typeItem);

		ListItem descriptionItem = createTextItem(String.format(context.getString(R.string.description_format),
				data.getDescription()));
		items.addLast(descriptionItem);

		// With simplify true, a route task's start row gets no map link, and other tasks get the
		// more-address link in blue.
		List<ListItem> listItems = createLocationItems(data, true);
		if (!listItems.isEmpty()) {
			for (ListItem lt : listItems) {
				items.addLast(lt);
			}
		}
		// An empty organization name is replaced by the no-unit placeholder string instead of
		// leaving a blank value in the format.
		ListItem publishUnitItem = createTextItem(String.format(context.getString(R.string.task_publish_unit_format),
				CommonUtils.isEmpty(data.getPublisherOrgName()) ? context.getString(R.string.temp_not_unit) : data
						.getPublisherOrgName()));
		items.addLast(publishUnitItem);
		// Both ends are formatted separately and joined with " 至 ", giving a single "begin 至 end"
		// range inside the time format.
		ListItem taskTimeItem = createTextItem(String.format(context.getString(R.string.tasktime_format),
				CommonUtils.formatTime(data.getBeginTime()) + " 至 " + CommonUtils.formatTime(data.getEndTime())));
		items.addLast(taskTimeItem);
		ListItem pickTimeItem = createTextItem(String.format(context.getString(R.string.pick_time_format),
				CommonUtils.formatTime(data.getReceiveBeginTime()) + " 至 " + CommonUtils.formatTime(data.getReceiveEndTime())));
		items.addLast(pickTimeItem);
		ListItem fileItem = createFileItem(data);
		if (fileItem != null) {
			items.addLast(fileItem);
		}
		// Built inline, yet it gives the same single-cell row as createPersonCountItem.
		ListItem personCountItem = new ListItem();
		CellContainer personCountCell = new CellRow();
		TextStyle personCountStyle = createTextStyle(String.format(context.getString(R.string.exec_persons_format),
				data.getNumOfPeople()));
		personCountCell.addCell(personCountStyle);
		personCountItem.cells = personCountCell;
		items.addLast(personCountItem);

		return items;
	}

	/**
	 * Shared by accepted and normal modes; the flag only decides whether createHeaderItem adds the
	 * colored status cell.
	 */
	private LinkedList<ListItem> buildDetailItems(TaskListResult data, boolean acceptedOrNormal) {
		if (data == null) {
			return null;
		}
		LinkedList<ListItem> items = new LinkedList<ListItem>();
		ListItem header = createHeaderItem(data, acceptedOrNormal);
		items.addLast(header);
		ListItem categoryItem = createTextItem(String.format(context.getString(R.string.task_category_format3),
				data.getCategoryName()));
		items.addLast(categoryItem);
		ListItem descriptionItem = createTextItem(String.format(context.getString(R.string.description_format),
				data.getDescription()));
		items.addLast(descriptionItem);
		// Non-simplified location rows: route tasks get a yellow map link on the start row, other
		// tasks a yellow map link on their single address row.
		List<ListItem> listItems = createLocationItems(data, false);
		if (!listItems.isEmpty()) {
			for (ListItem lt : listItems) {
				items.addLast(lt);
			}
		}
		ListItem publishUnitItem = createTextItem(String.format(context.getString(R.string.task_publish_unit_format),
				CommonUtils.isEmpty(data.getPublisherOrgName()) ? context.getString(R.string.temp_not_unit) : data
						.getPublisherOrgName()));
		items.addLast(publishUnitItem);
		ListItem taskTimeItem = createTextItem(String.format(context.getString(R.string.tasktime_format),
				CommonUtils.formatTime(data.getBeginTime()) + " 至 " + CommonUtils.formatTime(data.getEndTime())));
		items.addLast(taskTimeItem);
		ListItem pickTimeItem = createTextItem(String.format(context.getString(R.string.pick_time_format),
				CommonUtils.formatTime(data.getReceiveBeginTime()) + " 至 " + CommonUtils.formatTime(data.getReceiveEndTime())));
		items.addLast(pickTimeItem);

		ListItem fileItem = createFileItem(data);
		if (fileItem != null) {
			items.addLast(fileItem);
		}
		ListItem personCount = createPersonCountItem(data);
		items.addLast(personCount);
		return items;
	}

	/**
	 * Yields the same rows, in the same order, as buildDetailItems called with true, so the header
	 * always shows the task status.
	 */
	private LinkedList<ListItem> buildAssignedItems(TaskListResult data) {
		if (data == null) {
			return null;
		}
		LinkedList<ListItem> items = new LinkedList<ListItem>();
		ListItem header = createHeaderItem(data, true);
		items.addLast(header);
		ListItem categoryItem = createTextItem(String.format(context.getString(R.string.task_category_format3),
				data.getCategoryName()));
		items.addLast(categoryItem);
		ListItem descriptionItem = createTextItem(String.format(context.getString(R.string.description_format),
				data.getDescription()));
		items.addLast(descriptionItem);
		
		List<ListItem> listItems = createLocationItems(data, false);
		if (!listItems.isEmpty()) {
			for (ListItem lt : listItems) {
				items.addLast(lt);
			}
		}

		ListItem publishUnitItem = createTextItem(String.format(context.getString(R.string.task_publish_unit_format),
				CommonUtils.isEmpty(data.getPublisherOrgName()) ? context.getString(R.string.temp_not_unit) : data
						.getPublisherOrgName()));
		items.addLast(publishUnitItem);
		ListItem taskTimeItem = createTextItem(String.format(context.getString(R.string.tasktime_format),
				CommonUtils.formatTime(data.getBeginTime()) + " 至 " + CommonUtils.formatTime(data.getEndTime())));
		items.addLast(taskTimeItem);
		ListItem pickTimeItem = createTextItem(String.format(context.getString(R.string.pick_time_format),
				CommonUtils.formatTime(data.getReceiveBeginTime()) + " 至 " + CommonUtils.formatTime(data.getReceiveEndTime())));
		items.addLast(pickTimeItem);

		ListItem fileItem = createFileItem(data);
		if (fileItem != null) {
			items.addLast(fileItem);
		}
		ListItem personCount = createPersonCountItem(data);
		items.addLast(personCount);
		return items;
	}

	/**
	 * Publisher layout order: header without status, publisher, publish time, unit, locations,
	 * execution time, leader, receivers, description, optional files, pick time, person count,
	 * then the optional abort reason and subtask counts.
	 */
	private LinkedList<ListItem> buildPublisherItems(TaskListResult data) {
		if (data == null) {
			return null;
		}
		LinkedList<ListItem> items = new LinkedList<ListItem>();
		ListItem header = createHeaderItem(data, false);
		items.addLast(header);
		ListItem publisherItem = createTextItem(String.format(context.getString(R.string.task_publisher_format),
				data.getPublisherRealName()));
		items.addLast(publisherItem);
		ListItem publishTimeItem = createTextItem(String.format(context.getString(R.string.task_publish_time_format),
				CommonUtils.formatTime(data.getPublishTime())));
		items.addLast(publishTimeItem);
		ListItem publishUnitItem = createTextItem(String.format(context.getString(R.string.task_publish_unit_format),
				CommonUtils.isEmpty(data.getPublisherOrgName()) ? context.getString(R.string.temp_not_unit) : data
						.getPublisherOrgName()));
		items.addLast(publishUnitItem);
		List<ListItem> listItems = createLocationItems(data, false);
		if (!listItems.isEmpty()) {
			for (ListItem lt : listItems) {
				items.addLast(lt);
			}
		}
		ListItem execTimeItem = createTextItem(String.format(context.getString(R.string.exectime_format),
				CommonUtils.formatTime(data.getBeginTime()) + " 至 " + CommonUtils.formatTime(data.getEndTime())));
		items.addLast(execTimeItem);
		ListItem leaderItem = createLeaderItem(data);
		items.addLast(leaderItem);
		// Can return null when the first user scope entry is null; the null row is still added,
		// and bindItem then leaves all three cells blank.
		ListItem receiverItem = createReceiverItem(data, itemListener);
		items.addLast(receiverItem);
		ListItem descriptionItem = createTextItem(String.format(context.getString(R.string.description_format),
				data.getDescription()));
		items.addLast(descriptionItem);
		ListItem fileItem = createFileItem(data);
		if (fileItem != null) {
			items.addLast(fileItem);
		}
		ListItem pickTimeItem = createTextItem(String.format(context.getString(R.string.pick_time_format),
				CommonUtils.formatTime(data.getReceiveBeginTime()) + " 至 " + CommonUtils.formatTime(data.getReceiveEndTime())));
		items.addLast(pickTimeItem);
		ListItem personCount = createPersonCountItem(data);
		items.addLast(personCount);

		// The status is dereferenced directly, so this layout needs a non-null task status. Only
		// "aborted" tasks get the reason row.
		if (data.getTaskStatus().equals("aborted")) {
			ListItem reason = createTextItem(String.format(context.getString(R.string.terminate_reason_format),
					data.getAbortedReason()));
			items.addLast(reason);
		}

		// sub task status
		TaskListResult.SubTaskStatusCount taskStatusCount = data.getTaskStatusCount();
		// The counts row is added only when the server sent counts; it is one text cell with the
		// figures separated by three spaces.
		if (taskStatusCount != null) {
			StringBuilder sb = new StringBuilder();
			// Finished tasks (aborted or ended) show six counts: not grabbed, not submitted,
			// completed, confirmed, cancelled and not completed. Running tasks show seven, adding
			// not executed and executing and dropping not completed.
			if (data.getTaskStatus().equals("aborted") || data.getTaskStatus().equals("ended")) {
				sb.append(context.getString(R.string.sub_task_status_count_wait_grab2, taskStatusCount.getNotGrabbedCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_wait_submit, taskStatusCount.getNotSubmitCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_wait_comment, taskStatusCount.getCompletedCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_confirmed, taskStatusCount.getConfirmedCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_cancelled, taskStatusCount.getCancelledCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_not_completed, taskStatusCount.getNotCompletedCount()));

			} else {
				sb.append(context.getString(R.string.sub_task_status_count_wait_grab, taskStatusCount.getNotGrabbedCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_wait_execute, taskStatusCount.getNotExecutedCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_executing, taskStatusCount.getExecutingCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_wait_submit, taskStatusCount.getNotSubmitCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_wait_comment, taskStatusCount.getCompletedCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_confirmed, taskStatusCount.getConfirmedCount()));
				sb.append("   ");

				sb.append(context.getString(R.string.sub_task_status_count_cancelled, taskStatusCount.getCancelledCount()));
			}

			ListItem status = createTextItem(sb.toString());
			items.addLast(status);
		}

		return items;
	}

	/**
	 * Single-cell plain row. Text size 0 makes bindCell fall back to 14, and bold, background and
	 * click stay off because those flags default to false.
	 */
	private ListItem createTextItem(String content) {
		ListItem item = new ListItem();
		CellContainer cell = new CellRow();
		TextStyle style = new TextStyle();
		style.text = content;
		// Both fields receive a color value, yet backgroundEnabled and clickable stay false here,
		// so bindCell reads neither of them for this cell.
		style.backgroundRes = style.clickId = getResources().getColor(R.color.task_profile_textcolor);
		style.textColor = getResources().getColor(R.color.task_profile_textcolor);
		cell.addCell(style);
		item.cells = cell;
		return item;
	}

	/**
	 * Base style for every cell. Passing it through a TextStyleBuilder overwrites all of its
	 * fields except the text, so the backgroundRes color set here only survives in cells added
	 * without a builder.
	 */
	private TextStyle createTextStyle(String text) {
		TextStyle style = new TextStyle();
		style.text = text;
		style.backgroundRes = getResources().getColor(R.color.task_profile_textcolor);
		style.textColor = getResources().getColor(R.color.task_profile_textcolor);
		return style;
	}

	/**
	 * Cell 0 is the subcategory tag with its yellow background drawn, cell 1 is the bold black
	 * subject, and cell 2, present only when the flag is true, shows the status text in its status
	 * color. This fills all three slots the adapter can show.
	 */
	private ListItem createHeaderItem(TaskListResult data, boolean acceptedOrNormal) {
		ListItem item = new ListItem();
		CellContainer cell = new CellRow();
		TextStyle style = createTextStyle(data.getSubCategoryName());
		cell.addCell(new TextStyleBuilder(new IdentityStyle()).setBackgroundRes(R.drawable.yellow_wrapper_bg)
				.setBackgroundEnabled(true).setClickable(false)
				.setTextColor(getResources().getColor(R.color.list_item_yellow_color)).apply(style));

		TextStyle style2 = createTextStyle(data.getSubject());
		cell.addCell(new TextStyleBuilder(new IdentityStyle()).setBackgroundEnabled(false).setClickable(false)
				.setBold(true).setTextColor(getResources().getColor(R.color.black)).apply(style2));
		if (acceptedOrNormal) {
			String status = data.getTaskStatus();
			TextStyle style3 = createTextStyle(CommonUtils.getTaskStatusText(context, status));
			cell.addCell(new TextStyleBuilder(new IdentityStyle()).setBackgroundEnabled(false).setClickable(false)
					.setTextColor(CommonUtils.getTaskStatusColor(context, status)).apply(style3));
		}
		item.cells = cell;
		return item;
	}

	/**
	 * Must be called before bindData; rows copy the listener when they are built.
	 */
	public void setProfileItemListener(ItemClickListener listener) {
		itemListener = listener;
	}

	/**
	 * 
	 * @param data
	 *            给出的数据
	 * @param simplify
	 *            是否是在子任务页面调用
	 */
	private List<ListItem> createLocationItems(TaskListResult data, boolean simplify) {
		// Returns an empty list, never null, so every caller can check isEmpty without a null
		// guard.
		List<ListItem> items = new ArrayList<ListItem>();
		List<LocationList> list = data.getLocationList2();
		if(list == null || list.isEmpty()) {
			return items;
		}
		// Route tasks are decided by TaskRules from the category pair and need a start and an end
		// point.
		boolean isRouteTask = TaskRules.isRouteTask(data.getCategory(), data.getSubCategory());
		if(isRouteTask) {
			
			// Only exactly two entries are treated as start and end; any other count produces no
			// location rows at all.
			if(list.size() != 2) {
				return items;
			}
			LocationList locationList = list.get(0);
			if(locationList != null) {
				ListItem startPoint = new ListItem();
				CellContainer cell = new CellRow();
				TextStyle textStyle = createTextStyle(String.format(context.getString(R.string.task_startaddress_format),
						locationList.getAddress()));
				cell.addCell(textStyle);
				// In simplified mode the start row shows only the address. Otherwise an empty
				// middle cell pushes the map link into the third slot, where it reports click id
				// 1.
				if (!simplify) {
					cell.addCell(createTextStyle(""));
					TextStyle style = createTextStyle(context.getString(R.string.view_map));
					cell.addCell(new TextStyleBuilder(new IdentityStyle()).setBackgroundRes(R.drawable.yellow_wrapper_bg)
							.setBackgroundEnabled(false).setClickable(true)
							.setTextColor(getResources().getColor(simplify ? R.color.list_item_blue_color : R.color.list_item_yellow_color)).setClickId(1)
							.apply(style));
				}
				startPoint.cells = cell;
				startPoint.listener = itemListener;
				items.add(startPoint);
			}
			
			// The end row has no link cell and no listener, so only the start row can open the
			// map.
			locationList = list.get(1);
			if(locationList != null) {
				ListItem endPoint = new ListItem();
				CellContainer cell2 = new CellRow();
				TextStyle textStyle2 = createTextStyle(String.format(context.getString(R.string.task_endaddress_format),
						locationList.getAddress()));
				cell2.addCell(textStyle2);
				endPoint.cells = cell2;
				items.add(endPoint);
			}
		} else {
			// Non-route tasks show only the first location; the link, always at click id 1, reads
			// "more address" in simplified mode and "view map" otherwise.
			LocationList locationList = list.get(0);
			if(locationList != null) {
				ListItem location = new ListItem();
				CellContainer cell = new CellRow();
				TextStyle style = createTextStyle(String.format(context.getString(R.string.address_format),
						locationList.getAddress()));
				cell.addCell(style);
				cell.addCell(createTextStyle(""));
				style = createTextStyle(simplify ? context.getString(R.string.more_address) : context.getString(R.string.view_map));
				cell.addCell(new TextStyleBuilder(new IdentityStyle())
						.setBackgroundRes(simplify ? R.drawable.blue_wrapper_bg : R.drawable.yellow_wrapper_bg)
						.setBackgroundEnabled(false).setClickable(true)
						.setTextColor(getResources().getColor(simplify ? R.color.list_item_blue_color : R.color.list_item_yellow_color)).setClickId(1)
						.apply(style));
				location.cells = cell;
				location.listener = itemListener;
				items.add(location);
			}
		}

		return items;
	}

	/**
	 * One plain cell with the executor count put into exec_persons_format.
	 */
	private ListItem createPersonCountItem(TaskListResult data) {
		ListItem personCount = new ListItem();
		CellContainer cell = new CellRow();
		TextStyle style = createTextStyle(String.format(context.getString(R.string.exec_persons_format),
				data.getNumOfPeople()));
		cell.addCell(style);
		personCount.cells = cell;
		return personCount;
	}

	/**
	 * Null or empty leader lists both give the same placeholder text row, and that row is not
	 * clickable.
	 */
	private ListItem createLeaderItem(TaskListResult data) {
		if (data != null && data.getLeaderList() != null) {
			if (data.getLeaderList().isEmpty()) {
				return createTextItem(String.format(context.getString(R.string.leader_format),
						context.getString(R.string.temp_nocaptioner)));
			}
			List<LeaderList> leaderLists = data.getLeaderList();
			LeaderList leader = leaderLists.get(0);
			ListItem leaderItem = new ListItem();
			CellContainer cell = new CellRow();
			// Telephone is appended in parentheses only when non-empty, so real name "A" with
			// telephone "555" gives "A(555)" inside leader_format. A null first entry leaves only
			// the link cell, which then lands in the first slot.
			if (leader != null) {
				TextStyle style = createTextStyle(CommonUtils.isEmpty(leader.getTelephone()) ? String.format(
						context.getString(R.string.leader_format), leader.getRealName()) : String.format(
						context.getString(R.string.leader_format), leader.getRealName() + "("
								+ leader.getTelephone() + ")"));
				cell.addCell(style);
			}
			// The list is non-empty by this point, so this always passes and the blue more-leaders
			// link (click id 2) is always added.
			if (leaderLists.size() >= 1) {
				TextStyle style2 = createTextStyle(context.getString(R.string.more_leader_string));
				cell.addCell(new TextStyleBuilder(new IdentityStyle()).setBackgroundRes(R.drawable.blue_wrapper_bg)
						.setBackgroundEnabled(true).setClickable(true)
						.setTextColor(getResources().getColor(R.color.list_item_blue_color)).setClickId(2)
						.apply(style2));
			}
			leaderItem.cells = cell;
			leaderItem.listener = itemListener;
			return leaderItem;
		} else {
			return createTextItem(String.format(context.getString(R.string.leader_format),
					context.getString(R.string.temp_nocaptioner)));
		}
	}

	/**
	 * Returns null when there is no file list or it is empty, and callers then skip the row.
	 * Otherwise the row shows the count, for example 3 files formats 3 into attach_file_format,
	 * with a blue view link at click id 4.
	 */
	private ListItem createFileItem(TaskListResult data) {
		if (data != null && data.getFileUploads() != null) {
			List<FileModel> files = data.getFileUploads();
			ListItem attachedFileItem = null;
			if (files == null) {
				return null;
			}
			if (!files.isEmpty()) {
				// 写附件文件名称行页面
				attachedFileItem = new ListItem();
				CellContainer cell = new CellRow();
				TextStyle style = createTextStyle(String
						.format(context.getString(R.string.attach_file_format), data.getFileUploads().size()));
				cell.addCell(style);
				cell.addCell(createTextStyle(""));
				style = createTextStyle(context.getString(R.string.view_task_attach_file));
				cell.addCell(new TextStyleBuilder(new IdentityStyle()).setBackgroundRes(R.drawable.blue_wrapper_bg)
						.setBackgroundEnabled(true).setClickable(true)
						.setTextColor(getResources().getColor(R.color.list_item_blue_color)).setClickId(4)
						.apply(style));
				attachedFileItem.cells = cell;
				attachedFileItem.listener = itemListener;
			}

			return attachedFileItem;
		} else {
			return null;
		}
	}

	/**
	 * Null or empty scope lists give the placeholder row. Otherwise only the first scope is shown,
	 * followed by a blue more-receivers link at click id 3.
	 */
	private ListItem createReceiverItem(TaskListResult data, ItemClickListener listener) {
		if (data != null && data.getUserScopeList() != null) {
			if (data.getUserScopeList().isEmpty()) {
				return createTextItem(String.format(context.getString(R.string.person_format),
						context.getString(R.string.temp_not_person)));
			}
			ListItem receiverItem = new ListItem();
			UserScope scope = (UserScope) data.getUserScopeList().get(0);
			if (scope != null) {
				String content = null;
				// A user scope shows the real name, with the telephone in parentheses when
				// present. An org scope shows the org name. A scope that is neither leaves content
				// null, so the cell text is null.
				if (scope.isUser()) {
					content = CommonUtils.isEmpty(scope.getTelephone()) ? String.format(context.getString(R.string.person_format),
							scope.getUserRealName()) : String.format(context.getString(R.string.person_format), scope.getUserRealName()
							+ "(" + scope.getTelephone() + ")");
				} else if (scope.isOrg()) {
					content = String.format(context.getString(R.string.person_format), scope.getOrgName());
				}
				CellContainer cell = new CellRow();
				TextStyle style = createTextStyle(content);
				cell.addCell(style);
				cell.addCell(createTextStyle(""));
				style = createTextStyle(context.getString(R.string.more_receive_person_string));
				cell.addCell(new TextStyleBuilder(new IdentityStyle()).setBackgroundRes(R.drawable.blue_wrapper_bg)
						.setBackgroundEnabled(false).setClickable(true)
						.setTextColor(getResources().getColor(R.color.list_item_blue_color)).setClickId(3)
						.apply(style));
				receiverItem.cells = cell;
				receiverItem.listener = itemListener;
				return receiverItem;
			}
			return null;
		} else {
			return createTextItem(String.format(context.getString(R.string.person_format),
					context.getString(R.string.temp_not_person)));
		}
	}

	/**
	 * Binds each ListItem's cells, in order, onto the row's three TextViews.
	 */
	private final class ProfileAdapter extends BaseListAdapter {
		Context context;
		int layoutRes;

		public ProfileAdapter(Context context, List<ListItem> datas, int layoutRes) {
			super(context, datas, layoutRes);
			this.context = context;
			this.layoutRes = layoutRes;
		}

		/**
		 * Cell 0 goes to the name view, 1 to the more view and 2 to the right view; any cells past
		 * the third are ignored.
		 */
		public void bindItem(int positon, ViewHolder holder, ViewGroup parent, final ListItem item) {

			TextView nameView = (TextView) holder.getView(R.id.name);
			TextView secondView = (TextView) holder.getView(R.id.more);
			TextView thirdView = (TextView) holder.getView(R.id.right_view);
			// Rows are reused across positions, so each view is cleared of text, background, bold
			// face and click handler before binding; otherwise a reused row could keep a link from
			// another item. Text color and size are not reset here.
			resetCell(nameView);
			resetCell(secondView);
			resetCell(thirdView);
			// A null item or a null cells container leaves the row blank after the reset.
			if (item != null && item.cells != null) {
				List<TextStyle> cellItems = item.cells.getCells();
				for (int i = 0; i < cellItems.size(); i++) {
					TextStyle style = cellItems.get(i);
					if (i == 0)
						bindCell(item, style, nameView, positon, i);
					else if (i == 1)
						bindCell(item, style, secondView, positon, i);
					else if (i == 2)
						bindCell(item, style, thirdView, positon, i);
				}
			}
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindItem(position, holder, parent, (ListItem) item);
		}

		/**
		 * Clears what bindCell may have set, so a view with no matching cell stays empty and not
		 * clickable.
		 */
		private void resetCell(TextView view) {
			view.setText("");
			view.setBackgroundDrawable(null);
			view.setTypeface(null, Typeface.NORMAL);
			view.setOnClickListener(null);
			view.setClickable(false);
		}

		/**
		 * A null style leaves the view in its reset state.
		 */
		private void bindCell(final ListItem item, final TextStyle style, TextView view, int position, int cellPos) {
			if (style == null) {
				return;
			}
			view.setText(style.text);
			view.setTextColor(style.textColor);
			// backgroundRes is used as a drawable resource only when enabled; otherwise any
			// background is removed.
			if (style.backgroundEnabled) {
				view.setBackgroundResource(style.backgroundRes);
			} else {
				view.setBackgroundDrawable(null);
			}
			// Bold only switches the typeface on; turning it off relies on resetCell having
			// restored the normal face.
			if (style.bold) {
				view.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			}
			// A size of 0, which every cell not given a size by a builder has, falls back to 14.
			if (style.textSize > 0) {
				view.setTextSize(style.textSize);
			} else {
				view.setTextSize(14);
			}

			// A click handler is attached only when both the row has a listener and the cell is
			// clickable. It passes the cell's clickId, not the list position.
			if (item.listener != null && style.clickable) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						item.listener.onItemClick(style.clickId);
					}
				});
			}
		}
	}

	/**
	 * Plain value object for one cell. Unset fields stay false or 0, which bindCell reads as no
	 * background, no bold, size 14 and not clickable.
	 */
	private class TextStyle {
		String text;
		boolean bold;
		boolean backgroundEnabled;
		int backgroundRes;
		int textColor;
		int textSize;
		int clickId;
		boolean clickable;
	}

	/**
	 * 一行中的多个Cell, 每个Cell对应一个TextView
	 * 
	 */
	public interface CellContainer<T> {
		/**
		 * Returns the container so cells can be chained; CellRow keeps insertion order, and that
		 * order decides the TextView each cell lands in.
		 */
		CellContainer addCell(T item);

		List<T> getCellItems();

		/**
		 * In CellRow this returns the same list as getCellItems, the live backing list rather than
		 * a copy.
		 */
		List<T> getCells();

		/**
		 * CellRow returns the item unchanged.
		 */
		T applyStyle(T item);
	}

	public interface StyleTransformer<T> {
		T apply(T item);
	}

	/**
	 * No-op transformer used as the innermost layer under TextStyleBuilder.
	 */
	public class IdentityStyle implements StyleTransformer<TextStyle> {
		@Override
		public TextStyle apply(TextStyle item) {
			return item;
		}
	}

	/**
	 * Delegates apply to the wrapped transformer, so subclasses can run it before adding their own
	 * changes.
	 */
	public class StyleWrapper implements StyleTransformer<TextStyle> {
		StyleTransformer<TextStyle> wrapped;

		StyleWrapper(StyleTransformer<TextStyle> wrapped) {
			this.wrapped = wrapped;
		}

		@Override
		public TextStyle apply(TextStyle item) {
			return wrapped.apply(item);
		}
	}

	/**
	 * Collects style settings through chained setters, then stamps them onto a TextStyle in apply.
	 * Every field is copied, set or not, so an unset setter writes its default (false or 0) over
	 * whatever the style held.
	 */
	public class TextStyleBuilder extends StyleWrapper {
		int backgroundRes;
		boolean backgroundEnabled;
		boolean clickable;
		boolean bold;
		int textColor;
		int textSize;
		int clickId;

		TextStyleBuilder(StyleTransformer<TextStyle> wrapped) {
			super(wrapped);
		}

		public TextStyleBuilder setClickId(int id) {
			clickId = id;
			return this;
		}

		public TextStyleBuilder setBackgroundEnabled(boolean enabled) {
			backgroundEnabled = enabled;
			return this;
		}

		public TextStyleBuilder setBackgroundRes(int res) {
			backgroundRes = res;
			return this;
		}

		public TextStyleBuilder setClickable(boolean clickable) {
			this.clickable = clickable;
			return this;
		}

		public TextStyleBuilder setBold(boolean bold) {
			this.bold = bold;
			return this;
		}

		public TextStyleBuilder setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public TextStyleBuilder setTextSize(int textSize) {
			this.textSize = textSize;
			return this;
		}

		@Override
		public TextStyle apply(TextStyle item) {
			// The wrapped result is discarded; the same item is then changed in place and
			// returned.
			super.apply(item);
			if (item == null) {
				return item;
			}
			item.backgroundRes = backgroundRes;
			item.backgroundEnabled = backgroundEnabled;
			item.bold = bold;
			item.clickable = clickable;
			item.textColor = textColor;
			item.clickId = clickId;
			item.textSize = textSize;
			return item;
		}
	}

	/**
	 * Ordered cell list for one row; duplicates and null entries are kept as given, and bindCell
	 * skips a null.
	 */
	public class CellRow implements CellContainer<TextStyle> {
		List<TextStyle> cells = new ArrayList<TextStyle>();

		CellRow() {
		}
		public CellRow appendCell(TextStyle style) {
			cells.add(style);
			return this;
		}
		@Override
		public CellContainer addCell(TextStyle item) {
			return appendCell(item);
		}

		@Override
		public List<TextStyle> getCellItems() {
			return cells;
		}

		@Override
		public List<TextStyle> getCells() {
			return cells;
		}
		public TextStyle styleCell(TextStyle item) {
			return item;
		}

		@Override
		public TextStyle applyStyle(TextStyle item) {
			return styleCell(item);
		}
	}

	/**
	 * One list row. A null listener makes every cell in the row non-clickable, whatever the cells'
	 * clickable flags say.
	 */
	public class ListItem {
		CellContainer cells;
		ItemClickListener listener;
	}

	/**
	 * Receives a cell's clickId (1 map, 2 leaders, 3 receivers, 4 files), not a row index, despite
	 * the parameter name.
	 */
	public interface ItemClickListener {
		void onItemClick(int position);
	}
}
