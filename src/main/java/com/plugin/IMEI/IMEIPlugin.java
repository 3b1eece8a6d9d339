package com.plugin.IMEI;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * IMEIPlugin Cordova Plugin Class
 */
public class IMEIPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        PluginResult.Status status = PluginResult.Status.OK;
        String uniqueID;

        if (action.equals("get")) {
            uniqueID = this.getUniqueID();
        } else {
            // An unknown action still reaches the callback, as INVALID_ACTION with an empty
            // string.
            status = PluginResult.Status.INVALID_ACTION;
            uniqueID = "";
        }
        PluginResult pluginResult = new PluginResult(status, uniqueID);
        callbackContext.sendPluginResult(pluginResult);
        // This is always true, since every outcome, including an unknown action, is reported
        // through the callback.
        return true;
    }

    /**
     * Get Unique ID
     * Get the "Device ID" of the system.
     * In case the Device ID is null, then use Android ID instead
     * @return the unique ID
     */
    public String getUniqueID() {
        String uniqueID = "";
        TelephonyManager telephonyManager = (TelephonyManager) this.cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId is called again for the value, so both calls must agree.
        if (telephonyManager.getDeviceId() != null) {
            uniqueID = telephonyManager.getDeviceId();
        }else{
            //Android ID could be used to uniquely identify each device
            uniqueID = Settings.Secure.getString(this.cordova.getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return uniqueID;
    }
}
