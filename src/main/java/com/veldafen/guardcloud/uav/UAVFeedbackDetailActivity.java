/*
 * Shows one UAV feedback message, passed in as JSON, with its paged list of replies, and lets the
 * user post a new reply. onCreate parses the message from the intent, builds the views, then
 * fetches page one. Pull-to-refresh and load-more call the same list request. The list request
 * (code 354) and the reply submission (code 355) both register this activity as the RequestManager
 * callback, and afterCrazyWork tells their responses apart by request code. The replies list,
 * pageNo and pageSize are shared by the request builder, the response handler and the adapter.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.UAVFeedBackBean;
import com.veldafen.bean.UAVReplyInfo;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName (类名):UAVFeedbackDetailActivity
 * @Desciption (类的描述): 无人机留言详情
 */
public class UAVFeedbackDetailActivity extends BaseActivity {
    private ReplyAdapter adapter;
    private EditText replyInput;
    private TextView sendButton;
    /**
     * Message being viewed. It is parsed in onCreate and read by initView, requestReplies and
     * submitReply, so it must be set before any of them run.
     */
    private UAVFeedBackBean feedback;
    /**
     * Reply rows shown by the adapter. After each page it is replaced by the value
     * handleListResult returns, and a successful submit appends to it.
     */
    private List<UAVReplyInfo> replies = new ArrayList<>();
    private XListView listView;
    private TextView recordTitle;
    private EmptyListView emptyView;
    /**
     * Page that requestReplies asks for next. Refresh resets it to 1, and afterCrazyWork advances
     * it when the callback's pageindex is not 1.
     */
    private int pageNo = 1;
    /**
     * Rows per page. It is also the threshold for load-more: once the list holds 10 or more rows,
     * pulling up is enabled.
     */
    private int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uav_feedback_detail);
        // The extra holds the JSON written by start(), and the key must match the one used there.
        String dataStr = this.getIntent().getStringExtra("feedback_info");
        Gson gson = new Gson();
        // Parsed before initView because initView reads the title, content, time and reply status
        // from it.
        feedback = gson.fromJson(dataStr, UAVFeedBackBean.class);
        initView();
        // true makes only this first load show a blocking loading dialog. Later refreshes rely on
        // the list's own pull indicator.
        requestReplies(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the send button is handled here. Other clicks are left to the BaseActivity handler
        // called above.
        if(view.getId()==R.id.tv_send){
            submitReply();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText("查看回复");
       // The reply box is hidden when replyStatus is 0 and shown for any other value. A successful
       // submit hides it again.
       findViewById(R.id.reply_layout).setVisibility(feedback.getReplyStatus()==0?View.GONE:View.VISIBLE);
       replyInput = (EditText) findViewById(R.id.et_reply);
       sendButton = (TextView) findViewById(R.id.tv_send);
       sendButton.setOnClickListener(this);
       adapter = new ReplyAdapter(this, replies, R.layout.layout_reply_item);
       listView = (XListView) findViewById(R.id.xlistview);
       listView.setPullRefreshEnable(true);
       // Load-more starts disabled and is switched on in afterCrazyWork once a full page of rows
       // is present.
       listView.setPullLoadEnable(false);
       listView.setVerticalScrollBarEnabled(false);
       listView.setXListViewListener(new XListView.XListViewListener() {
           @Override
           public void onRefresh() {
               // Refresh restarts from page 1, so handleListResult is told the result is the first
               // page.
               pageNo = 1;
               requestReplies(false);
           }

           @Override
           public void onLoadMore() {
               // Load-more keeps the current pageNo, as afterCrazyWork left it after the last
               // page.
               requestReplies(false);
           }
       });
       listView.setAdapter(adapter);
        TextView titleV = (TextView) findViewById(R.id.tv_title);
        TextView contentV = (TextView) findViewById(R.id.tv_content);
        TextView timeV = (TextView) findViewById(R.id.tv_time);
        recordTitle = (TextView) findViewById(R.id.tv_record_title);
        titleV.setText(feedback.getTitle());
        contentV.setText(feedback.getContent());
        // Times use the same yyyy-MM-dd HH:mm pattern as the reply rows.
        timeV.setText(CommonUtils.formatTime(feedback.getCreateTime(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * Builds the list URL from feedbackId, pageNo and pageSize and queues it with request code
     * 354. The first flag only chooses between a blocking dialog and no dialog.
     */
    private void requestReplies(boolean first){
        RequestManager manager = RequestManager.getInstance(this);
        // The manager is obtained through getInstance, so the callback is pointed at this activity
        // before every request to route the response to afterCrazyWork.
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("feedbackId", feedback.getId());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        String url = manager.buildUrl(ApiConfig.UAV_FEEDBACK_REPLY_LIST, params);
        boolean showDialog = first;
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setLoadingText(getString(R.string.acquire_ongoing))
                .setRequestCode(354)
                .setManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int pageindex, String requestURL, int code, boolean isSuccessed) {
        super.afterCrazyWork(result, pageindex, requestURL, code, isSuccessed);
        // Responses that arrive after the activity starts finishing are dropped, so no views are
        // touched.
        if (this.isFinishing()) {
            return;
        }
        // 355 is the reply submission queued by submitReply.
        if(code==355){
            // An empty body counts as a failed submit, whatever isSuccessed says.
            if(CommonUtils.isEmpty(result)){
                showToast(R.string.commit_upload_fail);
                return;
            }
            if (isSuccessed) {
                try {
                    if(!CommonUtils.isEmpty(result)){
                        JSONObject jsonObject = new JSONObject(result);
                        String dataStr = jsonObject.getString("data");
                        Gson gson = new Gson();
                        if (!CommonUtils.isEmpty(dataStr)){
                            // The data field holds one reply object. It is appended to the end of
                            // the current list instead of reloading the page.
                            UAVReplyInfo replyInfo = gson.fromJson(dataStr, UAVReplyInfo.class);
                            if(replyInfo!=null){
                                replies.add(replyInfo);
                                adapter.notifyDataSetChanged();
                                // Once a reply is posted the input box is hidden.
                                findViewById(R.id.reply_layout).setVisibility(View.GONE);
                            }
                        }
                    }
                    // The success toast appears even when data is empty and nothing was appended.
                    showToast(R.string.commit_success);
                }catch (Exception e) {
                    showToast(R.string.commit_upload_fail);
                }
            }else {
                // On a failed submit, the server's message is shown only if one can be parsed.
                // Otherwise nothing is shown.
                String error = ApiConfig.getInstance(this).parseErrorMsg(result);
                if(!CommonUtils.isEmpty(error)){
                    showToast(error);
                }
            }
        }else if(code==354){
            // The pull indicator is stopped first so it ends on every outcome, including the
            // empty-body return below.
            finishLoading();
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            if (isSuccessed) {
                try {
                    if(!CommonUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        // Expected shape is {data: {results: [reply, ...]}}. A missing key throws,
                        // and the catch below shows acquire_fail.
                        String data = json.getString("data");
                        if (!CommonUtils.isEmpty(data)) {
                            JSONObject jObj = new JSONObject(data);
                            String resultProject = jObj.getString("results");
                            if (!CommonUtils.isEmpty(resultProject)) {
                                Type listType = new TypeToken<ArrayList<UAVReplyInfo>>() {
                                }.getType();
                                ArrayList<UAVReplyInfo> resultList = new Gson().fromJson(resultProject, listType);
                                if (resultList != null){
                                    // An empty first page clears the list and returns early, so
                                    // recordTitle and pageNo stay unchanged.
                                    if(pageNo==1&&resultList.isEmpty()){
                                        replies.clear();
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    // handleListResult receives the current list, the new page,
                                    // the URL and whether this is page 1. Its return value becomes
                                    // the new list.
                                    replies = handleListResult(replies, resultList, requestURL, pageNo==1);
                                    adapter.notifyDataSetChanged();
                                    // The records heading appears only once at least one reply
                                    // exists.
                                    if(!replies.isEmpty()){
                                        recordTitle.setVisibility(View.VISIBLE);
                                    }
                                    // pageNo is advanced only when the callback's pageindex is not
                                    // 1.
                                    if (pageindex != 1) {
                                        pageNo++;
                                    }
                                    // With pageSize 10, a list of 10 or more rows enables
                                    // load-more. For example, 7 rows leave it off.
                                    if (replies.size() >= pageSize) {
                                        listView.setPullLoadEnable(true);
                                    }
                                }
                            }
                        }
                    }else {
                        String error = ApiConfig.getInstance(this).parseErrorMsg(result);
                        if(CommonUtils.isEmpty(error)){
                            error=getString(R.string.acquire_fail);
                        }
                        showToast(error);
                    }
                } catch (Exception e) {
                    showToast(R.string.acquire_fail);
                }
            }
        }
    }

    /**
     * Stops whichever XListView indicator is running. Each call stops at most one of refresh and
     * load-more.
     */
    private void finishLoading(){
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }


    /**
     * Sends the typed text as a new reply to this message, with request code 355.
     */
    private void submitReply() {
        String content = replyInput.getText().toString().trim();
        // The input is trimmed first, so whitespace-only text counts as empty and nothing is sent.
        if(TextUtils.isEmpty(content)){
            showToast("请输入回复内容");
            return;
        }
        // The field is cleared and the keyboard hidden before the request is queued.
        replyInput.setText("");
        ScreenUtils.hideSoftInput(replyInput);
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("feedbackId", feedback.getId());
        // buildUrl builds content and feedbackId into the URL, and the task is sent with the FORM
        // method and a blocking dialog.
        String url = manager.buildUrl(ApiConfig.UAV_FEEDBACK_REPLY, params);
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setLoadingText(getString(R.string.submiting_module))
                .setRequestCode(355)
                .setManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }


    /**
     * Binds UAVReplyInfo rows to layout_reply_item for the replies list.
     */
    public class ReplyAdapter extends BaseListAdapter {
        public ReplyAdapter(Context context, List<UAVReplyInfo> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(int i, ViewHolder viewHolder, ViewGroup viewGroup, Object o) {
            // Items are cast to UAVReplyInfo, so the adapter's list must hold only replies.
            bindReply(i, viewHolder, viewGroup, (UAVReplyInfo) o);
        }

        /**
         * Renders a reply as a prefix followed by its text. Only the prefix is black, bold and 16
         * dp.
         */
        public void bindReply(int i, ViewHolder holder, ViewGroup viewGroup, UAVReplyInfo reply) {
            String content;
            int end;
            // Type 1 replies are prefixed with the creator's name. Every other type gets the fixed
            // platform prefix.
            if(reply.getType()==1){
                content = String.format("%s：%s",reply.getCreator(),reply.getContent());
                // end covers the name plus the full-width colon. For example, creator "ab" gives
                // "ab：", so end is 3.
                end = (reply.getCreator()+"：").length();
            }else {
                content = String.format("平台回复：%s", reply.getContent());
                // 5 is the length of the fixed prefix 平台回复：, which is four characters plus the
                // full-width colon.
                end = 5;
            }
            // highlight the sender prefix
            SpannableString namestr = new SpannableString(content);
            namestr.setSpan(new ForegroundColorSpan(UAVFeedbackDetailActivity.this.getResources().getColor(R.color.black)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // true makes 16 a density-independent size rather than pixels.
            namestr.setSpan(new AbsoluteSizeSpan(16, true), 0, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            namestr.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView)holder.getView(R.id.tv_content)).setText(namestr);
            ((TextView)holder.getView(R.id.tv_time)).setText(CommonUtils.formatTime(reply.getCreateTime(),"yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * data must be a UAVFeedBackBean serialized as JSON, because onCreate parses it back with
     * Gson.
     */
    public static void start(Context context, String data){
        Intent starter = new Intent(context, UAVFeedbackDetailActivity.class);
        starter.putExtra("feedback_info", data);
        context.startActivity(starter);
    }
}
