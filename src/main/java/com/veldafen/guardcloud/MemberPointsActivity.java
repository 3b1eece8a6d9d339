/*
 * Shows the attached user's username and formatted real name, their total and remaining points,
 * and a paged list of point records. loadPoints tags a request with type 149 and a page index.
 * loadData fetches ten records for that page through ApiConfig.getScoreDetail and keeps the raw
 * map, and refreshView reads it to update the totals and add rows to records. pageIndex is the one
 * page counter: the first load, refresh and successful re-authentication start at 1, and each
 * successful page moves it forward.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ScoreDetail;
import com.veldafen.bean.ScoreIntegral;
import com.veldafen.bean.ScoreRecordCell;
import com.veldafen.bean.ScoreRecordList;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.XListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员积分明细
 */
public class MemberPointsActivity extends BaseActivity {

  LinearLayout scoreListLayout;
  /**
   * Raw result map of the latest type-149 request, with "state" and a ScoreDetail under "result";
   * loadData writes it and refreshView reads it.
   */
  Map<String, Object> pointsResult;
  private RecordAdapter pointsAdapter;
  private XListView pointsListView;
  private TextView accountText;

  private TextView realNameText;

  private TextView totalPointsText;

  private TextView leaveScoreText;

  /**
   * Page to request next; refreshView clears records when it is 1 and advances it after each page
   * that is merged.
   */
  int pageIndex = 1;

  Button rankButton;

  /**
   * List behind pointsAdapter; refreshView clears it and adds to it, then notifies the adapter.
   */
  List<ScoreRecordCell> records = new ArrayList<ScoreRecordCell>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_member_point);
    initView();
    loadPoints(pageIndex, true);
  }

  @Override
  protected void initView() {
    super.initView();
    tvMiddleTitle.setText(getString(R.string.txt_member_point_title));
    bindViews();
  }

  private void bindViews() {
    accountText = (TextView) findViewById(R.id.tv_member_point_current_account);
    realNameText = (TextView) findViewById(R.id.tv_member_point_real_name);
    totalPointsText = (TextView) findViewById(R.id.tv_member_point_all_member_points_value);
    leaveScoreText = (TextView) findViewById(R.id.leave_score);
    rankButton = (Button) findViewById(R.id.score_rank_btn);
    rankButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ScoreBlankActivity.start(MemberPointsActivity.this);
      }
    });
    // Account and real name come from NetworkUtils.getAttachUser; when that returns null, both
    // labels keep their layout text.
    AttachUserResult info = NetworkUtils.getAttachUser(this);
    if (info != null) {
      accountText.setText(info.getUsername());
      realNameText.setText(CommonUtils.formatName(info.getRealName()));
    }
    pointsAdapter = new RecordAdapter(this, records, R.layout.layout_member_point_listitem);
    scoreListLayout = (LinearLayout) findViewById(R.id.score_list);
    pointsListView = (XListView) scoreListLayout.findViewById(R.id.xlistview);
    // 去掉滚动条
    pointsListView.setVerticalScrollBarEnabled(false);
    pointsListView.setAdapter(pointsAdapter);
    pointsListView.startLayoutAnimation();
    pointsListView.setPullRefreshEnable(true);
    pointsListView.setPullLoadEnable(true);
    pointsListView.setXListViewListener(new RefreshListener());
  }

  @Override
  protected void loadData(Map<String, Object> params) {
    super.loadData(params);
    int type = (Integer) params.get("type");
    switch (type) {
      case 149: { // 积分详情列表
        int pageNum = (Integer) params.get("page_index");
        // Asks for page pageNum with a page size of 10.
        pointsResult = ApiConfig.getInstance(this).getScoreDetail(pageNum, 10, true);
        break;
      }
      default:
        break;
    }
  }

  @Override
  protected void refreshView(int type) {
    super.refreshView(type);
    // No view is touched once the activity is finishing.
    if (isFinishing()) {
      return;
    }
    switch (type) {
      case 149: { // 会员积分详情
        // Whichever pull gesture started the request is ended before any early return below.
        if (pointsListView.isRefreshing()) {
          pointsListView.stopRefresh();
        } else if (pointsListView.isLoadingMore()) {
          pointsListView.stopLoadMore();
        }
        // A null map, a false state or a null detail leaves records and pageIndex as they were, so
        // the next load-more repeats the same page.
        if (pointsResult == null) {
          return;
        }
        boolean state = (Boolean) pointsResult.get("state");
        if (!state) {
          return;
        }
        ScoreDetail detail = (ScoreDetail) pointsResult.get("result");
        if (detail == null) {
          return;
        }
        // pageIndex still equals the requested page, so a refresh (page 1) replaces the records
        // while later pages append.
        if (pageIndex == 1) {
          records.clear();
        }
        ScoreIntegral integral = detail.getIntegral();
        // Total and remaining points use one format string; without an integral block, both labels
        // keep their previous text.
        if (integral != null) {
          totalPointsText.setText(String.format(
                  getString(R.string.txt_member_point_all_member_points_value2),
                  integral.getTotalIntegral()));
          leaveScoreText.setText(String.format(
                  getString(R.string.txt_member_point_all_member_points_value2),
                  integral.getResidualIntegral()));
        }
        ScoreRecordList recordList = detail.getRecord_list();
        // The adapter is still notified when the record list or its results are missing, because a
        // page-1 response has already cleared records; pageIndex is not advanced.
        if (recordList == null) {
          pointsAdapter.notifyDataSetChanged();
          return;
        }
        List<ScoreRecordCell> results = recordList.getResults();
        if (results == null) {
          pointsAdapter.notifyDataSetChanged();
          return;
        }
        for (ScoreRecordCell cell : results) {
          records.add(cell);
        }
        // The list container is hidden while there are no records at all and shown once any exist.
        if (records.size() > 0) {
          scoreListLayout.setVisibility(View.VISIBLE);
        } else {
          scoreListLayout.setVisibility(View.GONE);
        }
        pointsAdapter.notifyDataSetChanged();
        // Advanced only after a page is merged; after page 1 this becomes 2, which onLoadMore
        // requests next.
        ++pageIndex;
        break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    records.clear();
  }

  /**
   * 加载会员积分列表
   * @param pageNumber 第几页
   * @param isCache 是否通知加载框
   */
  private void loadPoints(int pageNumber, boolean isCache) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("type", 149);
    params.put("page_index", pageNumber);
    startLoad(params, isCache);
  }

  @Override
  public void onRefreshHttpRequest(boolean isAuthSuccessed) {
    super.onRefreshHttpRequest(isAuthSuccessed);
    // Only a successful re-authentication restarts the list from page 1 with the loading
    // indicator.
    if (isAuthSuccessed) {
      pageIndex = 1;
      loadPoints(pageIndex, true);
    }
  }

  /**
   * xlistview监听
   */
  private final class RefreshListener implements XListView.XListViewListener {

    @Override
    public void onRefresh() {
      // Pull-to-refresh restarts at page 1 without the loading indicator, and load-more requests
      // the current pageIndex.
      pageIndex = 1;
      loadPoints(pageIndex, false);
    }

    @Override
    public void onLoadMore() {
      loadPoints(pageIndex, false);
    }

  }

  /**
   * 积分记录列表适配器
   */
  class RecordAdapter extends BaseListAdapter {

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup parent, Object bean) {
      bindRecord(position, holder, parent, (ScoreRecordCell)bean);
    }

    public RecordAdapter(Context context, List<ScoreRecordCell> list, int layoutRes) {
      super(context, list, layoutRes);
    }

    public void bindRecord(int position, ViewHolder holder, ViewGroup parent, final ScoreRecordCell cell) {
      TextView scoreSrcText = (TextView) holder.getView(R.id.tv_member_point_src);
      TextView scoreValueText = (TextView) holder.getView(R.id.tv_member_point_value);
      TextView timeText = (TextView) holder.getView(R.id.tv_time);

      // Each row shows the record's origin text, its getOperator() + getScore() value through the
      // same format string as the totals, and its creation time as yyyy-MM-dd HH:mm.
      scoreSrcText.setText(cell.getOriginate());
      scoreValueText.setText(String.format(
              getString(R.string.txt_member_point_all_member_points_value2),
              cell.getOperator() + cell.getScore()));
      timeText.setText(CommonUtils.formatDate(cell.getCreatedTime(), "yyyy-MM-dd HH:mm"));
    }
  }

}
