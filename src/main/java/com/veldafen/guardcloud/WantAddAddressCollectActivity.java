/*
 * Shows a menu of address-collection entries and opens the screen for the tapped one. initView
 * builds the list, and the adapter binds each entry's title and icon and sends its click according
 * to the entry type. The address-info and agency entries need GPS: when it is off, a dialog opens
 * with REQUEST_GPS, and onActivityResult reopens it while GPS stays off. The agency entry opens an
 * address search for REQUEST_ADDRESS. The code and full address it returns go to the external
 * MainActivity as extras, together with the attached user's name and phone.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.WantCollectBean;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class WantAddAddressCollectActivity extends BaseActivity {
    
    private static final int TYPE_ADDRESS_INFO = 1;
    private static final int TYPE_ADDRESS =2;
    private static final int TYPE_AGENCY = 3;
    
    /**
     * Request codes that onActivityResult uses to tell the GPS prompt from the address-search
     * result.
     */
    private static final int REQUEST_GPS = 1100;
    private static final int REQUEST_ADDRESS = 1101;
    
    XListView listView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.want_collect);
        initView();
    }
	
	@Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.report_collect));
        listView = (XListView)findViewById(R.id.xlistview);
        // The shared want_collect layout has an enter button that this menu does not use.
        findViewById(R.id.enter_btn).setVisibility(View.GONE);
        // The list is fixed, so paging and pull-to-refresh are both turned off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        
        List<WantCollectBean> collectItems = new ArrayList<WantCollectBean>();
        WantCollectBean info = new WantCollectBean(TYPE_ADDRESS_INFO, R.string.add_report_address_info, R.drawable.collect_icon_house);
        WantCollectBean address = new WantCollectBean(TYPE_ADDRESS, R.string.add_report_address, R.drawable.collect_icon_add_address);
        WantCollectBean agency = new WantCollectBean(TYPE_AGENCY, R.string.house_agency_collect, R.drawable.collect_icon_agency);
        // Entries are added in this order, so the list reads add-address, then address-info, then
        // agency, whatever order they were created in.
        collectItems.add(address);
        // Address-info appears for full-collect users or for users that LocationHelper reports as
        // having collect right.
        if (NetworkUtils.isFullCollectUser(this) || LocationHelper.getInstance(this).hasCollectRight()) {
        	collectItems.add(info);
        }
        //判断是否有中介
        if(LocationHelper.getInstance(this).hasAgencyCollectRight()){
        	collectItems.add(agency);
        }
       
        // Every item in the list is a WantCollectBean, which the adapter's convert relies on when
        // it casts.
        AddressCollectAdapter adapter = new AddressCollectAdapter(this, collectItems, R.layout.collect_main_listitem);
        listView.setAdapter(adapter);
    }

    /**
     * convert casts each row's data to WantCollectBean and passes it to bind, which sets the title
     * and icon and attaches the click handler.
     */
    private final class AddressCollectAdapter extends BaseListAdapter {
        Context context;

        public AddressCollectAdapter(Context context, List<WantCollectBean> list, int modelLayoutId) {
            super(context, list, modelLayoutId);
            this.context = context;
        }

        public void bind(int position, ViewHolder holder, ViewGroup parent,
                final WantCollectBean bean) {
            TextView titleTextView = (TextView) holder
                    .getView(R.id.title);
            ImageView iconImageView = (ImageView) holder
                    .getView(R.id.img);
            titleTextView.setText(bean.getTitleId());
            iconImageView.setBackgroundResource(bean.getPicId());

            RelativeLayout contentLayout = (RelativeLayout) holder
                    .getView(R.id.item);
            // A new listener is set each time a row is bound, so a recycled row acts on its
            // current bean, not the one it showed before.
            contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Address-info opens MainActivity directly once GPS is on; with GPS off only
                    // the dialog appears.
                    if (bean.getType() == TYPE_ADDRESS_INFO) {
                        if (!CommonUtils.isGpsOpen(WantAddAddressCollectActivity.this)) {
                            CommonUtils
                                    .showOpenGpsDialog(
                                            WantAddAddressCollectActivity.this,
                                            getString(R.string.house_collect_need_gps),
                                            REQUEST_GPS, false);
                        } else {
                            startMainActivity();
                        }
                    } else if(bean.getType() == TYPE_ADDRESS){//新增地址
                    	// onActivityResult has no branch for request code 7004, so this screen
                    	// ignores any result from it.
                    	AddReportAddressActivity.start(WantAddAddressCollectActivity.this, 7004);
                    } else if(bean.getType() == TYPE_AGENCY){//房产中介采集
                    	if (!CommonUtils.isGpsOpen(WantAddAddressCollectActivity.this)) {
                            CommonUtils
                                    .showOpenGpsDialog(
                                    		WantAddAddressCollectActivity.this,
                                            getString(R.string.house_collect_need_gps),
                                            REQUEST_GPS, false);
                        } else {
                        	// Opened for a result so the chosen address comes back with
                        	// REQUEST_ADDRESS.
                        	WorkUnitAddressSearchActivity.startSearch(WantAddAddressCollectActivity.this, REQUEST_ADDRESS);
                        } 
                    }
                }

            });
        }
        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent,
                Object datas) {
            bind(position, holder, parent, (WantCollectBean)datas);
        }

    }
    
    public static void start(Context context) {
        Intent i = new Intent(context, WantAddAddressCollectActivity.class);
        context.startActivity(i);
    }
    
    /**
     * Does nothing if there is no attached user; otherwise it sends the real name as "username"
     * and the telephone as "userid".
     */
    private void startMainActivity(){
        AttachUserResult user = NetworkUtils.getAttachUser(this);
        if(user == null){
            return ;
        }
        Intent intent = new Intent(this, com.pelratro.xmssgl.MainActivity.class);
        intent.putExtra("username", user.getRealName());
        intent.putExtra("userid", user.getTelephone());
        this.startActivity(intent);
    }
    
    /**
     * Sends the same user extras as startMainActivity, plus the search result's code, the full
     * address and an "is_zj" marker set to "yes".
     */
    private void startMainActivityWithAddress(String address, String jwtjBaFw_systerId){
        AttachUserResult user = NetworkUtils.getAttachUser(this);
        if(user == null){
            return ;
        }
        Intent intent = new Intent(this, com.pelratro.xmssgl.MainActivity.class);
        intent.putExtra("username", user.getRealName());
        intent.putExtra("userid", user.getTelephone());
        
        intent.putExtra("zj_systemid", jwtjBaFw_systerId);
        intent.putExtra("zj_all_full_addr", address);
        intent.putExtra("is_zj", "yes");
        
        this.startActivity(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled dialog or search, are dropped.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GPS) {

            // While GPS is still off the dialog is shown again; once it is on, the user must tap
            // the entry again to continue.
            if (!CommonUtils.isGpsOpen(this)) {
                CommonUtils.showOpenGpsDialog(this, getString(R.string.house_collect_need_gps), REQUEST_GPS, false);
            }
        } else if(requestCode == REQUEST_ADDRESS){
            // "address_code" becomes the zj_systemid extra; note the call takes the address first
            // and the code second.
            String currentSystemId = data.getStringExtra("address_code");
            String currentFullAddress = data.getStringExtra("address");
            startMainActivityWithAddress(currentFullAddress,currentSystemId);
        }
    }
}
