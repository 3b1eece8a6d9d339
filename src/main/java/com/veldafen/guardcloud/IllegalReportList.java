package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.CollectConstants.CollectType;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports of illegal acts that the user has sent (the uploaded collect reports of the
 * trouble-shoot kind when opened from code 3, of the clue kind otherwise); a tap opens one.
 */
public class IllegalReportList extends BaseActivity {

    private static final String COLLECT_LIST_URL = "api/collect_list";

    private final List<CollectReportBean> reports = new ArrayList<CollectReportBean>();
    private final List<String> subjects = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private int fromCode;

    public static void start(Context context) {
        startFrom(context, 0);
    }

    public static void startFrom(Context context, int fromCode) {
        Intent intent = new Intent(context, IllegalReportList.class);
        intent.putExtra("fromCode", fromCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromCode = getIntent().getIntExtra("fromCode", 0);
        ListView listView = new ListView(this);
        listView.setId(R.id.illegal_report_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, subjects);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String json = new Gson().toJson(reports.get(position));
                if (fromCode == 3) {
                    IllegalReportDetail.startFromCollectWithCode(IllegalReportList.this, json, false, 0, fromCode);
                } else {
                    IllegalReportDetail.startFromCollect(IllegalReportList.this, json, false, 0);
                }
            }
        });
        setContentView(listView);
        tvMiddleTitle.setText(R.string.illegal_report_record);
        RequestManager manager = RequestManager.getInstance(this);
        RequestTask task = manager.createRequest(0, null, COLLECT_LIST_URL, RequestTask.HttpMethod.GET.ordinal(),
                getString(R.string.acquire_ongoing), RequestTask.DialogMode.DIALOG);
        task.callback = this;
        manager.submit(task);
    }

    @Override
    public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
        if (!success || result == null) {
            showToast(R.string.network_error);
            return;
        }
        JsonObject envelope = JsonParser.parseString(result).getAsJsonObject();
        JsonElement data = envelope.get("data");
        JsonArray results = data != null && data.isJsonArray() ? data.getAsJsonArray()
                : data != null && data.isJsonObject() && data.getAsJsonObject().has("results")
                ? data.getAsJsonObject().getAsJsonArray("results") : new JsonArray();
        int wanted = fromCode == 3 ? CollectType.TROUBLE_SHOOT_COLLECT.ordinal() : CollectType.CLUE_COLLECT.ordinal();
        reports.clear();
        subjects.clear();
        for (JsonElement element : results) {
            CollectReportBean report = new Gson().fromJson(element, CollectReportBean.class);
            if (report.getCollect_type() == wanted) {
                reports.add(report);
                subjects.add(report.getSubject());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
