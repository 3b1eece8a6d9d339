/*
 * Shows a list of recipient scopes handed in through the launching intent, with one row for each
 * UserScope. launch packs the list under the "datas" extra, onCreate reads it back and gives it to
 * PersonAdapter, which binds each row. A user row gets a call button whose listener stores the
 * number in the activity's telephone field. requestCallCallback later reads that field to dial, so
 * the number must be set before the callback runs.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veldafen.bean.UserScope;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceivePersonList extends BaseActivity
{
    private XListView listView;
    private EmptyListView emptyView;
    /**
     * Number from the last tapped call button. The click listener writes it and
     * requestCallCallback reads it, so a later tap overwrites the earlier number.
     */
    private String telephone;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usual_record_list);
        // initView must run first, because it assigns listView before setAdapter is called on it.
        initView();
        ArrayList<UserScope> scopeList = getIntent().getParcelableArrayListExtra("datas");
        PersonAdapter personAdapter = new PersonAdapter(this, scopeList, R.layout.receive_person_list_item, 0);
        listView.setAdapter(personAdapter);
    }
    
    @Override
    protected void initView()
    {
        super.initView();
        mLayout.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText(R.string.receive_person);
        listView = (XListView) findViewById(R.id.xlistview);
        // Both pull gestures are off because the whole list arrives at once in the intent, so
        // there is nothing to page in or refresh.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setVisibility(View.VISIBLE);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
    }
    
    /**
     * Binds UserScope items into receive_person_list_item rows: convert casts each item and hands
     * it to bindView.
     */
    private final class PersonAdapter extends BaseListAdapter
    {
        Context context;
        int itemLayout;
        int extra;
        
        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item)
        {
            bindView(position, holder, parent, (UserScope) item);
        }
        
        public PersonAdapter(Context context, List<UserScope> list, int itemLayout, int extra)
        {
            super(context, list, itemLayout);
            this.context = context;
            this.itemLayout = itemLayout;
            this.extra = extra;
        }
        
        public void bindView(int position, ViewHolder holder, ViewGroup parent, final UserScope scope)
        {
            TextView userName = (TextView) holder.getView(R.id.user_name);
            Button callPhone = (Button) holder.getView(R.id.call_phone);
            // User rows show the real name and a call button. Organisation rows show the org name
            // and hide the button with INVISIBLE, so the row keeps its layout space.
            if (scope.isUser())
            {
                // An empty name leaves the TextView's text as it was rather than clearing it.
                if (!CommonUtils.isEmpty(scope.getUserRealName()))
                {
                    userName.setText(scope.getUserRealName());
                }
                callPhone.setVisibility(View.VISIBLE);
                callPhone.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View paramView)
                    {
                        // Kept in the outer field because requestCallCallback receives only the
                        // grant flag and reads the number from there.
                        telephone = scope.getTelephone();
                        if (!CommonUtils.isEmpty(telephone))
                        {
                            // Dials from this click only when requestCall returns true. An empty
                            // number skips the permission request altogether.
                            if (requestCall())
                            {
                                requestCallCallback(true);
                            }
                        }
                        
                    }
                });
            }
            else if (scope.isOrg())
            {
                if (!CommonUtils.isEmpty(scope.getOrgName()))
                {
                    userName.setText(scope.getOrgName());
                }
                callPhone.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Entry point for other screens: the list travels as Parcelable extras under the same key that
     * onCreate reads.
     */
    public static void launch(Context context, ArrayList<UserScope> scopeList)
    {
        Intent intent = new Intent(context, ReceivePersonList.class);
        intent.putParcelableArrayListExtra("datas", scopeList);
        context.startActivity(intent);
    }
    
    @Override
    protected void requestCallCallback(boolean granted)
    {
        super.requestCallCallback(granted);
        if (granted)
        {
            // The URI is the number with a tel: prefix, so "12345" becomes tel:12345. ACTION_CALL
            // dials at once instead of opening the dialer.
            Uri uri = Uri.parse("tel:" + telephone);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
        {
            // A refused permission shows an explanation dialog instead of dialing.
            showPermissionRefusedDialog(R.string.call_permission_request_message, false);
        }
    }
}
