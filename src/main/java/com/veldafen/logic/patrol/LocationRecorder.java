/*
 * Keeps one process-wide recorder of patrol tasks, keyed by task id in the order they were added.
 * Tasks are added, and start switches to recording once there is at least one. Each location then
 * passed to addLocation is appended to every task's path. For task patrols the location is also
 * queued for upload on one background thread, so uploads go out one at a time in arrival order.
 * Removing the last task, or calling stopAll, returns the recorder to idle, and later locations
 * are dropped.
 */
package com.veldafen.logic.patrol;

import android.content.Context;
import android.os.Message;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CorePatrolLocation;
import com.veldafen.bean.PathBean;
import com.veldafen.logic.ForegroundManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.task.LocationTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The patrol recorder: keeps the tasks being patrolled, adds each location the service hands it to
 * every task's path, sends the task's points of a task patrol to the server, and tells the screen
 * in front (message 1111, the task as its obj).
 */
public class LocationRecorder {

    public enum StopReason { EXIT_APP_STOP, TASK_END_STOP, USER_STOP }

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;

    private static LocationRecorder instance;
    /**
     * This executor has a single thread, so uploads never run on the caller's thread and never
     * overlap.
     */
    private static final ExecutorService UPLOADER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Map<Integer, LocationTask> tasks = new LinkedHashMap<Integer, LocationTask>();
    private int state = STATE_IDLE;

    private LocationRecorder(Context context) {
        // The application context is held when there is one, so the long-lived singleton keeps no
        // activity alive.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the same recorder whatever
     * they pass.
     */
    public static synchronized LocationRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LocationRecorder(context);
        }
        return instance;
    }

    /** Adds a task; with keepExisting, a task already recorded under the same id stays as it is. */
    public synchronized void addTask(LocationTask task, boolean keepExisting) {
        if (keepExisting && tasks.containsKey(task.getTaskId())) {
            return;
        }
        tasks.put(task.getTaskId(), task);
    }

    public synchronized void removeTask(int tid) {
        tasks.remove(tid);
        // Emptying the map also ends recording, so start must be called again after new tasks are
        // added.
        if (tasks.isEmpty()) {
            state = STATE_IDLE;
        }
    }

    public synchronized void start() {
        // With no tasks, start leaves the state idle: for example start, then addTask, still
        // records nothing until start runs again.
        if (!tasks.isEmpty()) {
            state = STATE_RECORDING;
        }
    }

    public synchronized void retry() {
        start();
    }

    /** Ends the recording of every task (type and reason say why, as ordinals). */
    public synchronized void stopAll(int type, int reason) {
        tasks.clear();
        state = STATE_IDLE;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized List<LocationTask> getTasks() {
        return new ArrayList<LocationTask>(tasks.values());
    }

    public void addLocation(boolean notify, CorePatrolLocation location) {
        List<LocationTask> targets;
        synchronized (this) {
            if (state != STATE_RECORDING) {
                return;
            }
            // The copy is taken under the lock and the loop runs outside it, so adding points,
            // uploads and messages never hold the recorder lock, and tasks can change meanwhile
            // without breaking the loop.
            targets = new ArrayList<LocationTask>(tasks.values());
        }
        for (LocationTask task : targets) {
            task.addPoint(new PathBean(location.lat, location.lon, location.address));
            if (task.getEventType() == LocationTask.EventType.TASK_PATROL) {
                upload(task, location);
            }
            if (notify) {
                // Each task gets its own message 1111 carrying that task, so two tasks mean two
                // messages per location.
                Message message = ForegroundManager.getInstance(context).getHandler().obtainMessage(1111, task);
                message.sendToTarget();
            }
        }
    }

    private void upload(LocationTask task, CorePatrolLocation location) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("tid", task.getTaskId());
        params.put("lat", location.lat);
        params.put("lon", location.lon);
        params.put("timeStamp", location.timeStamp);
        final RequestTask request = new RequestTask(context);
        // buildUrl receives the parameters in insertion order (tid, lat, lon, timeStamp), and the
        // request is sent as a form.
        request.url = RequestManager.getInstance(context).buildUrl(ApiConfig.URL_UPLOAD_PATROL_LOCATIONS, params);
        request.method = RequestTask.HttpMethod.FORM.ordinal();
        UPLOADER.execute(new Runnable() {
            @Override
            public void run() {
                RequestManager.perform(request);
            }
        });
    }
}
