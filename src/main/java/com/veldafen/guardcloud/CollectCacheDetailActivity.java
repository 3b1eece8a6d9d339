/*
 * Shows the details of one cached collect report and lets the user delete it or upload it again.
 * The report arrives as JSON in the JSON_EXTRA intent extra. parseAttachData decodes it into
 * reportBean, and the delete and upload clicks then act on that bean. An upload shows a progress
 * dialog held in loadingDialog and queues a request on the shared RequestQueue. The callbacks
 * onResponse/onUploadProgress and onErrorResponse then update or close that dialog. Whenever the
 * dialog is closed, loadingDialog is set to null, so later progress callbacks have nothing to
 * update.
 */
package com.veldafen.guardcloud;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;

import java.util.List;
import java.util.Map;

/**
 * 缓存记录详情页面
 */

public  class CollectCacheDetailActivity extends BaseActivity implements NetCallback.ResponseCallback{
	
	/**
	 * Set only by parseAttachData; if that has not run, it stays null and the delete and upload
	 * clicks find no record to act on.
	 */
	private CollectReportBean reportBean;

	/**
	 * 详情JSON
	 */
	public static final String JSON_EXTRA = "json";
	
	/**
	 * Shared by startUpload, updateProgress and dismissLoading; null whenever this page is not
	 * showing an upload dialog.
	 */
	LoadingDialog loadingDialog = null; // 文件上传

	@Override
	public void onResponse(Object response, int commitType, int state, String extXMLPath, int imageSize) {
		// Upload results arrive as a string-keyed map, so the response is cast before it is
		// forwarded.
		onUploadProgress((Map<String, Object>) response, commitType, state, extXMLPath, imageSize);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Decodes the JSON extra into reportBean as a side effect and returns its attach data. Returns
	 * null when the extra is missing or empty, or when it decodes to null.
	 */
	protected String parseAttachData() {
		String json = getIntent().getStringExtra(JSON_EXTRA);
		if(CommonUtils.isEmpty(json)){
			return null;
		}
		Gson gson = new Gson();
		reportBean = gson.fromJson(json, CollectReportBean.class);
		if(reportBean != null){
			return reportBean.getAttachData();
		}
		return null;
	}
	
	protected void fillInnerView(CollectInnerView inner, String filePaths) {
		inner.setLayoutID(R.layout.gridview_item);
		// 附件路径
		if(!CommonUtils.isEmpty(filePaths)){
			// Paths are comma-separated, so "a.jpg,b.jpg" becomes two grid items.
			List<String> fileList = CommonUtils.split(filePaths, ",");
			if(fileList.isEmpty()){
				inner.setVisibility(View.GONE);
			}else{
				inner.setVisibility(View.VISIBLE);
				// If the view refuses the items, the exception is only printed and the view stays
				// visible.
				try {
					inner.addItemsFirst(fileList);
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
				}
			}
		}else{
			inner.setVisibility(View.GONE);
		}
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		final int id = v.getId();
		if (id == R.id.delete_button) {
			// Both buttons act on the bean that parseAttachData decoded.
			confirmDelete(reportBean);
		} else if (id == R.id.upload_button) {
			uploadRecord(reportBean);
		}
	}
	
	/**
	 * 确认删除
	 */
	private void confirmDelete(final CollectReportBean tempBean) {
		final String msg = getString(R.string.delete_message_format2);
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(msg);
		confirmDialog.setMessageMode(2);
		confirmDialog.setPositiveText(getString(R.string.confirm));
		confirmDialog.setNegativeListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				confirmDialog.dismiss();
			}
		});
		// The record is removed only after the user confirms, and the page then closes.
		confirmDialog.setPositiveListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				confirmDialog.dismiss();
				removeRecord(tempBean);
				showToast(R.string.delete_success);
				CollectCacheDetailActivity.this.finish();
			}
		});
		confirmDialog.show();
	}
	
	/**
	 * 删除上传记录
	 */
	private void removeRecord(CollectReportBean report) {
		if(report == null){
			return;
		}
		// The record is removed by the report's id.
		ReportDatabase.getInstance(this).deleteReport(report.getId());
	}
	
	/**
	 * 重新组装上传报文
	 * 执行upload
	 */
	private void uploadRecord(CollectReportBean report) {
		// The network is checked before the null report, so an offline tap shows the toast even
		// when there is no report.
		if(!CommonUtils.isNetworkAvailable(this)){
			showToast(R.string.network_invalid);
			return;
		}
		if(report == null){
			return;
		}
		// Both database queries are keyed by the report's file paths and subject.
		boolean isUploadingNum = ReportDatabase.getInstance(this).isUploading(report.getFilepaths(), report.getSubject()); // 查询上传记录表中是否有正在上传中的记录
		// 查询上传记录表中是否有此次上传记录
		if (isUploadingNum && ReportDatabase.getInstance(this).getUploadRecordCount(report.getFilepaths(), report.getSubject()) == 1) {// 此条记录在上传中，再次点击上传不做处理
			CommonUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");
			startUpload(report.getFilepaths());
			return;
		}

		startUpload(report.getFilepaths());
		submitUpload(report);
	}

	/**
	 * 开始上传文件
	 */
	private void startUpload(final String filePaths) {
		// 显示后台上传进度框，提供转后台和取消上传按钮
		DialogButtonListener backgroundListener = new DialogButtonListener() {
	
			@Override
			public void onBtnClick() {
				// The background button closes the dialog and posts a notification keyed by these
				// file paths instead of cancelling.
				loadingDialog.dismiss();// 后台上传，关闭弹出框
				// Clearing the field turns later progress callbacks into no-ops in updateProgress.
				loadingDialog = null;
				sendNotification(filePaths, "fileupload_action");
			}
		};
	
		DialogButtonListener cancelListener = new DialogButtonListener() {
	
			@Override
			public void onBtnClick() {
				loadingDialog.dismiss();// 取消上传，关闭弹出框
				loadingDialog = null;
				// The cancel button closes the dialog and cancels the upload for these file paths.
				FileHelper.cancelUpload(filePaths);
			}
		};
	
		// Listeners are passed in button order: background first, cancel second.
		loadingDialog = showLoadingDialog(getString(R.string.upload_collect_progress),
				2,
				new String[] { getString(R.string.background_exec), getString(R.string.cancel) },
				backgroundListener, cancelListener);
	}

	/**
	 * 显示加载对话框
	 */
	private LoadingDialog showLoadingDialog(String text, int mode, String[] branch, DialogButtonListener... lisenter) {
		
		// Needs at least two listeners; the first is bound to the first button and the second to
		// the second.
		return loadingDialog(text, mode, branch, lisenter[0], lisenter[1]);
	}

	/**
	 * 提交上传
	 */
	private void submitUpload(CollectReportBean report) {
		if(report == null){
			return;
		}
		// Updates the stored state of the records for these file paths before the request is
		// queued.
		ReportDatabase.getInstance(this).updateRecordState(6, ReportDatabase.RecordRole.TAINSMIT.ordinal(), report.getFilepaths());

		// This activity is handed to the factory together with the report; it implements
		// NetCallback.ResponseCallback.
		RequestTask requestTask = ReportFactory.getInstance(CollectCacheDetailActivity.this).createRequest(report,
				this);
		UploadCallback uploadCallBack = new UploadCallback(this);
		ReportUploadTask uploadTask = new ReportUploadTask(this, uploadCallBack, requestTask);
		RequestQueue.getInstance(this).add(uploadTask);
	}

	/**
	 * 关闭加载对话框
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			// The field is cleared only when the dialog was still showing.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}
	/**
	 * 网络请求错误回调
	 */
	@Override
	public void onErrorResponse(ErrorInfo errorInfo, int commitType, int state, String extXMLPath, int imageSize) {
		// Any error closes the progress dialog before a message is chosen.
		dismissLoading();
		if(errorInfo== null){
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		ResponseData response = errorInfo.getResponse();
		if(response == null){
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		 Map<String, Object> retorObj = (Map<String, Object>)response.data;
		  
		if (retorObj == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		// A response whose "state" is true is not treated as an error here, so nothing is shown.
		// A missing "state" counts as a failure.
		boolean result = Boolean.TRUE.equals(retorObj.get("state"));
		if (result) {
			return;
		}
		switch (commitType) {
		case 2:
			// For commit type 2, the numeric status picks the toast; a status not listed here
			// shows nothing.
			int status = (Integer) retorObj.get("status");
			if (status == 7020) {
				showToast(R.string.upload_collect_fali);
			} else if (status == 7008) {
				ErrorResult error = (ErrorResult) retorObj.get("result");
				if (error != null) {
					showToast(error.getMsg());// 系统错误Toast
				} else {
					showToast(R.string.upload_collect_fali);
				}
			} else if (status == 7005) {
				showToast(R.string.file_modified);
			} else if (status == 7014) {
				showToast(R.string.network_invalid);
			} else if (status == 7007) {
				showToast(R.string.filepath_unexist);
			}
			break;
		case 3:
			// Commit type 3 errors show no message.
			break;
		default:
			// Other commit types show the message of the ErrorResult under "result", when one is
			// present.
			if (retorObj.get("result") != null) {
				ErrorResult error = (ErrorResult) retorObj.get("result");
				if (error != null) {
					showToast(error.getMsg());// 系统错误Toast
				} else {
					showToast(R.string.upload_collect_fali);
				}
			}
			break;
		}

	}
	
	/**
	 * Does nothing once the dialog has been closed or sent to the background.
	 */
	private void updateProgress(int progress){
		if(loadingDialog == null){
			return ;
		}
		loadingDialog.setProgress(progress);
	}

	/**
	 * 上传进度回调
	 */
	public void onUploadProgress(Map<String, Object> retorObj, int commitType, int state,
			String extXMLPath, int imageSize) {

		// Ignores a null map and any map whose "state" is missing or false.
		if (retorObj == null) {
			return;
		}
		if(retorObj.get("state") == null){
			return;
		}
		boolean result = (Boolean) retorObj.get("state");
		if (!result) {
			return;
		}
		switch (commitType) {
		case 2:
			// For type 2, status 7002 carries a "progress" value that is passed to the dialog, and
			// status 7001 sets the dialog to 100. Any other status changes nothing.
			int status = (Integer) retorObj.get("status");
			if(status == 7002){
				int progress = (Integer) retorObj.get("progress");
				updateProgress(progress);
			}else if(status == 7001){
				 updateProgress(100);
			}
			break;
		case 3:
			break;
		default:// 提交完成
			// Any other commit type means the submission has finished: the dialog closes, and when
			// "result" is present a success toast shows and the page closes.
			dismissLoading();
			if (retorObj.get("result") != null) {
			showToast(R.string.upload_collect_success);
			finish();
			}
			break;
		}

	}
}
