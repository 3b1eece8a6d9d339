/*
 * Cordova plugin with a scan action that opens QRcodeActivity and reports its result to
 * JavaScript. execute stores the CallbackContext in a field that onActivityResult answers later,
 * so only the latest call receives a result. When the camera permission is missing, it requests it
 * first, and onRequestPermissionResult opens the scanner after the dialog. Otherwise the activity
 * starts at once. A successful scan yields a JSON object with a text field; a cancelled activity
 * yields the error string cancelled.
 */
package com.zalratec.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRcodePlugin extends CordovaPlugin {
    private CallbackContext callbackContext;
    private Context appContext;

    public QRcodePlugin() {
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        appContext = cordova.getActivity().getApplicationContext();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before the action check so the later asynchronous callbacks can reach it; a
        // second call overwrites it.
        this.callbackContext = callbackContext;
        if ("scan".equals(action)) {
            if (isNeedCheckPermissions(needPermissions)) {
                // 请求权限
                checkPermissions(needPermissions);
                // True tells Cordova the action is handled; the callback is answered after the
                // permission dialog and the scan.
                return true;
            }
            // 已经申请权限，直接打开
            Intent intent = new Intent(cordova.getActivity(), QRcodeActivity.class);
            // Request code 0 is used here; onActivityResult below does not check it.
            cordova.startActivityForResult(this,intent, 0);
            return true;

        }else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancel or a null intent answers the callback with an error.
        if(resultCode== Activity.RESULT_OK){
            // A RESULT_OK with a null intent is reported as a recognition failure.
            if(null != intent){
                JSONObject res = new JSONObject();
                try {
                    // The value comes from the content extra set by QRcodeActivity; if that extra
                    // is missing, JSONObject.put with null leaves no text key.
                    res.put("text", intent.getStringExtra("content"));
                    this.callbackContext.success(res);
                } catch (JSONException e) {
                    this.callbackContext.error("二维码识别失败");
                    e.printStackTrace();
                }
            } else {
                this.callbackContext.error("二维码识别失败");
            }
        } else {
            // Any non-OK result, such as a back press out of the scanner, gives the error
            // cancelled.
            this.callbackContext.error("cancelled");
        }
    }

    // ===========================================Java方法=================================================

    /**
     * 权限相关
     */
    private static final int PERMISSION_REQUEST_CODE = 500;
    /**
     * The camera is the only permission checked before scanning.
     */
    protected String[] needPermissions = {
            Manifest.permission.CAMERA
    };

    /**
     * 检查是否需要请求权限
     */
    private boolean isNeedCheckPermissions(String... permissions) {
        // True when at least one permission is not yet granted.
        List<String> needRequestPermissionList = findNeedPermissions(permissions);
        if (null != needRequestPermissionList && needRequestPermissionList.size() > 0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 去申请权限
     */
    private void checkPermissions(String... permissions) {
        try {
            List<String> needRequestPermissionList = findNeedPermissions(permissions);
            if (null != needRequestPermissionList && needRequestPermissionList.size() > 0) {
                // The outcome returns through onRequestPermissionResult under
                // PERMISSION_REQUEST_CODE.
                cordova.requestPermissions(this,PERMISSION_REQUEST_CODE,needRequestPermissionList
                        .toArray(new String[needRequestPermissionList.size()]));
            }
        } catch (Throwable thr) {}
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findNeedPermissions(String[] permissions) {
        // Collects the permissions not yet granted: {CAMERA} gives [CAMERA] before the grant and
        // [] after. An exception mid-loop returns whatever was collected so far.
        List<String> needRequestPermissonList = new ArrayList<String>();
        try {
            for (String perm : permissions) {
                if (!cordova.hasPermission(perm)) {
                    needRequestPermissonList.add(perm);
                }
            }
        } catch (Throwable thr) {}
        return needRequestPermissonList;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read, so the scanner opens after the dialog whatever the user chose.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            Intent intent = new Intent(cordova.getActivity(), QRcodeActivity.class);
            cordova.startActivityForResult(this,intent, 0);
        }
    }
}
