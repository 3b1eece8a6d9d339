/*
 * Cordova plugin that serves one action, "traversing", and picks a branch from the "mode" string
 * of the first argument object. Mode "statusbar" replies with the status bar height in
 * density-independent units. Mode "feedback" copies four string fields into an Intent, sets it as
 * the host activity's result and finishes that activity. Any other mode, including an empty one,
 * replies with five Neverland strings as JSON. initialize must run first, because the feedback
 * branch uses the activity it stores.
 */
package com.zalratec.wormhole;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wormhole
 * this is a cordova android plug.
 */
public class Wormhole extends CordovaPlugin {


    private Context context;
    private CallbackContext callbackContext;
    private Activity activity;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.activity = cordova.getActivity();
        this.context = cordova.getActivity().getApplicationContext();
    }


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Overwritten on every call, so the field always refers to the callback of the most recent
        // execute.
        this.callbackContext = callbackContext;
        if (action.equals("traversing")) {
            JSONObject options = new JSONObject();
            String mode = "";
            // If args has no object at index 0 or that object lacks "mode", the catch leaves mode
            // empty and the call falls through to the default branch.
            try {
                options = args.getJSONObject(0);
                mode = options.getString("mode");
            } catch (Exception e) {
                // missing options: mode stays empty
            }

            if ("statusbar".equals(mode)) {
                ///////////////////////状态栏高度////////////////////////////////////
                float statusBarHeight = 0;

                int resourceId = cordova.getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");

                if (resourceId > 0) {
                    DisplayMetrics displayMetrics = cordova.getActivity().getResources().getDisplayMetrics();
                    float densityDpi = displayMetrics.density;
                    // getDimension returns pixels and density is the pixels-per-dp factor, so 72
                    // px at density 3.0 gives 24.0, sent as "24.0"; without the resource the reply
                    // is "0.0".
                    statusBarHeight = cordova.getActivity().getResources().getDimension(resourceId) / densityDpi;
                }
                this.callbackContext.success("" + statusBarHeight);
                ////////////////////////状态栏高度///////////////////////////////////
                return true;
            } else if ("feedback".equals(mode)) {
                // Each getString throws JSONException for an absent key, which leaves execute
                // before any result is set.
                String code = options.getString("code");
                String msg = options.getString("msg");
                String data = options.getString("data");
                String param = options.getString("param");
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.putExtra("msg", msg);
                intent.putExtra("data", data);
                intent.putExtra("param", param);
                // 设置结果，并进行传送
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // No callback is sent on this path; the caller receives RESULT_OK with the four
                // extras.
                return false;

            } else {
                ///////////////////////////////user start///////////////////////////////////////
                JSONObject rst = new JSONObject();
                try {
                    rst.put("content", Neverland.content);
                    rst.put("content1", Neverland.content1);
                    rst.put("content2", Neverland.content2);
                    rst.put("content3", Neverland.content3);
                    rst.put("content4", Neverland.content4);
                } catch (JSONException ex) {
                    this.callbackContext.error("获取用户信息失败!");
                }
                this.callbackContext.success(rst);
                return true;
                ///////////////////////////////user end///////////////////////////////////////
            }
        }
        // Actions other than "traversing" return false without invoking the callback.
        return false;

    }


}
