/*
 * Lets the user pick how persons are assigned to a delivery task's addresses and enter head
 * counts, then returns the edited address list to the caller. onCreate parses the "locations" JSON
 * extra into the shared markers list. That list feeds a read-only address list and a person list,
 * which shows only the first marker for methods 0 and 1 or every marker for method 2. Count edits
 * write straight into those MarkerInfo objects, and the method picker rebuilds the person list.
 * submit re-parses the original JSON, merges the edited markers according to the method, and
 * returns the result as the "markers" and "method" extras.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 送达任务指派人员
 */
public class DeliveryTaskPersonActivity extends BaseActivity {

	/**
	 * Delivery method code, 0, 1 or 2; it selects the person-list rows, their labels and how
	 * submit merges the counts.
	 */
	int deliveryMethod=0;
	String locationsJson;
	/**
	 * Markers parsed from the incoming JSON; stays null when the extra is empty or parses to null,
	 * and then the person list gets no adapter. Both adapters and every count watcher work on
	 * these same objects.
	 */
	List<MarkerInfo> markers=null;
	
	XListView addressList;
	XListView personList;
	LinearLayout deliveryMethodLayout;
	TextView deliveryMethodText;
	LinearLayout enterLayout;
	EditText deliveryCountInput;
	Button enterButton;
	
	/**
	 * Replaced whenever the method changes; its data is either a one-element view of markers or
	 * markers itself.
	 */
	PersonAdapter personAdapter;
	
	//仅在输入框编辑期间同步人数
	boolean textEditing=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.delivery_person_layout);
		
		// Views must be bound before the extras are handled, since refreshDeliveryMethodText and
		// the adapters below use them.
		initView();
		
		locationsJson=getIntent().getStringExtra("locations");
		if(!CommonUtils.isEmpty(locationsJson)){
			MarkerWrapper wrapper=new Gson().fromJson(locationsJson, MarkerWrapper.class);
			if(wrapper!=null){
				markers=wrapper.getMarkers();
			}
		}
		
		addressList.setAdapter(new AddressAdapter(this, markers, R.layout.address_listitem));
		CommonUtils.fixListViewHeight(addressList);
		
		deliveryMethod=getIntent().getIntExtra("deliveryMethod", 0);
		refreshDeliveryMethodText(deliveryMethod);
		// Methods 0 and 1 show a single row backed by markers.subList(0, 1), so its count edit
		// lands on the first marker; method 2 shows one row per marker.
		if(markers!=null&&!markers.isEmpty()){
			personList.setVisibility(View.VISIBLE);
			if (deliveryMethod == 0||deliveryMethod==1) {
				personAdapter=new PersonAdapter(this, markers.subList(0, 1), R.layout.single_person_listitem);
				personList.setAdapter(personAdapter);
			}else if(deliveryMethod==2){
				personAdapter=new PersonAdapter(this, markers, R.layout.single_person_listitem);
				personList.setAdapter(personAdapter);
			}
			CommonUtils.fixListViewHeight(personList);
		}
	}
	
	@Override
	protected void initView(){
		super.initView();
		tvMiddleTitle.setText(getString(R.string.person_delivery_string));
		
		addressList=(XListView) findViewById(R.id.address_list);
		personList=(XListView) findViewById(R.id.person_list);
		deliveryMethodLayout=(LinearLayout) findViewById(R.id.delivery_method_layout);
		// Resolved before the refreshDeliveryMethodText call at the end of this method, which sets
		// text on this view.
		deliveryMethodText=(TextView) deliveryMethodLayout.findViewById(R.id.delivery_method);
		deliveryMethodLayout.setOnClickListener(this);
		deliveryCountInput=(EditText) findViewById(R.id.delivery_count);
		enterLayout=(LinearLayout) findViewById(R.id.enter);
		enterButton=(Button) enterLayout.findViewById(R.id.enter_btn);
		enterButton.setOnClickListener(this);
		
		// Both lists only display content: they are disabled and have pull-to-refresh and
		// load-more turned off.
		addressList.setEnabled(false);
		addressList.setPullRefreshEnable(false);
		addressList.setPullLoadEnable(false);
		addressList.setVerticalScrollBarEnabled(false);
		addressList.setDivider(this.getResources().getDrawable(R.color.driver_line_color));
		addressList.setDividerHeight(0);
		
		personList.setEnabled(false);
		personList.setPullRefreshEnable(false);
		personList.setPullLoadEnable(false);
		personList.setVerticalScrollBarEnabled(false);
		personList.setDivider(this.getResources().getDrawable(R.color.driver_line_color));
		personList.setDividerHeight(3);

		// deliveryMethod still holds its initial 0 here, so the first method's text shows until
		// onCreate applies the extra.
		refreshDeliveryMethodText(deliveryMethod);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.delivery_method_layout) {
			showDeliveryMethodPicker(this);
		}else if(v.getId()==R.id.enter_btn){
			submit();
		}
	}
	
	/**
	 * Finishes without setting a result when there is no location JSON. Otherwise it builds a
	 * fresh wrapper from the original JSON and swaps in the edited markers, so fields outside the
	 * marker list come from the incoming extra.
	 */
	private void submit(){
		Intent intent=new Intent();
		if(!CommonUtils.isEmpty(locationsJson)){
			boolean hasValue=true;
			Gson gson=new Gson();
			MarkerWrapper wrapper=gson.fromJson(locationsJson, MarkerWrapper.class);
			
			if(wrapper!=null){
				// Method 2: every marker keeps its own count and is flagged limitPerson.
				if(deliveryMethod==2){
					if(markers!=null){
						List<MarkerInfo> list = new ArrayList<>();
						if(!markers.isEmpty()){
							for (int i=0;i<markers.size();++i) {
								MarkerInfo markerInfo=markers.get(i);
								markerInfo.setLimitPerson(true);
								list.add(markerInfo);
							}
							wrapper.setMarkers(list);
						}
					}
				}else if(deliveryMethod==1){
					if(markers!=null){
						List<MarkerInfo> list = new ArrayList<>();
						if(!markers.isEmpty()){
							MarkerInfo info0=markers.get(0);
							for (int i=0;i<markers.size();++i) {
								MarkerInfo markerInfo=markers.get(i);
								markerInfo.setNum(info0.getNum());
								markerInfo.setLimitPerson(true);
								list.add(markerInfo);
							}
							wrapper.setMarkers(list);
						}
					}
				}else if(deliveryMethod==0){
					if(markers!=null){
						List<MarkerInfo> list = new ArrayList<>();
						if(!markers.isEmpty()){
							MarkerInfo info0=markers.get(0);
							for (int i=0;i<markers.size();++i) {
								MarkerInfo markerInfo=markers.get(i);
								if(i==0){
									markerInfo.setNum(info0.getNum());
								}else {
									markerInfo.setNum(null);
								}
								markerInfo.setLimitPerson(false);
								list.add(markerInfo);
							}
							wrapper.setMarkers(list);
						}
					}
				}
			}
			
			// For methods 1 and 2, any non-null marker with an empty count blocks the submit: a
			// toast is shown and the activity stays open with the edited markers kept.
			if(deliveryMethod==2||deliveryMethod==1){
				List<MarkerInfo> list=wrapper.getMarkers();
				if(list!=null&&!list.isEmpty()){
					for(MarkerInfo info:list){
						if(info!=null){
							if(CommonUtils.isEmpty(info.getNum())){
								hasValue=false;
								break;
							}
						}
					}
				}
			}

			if(!hasValue){
				showToast(R.string.each_address_person_empty);
				return;
			}
			
			// Reached only after validation passes; the merged wrapper is serialized and returned
			// with RESULT_OK.
			locationsJson=gson.toJson(wrapper, MarkerWrapper.class);
			intent.putExtra("markers", locationsJson);
			intent.putExtra("method", deliveryMethod);
			this.setResult(RESULT_OK,intent);
			
			// Clearing happens after serialization, so the returned JSON is unaffected.
			if(markers!=null){
				markers.clear();
				markers=null;
			}
		}
		
		finish();
	}
	
	/**
	 * Codes outside 0 to 2 leave the label unchanged; code 0 shows the method1 string, 1 shows
	 * method2 and 2 shows method3.
	 */
	private void refreshDeliveryMethodText(int method){
		if (method == 0) {
			deliveryMethodText.setText(getString(R.string.person_delivery_method1));
		}else if(method==2){
		    this.deliveryMethodText.setText(getString(R.string.person_delivery_method3));
		}else if(method==1){
			this.deliveryMethodText.setText(getString(R.string.person_delivery_method2));
		}
	}
	
	/**
	 * The dialog cannot be cancelled by touching outside it. Positions 0 to 2 map directly to
	 * method codes, and any other position falls back to 0.
	 */
	public void showDeliveryMethodPicker(final Context context){
		String[] operArray = this.getResources().getStringArray(R.array.delivery_method_array);
		final ListDialog dialog = new ListDialog(context, operArray, null);
		dialog.setOutsideCancelable(false).show();
		dialog.setOnOperItemClickListener(new OperItemClickListener() {
			
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				
				switch (position) {
				case 0:
					deliveryMethod=0;
					break;
				 case 1:
					 deliveryMethod=1;
				     break;
				 case 2:
					 deliveryMethod=2;
					 break;
				 default:
					deliveryMethod=0;
				}
				
				// The choice is stored per account through LocationHelper before the views are
				// refreshed.
				LocationHelper.getInstance(context).saveDeliveryMethod(CommonUtils.getAccount(context), deliveryMethod);
				
				refreshDeliveryMethodText(deliveryMethod);
				
				// Rebuilds the person adapter the same way onCreate does, so rows and labels
				// follow the new method; counts already typed stay on the marker objects.
				if(markers!=null&&!markers.isEmpty()){
					personList.setVisibility(View.VISIBLE);
					if (deliveryMethod == 0||deliveryMethod==1) {
						personAdapter=new PersonAdapter(context, markers.subList(0, 1), R.layout.single_person_listitem);
						personList.setAdapter(personAdapter);
					}else if(deliveryMethod==2){
						personAdapter=new PersonAdapter(context, markers, R.layout.single_person_listitem);
						personList.setAdapter(personAdapter);
					}
					CommonUtils.fixListViewHeight(personList);
				}
			}
		});
	}

	private final class AddressAdapter extends BaseListAdapter {

		Context context;
		int layoutId;

		public AddressAdapter(Context context, List<MarkerInfo> datas, int layoutId) {
			super(context, datas, layoutId);
			this.context = context;
			this.layoutId = layoutId;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bind(position, holder, parent, (MarkerInfo) item);
		}

		public void bind(final int position, ViewHolder holder, ViewGroup parent, final MarkerInfo item) {
			TextView tvAdv = (TextView) holder.getView(R.id.content);
			// Addresses are numbered from 1, e.g. position 0 shows "地址1:" followed by the address.
			tvAdv.setText("地址"+(position+1)+":"+item.getAddress());
		}
	}
	
	private final class PersonAdapter extends BaseListAdapter {

		Context context;
		int layoutId;

		public PersonAdapter(Context context, List<MarkerInfo> datas, int layoutId) {
			super(context, datas, layoutId);
			this.context = context;
			this.layoutId = layoutId;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bind(position, holder, parent, (MarkerInfo) item);
		}

		public void bind(final int position, ViewHolder holder, ViewGroup parent, final MarkerInfo item) {
			TextView addressTag=(TextView) holder.getView(R.id.address_tag);
			String addressTagVal="";
			// The single shared row of methods 0 and 1 carries no address number; in method 2 the
			// second row reads "地址2执行人数:".
			if (deliveryMethod == 0||deliveryMethod==1) {
				addressTagVal="执行人数:";
			}else {
				addressTagVal="地址"+(position+1)+"执行人数:";
			}
			addressTag.setText(addressTagVal);
			
			EditText deliveryCountEdt=(EditText) holder.getView(R.id.delivery_count);
			String countText="";
			if(!CommonUtils.isEmpty(item.getNum())){
				countText=item.getNum();
			}
			// The watcher is kept as a view tag under R.id.delivery_count so that a later bind of
			// this row can find and remove it.
			TextWatcher oldWatcher=(TextWatcher) deliveryCountEdt.getTag(R.id.delivery_count);
			if(oldWatcher!=null){
				deliveryCountEdt.removeTextChangedListener(oldWatcher);
			}
			deliveryCountEdt.setText(countText);
			// The previous watcher is removed before setText, so a recycled row's EditText only
			// carries the watcher for its current item and position.
			TextWatcher watcher=new TextWatcher() {
				// onTextChanged writes only between this watcher's beforeTextChanged and
				// afterTextChanged, which set and clear the shared textEditing flag.
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if(!textEditing){
						return;
					}
					item.setNum(s.toString());
					// position indexes markers directly: it is always 0, the first marker, for
					// methods 0 and 1, and row i maps to marker i for method 2.
					markers.set(position, item);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
					textEditing=true;
				}

				@Override
				public void afterTextChanged(Editable s) {
					textEditing=false;
				}
			};
			deliveryCountEdt.setTag(R.id.delivery_count, watcher);
			// Added after setText, so filling in the bound count does not write back into the
			// marker.
			deliveryCountEdt.addTextChangedListener(watcher);
		}
	}
	
	/**
	 * 启动活动，传入地址列表与送达方式
	 * 
	 * @param context
	 */
	public static void startForResult(Context context,String locations, int requestCode,int deliveryMethod) {
		// context is cast to Activity to start for a result, so callers must pass an Activity; the
		// result arrives in that activity's onActivityResult.
		Intent intent = new Intent(context, DeliveryTaskPersonActivity.class);
		intent.putExtra("locations", locations);
		intent.putExtra("deliveryMethod", deliveryMethod);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	/**
	 * Same as startForResult with delivery method 0.
	 */
	public static void startWithDefaultMethod(Context context,String locations, int requestCode) {
	    startForResult(context, locations, requestCode, 0);
	}


}
