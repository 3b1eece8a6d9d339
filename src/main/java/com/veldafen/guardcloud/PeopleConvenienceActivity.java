/*
 * Shows a fixed two-row menu built locally from WantCollectBean entries, each holding a type, a
 * title string resource and an image resource. There is no server request and no paging. Tapping a
 * row dispatches on its type to either MicroPoliceStationWebActivity or HouseholdPolicyActivity.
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

import com.veldafen.bean.WantCollectBean;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;

import java.util.ArrayList;
import java.util.List;

public class PeopleConvenienceActivity extends BaseActivity {	
	XListView listView;
	
	private static final String TAG = "PeopleConvenienceActivity";
	/**
	 * These two constants are both stored in the beans and compared in the click handler, so a
	 * row's type must be one of them to lead anywhere.
	 */
	private static final int TYPE_MICRO_POLICE = 0;
	private static final int TYPE_HOUSEHOLD = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.want_collect);
		initView();	
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.people_convenience));		
		
		listView = (XListView) findViewById(R.id.xlistview);
		// The shared layout's enter button, toast banner and pull gestures are all turned off
		// because the list content never changes.
		findViewById(R.id.enter_btn).setVisibility(View.GONE);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		findViewById(R.id.toask_include).setVisibility(View.GONE);
		List<WantCollectBean> list = new ArrayList<WantCollectBean>();
		WantCollectBean l = new WantCollectBean(TYPE_MICRO_POLICE, R.string.micro_police_station, R.drawable.people_convenience_micro_police_station);
		WantCollectBean k = new WantCollectBean(TYPE_HOUSEHOLD, R.string.household_policy_business, R.drawable.people_convenience_household_policy);
		// Insertion order sets row order: the micro police station row first, then the household
		// policy row.
		list.add(l);
		list.add(k);
		listView.setAdapter(new ConvenienceAdapter(this, list, R.layout.collect_main_listitem));
	}
	
	private final class ConvenienceAdapter extends BaseListAdapter {
		Context context;
		public ConvenienceAdapter(Context context, List<WantCollectBean> datas, int layoutRes) {
			super(context, datas, layoutRes);
			this.context = context;
		}
		
		@Override
		public void convert(int parent, ViewHolder convertViews, ViewGroup layout, Object data) {
			this.bindItem(parent, convertViews, layout, (WantCollectBean)data);
		}


		public void bindItem(int parent, ViewHolder convertViews, ViewGroup layout, final WantCollectBean bean){
			TextView titleTV = (TextView) convertViews.getView(R.id.title);
			ImageView img = (ImageView) convertViews.getView(R.id.img);
			titleTV.setText(bean.getTitleId());	
			// The image is applied as the view's background from the bean's drawable resource id.
			img.setBackgroundResource(bean.getPicId());
			RelativeLayout item = (RelativeLayout) convertViews.getView(R.id.item);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A row whose type matches neither constant ignores the tap.
					if (bean.getType()==TYPE_MICRO_POLICE) {
						MicroPoliceStationWebActivity.start(PeopleConvenienceActivity.this);
					}else if (bean.getType()==TYPE_HOUSEHOLD) {
						HouseholdPolicyActivity.start(PeopleConvenienceActivity.this);
					}
					
				}
			});
		}
		
	}
	
	public static void start(Context context){
		context.startActivity(new Intent(context, PeopleConvenienceActivity.class));
	}
}
