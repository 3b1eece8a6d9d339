/*
 * Shows a menu read from the user_mrg string array, gives each row an icon and opens a different
 * screen when a row is tapped. MenuAdapter binds each row by position: row 0 opens MassUserManage,
 * row 1 opens ChoosePerson's user manager, and any further row gets no icon and no action. The
 * list has no refresh or load-more, and the enter control is hidden.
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

import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.List;

public class UserMrgActivity extends BaseActivity {
	
	private final static String TAG = "UserMrgActivity";
	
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
		tvMiddleTitle.setText(getString(R.string.user_mrg));
		listView = (XListView) this.findViewById(R.id.xlistview);
		this.findViewById(R.id.enter).setVisibility(View.GONE);
		
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		
		String[] menus = this.getResources().getStringArray(R.array.user_mrg);
		listView.setAdapter(new MenuAdapter(this,
				CommonUtils.toList(menus), R.layout.collect_main_listitem));
		
	}
	
	private final class MenuAdapter extends BaseListAdapter {
		
		public MenuAdapter(Context context, List<String> list, int resId) {
			super(context, list, resId);
		}
		
		@Override
		public void convert(int position, ViewHolder holder,
				ViewGroup parent, Object item) {
			String menu = (String) item;
			bindMenuItem(position, holder, parent, menu);
		}
		
		public void bindMenuItem(final int position, ViewHolder holder,
				ViewGroup parent, String menu)
		{
			TextView titleText = holder.getView(R.id.title);
			titleText.setText(menu);
			
			ImageView img = holder.getView(R.id.img);
			// Icons and actions depend only on position, so the array must list the MassUserManage
			// entry first and the ChoosePerson entry second.
			if (position == 0) {
				img.setBackgroundResource(R.drawable.mass_user_icon);
			} else if (position == 1) {
				img.setBackgroundResource(R.drawable.wj_user_icon);
			}
			
			RelativeLayout layout = holder.getView(R.id.item);
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (position == 0) {
						MassUserManage.start(UserMrgActivity.this);
					} else if (position == 1) {
						ChoosePerson.startUserManager(UserMrgActivity.this);
					}
				}
			});
			
		}
	
	}
	
	/**
	 * Needs no extras because the menu comes entirely from resources.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, UserMrgActivity.class);
		context.startActivity(intent);
	}
	
}
