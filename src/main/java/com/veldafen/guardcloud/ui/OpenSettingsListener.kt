/*
 * Handles the two buttons of the permission dialog: the positive one opens the app-details system
 * settings through IntentUtils, and the negative one does nothing.
 */
package com.veldafen.guardcloud.ui

import android.provider.Settings
import android.view.View
import com.veldafen.guardcloud.utils.IntentUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog

class OpenSettingsListener(private val activity: MapPoiSearchActivity) : MsgDoubleDialog.ActionListener {
    override fun onNegative(view: View?) {
       //取消
    }

    override fun onPositive(view: View?) {
        IntentUtils.startAppSettingsForPackage(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    }
}
