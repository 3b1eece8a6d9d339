/*
 * Searches users by a keyword and hands the tapped one back to the calling screen: the tap turns
 * that user into JSON with Gson, puts it in the result Intent, sets RESULT_OK and finishes. Each
 * search cancels the request still running before it starts a new one for the first page, and
 * onDestroy runs the same cancel. Only a v2 status-OK answer with rows fills the list; any other
 * answer leaves it empty and shows a no-data toast.
 */
package com.taltatec.fpm.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.taltatec.fpm.app.BaseSearchActivity;
import com.taltatec.fpm.bean.entity.v2.SjUserEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpUserSearchRequest;
import com.taltatec.fpm.ui.adapter.UserSearchListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a user by name (or certificate number) for the house and room forms; the picked user goes
 * back as JSON under "extra_user_info".
 */
public class SjSearchUserActivity extends BaseSearchActivity {

    public static final String EXTRA_USER_INFO = "extra_user_info";

    /**
     * UserSearchListAdapter shares this list, and item-click positions index into it, so it is
     * only cleared and filled again in place.
     */
    private final List<SjUserEntity.Data.User> mUsers = new ArrayList<>();
    private UserSearchListAdapter mAdapter;
    private HttpUserSearchRequest mRequest;
    private EditText mKeyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fpm_search_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mKeyWord = findViewById(R.id.search_edit);
        ListView listView = findViewById(R.id.list_view);
        mAdapter = new UserSearchListAdapter(this, R.layout.fpm_search_user_item, mUsers);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The whole row object is sent as JSON; the caller reads it under EXTRA_USER_INFO
                // and parses it back.
                data.putExtra(EXTRA_USER_INFO, new Gson().toJson(mUsers.get(position)));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mKeyWord.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onDestroy() {
        cancelHttpRequest(mRequest);
        super.onDestroy();
    }

    private void search(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            showToast(getString(R.string.can_not_be_empty));
            return;
        }
        // Dropping the previous request first stops an older, slower answer from overwriting this
        // search's list.
        cancelHttpRequest(mRequest);
        // The page is always 1; this screen never loads further pages.
        mRequest = new HttpUserSearchRequest(keyWord, 1, getToken(), new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                // Nothing happens once the screen is gone (isKill) or when the answer is not an
                // SjUserEntity, so the list and adapter are never touched after destroy.
                if (isKill() || !(obj instanceof SjUserEntity)) return;
                SjUserEntity result = (SjUserEntity) obj;
                // The list is cleared before the status check, so a non-OK status also empties it.
                mUsers.clear();
                if (result.getStatus() == HttpRequest.CODE_V2_STATUS_OK && result.getData() != null && result.getData().getRows() != null) {
                    mUsers.addAll(result.getData().getRows());
                }
                mAdapter.notifyDataSetChanged();
                if (mUsers.isEmpty()) showToast(getString(R.string.no_data));
            }

            @Override
            public void onFailed() {
                showToast(getString(R.string.request_error));
            }

            @Override
            public void onError() {
                showToast(getString(R.string.request_error));
            }
        });
        mRequest.executeAsync();
    }
}
