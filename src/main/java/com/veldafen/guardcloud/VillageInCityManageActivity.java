/*
 * Builds a fixed menu of collection entry points whose rows depend on the current user's roles,
 * and routes each tap by the row's type constant. initView adds the village-in-city row for
 * village users and the my-address row for general users, so a user may see both rows, one or
 * none. The one-mark type runs openCheckPage, which picks a house-check screen from the user's
 * groups. The village type launches a login screen named by class string, passing the user's card
 * and phone. The my-address type opens a web page at ApiConfig.MY_ADDRESS_URL.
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
import com.veldafen.bean.UserGroup;
import com.veldafen.bean.WantCollectBean;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.ui.XListView;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class VillageInCityManageActivity extends BaseActivity {
	XListView listView;
	private static final int TYPE_ONE_MARK=1;
	private static final int TYPE_VILLAGE_IN_CITY=2;
	private static final int TYPE_MY_ADDRESS=3;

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
		listView = (XListView) findViewById(R.id.xlistview);
		// The screen reuses the want_collect layout, so its enter button is hidden and paging is
		// switched off for this fixed list.
		findViewById(R.id.enter_btn).setVisibility(View.GONE);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		List<WantCollectBean> list = new ArrayList<WantCollectBean>();
		WantCollectBean wantCollectBean0 = new WantCollectBean(TYPE_ONE_MARK, R.string.one_mark_and_three_facts_collect, R.drawable.collect_icon_house);
		WantCollectBean wantCollectBean1 = new WantCollectBean(TYPE_VILLAGE_IN_CITY, R.string.village_in_city_manage, R.drawable.collect_icon_house);
		WantCollectBean wantCollectBean2 = new WantCollectBean(TYPE_MY_ADDRESS, R.string.my_address, R.drawable.collect_icon_house);
		// The two role checks are independent, so a user who is both a village user and a general
		// user gets two rows.
		if(NetworkUtils.isVillageUser(this)){
			list.add(wantCollectBean1);
		}
		if(NetworkUtils.isGeneralUser(this)){
			list.add(wantCollectBean2);
		}
	
		listView.setAdapter(new WantCollectAdapter(this, list,
				R.layout.collect_main_listitem));
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, VillageInCityManageActivity.class);
		context.startActivity(intent);
	}

	private final class WantCollectAdapter extends BaseListAdapter {

		Context context;

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object data) {
			bindItem(position, holder, parent, (WantCollectBean) data);
		}

		public WantCollectAdapter(Context context,
				List<WantCollectBean> list, int itemLayoutResId) {
			super(context, list, itemLayoutResId);
			this.context = context;
		}

		public void bindItem(int position, ViewHolder viewHolder,
				ViewGroup parent, final WantCollectBean item) {
			final TextView title = (TextView) viewHolder.getView(R.id.title);
			final ImageView img = (ImageView) viewHolder.getView(R.id.img);
			title.setText(item.getTitleId());
			img.setBackgroundResource(item.getPicId());
			final RelativeLayout collectItem = (RelativeLayout) viewHolder
					.getView(R.id.item);
			collectItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dispatch goes by the bean's type, not its position, so the order in which
					// rows were added does not matter.
					if(item.getType()==TYPE_ONE_MARK){
						openCheckPage();
					}else if(item.getType()==TYPE_VILLAGE_IN_CITY){
						openTaltatecLogin();
					}else if(item.getType()==TYPE_MY_ADDRESS){
						WebActivity.createIntentWithoutTitle(VillageInCityManageActivity.this, ApiConfig.MY_ADDRESS_URL);
					}
				}
			});
		}
	}
	private void openCheckPage(){
		AttachUserResult result = NetworkUtils.getAttachUserResult(this);
		// General users always go to the basic check screen; anyone else needs a qualifying group,
		// or nothing opens.
		if (NetworkUtils.isGeneralUser(this)) {
			BasicCheckActivity.start(this);
		} else {
			boolean isSpecialUser=false;
			// special when any group is one of these codes with status 1
			for (int index = 0; result!=null&&result.getUserGroups()!=null&&index < result.getUserGroups().size(); index++) {
				UserGroup userGroup = result.getUserGroups().get(index);
				// Once a match is found, !isSpecialUser stops later groups from overwriting it
				// with false. Because && binds tighter than ||, each code is paired with its own
				// status 1 test; for example, a UG_COURIER group with status 0 does not count.
				if (userGroup != null && !isSpecialUser) {
					isSpecialUser= userGroup.getCode().equals(
						"UG_CZFFD")&&userGroup.getStatus()==1
						|| userGroup.getCode().equals(
								"UG_COURIER")&&userGroup.getStatus()==1
						||userGroup.getCode().equals(
								"UG_XXCJZRR")&&userGroup.getStatus()==1;
				}
			}
			if(isSpecialUser){
				// isSpecialUser is always true inside this branch, so the first flag passed to
				// launch is true.
				BasicHouseActivity.launch(this, isSpecialUser, false);
			}
		}
	}
	private void openTaltatecLogin(){
		AttachUserResult result = NetworkUtils.getAttachUserResult(this);
		Intent intent = new Intent();
		// The target is named by a string, so it must match the activity class name exactly. The
		// id card and phone come from the stored attach-user result.
		intent.setClassName(this, "com.taltatec.fpm.ui.TaltaTecLoginActivity"); 
		intent.putExtra("id_card", result.getCard());
		intent.putExtra("mobile_phone", result.getTelephone());
		startActivity(intent);
	}

}
