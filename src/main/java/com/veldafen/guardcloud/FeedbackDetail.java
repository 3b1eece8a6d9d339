/*
 * Shows one feedback entry and, when its status is 1, the reply to it. The id from the intent
 * drives a load tagged with type 211. loadData fetches the detail map through ApiConfig into
 * detailMap, and refreshView for that type checks it before filling the views. An id of 0 skips
 * loading, so the screen stays empty.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.FeedbackDetailBean;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackDetail extends BaseActivity {

    private TextView        contentView;
    private TextView        feedTimeView;
    private LinearLayout    replyLayout;
    private TextView        replyContentView;
    private TextView        replyTimeView;
    private Map<String, Object> detailMap;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_detail);
        initView();
        // A missing extra yields 0, in which case nothing is requested.
        int id = getIntent().getIntExtra("id", 0);
        if (id != 0)
            loadDetail(id);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.feedback_detail);
        contentView      = (TextView)findViewById(R.id.content);
        feedTimeView     = (TextView)findViewById(R.id.feed_time);
        replyLayout      = (LinearLayout)findViewById(R.id.reply_layout);
        replyContentView = (TextView)findViewById(R.id.reply_content);
        replyTimeView    = (TextView)findViewById(R.id.reply_time);
    }

    private void loadDetail(int id) {
        Map<String, Object> info = new HashMap<String, Object>();
        // Type 211 tags this request, and both loadData and refreshView match on it.
        info.put("type", 211);
        info.put("id", id);
        startLoad(info, true);
    }

    @Override
    protected void loadData(Map<String, Object> info) {
        super.loadData(info);
        if ((int)info.get("type") == 211) {
            int id = (int)info.get("id");
            detailMap = ApiConfig.getInstance(this).getFeedbackDetail(id);
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 211) {
            // Stops silently when there is no map, state is false or no result bean is present.
            if (detailMap == null)
                return;
            if (!(boolean)detailMap.get("state"))
                return;
            FeedbackDetailBean detail = (FeedbackDetailBean)detailMap.get("result");
            if (detail == null)
                return;
            showDetail(detail);
        }
    }

    private void showDetail(FeedbackDetailBean detail) {
        contentView.setText(detail.getContent());
        feedTimeView.setText(getString(R.string.feedback_time_format, CommonUtils.formatDate(detail.getCreate_time())));
        // Status 1 reveals the reply block with its content and time; any other status leaves that
        // block as the layout set it.
        if (detail.getStatus() == 1) {
            replyLayout.setVisibility(View.VISIBLE);
            replyContentView.setText(detail.getFeedback_content());
            replyTimeView.setText(getString(R.string.reply_time_format, CommonUtils.formatDate(detail.getFeedback_time())));
        }
    }

    /**
     * The id extra set here is what onCreate reads back.
     */
    public static void start(Context context, int feedbackId) {
        Intent intent = new Intent(context, FeedbackDetail.class);
        intent.putExtra("id", feedbackId);
        context.startActivity(intent);
    }
}
