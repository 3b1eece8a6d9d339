/*
 * Lists the communities stored by FileService and narrows them on every text change by matching
 * the name against the typed text. mMatches and mNames are refilled together, so a list position
 * points to the same row in both. A tap either returns the pick to the caller, or stores it in
 * FileService and opens the guest or room fragment.
 */
package com.taltatec.fpm.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.taltatec.fpm.app.BaseSearchActivity;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.guest.TenantListFragment;
import com.taltatec.fpm.ui.house.RoomFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds one of the user's communities by name. Started for a result, it hands the pick back
 * ("communityId", "communityName"); otherwise it opens the community's guests ("SearchType" 0) or,
 * unless "open_room_enable" is false, its rooms ("SearchType" 1).
 */
public class SearchGuestCommunityActivity extends BaseSearchActivity {

    private final List<SjCommunityListEntity.DataBean.RowsBean> mMatches = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private int mSearchType;
    private boolean mOpenRoomEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fpm_search_community);
        // Without the extra, the tenant search is used.
        mSearchType = getIntent().getIntExtra(HttpRequest.ACTION_SEARCH_TYPE, HttpRequest.SEARCH_TYPE_TENANT);
        // Defaults to true, so only an explicit false stops rooms from opening.
        mOpenRoomEnable = getIntent().getBooleanExtra("open_room_enable", true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.list_view);
        // The adapter is given mNames itself, so filter only refills that list and then calls
        // notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists are filled in the same order, so the position indexes the matching
                // row.
                onPick(mMatches.get(position));
            }
        });
        EditText keyWord = findViewById(R.id.search_edit);
        keyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so typing "  Park " searches for "Park".
                filter(s.toString().trim());
            }
        });
        // An empty key word matches every named community, so the full list shows at the start.
        filter("");
    }

    private void filter(String keyWord) {
        mMatches.clear();
        mNames.clear();
        // The list is read from FileService again on every keystroke, not cached.
        SjCommunityListEntity list = FileService.getUserCommunityBeanList();
        if (list != null && list.getData() != null && list.getData().getRows() != null) {
            for (SjCommunityListEntity.DataBean.RowsBean row : list.getData().getRows()) {
                // contains is case-sensitive, and rows with a null name are never listed.
                if (row.getCommname() != null && row.getCommname().contains(keyWord)) {
                    mMatches.add(row);
                    mNames.add(row.getCommname());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onPick(SjCommunityListEntity.DataBean.RowsBean row) {
        String id = String.valueOf(row.getAreaid());
        String name = row.getCommname();
        // getCallingActivity is non-null only when this screen was started for a result, so only
        // then is the pick returned.
        if (getCallingActivity() != null) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("communityId", id).putExtra("communityName", name));
            finish();
            return;
        }
        // The pick is stored before either fragment opens. Only TenantListFragment gets it as
        // arguments; RoomFragment gets none.
        FileService.setCommunityId(id);
        FileService.putCommunityName(name);
        if (mSearchType == HttpRequest.SEARCH_TYPE_TENANT) {
            TenantListFragment fragment = new TenantListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(TenantListFragment.KEY_COMMUNITY_ID, id);
            bundle.putString(TenantListFragment.KEY_COMMUNITY_NAME, name);
            fragment.setArguments(bundle);
            fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
        } else if (mOpenRoomEnable) {
            RoomFragment fragment = new RoomFragment();
            fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
        }
    }
}
