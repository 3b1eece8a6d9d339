/*
 * Shows one propaganda record, either from JSON carried in the launching intent or by fetching it
 * from the server by id. Launch extras are read into fields in onCreate, before the views are
 * looked up. Nothing is shown until the I/O permission check in the base class reports back
 * through requestIOCallback, which then takes the cached or the remote path. The remote path sends
 * request 303, and afterCrazyWork parses the reply into bindDetail. The media grid draws local
 * file paths or server file records through layoutAdapter, and tapping the address opens a map
 * picker with the record's GPS point.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.PropagandaBean;
import com.veldafen.bean.PropagandaListBean;
import com.veldafen.bean.RentalFiles;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the grid's CollectListener and the address item's attach listener, so grid cells and the
 * address tap call back into this activity.
 */
public class PropagandaDetailActivity extends CollectCacheDetailActivity
		implements
			CollectInnerView.CollectListener<Object>,
			CollectInputItem.AttachClickListener {
	private TextView titleView, timeView, statusView;
	private CollectInputItem describeItem, addressItem, propagandaTimeItem;
	private CollectInnerView mediaGrid;
	private LinearLayout bottomLayout, checkResultLayout;
	private TextView checkMessageView, checkTimeView;
	/**
	 * Record parsed from the intent's JSON in onCreate, and the source for the cached view and for
	 * the address tap when fromCache is true.
	 */
	private PropagandaBean propaganda;
	/**
	 * Server copy of the record; it stays null until bindDetail receives a parsed reply, and the
	 * address tap does nothing while it is null on the remote path.
	 */
	private PropagandaListBean propagandaList;
	/**
	 * Chooses between the cached and the remote display in requestIOCallback and the coordinate
	 * source in onAttachTextClick. It defaults to false, so launches by id take the remote path.
	 */
	private boolean fromCache;
	private int propagandaId;
	/**
	 * When true, the remote view hides the status, the check result and the address row.
	 */
	private boolean fromTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view with
		// findViewById.
		setContentView(R.layout.activity_propaganda_detail);
		// Reads the extras before any view exists; the fields it sets are used only later, once
		// the permission callback decides what to show.
		dismissLoading();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both conditions come from the base class; when they hold, the display is rebuilt as if
		// permission had just been granted.
		if (isNeedCheckAgain && requestIO()) {
			requestIOCallback(true);
		}
	}

	private void dismissLoading() {
		Intent intent = getIntent();
		fromCache = intent.getBooleanExtra("fromCache", false);
		propagandaId = intent.getIntExtra("propaganda_id", 0);
		fromTask = intent.getBooleanExtra("fromTask", false);
		// Fills propaganda from whatever string parseAttachData returns; only the cached path
		// reads this field directly.
		propaganda = new Gson().fromJson(parseAttachData(), PropagandaBean.class);
	}

	@Override
	protected void initView() {
		super.initView();
		tvRightText.setVisibility(View.GONE);
		rightMenuLayout.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.tv_propaganda_title);
		timeView = (TextView) findViewById(R.id.tv_propaganda_time);
		statusView = (TextView) findViewById(R.id.tv_propaganda_status);

		describeItem = (CollectInputItem) findViewById(R.id.collect_propaganda_describe);
		addressItem = (CollectInputItem) findViewById(R.id.collect_propaganda_address);
		propagandaTimeItem = (CollectInputItem) findViewById(R.id.collect_propaganda_time);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		checkResultLayout = (LinearLayout) findViewById(R.id.layout_check_result);
		checkMessageView = (TextView) findViewById(R.id.tv_check_message);
		checkTimeView = (TextView) findViewById(R.id.tv_check_time);

		// The address row reacts to taps through onAttachTextClick below, which opens the map.
		addressItem.setOnAttachViewClickListener(this);
		findViewById(R.id.delete_button).setOnClickListener(this);
		findViewById(R.id.upload_button).setOnClickListener(this);

		mediaGrid = (CollectInnerView) findViewById(R.id.media_grid);
		mediaGrid.setListener(this);
		// The grid is read-only here: no add tile, and both branches of layoutAdapter hide every
		// delete icon.
		mediaGrid.setAddVisible(false);
		mediaGrid.setHeadText(getString(R.string.propaganda_media_title2));
		mediaGrid.setGridShow(true);
	}

	private void showCachedDetail() {
		tvMiddleTitle.setText(R.string.car_cache_record);
		bottomLayout.setVisibility(View.VISIBLE);
		checkResultLayout.setVisibility(View.GONE);
		statusView.setVisibility(View.GONE);
		titleView.setText(propaganda.getTitle());
		timeView.setText(CommonUtils.formatDateTime(propaganda.getCreateTime()));
		propagandaTimeItem
				.setValueText(CommonUtils.formatDate(propaganda.getPropagandaTime(), "yyyy-MM-dd HH:mm"));
		describeItem.setValueText(propaganda.getSummary());
		addressItem.setValueText(propaganda.getAddress());
		// The base-class helper fills the grid from the cached record's attachment data.
		fillInnerView(mediaGrid, propaganda.getAttachFile());
	}

	private void showRemoteDetail() {
		tvMiddleTitle.setText(R.string.propaganda_detail_title);
		bottomLayout.setVisibility(View.GONE);
		// Task launches hide the review block, so only the record content is shown.
		checkResultLayout.setVisibility(fromTask ? View.GONE : View.VISIBLE);
		timeView.setVisibility(View.VISIBLE);
		statusView.setVisibility(fromTask ? View.GONE : View.VISIBLE);
		addressItem.setVisibility(fromTask ? View.GONE : View.VISIBLE);
		// Passes true so a blocking progress dialog is shown while the detail loads.
		requestDetail(true);
	}

	private void bindDetail(PropagandaListBean propaganda) {
		if (propaganda == null) {
			return;
		}

		// Kept so the address tap can later read GPS and address from the server copy.
		this.propagandaList = propaganda;

		titleView.setText(propaganda.getTitle());
		timeView.setText(CommonUtils.formatDateTime(propaganda.getCreatedTime()));
		describeItem.setValueText(propaganda.getSummary());
		addressItem.setValueText(propaganda.getAddress());
		propagandaTimeItem.setValueText(CommonUtils.formatDate(propaganda.getPropagandaTime(),
				"yyyy-MM-dd HH:mm"));
		// A check time of zero or less leaves checkTimeView's text untouched.
		if (propaganda.getCheckTime() > 0) {
			checkTimeView.setText(getString(R.string.propaganda_adopt_time)
					+ CommonUtils.formatDateTime(propaganda.getCheckTime()));
		}

		String statusString = "";
		String tips = "";
		// The status code sets both the label and a default tip. Code 2 has no tip, and unknown
		// codes leave both empty. For example, status 1 with an empty checkResult shows the
		// adopted label plus the adopted tip.
		switch (propaganda.getCheckStatus()) {
			case 0 :
				statusString = getString(R.string.propaganda_to_be_adopt);
				tips = getString(R.string.propaganda_to_be_adopt_tip);
				break;
			case 1 :
				statusString = getString(R.string.propaganda_adopted);
				tips = getString(R.string.propaganda_adopted_tip);
				break;
			case 2 :
				statusString = getString(R.string.propaganda_not_to_adopt);
				break;
			default :
				break;
		}
		statusView.setText(statusString);
		// A non-empty reviewer message from the server takes precedence over the default tip.
		if (!TextUtils.isEmpty(propaganda.getCheckResult())) {
			checkMessageView.setText(propaganda.getCheckResult());
		} else {
			checkMessageView.setText(tips);
		}

		mediaGrid.clearItems();
		// The items added below are RentalFiles, the type that layoutAdapter's case 1 casts each
		// item to.
		mediaGrid.setCollectTag(1);

		List<RentalFiles> fileList = propaganda.getFileModels();
		// With no server files, the grid is hidden entirely instead of showing an empty header.
		if ((fileList == null || fileList.isEmpty())) {
			mediaGrid.setVisibility(View.GONE);
			return;
		}

		mediaGrid.setVisibility(View.VISIBLE);
		// If the list rejects the insert, the trace is printed and the grid stays visible with no
		// items.
		try {
			mediaGrid.addItemsFirst(fileList);
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		}
	}

	private void requestDetail(boolean shouldShowLoading) {
		if (shouldShowLoading) {
			startProgress();
		}
		RequestManager rm = RequestManager.getInstance(this);
		// Registers this activity so the reply arrives in afterCrazyWork.
		rm.registerCallback((RequestManager.RequestCallback) this);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("propagandaId", String.valueOf(propagandaId)));

		// The only query parameter is the record id; an id of 0 is sent as is when the extra was
		// missing.
		String url = rm.buildUrl(ApiConfig.PROPAGANDA_DETAIL_URL, params);
		RequestTask task = new RequestBuilder.Builder(this).url(url)
				.message(getString(R.string.acquire_ongoing)).showMessage(true).cancelable(true)
				.requestCode(303).manager(rm)
				.priority(RequestTask.Priority.HIGH)
				.progressStyle(shouldShowLoading ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
				.build();
		RequestManager.getInstance(this).submit(task);
	}

	@Override
	public void afterCrazyWork(String response, int code, String msg, int requestId,
			boolean isSuccess) {
		super.afterCrazyWork(response, code, msg, requestId, isSuccess);
		// A reply that arrives while the activity is closing is dropped after the base class has
		// seen it.
		if (isFinishing()) {
			return;
		}

		if (requestId == 303) {
			if (!isSuccess) {
				// Uses the server's error text if it can be extracted, otherwise the generic
				// failure string.
				String errMsg = ApiConfig.getInstance(this).parseErrorMessage(response);
				showToast(CommonUtils.isEmpty(errMsg)
						? getString(R.string.acquire_fail)
						: errMsg);
				return;
			}

			if (!CommonUtils.isEmpty(response)) {
				try {
					JSONObject jObject = new JSONObject(response);
					// When the body reports success as false, nothing is bound and no message is
					// shown. A JSONException, such as a missing data object, is only logged.
					if (jObject.getBoolean("success")) {
						// The record sits at data.propagandaInteractive as a nested JSON string,
						// which Gson parses into the list bean.
						String data = jObject.getJSONObject("data").getString("propagandaInteractive");
						bindDetail(new Gson().fromJson(data, PropagandaListBean.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void layoutAdapter(final int position, ViewHolder holder, final Object item) {
		if (holder == null || item == null) {
			return;
		}
		// Case 0 treats the item as a local file path and case 1 as a server RentalFiles record.
		switch (position) {
			case 0 : {
				RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.item);
				itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						innerClick(position, v.getId(), item);
					}
				});
				ImageView thumbView = (ImageView) holder.getView(R.id.thumb);
				ImageView deleteView = (ImageView) holder.getView(R.id.delete);
				ImageView playView = (ImageView) holder.getView(R.id.thumb_play);
				playView.setVisibility(View.GONE);
				deleteView.setVisibility(View.GONE);
				String path = (String) item;
				if (!CommonUtils.isEmpty(path)) {
					File file = new File(path);
					// A path that no longer exists on disk leaves the thumbnail as whatever the
					// cell already showed.
					if (file.exists()) {
						String fileName = file.getName();
						// File type codes 1 and 0 get a real preview loaded from the file URI.
						// Code 2 gets the audio icon, and any other type leaves the thumbnail
						// unchanged.
						if (CommonUtils.isFileType(fileName, 1)
								|| CommonUtils.isFileType(fileName, 0)) {
							ImageLoader.with(this)
									.load(Uri.fromFile(file)).into(thumbView);
						} else if (CommonUtils.isFileType(fileName, 2)) {
							ImageLoader.with(this)
									.load(Integer.valueOf(R.drawable.audio2)).into(thumbView);
						}
					}
				}
				break;
			}
			case 1 : {
				final RentalFiles files = (RentalFiles) item;
				RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.item);
				final ImageView thumbView = (ImageView) holder.getView(R.id.thumb);
				ImageView deleteView = (ImageView) holder.getView(R.id.delete);
				final ImageView playView = (ImageView) holder.getView(R.id.thumb_play);
				final TextView loadingText = (TextView) holder.getView(R.id.tvload);
				boolean isVideo = CommonUtils.isContentType(files.getFileContentType(), 1);
				playView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
				deleteView.setVisibility(View.GONE);

				// Requests a 120 by 120 thumbnail for the file id; the isVideo flag is passed
				// through so a video thumbnail can be requested.
				String url = ApiConfig.getInstance(this)
						.buildThumbnailUrl(String.valueOf(files.getFileId()), 0, 120, 120, isVideo, true);
				if (!CommonUtils.isEmpty(url)) {
					ImageLoader.with(this)
							.load(url).into(thumbView);
				}

				// For content types 0, 1, 5 and 6, the same URL is loaded again with placeholder
				// and error drawables. Every other type replaces the thumbnail with a fixed icon,
				// and file_type_other covers any code not listed.
				if (CommonUtils.isContentType(files.getFileContentType(), 0)
						|| CommonUtils.isContentType(files.getFileContentType(), 1)
						|| CommonUtils.isContentType(files.getFileContentType(), 5)
						|| CommonUtils.isContentType(files.getFileContentType(), 6)) {
					if (!CommonUtils.isEmpty(url)) {
						ImageLoader.with(this)
								.placeholder(R.drawable.default_placeholder_picture)
								.error(R.drawable.default_placeholder_picture)
								.load(url).into(thumbView);
					}
				} else if (CommonUtils.isContentType(files.getFileContentType(), 2)) {
					ImageLoader.with(this)
							.load(Integer.valueOf(R.drawable.file_type_audio)).dontAnimate()
							.into(thumbView);
				} else if (CommonUtils.isContentType(files.getFileContentType(), 7)) {
					ImageLoader.with(this)
							.load(Integer.valueOf(R.drawable.file_type_apk)).dontAnimate()
							.into(thumbView);
				} else if (CommonUtils.isContentType(files.getFileContentType(), 8)) {
					ImageLoader.with(this)
							.load(Integer.valueOf(R.drawable.file_type_word)).dontAnimate()
							.into(thumbView);
				} else if (CommonUtils.isContentType(files.getFileContentType(), 9)) {
					ImageLoader.with(this)
							.load(Integer.valueOf(R.drawable.file_type_excel)).dontAnimate()
							.into(thumbView);
				} else if (CommonUtils.isContentType(files.getFileContentType(), 10)) {
					ImageLoader.with(this)
							.load(Integer.valueOf(R.drawable.file_type_ppt)).dontAnimate()
							.into(thumbView);
				} else if (CommonUtils.isContentType(files.getFileContentType(), 11)) {
					ImageLoader.with(this)
							.load(Integer.valueOf(R.drawable.file_type_pdf)).dontAnimate()
							.into(thumbView);
				} else if (CommonUtils.isContentType(files.getFileContentType(), 3)) {
					ImageLoader.with(this)
							.load(Integer.valueOf(R.drawable.file_type_txt)).dontAnimate()
							.into(thumbView);
				} else if (CommonUtils.isContentType(files.getFileContentType(), 12)) {
					ImageLoader.with(this)
							.load(Integer.valueOf(R.drawable.file_type_xml)).dontAnimate()
							.into(thumbView);
				} else {
					ImageLoader.with(this)
							.load(Integer.valueOf(R.drawable.file_type_other)).dontAnimate()
							.into(thumbView);
				}

				thumbView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A visible progress label means a download is already running for this
						// cell, so repeat taps are ignored.
						if (loadingText.getVisibility() == View.VISIBLE) {
							return;
						}
						final FileDownloader downloader = FileDownloader.getInstance(PropagandaDetailActivity.this);
						downloader.setCacheEnabled(true);
						// The content type code is passed to the downloader with a file/ prefix.
						String fileType = "file/" + files.getFileContentType();

						loadingText.setVisibility(View.VISIBLE);
						loadingText.setText("0%");
						// The thumbnail view is handed to the downloader and comes back as
						// aboutView in the callbacks.
						downloader.download(String.valueOf(files.getFileId()),
								files.getFileName(), fileType, 0, 0, thumbView,
								new FileDownloader.DownloadCallback() {
									@Override
									public void onThumbnail(Bitmap bitmap, ImageView aboutView) {
										if (bitmap != null) {
											aboutView.setImageBitmap(bitmap);
										}
									}

									@Override
									public void onComplete(String loadPath, ImageView aboutView) {
										loadingText.setVisibility(View.GONE);
										// When the download completes, types 0 and 5 open the
										// image viewer, types 1 and 6 play as video, and type 2
										// plays as audio. Any other type goes to the generic file
										// opener along with its content type.
										if (CommonUtils.isContentType(files.getFileContentType(), 0)
												|| CommonUtils.isContentType(files.getFileContentType(), 5)) {
											playView.setVisibility(View.GONE);
											CommonUtils.showImage(PropagandaDetailActivity.this, loadPath);
										} else if (CommonUtils.isContentType(files.getFileContentType(), 1)
												|| CommonUtils.isContentType(files.getFileContentType(), 6)) {
											playView.setVisibility(View.VISIBLE);
											CommonUtils.playVideo(PropagandaDetailActivity.this, loadPath);
										} else if (CommonUtils.isContentType(files.getFileContentType(), 2)) {
											playView.setVisibility(View.VISIBLE);
											CommonUtils.playAudio(PropagandaDetailActivity.this, loadPath);
										} else {
											playView.setVisibility(View.GONE);
											CommonUtils.openFile(PropagandaDetailActivity.this, loadPath,
													files.getFileContentType());
										}
									}

									@Override
									public void onProgress(int progress) {
										loadingText.setVisibility(View.VISIBLE);
										loadingText.setText(progress + "%");
										// The play overlay is hidden during the download, and
										// onComplete restores it for video and audio.
										playView.setVisibility(View.GONE);
										// Only types 0, 1 and 2 switch the label to white; other
										// types keep the label's current colour.
										if (CommonUtils.isContentType(files.getFileContentType(), 0)) {
											loadingText.setTextColor(Color.WHITE);
										} else if (CommonUtils.isContentType(files.getFileContentType(), 1)) {
											loadingText.setTextColor(Color.WHITE);
										} else if (CommonUtils.isContentType(files.getFileContentType(), 2)) {
											loadingText.setTextColor(Color.WHITE);
										}
									}
								});
					}
				});
				break;
			}
		}
	}

	@Override
	public void innerClick(int position, int menuId, Object item) {
		switch (position) {
			case 0 :
				// Only the whole-cell tap on a local item is handled; the tap handler is attached
				// in layoutAdapter case 0.
				if (menuId == R.id.item) {
					if (item == null) {
						return;
					}
					String path = (String) item;
					File file = new File(path);
					if (!file.exists()) {
						showToast(R.string.file_unexit);
						return;
					}

					String fileName = file.getName();
					// Types are checked in the order video, image, audio. A file matching none of
					// them does nothing, and no message is shown.
					if (CommonUtils.isFileType(fileName, 1)) {
						CommonUtils.playVideo(PropagandaDetailActivity.this, path);
					} else if (CommonUtils.isFileType(fileName, 0)) {
						CommonUtils.showImage(PropagandaDetailActivity.this, path);
					} else if (CommonUtils.isFileType(fileName, 2)) {
						CommonUtils.playAudio(PropagandaDetailActivity.this, path);
					}
				}
				break;
		}

	}

	@Override
	public void onAttachImgClick(int viewId) {

	}

	@Override
	public void onAttachTextClick(int viewId) {
		// The GPS string must hold at least two comma-separated numbers, read as index 0 then
		// index 1. Otherwise the tap is ignored.
		switch (viewId) {
			case R.id.collect_propaganda_address :
				LocationList location = new LocationList();
				List<String> local;
				String address;
				// Cached records use the intent copy. Remote records need bindDetail to have run,
				// otherwise the tap does nothing.
				if (fromCache) {
					local = CommonUtils.split(propaganda.getGps(), ",");
					address = propaganda.getAddress();
				} else {
					if (propagandaList == null) {
						return;
					}
					local = CommonUtils.split(propagandaList.getGps(), ",");
					address = propagandaList.getAddress();
				}
				if (local == null || local.size() < 2) {
					return;
				}
				double lat;
				double lon;
				try {
					lat = Double.parseDouble(local.get(0));
					lon = Double.parseDouble(local.get(1));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				// The value from index 1 is passed as LatLng's first (latitude) argument and the
				// value from index 0 as its second, then the point is converted to Baidu
				// coordinates before it is stored.
				LatLng bdLatlng = CoordinateConverter.convertToBaidu(new LatLng(lon, lat));
				location.setLat(bdLatlng.latitude);
				location.setLon(bdLatlng.longitude);
				location.setAddress(address);

				MapPickerLauncher launcher = new MapPickerLauncher(this, "general-public",
						"clue-collection", "", false);
				launcher.setLocation(location);
				// The picker is started with request code 2105.
				launcher.launch(2105);
				break;
		}
	}

	/**
	 * Use this for records stored on the device: the JSON is put under the json extra and
	 * fromCache selects the cached display.
	 */
	public static void startWithJson(Context context, String json, boolean isFromCache) {
		Intent intent = new Intent(context, PropagandaDetailActivity.class);
		intent.putExtra("json", json);
		intent.putExtra("fromCache", isFromCache);
		context.startActivity(intent);
	}

	/**
	 * Only the id is sent, so fromCache and fromTask both default to false and the record is
	 * fetched from the server.
	 */
	public static void startById(Context context, int id) {
		Intent intent = new Intent(context, PropagandaDetailActivity.class);
		intent.putExtra("propaganda_id", id);
		context.startActivity(intent);
	}

	/**
	 * Same as startById, but it also passes fromTask so the review and address sections can be
	 * hidden.
	 */
	public static void startByIdFromTask(Context context, int id, boolean fromTask) {
		Intent intent = new Intent(context, PropagandaDetailActivity.class);
		intent.putExtra("propaganda_id", id);
		intent.putExtra("fromTask", fromTask);
		context.startActivity(intent);
	}

	@Override
	protected void requestIOCallback(boolean granted) {
		super.requestIOCallback(granted);
		if (granted) {
			if (fromCache) {
				showCachedDetail();
			} else {
				showRemoteDetail();
			}
		} else {
			showPermissionRefusedDialog(R.string.io_permission_request_message, true);
		}
	}

	@Override
	public void onItemClick(int position, Object item) {

	}
}
