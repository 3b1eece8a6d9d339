/*
 * Stores the signed-in user in LocationHelper from its JSON and shows short toasts from text or a
 * string resource.
 */
package com.veldafen.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.LocationHelper;

public class ProfileUtils {

    public static void saveUserInfo(Context context, String userJson) {
        // The JSON is parsed into an AttachUserResult before it is handed to LocationHelper.
        LocationHelper.getInstance(context).setUser(new Gson().fromJson(userJson, AttachUserResult.class));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageId) {
        // Resolves the string resource, then shows it like a text message.
        showToast(context, context.getString(messageId));
    }
}
