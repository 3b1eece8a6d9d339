/*
 * Builds the main collection menu from the user's rights and opens the matching screen when an
 * entry is tapped. initView fills collectItems and creates the adapter over that list. While
 * scanning user groups it also records an active UG_110 membership, which is later passed to the
 * illegal-traffic screen. When NetworkUtils.needXqCheck is true, onCreate starts a type-361 load
 * with the user's ID card and name, and loadData fetches a code into xqCheckResult. refreshView
 * then shows an error toast for a result starting with "#-1#", or appends a check entry and
 * refreshes the adapter. That later entry builds its web URL from the same stored code.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.UserGroup;
import com.veldafen.bean.WantCollectBean;
import com.veldafen.guardcloud.ee110.WantIllegalTrafficBehaveCollectActivity;
import com.veldafen.guardcloud.jm.JMElementControlCollectActivity;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.guardcloud.sm.SMCollectActivity;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我想采集界面
 * 
 */
public class WantCollectActivity extends BaseActivity {

	private static final String TAG = "WantCollectActivity";
	private static final int TYPE_CAR = 0;
	private static final int TYPE_HOUSE = 1;
	private static final int TYPE_PERSONNEL = 2;
	private static final int TYPE_ILLEGAL_TRAFFIC = 3;
	private static final int TYPE_FINANCE = 4;
	private static final int TYPE_REPORT = 5;
	private static final int TYPE_TROUBLE_SHOOT = 6;
	private static final int TYPE_MONITOR_POINT = 7;
	private static final int TYPE_JM_ELEMENT_CONTROL = 8;
	private static final int TYPE_SM = 9;
	private static final int TYPE_AREA_CODE = 10;
	private static final int TYPE_XQ_CHECK = 11;

	/**
	 * Matched in onActivityResult so the GPS prompt can be shown again.
	 */
	private static final int REQUEST_GPS = 1100;

	XListView listView;
	Button enterButton;
	/**
	 * The list handed to the adapter; refreshView appends to it later and calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<WantCollectBean> collectItems;
	private CollectAdapter adapter;
    private LinearLayout tipLayout;
    /**
     * False unless the group scan finds UG_110 with status 1; sent to the illegal-traffic screen
     * when that entry is tapped.
     */
    private boolean hasUg110Role;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.want_collect);
		initView();
        // Runs after initView because refreshView for type 361 appends to collectItems and uses
        // the adapter that initView creates.
        if (NetworkUtils.needXqCheck(this)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", 361);
            map.put("idCard", NetworkUtils.getAttachUser(this).getCard());
            map.put("name", NetworkUtils.getAttachUser(this).getRealName());
            // Paired with stopProgress in refreshView for type 361.
            startProgress();
            startLoad(map);
        }
	}

    @Override
    protected void loadData(Map<String, Object> actionParam) {
        super.loadData(actionParam);

        // Without parameters there is no type to read, so the load does nothing.
        if (null == actionParam) {
            return;
        }
        int type = (Integer) actionParam.get("type");

        if (361 == type) {
            String idCard = (String) actionParam.get("idCard");
            String name = (String) actionParam.get("name");
            // The raw string is kept in a field: refreshView checks it for the error prefix, and
            // the check entry's click adds it to its URL.
            xqCheckResult = ApiConfig.getInstance(this).getXqCheckCode(idCard, name);
        }

    }

    /**
     * Null until the type-361 load finishes; then it holds either a "#-1#"-prefixed error or the
     * code for the check URL.
     */
    private String xqCheckResult = null;

    @Override
    protected void refreshView(int actionType) {
        super.refreshView(actionType);

        if (361 == actionType) {
            stopProgress();
            // A null or empty result adds no entry and shows no toast.
            if (!TextUtils.isEmpty(xqCheckResult)) {
                if (xqCheckResult.startsWith("#-1#")) {
                    String text = "获取小区核查模块失败：";
                    // Every "#-1#" is removed and the rest is added to the fixed message; for
                    // example "#-1#timeout" is shown with "timeout" after the message.
                    text += xqCheckResult.replace("#-1#", "");
                    showToast(text);
                } else {

                    // Added after the list is first built, so it always comes last, and it reuses
                    // the agency icon.
                    WantCollectBean info = new WantCollectBean(TYPE_XQ_CHECK,
                            R.string.xqhcdj_collect, R.drawable.collect_icon_agency);
                    collectItems.add(info);
                    adapter.notifyDataSetChanged();
                }
            }

        }



    }

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.rccj));
		listView = (XListView) findViewById(R.id.xlistview);
		enterButton = (Button) findViewById(R.id.enter_btn);
		enterButton.setOnClickListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
        // The tip banner starts visible with its close button hidden; it is hidden again for
        // full-collect users or when a house entry is added.
        tipLayout = (LinearLayout) findViewById(R.id.toask_include);
        TextView tipTextView = (TextView) tipLayout.findViewById(R.id.task_exec_status);
        tipTextView.setText(getString(R.string.want_collect_tip));
        tipLayout.findViewById(R.id.close).setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
		collectItems = new ArrayList<WantCollectBean>();
		WantCollectBean car = new WantCollectBean(TYPE_CAR, R.string.car_collect, R.drawable.collect_icon_car);
		WantCollectBean house = new WantCollectBean(TYPE_HOUSE, R.string.ss_collect, R.drawable.collect_icon_house);
		WantCollectBean personnel = new WantCollectBean(TYPE_PERSONNEL, R.string.personnel_collect, R.drawable.collect_icon_personnel);
		WantCollectBean finance = new WantCollectBean(TYPE_FINANCE, R.string.finance_collect, R.drawable.collect_icon_finance);
		WantCollectBean illegalTraffic = new WantCollectBean(TYPE_ILLEGAL_TRAFFIC, R.string.ee110_collect, R.drawable.collect_icon_illegal);
		WantCollectBean report = new WantCollectBean(TYPE_REPORT, R.string.report_collect, R.drawable.collect_icon_add_address);
        WantCollectBean troubleshootReport = new WantCollectBean(TYPE_TROUBLE_SHOOT, R.string.trouble_shoot_collect, R.drawable.collect_icon_trouble_shoot);
        WantCollectBean monitorReport = new WantCollectBean(TYPE_MONITOR_POINT, R.string.monitor_point_collect, R.drawable.collect_icon_monitor);
        WantCollectBean jmReport = new WantCollectBean(TYPE_JM_ELEMENT_CONTROL, R.string.jm_element_control_collect, R.drawable.collect_jm_element_control);
        WantCollectBean smReport = new WantCollectBean(TYPE_SM, R.string.sm_collect, R.drawable.collect_jm_element_control);
		// Car and personnel are added first for every user.
		collectItems.add(car);
		collectItems.add(personnel);

       // Full-collect users get report, house, troubleshoot and monitor-point without the group
       // scan; monitor-point is only added here.
       if (NetworkUtils.isFullCollectUser(this)) {
    	   tipLayout.setVisibility(View.GONE);
    	   collectItems.add(report);
    	   collectItems.add(house);
    	   collectItems.add(troubleshootReport);
    	   collectItems.add(monitorReport);
       } else {
    	   collectItems.add(report);
		// Other users get report, then house for each qualifying group that also has collect
		// right, then troubleshoot if they have collect right. Null groups are skipped.
		List<UserGroup> userGroups = NetworkUtils.getUserGroups(this);
		if (userGroups != null) {
			for (UserGroup userGroup : userGroups) {
				if (userGroup == null) {
					continue;
				}
                // This check runs for every group, so the house entry can be added more than once.
                if (NetworkUtils.isHouseCollectGroup(userGroup.getCode()) && LocationHelper.getInstance(this).hasCollectRight()){
                	tipLayout.setVisibility(View.GONE);
                    collectItems.add(house);
                }
                if (userGroup.getCode().equals("UG_110") && userGroup.getStatus() == 1) {
                    hasUg110Role = true;
					continue;
				}
			}
		}
           if(LocationHelper.getInstance(this).hasCollectRight()){
        	collectItems.add(troubleshootReport);
           }
       }
       
       // The entries after this are added for both kinds of user: JM element control only with
       // that right, SM and finance always, and area code only when the user has one.
       if(NetworkUtils.hasJmElementControl(this)){
    	   collectItems.add(jmReport);
       }
       collectItems.add(smReport);
       collectItems.add(finance);
        if (NetworkUtils.hasAreaCode(this)) {
            WantCollectBean area_code = new WantCollectBean(TYPE_AREA_CODE, R.string.area_code, R.drawable.collect_icon_area_code);
            collectItems.add(area_code);
        }
		// The adapter gets the same collectItems list that refreshView may add to later.
		adapter = new CollectAdapter(this, collectItems, R.layout.collect_main_listitem);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.enter_btn:
			//进入我常用的采集项
			UsualCollectListActivity.start(this);
			break;
		}
	}

	public static void start(Context context) {
		Intent i = new Intent(context, WantCollectActivity.class);
		context.startActivity(i);
	}

	/**
	 * Returns without opening anything if there is no attached user; otherwise it sends the real
	 * name as "username" and the telephone as "userid".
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
	 * convert casts each row's data to WantCollectBean and passes it to bind, which sets the title
	 * and icon and sends a tap to the screen matching the bean's type.
	 */
	private final class CollectAdapter extends BaseListAdapter {
		Context context;

		public CollectAdapter(Context context, List<WantCollectBean> list, int modelLayoutId) {
			super(context, list, modelLayoutId);
			this.context = context;
		}

		public void bind(int position, ViewHolder holder, ViewGroup parent, final WantCollectBean bean) {
			TextView titleTextView = (TextView) holder.getView(R.id.title);
			ImageView iconImageView = (ImageView) holder.getView(R.id.img);
			titleTextView.setText(bean.getTitleId());
			iconImageView.setBackgroundResource(bean.getPicId());

			RelativeLayout contentLayout = (RelativeLayout) holder.getView(R.id.item);
			contentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bean.getType() == TYPE_CAR) {
						CarCollectActivity.launch(WantCollectActivity.this);
					} else if (bean.getType() == TYPE_HOUSE) {
						// The house entry needs GPS; with GPS off, only the dialog appears and
						// MainActivity is not opened.
						if (!CommonUtils.isGpsOpen(WantCollectActivity.this)) {
							CommonUtils.showOpenGpsDialog(WantCollectActivity.this, getString(R.string.house_collect_need_gps), REQUEST_GPS, false);
						} else {
							startMainActivity();
						}
					} else if (bean.getType() == TYPE_PERSONNEL) {
						PersonnelCollectActivity.launch(WantCollectActivity.this);
					} else if (bean.getType() == TYPE_ILLEGAL_TRAFFIC) {
						// Passes the UG_110 flag found during the group scan in initView.
						WantIllegalTrafficBehaveCollectActivity.createIntent(WantCollectActivity.this, hasUg110Role);
					} else if (bean.getType() == TYPE_FINANCE) {
						FinanceCollectActivity.start(WantCollectActivity.this);
					} else if(bean.getType() == TYPE_REPORT) {
						WantAddAddressCollectActivity.start(WantCollectActivity.this);
					} else if(bean.getType() == TYPE_TROUBLE_SHOOT) {
						IllegalReportActivity.startFrom(WantCollectActivity.this, 3);
					} else if(bean.getType() == TYPE_MONITOR_POINT) {
						MonitorPointCollectActivity.start(WantCollectActivity.this);
					} else if(bean.getType() == TYPE_JM_ELEMENT_CONTROL) {
						// Uses the context stored in the adapter, which is this activity.
						JMElementControlCollectActivity.start(context);
                    } else if (bean.getType() == TYPE_SM) {
                      SMCollectActivity.launch(context);
                    } else if (bean.getType() == TYPE_AREA_CODE) {
                        // A fixed page URL that ends with the session id taken from
                        // LocationHelper.
                        String url = "https://portal.example/mass/s/collection/qym/queryArrayList;JSESSIONID=";
                        url += LocationHelper.getInstance(context).getSessionId();
                        WebActivity.createIntent(context, url, "区域码");
                    } else if (bean.getType() == TYPE_XQ_CHECK) {
                        // This entry exists only after a non-error check result, so xqCheckResult
                        // here holds the code and is sent as the qybm query value.
                        String url = ApiConfig.BASE_URL + "wy/listH5?qybm=";
                        url += xqCheckResult;
						WebActivity.createIntent(WantCollectActivity.this, url, "");
                    }
				}

			});
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object datas) {
			bind(position, holder, parent, (WantCollectBean) datas);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_GPS) {
			// Shows the prompt again while GPS is still off; it does not open the house screen by
			// itself.
			if (!CommonUtils.isGpsOpen(this)) {
				CommonUtils.showOpenGpsDialog(this, getString(R.string.house_collect_need_gps), REQUEST_GPS, false);
			}
		}
	}

}
