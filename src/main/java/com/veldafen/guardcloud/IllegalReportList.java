/*
 * Lists the user's reports by title and opens a detail screen when one is tapped. onCreate reads
 * the "from" extra, builds the list, then submits a request carrying that value as a query
 * parameter. The answer comes back through afterCrazyWork, which parses data.results into beans
 * and refills the bean list and the adapter together, so a row's position also indexes its bean.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.IllegalReportBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报记录: the reports this user sent (from the report screen's menu and the older main screen);
 * a tap opens the report's detail. The first commit holds no body for this screen: it lists the
 * reports by title from the report path, filtered by where it was opened from (3: trouble shooting).
 */
public class IllegalReportList extends BaseActivity {

    /**
     * Lets afterCrazyWork pick the answer to loadReports out of every callback this activity
     * receives.
     */
    private static final int REQUEST_LIST = 121;

    /**
     * Kept in the same order as the adapter's titles; the click handler relies on this when it
     * calls reports.get(position).
     */
    private final List<IllegalReportBean> reports = new ArrayList<IllegalReportBean>();
    private ArrayAdapter<String> adapter;
    /**
     * Origin code from the starting intent. It is sent as the "from" query parameter and passed to
     * the detail screen as "fromCode".
     */
    private int from;

    public static void start(Context context) {
        // Uses origin 1, the same value onCreate falls back to when the intent has no "from"
        // extra.
        startFrom(context, 1);
    }

    public static void startFrom(Context context, int from) {
        context.startActivity(new Intent(context, IllegalReportList.class).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_report_list);
        // Must be read before initView and loadReports, because both the click handler and the
        // request URL use it.
        from = getIntent().getIntExtra("from", 1);
        initView();
        loadReports();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.illegal_report_record));
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IllegalReportList.this, IllegalReportDetail.class);
                // The whole bean goes to the detail screen as a Gson JSON string under
                // "IllegalReportInfo".
                intent.putExtra("IllegalReportInfo", new Gson().toJson(reports.get(position)));
                intent.putExtra("fromCode", from);
                startActivity(intent);
            }
        });
    }

    private void loadReports() {
        RequestManager manager = RequestManager.getInstance(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from", from);
        // The cast requires this activity to implement RequestManager.RequestCallback;
        // DialogMode.NONE loads without a progress dialog.
        RequestTask task = new RequestBuilder.Builder(this).url(manager.buildUrl(ApiConfig.ILLEGAL_REPORT_URL, params))
                .requestCode(REQUEST_LIST).callback((RequestManager.RequestCallback) this).dialogMode(RequestTask.DialogMode.NONE).build();
        manager.submit(task);
    }

    @Override
    public void afterCrazyWork(String result, int method, String url, int requestCode, boolean success) {
        super.afterCrazyWork(result, method, url, requestCode, success);
        // Drops answers to other request codes, failed calls, and answers that arrive after the
        // activity has started finishing.
        if (requestCode != REQUEST_LIST || !success || isFinishing()) {
            return;
        }
        try {
            // Expects {"data":{"results":[...]}}; a missing key or non-JSON text throws here and
            // falls to the catch before any list is touched.
            String results = new JSONObject(result).getJSONObject("data").getJSONArray("results").toString();
            List<IllegalReportBean> list = new Gson().fromJson(results, new TypeToken<List<IllegalReportBean>>() { }.getType());
            // Both lists are cleared before refilling so they stay aligned; an empty results array
            // leaves the screen with no rows.
            reports.clear();
            reports.addAll(list);
            adapter.clear();
            for (IllegalReportBean bean : list) {
                adapter.add(bean.getTitle());
            }
        } catch (Exception e) {
            // A parse failure shows the screen title as a toast and keeps the rows already on
            // screen.
            showToast(getString(R.string.illegal_report_record));
        }
    }
}
