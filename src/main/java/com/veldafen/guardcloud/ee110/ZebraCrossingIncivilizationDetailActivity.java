/*
 * Shows one zebra-crossing collection record read-only and, for a locally cached record, lets the
 * user delete it or submit it. createIntent passes the record as JSON plus an isCache flag;
 * initView wires views and buttons by that flag, and updateUI fills the rows from one of two JSON
 * shapes. Submitting goes from onClick to actionUploadCaches, which marks the stored record and
 * calls startLoad with type 295. loadData then runs the upload through
 * ZebraCrossingIncivilizationCollectUtils into the data map, and refreshView(295) reads the map's
 * result to report success or the server message. The data map is the state shared between loading
 * and refreshing, and it is emptied after each refresh and on destroy.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.ShowMapActivity;
import com.veldafen.image.ImageLoader;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ZebraCrossingIncivilizationDetailActivity extends BaseActivity implements CollectInnerView.CollectListener{
	
	private CollectInnerView captureView;
	
	private CollectInputItem inputItemLocAddress;
	private CollectInputItem inputItemRoadSection;
	private CollectInputItem inputItemCarCategory;
	private CollectInputItem inputItemCarPlateNumber;
	private CollectInputItem inputItemIllegalBehave;
	private CollectInputItem inputItemCollectTime;
	
	/**
	 * Filled by loadData with "filePaths" and possibly "result", then read and cleared by
	 * refreshView.
	 */
	private Map<String, String> data;
	
	private boolean isCache = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zebra_crossing_incivilization_collect);
		
		// Must be read before initView, which shows or hides the map link and the bottom buttons
		// based on it.
		isCache = getIntent().getBooleanExtra("isCache", false);
		initView();
		updateUI();
	}

	
	@Override
	protected void initView() {
		super.initView();
		
		tvMiddleTitle.setText(R.string.collect_detail);
		
		inputItemLocAddress = (CollectInputItem) findViewById(R.id.loc_address);
		inputItemRoadSection = (CollectInputItem)findViewById(R.id.road_section);
		inputItemCarCategory = (CollectInputItem)findViewById(R.id.car_category);
		inputItemCarPlateNumber = (CollectInputItem)findViewById(R.id.car_plate_number);
		inputItemIllegalBehave = (CollectInputItem)findViewById(R.id.illegal_behave);
		inputItemCollectTime = (CollectInputItem)findViewById(R.id.collect_time);
		// Every row is display-only in this screen.
		inputItemLocAddress.setValueEnable(false);
		inputItemRoadSection.setValueEnable(false);
		inputItemCarCategory.setValueEnable(false);
		inputItemCarPlateNumber.setValueEnable(false);
		inputItemIllegalBehave.setValueEnable(false);
		inputItemCollectTime.setValueEnable(false);
		inputItemLocAddress.setAttachText("");
		inputItemRoadSection.setAttachText("");
		inputItemCarCategory.setAttachImageBackground(null);
		
		captureView = (CollectInnerView) findViewById(R.id.capture_record);
		captureView.setAddVisible(false);
		captureView.setListener(this);
		captureView.setCollectTag(0);
		captureView.setHeadText(getString(R.string.video_record));
		captureView.setGridShow(true);
		
		
		// Cached records get a map link, a delete button and a commit button; server records have
		// the whole bottom button bar hidden.
		if(isCache) {
			inputItemLocAddress.setAttachText(R.string.view_map);
			inputItemLocAddress.setAttachTextColor(getResources().getColor(R.color.orange));
			inputItemLocAddress.setAttachTextBackground(null);
			inputItemLocAddress.setOnAttachViewClickListener(new CollectInputItem.AttachClickListener() {
				@Override
				public void onAttachTextClick(int id) {
					if (id == R.id.loc_address) {
						// The record JSON is parsed again from the intent on each click, and its
						// gps and gps_address feed the map screen.
						String json = getIntent().getStringExtra("json");
						CollectReportBean bean =	new Gson().
								fromJson(json, CollectReportBean.class);
						ShowMapActivity.start(ZebraCrossingIncivilizationDetailActivity.this,null,
								bean.getGps(),
								bean.getGps_address());
					}
				}
				
				@Override
				public void onAttachImgClick(int id) {}
			});
			
			// The activity is the listener for both buttons, and onClick tells them apart by view
			// id.
			findViewById(R.id.delete_button).setOnClickListener(this);
			Button commitBtn = (Button) findViewById(R.id.upload_button);
			commitBtn.setText(R.string.commit_collect);
			commitBtn.setOnClickListener(this);
			
		} else {
			findViewById(R.id.bottom_btn_layout).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.delete_button) {
			// Each branch rebuilds the CollectReportBean from the intent JSON rather than keeping
			// it in a field.
			String json = getIntent().getStringExtra("json");
			CollectReportBean bean =	new Gson().
					fromJson(json, CollectReportBean.class);
			showDeleteDialog(bean);
		} else if(v.getId() == R.id.upload_button) {
			String json = getIntent().getStringExtra("json");
			CollectReportBean bean =	new Gson().
					fromJson(json, CollectReportBean.class);
			actionUploadCaches(bean);
		} 
	}
	
	private void showDeleteDialog(final CollectReportBean bean) {
		String text = getString(R.string.delete_message_format2);
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage((CharSequence) text);
		dialog.setButtonType(2);
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setLeftListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.setRightListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
				// The record is deleted before the toast and finish, so the screen closes only
				// after the database call returns.
				startDelete(bean);
				showToast(R.string.delete_success);
				finish();
			}
		});
		dialog.show();
	}
	
	private void startDelete(CollectReportBean adapterCollect) {
		if (adapterCollect == null) {
			return;
		}
		
		ReportDatabase.getInstance(this).deleteRecord(adapterCollect.getId());
	}
	
	private void actionUploadCaches(CollectReportBean bean) {
		// Checks run in this order: network, a null bean, then a duplicate upload; only after all
		// three pass is the record marked and the load started.
		if (!CommonUtils.isNetworkConnected(this)) {
			showToast(R.string.network_invalid);
			return;
		}
		if(bean == null) {
			return;
		}
		//如果是相同录像相同影响申请在传中那么则不再发起上传更新UploadReportState状态
		if (ReportDatabase.getInstance(this).hasUploadingRecord(bean.getFilepaths(),bean.getSubject())) {
			// An existing record for the same file paths and subject blocks the upload only while
			// its upload state is 1; any other state lets a new upload begin.
			if(1 == ReportDatabase.getInstance(this).getUploadState(bean.getFilepaths(),bean.getSubject())){
				CommonUtils.logMessage("BaseActivity",
						"记录正在上传中，无需再创建新上传记录");
				showToast("此条记录正在上传中");
				return;
			}
		}
		// updateRecordStatus returns the same bean it is given, now carrying state 6 and the
		// TAINSMIT role.
		CollectReportBean temp = updateRecordStatus(bean);
		Map<String, Object> params = new HashMap<String, Object>();
		// The value 295 is the request type that both loadData and refreshView test to route this
		// upload.
		params.put("type", 295);
		params.put("attachData", temp.getAttachData());
        startLoad(params, true);
	}
	
	/**
	 * Writes state 6 and the TAINSMIT role to the stored record keyed by its file paths, skipping
	 * the database when there are no paths, and mirrors both values on the bean; a null input is
	 * returned as null.
	 */
	private CollectReportBean updateRecordStatus(CollectReportBean mRequest) {
		if (mRequest == null) {
			return mRequest;
		}
		if (!CommonUtils.isEmpty(mRequest.getFilepaths())) {
			ReportDatabase.getInstance(this).updateRecord(6, ReportDatabase.RecordRole.TAINSMIT.ordinal(), mRequest.getFilepaths());
		}
		mRequest.setRecordRole(ReportDatabase.RecordRole.TAINSMIT.ordinal());
		mRequest.setUpload_report_state(6);
		
		return mRequest;
	}
	
	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		int type = (Integer) params.get("type");
		if(type == 295) {
			String attachData = (String) params.get("attachData");
			// The map is created on first use; the utils fill the same map and return it.
			if(data == null) {
				data = new HashMap<String, String>();
			}
			// Passing true means a reply with a head code other than "1" marks the stored record
			// with upload state 5.
			data =  ZebraCrossingIncivilizationCollectUtils.actionUploadZebraCrossingIncivilizationCollect(this ,data, attachData, true );
		}
	}
	
	@Override
	protected void refreshView(int what) {
		super.refreshView(what);
		// Once the activity is finishing, no toast is shown and data is left as it is.
		if (isFinishing()) {
			return;
		}
		
		if(what == 295) {
			if(data != null) {
			String result = data.get("result");
			if(!TextUtils.isEmpty(result)) {
				try {
					// The raw result is parsed again here, separately from the utils, to choose
					// the feedback: code "1" shows success and closes the screen, while another
					// code shows the server message if there is one.
					VerifyZebraCrossingPrivilegeBean rb = ZebraCrossingIncivilizationCollectXMLUtils.xml2JavaBean(result, VerifyZebraCrossingPrivilegeBean.class);
					if(rb != null) {
						Head headInfo = rb.getHead();
						if(headInfo != null) {
							if("1".equalsIgnoreCase(headInfo.getCode())) {
								showToast("提交成功");
								finish();
							} else {
								if (!TextUtils.isEmpty(headInfo.getMessage())) {
						    		showToast(headInfo.getMessage());
						    	} 
							}
						}
					}
				} catch (Exception e) {
					// A reply that fails to parse is printed and gives no feedback to the user.
					e.printStackTrace();
				}
		}
				
			}

			// Cleared after every 295 refresh so a stale result is not shown after the next
			// upload.
			if (data != null) {
				data.clear();
			}
		} 
	}
	
	private void updateUI() {
		String json = getIntent().getStringExtra("json");
		Gson gson = new Gson();
		// Cached JSON is a CollectReportBean whose attachData holds the upload bean itself, so
		// every row, including the video, comes from that bean.
		if(isCache) { 
			CollectReportBean bean = gson.fromJson(json, CollectReportBean.class);
			if(bean != null) {
				UploadZebraCrossingIncivilizationCollectBean b = gson.fromJson(bean.getAttachData(), UploadZebraCrossingIncivilizationCollectBean.class);
				if(b != null) {
					inputItemLocAddress.setValueText(b.getLocAddress());
					inputItemRoadSection.setValueText(b.getZebraCrossingName());
					inputItemCarCategory.setValueText(b.getCarCategoryText());
					inputItemCarPlateNumber.setValueText(b.getCarPlateNumber());
					inputItemIllegalBehave.setValueText(b.getIllegalBehaveText());
					inputItemCollectTime.setValueText(b.getCollectTime());
					
					updateCaptureView(b.getVideoPath());
				}
			}
		} else {
		   ZebraCrossingIncivilizationCollectReturnBean.ZebraCrossingIncivilizationCollectItem
		       bean = gson.fromJson(json, 
				ZebraCrossingIncivilizationCollectReturnBean.ZebraCrossingIncivilizationCollectItem.class);
		   
		   if(bean != null) {
			   // For server items, the first row is relabelled to show the review status, the
			   // road-section row shows the location address, and the video grid is hidden by
			   // passing an empty path.
			   inputItemLocAddress.setKeyText("举报状态");
			   inputItemLocAddress.setValueText(ZebraCrossingIncivilizationCollectUtils.convertCheckStatusCode(bean.getCheckStatus()));
			   inputItemRoadSection.setValueText(bean.getLocAddress());
			   inputItemCarCategory.setValueText(ZebraCrossingIncivilizationCollectUtils.convertCarCategoryCode(this,bean.getCarCategory()));
			   inputItemCarPlateNumber.setValueText(bean.getCarPlateNumber());
			   inputItemIllegalBehave.setValueText(R.string.zebra_crossing_incivilization_behave);
			   inputItemCollectTime.setValueText(bean.getCollectTime());
		   }
		   
		   updateCaptureView("");
		}
	}
	
	private void updateCaptureView(String videoPath) {
		// The item layout is set before the video path is added; an empty path hides the grid
		// entirely.
		captureView.setLayoutID(R.layout.gridview_item);
		if(!CommonUtils.isEmpty(videoPath)) {
			captureView.setVisibility(View.VISIBLE);
			try {
				captureView.addItemFirst((Object) videoPath);
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		} else {
			captureView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void layoutAdapter(int position, ViewHolder holder, Object item) {
		if (holder == null || item == null) {
			return;
		}
		if (position == 0) {
			// 第一个控件是video
			RelativeLayout rl = (RelativeLayout) holder.getView(R.id.item);
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					innerClick(position, v.getId(), item);
				}
			});
			ImageView thumbImg = (ImageView) holder
					.getView(R.id.thumb);
			ImageView delete = (ImageView) holder
					.getView(R.id.delete);
			ImageView playImg = (ImageView) holder
					.getView(R.id.thumb_play);
			playImg.setVisibility(View.VISIBLE); 
			delete.setVisibility(View.GONE);
			String path = (String) item;
			if (!CommonUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					ImageLoader.with(this).load(Uri.fromFile(file))
							.into(thumbImg);
				}
			}
		}
	}

	@Override
	public void innerClick(int position, int what, Object item) {
		switch (position) {
		case 0:
		    if (what == R.id.item) {
				//点击video...
				if (item == null) {
					return;
				}
				String path = (String) item;
				File file = new File(path);
				if(!file.exists()) {
					showToast(R.string.file_unexit);
				} else {
					CommonUtils.openFile(this, path);
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(int position, Object item) {
	
	}
	
	/**
	 * The "json" and "isCache" extras set here are what onCreate, updateUI and the click handlers
	 * read back.
	 */
	public static void createIntent(Context ctx, String json, boolean isCache) {
		Intent intent = new Intent(ctx, ZebraCrossingIncivilizationDetailActivity.class);
		intent.putExtra("json", json);
		intent.putExtra("isCache", isCache);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending upload result so it does not outlive the activity.
		if(data != null) {
			data.clear();
			data = null;
		}
	}
}
