/*
 * Lets an administrator search the unlock devices of the stored community by owner name. The
 * button trims the typed text, and search sends one request with the user's token type and access
 * token. The names in the response replace what the list shows. The name list is the adapter's own
 * list, so it is changed in place and the adapter notified, never reassigned. The latest request
 * is cancelled when the screen is destroyed.
 */
package com.taltatec.fpm.ui.search;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.taltatec.fpm.app.BaseSearchActivity;
import com.taltatec.fpm.bean.entity.v1.DeviceJsonEntity;
import com.taltatec.fpm.bean.models.v1.DeviceModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.storage.FileService;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Finds the unlock devices of the current community by owner name (administrators only).
 */
public class SearchUnlockDeviceActivity extends BaseSearchActivity {

    /**
     * The ArrayAdapter reads this list directly; each response clears it and fills it again.
     */
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Holds the most recent search so that onDestroy can cancel it; it stays null until the first
     * search.
     */
    private RequestCall mRequestCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fpm_search_device);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.list_view);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        final EditText keyWord = findViewById(R.id.search_edit);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keyWord.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mRequestCall != null) mRequestCall.cancel();
        super.onDestroy();
    }

    private void search(String ownerName) {
        // The text was trimmed before it got here, so a field holding only spaces is refused
        // without a request.
        if (TextUtils.isEmpty(ownerName)) {
            showToast(getString(R.string.can_not_be_empty));
            return;
        }
        mRequestCall = HttpRequest.getSearchDeviceRequestCall(FileService.getCommunityId(), ownerName,
                mUserInfo.getTokenType(), mUserInfo.getAccessToken());
        mRequestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(getString(R.string.request_error));
            }

            @Override
            public void onResponse(String response, int id) {
                DeviceJsonEntity entity = new Gson().fromJson(response, DeviceJsonEntity.class);
                // The list is cleared even when the body has no data, so an empty answer empties
                // the list and shows the no-data toast.
                mNames.clear();
                if (entity != null && entity.getData() != null) {
                    for (DeviceModel device : entity.getData()) mNames.add(device.getName());
                }
                mAdapter.notifyDataSetChanged();
                if (mNames.isEmpty()) showToast(getString(R.string.no_data));
            }
        });
    }
}
