/*
 * Runs a background service that hands each non-null start intent to one background handler
 * thread, which dispatches on the intent action to start or stop location, manage patrol recording
 * tasks, the push manager, the online upload timer, notifications and the launcher badge. Location
 * fixes from the location client are cached in LocationHelper, passed to LocationListenerManager
 * and, while the shared LocationRecorder is recording, queued as patrol points. Push message JSON
 * is turned into a notification whose tap target depends on the message type. The connectivity and
 * time-change receivers are registered in onCreate and unregistered in onDestroy, so each create
 * needs a matching destroy.
 */
package com.veldafen.logic;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CorePatrolLocation;
import com.veldafen.bean.PushConfig;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.MainActivity;
import com.veldafen.guardcloud.NoticeDetailActivity;
import com.veldafen.guardcloud.PickTaskDetailActivity;
import com.veldafen.guardcloud.QFRWListActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.SubTaskStatusDetailActivity;
import com.veldafen.guardcloud.TrainDetailActivity;
import com.veldafen.guardcloud.UploadList;
import com.veldafen.logic.patrol.LocationRecorder;
import com.veldafen.logic.task.LocationTask;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 该service的功能如下：
 * 1.上传定位信息，上传巡逻信息，上传个人在线信息
 * 2.监听网络状态及系统时间的变化
 * 3.处理来自app的一些功能需求
 */
@SuppressWarnings("all")
public class GuardService extends Service {
	/**
	 * Used both as the log tag and as the name of the handler thread created in onCreate.
	 */
	private static final String TAG = "GuardService";

	/**
	 * Created in onCreate before any start command can arrive; every action runs on its single
	 * background thread, so actions are handled one at a time in arrival order.
	 */
	private ServiceHandler handler; // 服务处理器
	private Looper looper; // 绑定的消息轮询器

	/**
	 * Read only when initLocationClient builds the client, and the client is built once and never
	 * cleared, so changing this after the first start action has no effect on the running client.
	 */
	public static int SCAN_SPAN = 10000;// 10秒获取一次定位信息

	public static final int TYPE_UPLOAD = 100; // 上传过程显示Notification
	public static final int TYPE_UPDATE = 101; // 更新过程显示Notification
	public static final int TYPE_PUSH = 102; // 推送过程显示Notification
	/**
	 * 5 * 60 * 1000 = 300000 ms between online uploads; the first upload runs 1000 ms after the
	 * timer is scheduled.
	 */
	public static final int ONLINE_UPLOAD_INTERVAL = 5 * 60 * 1000; // 5分钟上传一次
	public SharedPreferences preferences = null;

	public LocationClient locationClient;
	ScreenLockLocation screenLockLocation;
	/**
	 * Non-null while periodic online uploads are scheduled; the commit and stop actions test this
	 * field to decide whether a timer exists.
	 */
	private Timer onlineTimer; // 5分钟定时一次，上传在线位置
	TimerTask uploadTask; // 上传任务
	LocationRecorder patrolManager; // 巡逻记录仪
	NetworkScan networkScan; // 网络状态扫描接收机

	private Notification pushNotification = null; // 推送信息通知
	/**
	 * Posted with post-increment, so the first push uses 1001, the next 1002, and so on; the same
	 * value is used as the PendingIntent request code and by cancelPushNotification.
	 */
	private int pushNotificationId = 1001; // 推送信息消息通知自增ID
	private int uploadNotificationId = 1002; // 文件上传消息通知ID
	private int updateNotificationId = 1003; // 版本更新消息通知ID
	private Notification progressNotification; // 版本更新消息通知
	private Notification uploadNotification; // 档案文件上传消息通知

	/**
	 * On a system time change, syncs server time when the network is up, otherwise marks
	 * LocationHelper so a sync is still pending; any exception is logged and not rethrown.
	 */
	private final BroadcastReceiver timeSetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_TIME_CHANGED)) {
				try {
					boolean avaliable = CommonUtils.isNetworkAvailable(context);
					if (avaliable) {
						CommonUtils.syncServerTime(context);
					} else {
						// 网络不可用时，标记需要稍后同步时间
						LocationHelper.getInstance(context)
								.setTimeSyncNeeded(true);
					}
				} catch (Exception e) {
					CommonUtils.logException(TAG, e);
				}
			}

		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// 以线程优先级为"后台"的形式启动一个消息队列
		HandlerThread thread = new HandlerThread(TAG,
				Process.THREAD_PRIORITY_BACKGROUND);
		// The thread has to be started before getLooper, which waits until the thread's looper is
		// ready.
		thread.start();
		// 获取消息队列的轮询器
		looper = thread.getLooper();
		// 新建一个消息处理器
		handler = new ServiceHandler(looper);
		// 网络状态改变接收器
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		networkScan = new NetworkScan();
		// Unregistered in onDestroy; NetworkScan reports each connectivity change as event 12
		// through EventDispatcher.
		registerReceiver(networkScan, filter);
		// 巡逻记录仪实例
		patrolManager = LocationRecorder.getInstance(this);

		// 监听系统时间的变化
		IntentFilter timeUpdate = new IntentFilter();
		timeUpdate.addAction(Intent.ACTION_TIME_CHANGED);
		// Only ACTION_TIME_CHANGED is registered, matching the single action the receiver checks.
		registerReceiver(timeSetReceiver, timeUpdate);

	}

	/**
	 * 重新启动巡逻记录仪
	 */
	private void retryPatrol() {
		// Assumes patrolManager is non-null; after stopAllPatrol has cleared it, a retry action
		// would reach this call with a null field.
		patrolManager.retry();
	}

	/**
	 * 公共方法，启动该service
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		// The intent carries no action, so the handler matches no branch; the call only makes sure
		// the service, its thread and its receivers exist.
		Intent intent = new Intent(context, GuardService.class);
		context.startService(intent);
	}

	/**
	 * 开始记录任务的定位信息
	 * 
	 * @param tid
	 * @param category
	 * @param subCategory
	 * @param deadTime
	 */
	private void startRecordLocation(int tid, String category,
			String subCategory, long deadTime) {
		// The recorder is fetched again here because stopAllPatrol sets the field to null.
		if (patrolManager == null) {
			patrolManager = LocationRecorder.getInstance(this);
		}
		// Builds a task-patrol task whose rule comes from TaskRules for the category pair and
		// whose deadline is deadTime, then starts the recorder so the task is recorded.
		LocationTask patrolTask = new LocationTask(tid, this)
				.setType(LocationTask.EventType.TASK_PATROL)
				.setRule(TaskRules.getRule(category, subCategory)).setCategory(category)
				.setSubCategory(subCategory).setDeadTime(deadTime);
		patrolManager.addTask(patrolTask, false);
		patrolManager.start();
	}

	/**
	 * 结束任务的定位信息
	 * 
	 * @param tid
	 */
	private void stopRecordLocation(int tid) {
		if (patrolManager == null) {
			patrolManager = LocationRecorder.getInstance(this);
		}
		patrolManager.removeTask(tid);
	}

	/**
	 * 开始普通巡逻定位信息记录
	 * 
	 * @param tid
	 */
	private void startPatrolLocation(int tid) {
		if (patrolManager == null) {
			patrolManager = LocationRecorder.getInstance(this);
		}
		// A self-patrol task uses fixed category strings and no rule or deadline, unlike
		// startRecordLocation.
		LocationTask patrolTask = new LocationTask(tid, this)
				.setType(LocationTask.EventType.SELF_PATROL).setCategory("self-category")
				.setSubCategory("self-subcategory").setSelfPatrol(true);
		patrolManager.addTask(patrolTask, false);
		patrolManager.start();
	}

	/**
	 * 结束普通巡逻定位信息
	 * 
	 * @param tid
	 */
	private void stopPatrolLocation(int tid) {
		if (patrolManager == null) {
			patrolManager = LocationRecorder.getInstance(this);
		}
		patrolManager.removeTask(tid);
	}

	/**
	 * 停止所有巡逻信息记录，并释放巡逻记录仪引用
	 */
	private void stopAllPatrol() {
		if (patrolManager != null) {
			// The recorder takes enum ordinals, not enum values: the NORMAL_PATROL type and the
			// EXIT_APP_STOP reason.
			patrolManager.stopAll(LocationTask.EventType.NORMAL_PATROL.ordinal(),
					LocationRecorder.StopReason.EXIT_APP_STOP.ordinal());
			// With the field null, later location fixes skip patrol queuing until a start action
			// fetches the recorder again.
			patrolManager = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Preferences are reloaded on every start command, whether or not the intent is null.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (intent != null) {
			// 发起一个消息，通过已经绑定的looper进行传递
			Message message = handler.obtainMessage();
			message.arg1 = startId;
			message.obj = intent;
			handler.sendMessage(message);
			// 被杀死后不自动重启服务
			return START_NOT_STICKY;
		} else {
			// A null intent is not dispatched, and the default return value is used instead of
			// START_NOT_STICKY.
			return super.onStartCommand(intent, flags, startId);
		}

	}

	// 当收到intent之后，进入后续的逻辑处理，这里可以进行定位状态的更新
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Each action test puts the constant first, so a null action, as sent by start(),
			// falls through every branch without error.
			Intent intent = (Intent) msg.obj;
			if (intent != null) {
				String action = intent.getAction();
				if ("start_location_action".equals(action)) {
					startLocation();
				} else if ("end_location_action".equals(action)) {
					stopLocation();
				} else if ("request_location_action".equals(action)) {
					requestLocation();
				} else if ("android_open_push_message_guard".equals(action)) {
					// 打开推送服务
					String config = intent.getStringExtra("config");
					// Gson returns null for a null or empty config string, in which case the push
					// manager is not touched.
					PushConfig pushConfig = new Gson().fromJson(config,
							PushConfig.class);
					if (pushConfig != null) {
						CommonUtils.logDebug(config, "the push config === " + pushConfig);
						PushManager pm = PushManager.getInstance(GuardService.this);
						pm.setConfig(pushConfig);
						pm.start();
					}

				} else if ("android_close_push_message_guard".equals(action)) {
					// 关闭推送服务
					PushManager pm = PushManager.getInstance(GuardService.this);
					pm.stop();

				} else if ("record_location_start".equals(action)) {
					// 开始记录信息
					int tid = intent.getIntExtra("tid", 0);
					String category = intent.getStringExtra("category");
					String subCategory = intent.getStringExtra("subCategory");
					long deadTime = intent.getLongExtra("deadTime", 0);
					startRecordLocation(tid, category, subCategory, deadTime);
				} else if ("record_location_end".equals(action)) {
					// 结束记录信息
					int tid = intent.getIntExtra("tid", 0);
					stopRecordLocation(tid);
				} else if ("record_patrol_location_start".equals(action)) {
					int tid = intent.getIntExtra("tid", 0);
					startPatrolLocation(tid);
				} else if ("record_patrol_location_end".equals(action)) {
					int tid = intent.getIntExtra("tid", 0);
					stopPatrolLocation(tid);
				} else if ("end_patrol_plugin_action".equals(action)) {
					CommonUtils.log(TAG,
							"end all patrol plugin work ---------------->");
					stopAllPatrol();
				} else if ("retry_patrol_action".equals(action)) {
					CommonUtils.log(TAG,
							"retry patrol acton ---------------->");
					retryPatrol();
				} else if ("notify_push_message".equals(action)) {
					String json = intent.getStringExtra("json");
					handlePushMessage(json);
				} else if ("update_psuh_message".equals(action)) {
					// 该动作不做处理
				} else if ("cancel_push_message".equals(action)) {
					cancelPushNotification();
				} else if ("commit_online_person".equals(action)) {
					// A timer is created only when none exists, so repeated commit actions do not
					// stack timers.
					if (!(onlineTimer != null)) {
						uploadTask = new TimerTask() {
							@Override
							public void run() {
								CommonUtils.log(TAG,
										"ontick online person location upload ------------");
								OnlineLocationUploader.getInstance(GuardService.this)
										.upload();
							}
						};
						// A daemon timer does not keep the process alive, and its own thread runs
						// the uploads alongside the handler thread.
						onlineTimer = new Timer(true);
						onlineTimer.schedule(uploadTask, 1000,
								ONLINE_UPLOAD_INTERVAL);
					}

				} else if ("stop_commit_online_person".equals(action)) {
					// Both the timer and the task are cancelled and cleared, so a later commit
					// action schedules a fresh pair.
					if (onlineTimer != null) {
						CommonUtils.log(TAG, "心跳在线位置提交结束");
						onlineTimer.cancel();
						uploadTask.cancel();
						uploadTask = null;
						onlineTimer = null;
					}
				} else if ("version_udpate_action".equals(action)) {
					// 版本更新显示通知
					progressNotification = buildNotification(null,
							getString(R.string.software_update),
							getString(R.string.updating), TYPE_UPDATE, false,
							null);
					NotificationManagerCompat mgr = NotificationManagerCompat
							.from(getApplicationContext());
					mgr.notify(updateNotificationId, progressNotification);
				} else if ("fileupload_action".equals(action)) {
					// 档案文件上传
					String paths = intent.getStringExtra("paths");
					// An empty path list or a report that isn't in ReportDatabase ends the action
					// without showing a notification.
					if (CommonUtils.isEmpty(paths)) {
						return;
					}
					CollectReportBean bean = ReportDatabase.getInstance(GuardService.this).getReportByPaths(paths);
					if (bean == null) {
						return;
					}
					Intent newIntent = new Intent(getApplicationContext(),
							UploadList.class);
					// Tapping opens UploadList; the progress layout's title is the collect title
					// built from the report's type and subject.
					uploadNotification = buildNotification(
							newIntent,
							getString(R.string.new_upload_task_title),
							getString(R.string.new_upload_task_content),
							TYPE_UPLOAD,
							false,
							CommonUtils.getCollectTitle(
									GuardService.this,
									bean.getCollect_type(), bean.getSubject()));
					NotificationManagerCompat fileMgr = NotificationManagerCompat
							.from(getApplicationContext());
					fileMgr.notify(uploadNotificationId, uploadNotification);
				} else if ("update_notification_action".equals(action)) {
					int progress = intent.getIntExtra("progress", 0);
					String name = intent.getStringExtra("name");
					// Load status 0 is passed for updates, so only reaching 100 percent removes
					// the update notification.
					updateProgressNotification(progress, TYPE_UPDATE, 0, name);
				} else if ("update_fileupload_action".equals(action)) {
					String title = intent.getStringExtra("title");
					int progress = intent.getIntExtra("progress", 0);
					int loadStatus = intent.getIntExtra("load_status", 0);
					// For uploads, load status 2 or 3 removes the notification as well as 100
					// percent.
					updateProgressNotification(progress, TYPE_UPLOAD,
							loadStatus, title);
				} else if ("mantual_cancel_fileupload_action".equals(action)) {
					// The reference is cleared so that later progress actions for this upload are
					// ignored.
					NotificationManagerCompat.from(GuardService.this).cancel(
							uploadNotificationId);
					uploadNotification = null;
				} else if ("show_badge_action".equals(action)) {
					showBadge();
				} else if ("clear_badge_action".equals(action)) {
					clearBadge();
				}
			}
		}

	}

	/**
	 * Builds the client once with GPS on, full address lookup, bd09ll coordinates, high accuracy
	 * and a SCAN_SPAN period, and registers LocationReceiver so each fix reaches
	 * onReceiveLocation.
	 */
	private void initLocationClient() {
		locationClient = new LocationClient(this); // 生成百度定位相关客户端
		LocationClientOption option = new LocationClientOption();
		// 打开GPS
		option.setOpenGps(true);
		// 设置地址类型
		option.setAddrType("all");
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 高精度模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置当前app的名称
		option.setProdName(this.getString(R.string.app_name));
		// 设置扫描的间隔时间
		option.setScanSpan(SCAN_SPAN);
		// 获取定位地址信息
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new LocationReceiver());

	}

	/**
	 * 构建一个通知
	 * 
	 * @param title
	 * @param content
	 * @return
	 */
	private Notification buildNotification(Intent intent, String title,
			String content, int type, boolean sound, String extras) {
		// Stays null when no intent is given, so the notification then has no tap action.
		PendingIntent pendingIntent = null;
		if (intent != null) {

			// Push notifications use their own notification id as request code, so each keeps
			// its own extras; other notifications share request code 1.
			pendingIntent = PendingIntent
					.getActivity(this, type == TYPE_PUSH ? pushNotificationId : 1, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		builder.setSmallIcon(R.drawable.icon).setContentTitle(title)
				.setContentText(content);
		// 当前业务为升级的时候，构建下载提示界面
		if (type == TYPE_UPDATE) {
			// Update and upload notifications share the notfication_bar layout with a 0 to 100 bar
			// starting at 0; updateProgressNotification later edits this contentView in place,
			// which works only for notifications built through one of these two branches.
			RemoteViews views = new RemoteViews(getPackageName(),
					R.layout.notfication_bar);
			views.setTextViewText(android.support.v4.R.id.title,
					GuardService.this.getString(R.string.update_ongoing));
			views.setTextViewText(R.id.progress, "0%"); // 初始化进度为0
			views.setProgressBar(R.id.bar, 100, 0, false);
			builder.setContent(views);
		}
		// 当前业务为上传任务的时候，构建进度显示样式
		else if (type == TYPE_UPLOAD) {
			RemoteViews views = new RemoteViews(getPackageName(),
					R.layout.notfication_bar);
			// The upload title comes from extras, or is empty when extras is null.
			views.setTextViewText(android.support.v4.R.id.title, extras == null ? ""
					: extras);
			views.setTextViewText(R.id.progress, "0%");
			views.setProgressBar(R.id.bar, 100, 0, false);
			builder.setContent(views);
		}
		builder.setContentIntent(pendingIntent);
		if (sound) {
			// The sound is set only when the device has a default notification ringtone.
			Uri sounduri = RingtoneManager.getActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_NOTIFICATION);
			if (sounduri != null)
				builder.setSound(sounduri);
		}
		// Auto-cancel removes the notification when it is tapped.
		builder.setAutoCancel(true);
		return builder.build();
	}

	/**
	 * 更新进度通知，文件上传和版本更新都用的同一个通知栏布局
	 * 
	 * @param percent
	 */
	private void updateProgressNotification(int percent, int type,
			int load_status, String fileName) {
		// The stored notification's views are changed and posted again under the same id, which
		// replaces it. Example: percent 45 sets the text to "45%" and the bar to 45 of 100;
		// percent 100 posts once, then cancels the notification and drops the reference.
		if (type == TYPE_UPDATE && progressNotification != null) {
			progressNotification.contentView.setTextViewText(R.id.progress,
					percent + "%");
			progressNotification.contentView.setProgressBar(R.id.bar, 100,
					percent, false);

			NotificationManagerCompat BarMgr = NotificationManagerCompat
					.from(GuardService.this);
			BarMgr.notify(updateNotificationId, progressNotification);
			if (percent == 100) {
				BarMgr.cancel(updateNotificationId);
				progressNotification = null;
			}
		} else if (type == TYPE_UPLOAD) {
			// Without a live upload notification, such as after a manual cancel, upload progress
			// updates are dropped.
			if (uploadNotification != null) {
				uploadNotification.contentView.setProgressBar(R.id.bar, 100,
						percent, false);
				uploadNotification.contentView.setTextViewText(R.id.progress,
						percent + "%");
				NotificationManagerCompat BarMgr = NotificationManagerCompat
						.from(GuardService.this);
				BarMgr.notify(uploadNotificationId, uploadNotification);
				if (percent == 100 || load_status == 2 || load_status == 3) {
					BarMgr.cancel(uploadNotificationId);
					uploadNotification = null;
				}
			}
		}
	}

	/**
	 * Static, so every instance of the service shares it; clearBadge and onDestroy reset it to 0.
	 */
	private static int badgeCount = 0;

	/**
	 * The first increment, from 0 to 1, calls showBadge and later ones call updateBadge; three
	 * pushes give showBadge(1), updateBadge(2), updateBadge(3).
	 */
	private void showBadge() {
		badgeCount += 1;
		if (badgeCount == 1) {
			BadgeManager.getInstance(GuardService.this).showBadge(badgeCount);
		} else {
			BadgeManager.getInstance(GuardService.this).updateBadge(badgeCount);
		}
	}

	private void clearBadge() {
		BadgeManager.getInstance(GuardService.this).clearBadge();
		badgeCount = 0;
	}

	/**
	 * 解析推送的消息json数据并显示通知
	 */
	private void handlePushMessage(String json) {

		CommonUtils.logDebug(TAG, "the push message jsonnnnnnnnnnnnnn === " + json);
		// An empty message returns before the badge is counted.
		if (CommonUtils.isEmpty(json)) {
			return;
		}
		Intent intent = new Intent(GuardService.this, MainActivity.class);
		String title = getString(R.string.app_name);
		String content = getString(R.string.push_message_content);
		// The badge is counted before parsing, so malformed JSON and skipped task-status messages
		// still raise it.
		showBadge();
		try {
			JSONObject object = new JSONObject(json);
			// A missing or null type leaves an empty string, so none of the typed branches match.
			String type = "";
			if (!object.isNull("type")) {
				type = object.getString("type");
			}
			// 满足条件时忽略任务状态变化的消息
			if (NetworkUtils.shouldSkipTaskStatus(this)
					&& type.equals("tm-task-status-changed"))
				return;
			// Only the waiting and started statuses change the content and target; any other
			// status keeps the default content and MainActivity.
			if (type.equals("tm-task-status-changed")) {
				// 巡逻任务发布的消息
				String newStatus = object.getString("newStatus");
				if (newStatus.equals("waiting")) {
					CommonUtils.logDebug(TAG,
							"the push message new status jsonnnnnnnnnnnnnn === "
									+ newStatus);
					// getString throws JSONException when a key is missing; the outer catch then
					// drops the whole notification.
					String category = object.getString("category");
					String subCategory = object.getString("subCategory");
					// 默认是新的抢单通知，根据类别及子类别优化显示内容
					content = getString(R.string.new_robtask_coming);
					// Content depends on the category pair: general-public plus clue-report gives
					// the clue text; info-collection plus the car or people subcategory gives the
					// matching collection text; every other pair keeps the rob-task text.
					if (category.equals("general-public")) {
						if (subCategory.equals("clue-report")) {
							content = getString(R.string.new_clue_collection_task);
						} else {
							content = getString(R.string.new_robtask_coming);
						}
					} else if (category.equals("info-collection")) {
						if (subCategory.equals("car-info-collection")) {
							content = getString(R.string.new_car_collection_task);
						} else if (subCategory
								.equals("people-info-collection")) {
							content = getString(R.string.new_people_collection_task);
						}
					} else {
						content = getString(R.string.new_robtask_coming);
					}
					// The task detail screen receives tid as a string, copied from the message.
					intent = new Intent(GuardService.this,
							PickTaskDetailActivity.class);
					intent.putExtra("tid", object.getString("tid"));
				} else if (newStatus.equals("started")) {
					// 任务已经开始的消息
					if (!object.has("title")
							|| TextUtils.isEmpty(object.getString("title"))) {
						// A started message with a missing or empty title falls back to the
						// generic started text.
						content = getString(R.string.new_task_started);
					} else {
						content = object.getString("title");
					}

					intent = new Intent(GuardService.this,
							QFRWListActivity.class);
				}
			} else if (type.equals("tm-sub-task-status-changed")) {
				// Only an executing to not-submit change triggers the patrol retry; the
				// notification is still posted with the default content and MainActivity.
				String newStatus = object.getString("newStatus");
				String oldStatus = object.getString("oldStatus");
				if (oldStatus.equals("executing")
						&& newStatus.equals("not-submit")) {
					CommonUtils.logDebug(TAG,
							"任务进入待提交状态，后台巡逻逻辑需要停止");
					// The retry goes through startService, so it runs as a later message on the
					// handler thread after this one finishes.
					sendRetryPatrol(true);
				}
			} else if (type.equals("tm-sub-task-commented")) {
				intent = new Intent(GuardService.this,
						SubTaskStatusDetailActivity.class);
				title = getString(R.string.task_has_commented);
				String subTaskId = object.getString("subTaskId");
				// Score and stars must both be present, or getInt throws and no notification is
				// posted; the content is formatted from the comment alone.
				int score = object.getInt("score");
				int stars = object.getInt("stars");
				String comment = object.getString("comment");
				content = String.format(
						getString(R.string.task_confirmed_format), comment);
				intent.putExtra("tid", subTaskId);
			} else if (type.equals("notice-info-published")) {
				if (!object.has("title")
						|| TextUtils.isEmpty(object.getString("title"))) {
					content = getString(R.string.new_notice_coming);
				} else {
					content = object.getString("title");
				}

				intent = new Intent(GuardService.this,
						NoticeDetailActivity.class);
				// The notice id comes from the infoid key and is passed as a string.
				intent.putExtra("id", object.getString("infoid"));
			} else if (type.equals("notice-train-my")) {
				intent = new Intent(GuardService.this,
						TrainDetailActivity.class);
				content = getString(R.string.new_train_plan_coming);
				// The training id is read and passed as an int.
				intent.putExtra("id", object.getInt("trainingId"));
			} else if (!object.isNull("text")) {
				// Any other type that has a text field shows that text with no tap target; a type
				// with no text keeps the default content and MainActivity.
				content = object.getString("text");
				intent = null;
			}
			if (intent != null) {
				intent.putExtra("fromNotification", true);
				intent.putExtra("fromTask", true);
				intent.putExtra("isMainTask", true);
				// SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity
				// instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			pushNotification = buildNotification(intent, title, content,
					TYPE_PUSH, true, null);
			NotificationManagerCompat BarMgr = NotificationManagerCompat
					.from(GuardService.this);
			// Each push gets a new id, so earlier push notifications stay visible instead of being
			// replaced.
			BarMgr.notify(pushNotificationId++, pushNotification);
		} catch (Exception e) {
			// Any parse or lookup failure is swallowed after printing the stack trace, leaving
			// only the badge increment.
			e.printStackTrace();
		}
	}

	/**
	 * 通知本服务重试巡逻
	 */
	private void sendRetryPatrol(boolean autoCheck) {
		// Sends the action back to this service, so it arrives through onStartCommand like any
		// external request.
		Intent intent = new Intent(GuardService.this, GuardService.class);
		intent.setAction("retry_patrol_action");
		intent.putExtra("autoCheck", autoCheck);
		startService(intent);
	}

	/**
	 * 取消当前推送通知ID对应的通知
	 */
	private void cancelPushNotification() {
		// Cancels the id the counter holds now, which is the id the next push will use.
		NotificationManagerCompat.from(this).cancel(pushNotificationId);
	}

	private void startLocation() {
		// The client is built on the first start or request path that finds it null and is then
		// kept for the life of the service.
		if (locationClient == null)
			initLocationClient();
		// The screen-lock helper is created only when the client goes from stopped to started, so
		// repeated start actions do not create another one.
		if (!locationClient.isStarted()) {
			locationClient.start();
			screenLockLocation = new ScreenLockLocation(this, locationClient);
			screenLockLocation.start();
		}
		// A one-off fix is requested on every start action, even when the client was already
		// running.
		locationClient.requestLocation();
	}

	/**
	 * 关闭定位
	 */
	private void stopLocation() {

		if (locationClient != null) {
			if (locationClient.isStarted()) {
				// The screen-lock helper is released only when the client was running, matching
				// how startLocation creates it.
				locationClient.stop();
				// 同时停止并释放锁屏定位
				if (screenLockLocation != null) {
					screenLockLocation.stop();
					screenLockLocation.release();
					screenLockLocation = null;
				}
			}
			CommonUtils.log(TAG, "the location client is stop ----------");
		}

	}

	/**
	 * 请求一次定位，必要时先启动定位客户端
	 */
	private void requestLocation() {
		// Does nothing until startLocation has built the client, and never creates the screen-lock
		// helper.
		if (locationClient != null) {
			if (!locationClient.isStarted())
				locationClient.start();

			locationClient.requestLocation();
			CommonUtils.log(TAG, "the location client is request ----------");
		}
	}

	private class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix makes the receiver restart the client and ask for a new fix.
			if (location == null) {
				locationClient.start();
				locationClient.requestLocation();
				return;
			}
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			String addrStr = location.getAddrStr();
			CommonUtils.logDebug(TAG, "location.getLocType() = "
					+ location.getLocType() + "lat=" + latitude + ",lon="
					+ longitude + "address = " + addrStr);
			// 网络不可用时仅记录日志
			if (!CommonUtils.isNetworkAvailable(GuardService.this)) {
				CommonUtils.logDebug(TAG, "network is not valid now");
			}
			// Address fields are copied into LocationHelper only when the location has an address
			// string.
			if (!CommonUtils.isEmpty(addrStr)) {
				Address addr = location.getAddress();
				String country = addr.country;
				String province = addr.province;
				String city = addr.city;
				String district = addr.district;
				String street = addr.street;
				String streetNumber = addr.streetNumber;
				String exactLocation = city + district + street + streetNumber;
				LocationHelper.getInstance(GuardService.this).setAddress(
						exactLocation);
				LocationHelper.getInstance(GuardService.this).setProvince(province);
				LocationHelper.getInstance(GuardService.this).setCity(city);
				LocationHelper.getInstance(GuardService.this).setDistrict(district);
				// The location's address is replaced by one with empty country and province before
				// listeners receive it.
				Address.Builder newBuilder = new Address.Builder();
				newBuilder.country("").province("").city(city)
						.district(district).street(street)
						.streetNumber(streetNumber);
				Address newAddr = newBuilder.build();
				location.setAddr(newAddr);
			}
			// Converts double to float through a string, which rounds each coordinate to float
			// precision.
			LocationHelper.getInstance(GuardService.this).setLatitude(
					Float.parseFloat(String.valueOf(location.getLatitude())));
			LocationHelper.getInstance(GuardService.this).setLongitude(
					Float.parseFloat(String.valueOf(location.getLongitude())));
			LocationListenerManager.getInstance(GuardService.this).notifyLocation(
					location);

			// 在巡逻的时候才将其纳入到巡逻队列中去
			if (patrolManager != null
					&& patrolManager.getState() == LocationRecorder.STATE_RECORDING) {
				// Patrol points keep an empty address, and their timestamp is the device time when
				// the fix arrived.
				CorePatrolLocation loc = new CorePatrolLocation();
				loc.lat = latitude;
				loc.lon = longitude;
				loc.address = "";
				loc.hasRadius = location.hasRadius();
				loc.radius = location.getRadius();
				loc.hasSpeed = location.hasSpeed();
				loc.speed = location.getSpeed();
				loc.locType = location.getLocType();
				loc.timeStamp = System.currentTimeMillis();
				patrolManager.addLocation(true, loc);
			}

		}

	}

	public interface ResultCallback {
		void onResult(boolean success);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonUtils.log(TAG, "onDestroy guard service");
		// The online timer, location client and receivers are released here; a running
		// recorder is not stopped.
		if (onlineTimer != null) {
			// Stops the online uploads, but the patrol recorder and push manager are left as they
			// are.
			onlineTimer.cancel();
		}
		stopLocation();
		// The static badge count is reset so that the next service instance starts from 0.
		badgeCount = 0;
		unregisterReceiver(networkScan);
		this.unregisterReceiver(timeSetReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
