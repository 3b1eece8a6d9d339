/*
 * Cordova plugin that hands a web page's result back to its host activity. initialize caches the
 * activity. execute, whatever its action name, reads the first argument object, packs it into a
 * RESULT_OK intent and closes the activity.
 */
package com.zalratec.wifiProbe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Returns code, msg and data from JavaScript as the activity result and finishes the activity.
 */
public class WifiProbe extends CordovaPlugin {

    private Context appContext;
    private Activity activity;
    private CallbackContext callbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.activity = cordova.getActivity();
        this.appContext = cordova.getActivity().getApplicationContext();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // A missing first argument, or a missing code, msg or data key, throws JSONException
        // before any result is set.
        String code = args.getJSONObject(0).getString("code");
        String msg = args.getJSONObject(0).getString("msg");
        String data = args.getJSONObject(0).getString("data");
        Intent i =  new Intent();
        i.putExtra("code",code);
        i.putExtra("msg",msg);
        i.putExtra("data",data);
        this.activity.setResult(Activity.RESULT_OK,i);
        this.activity.finish();
        // Cordova treats a false return as an unrecognized action and reports that to the
        // JavaScript caller.
        return false;
    }

}
