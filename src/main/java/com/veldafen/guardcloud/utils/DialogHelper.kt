/*
 * Builds and shows ready-made dialogs on an activity: two confirm dialogs whose positive button
 * opens a system settings screen, and a wheel option picker that reports the choice to the
 * caller's listener. Each call creates a new dialog, fills it inside apply and shows it at once,
 * so nothing is kept between calls.
 */
package com.veldafen.guardcloud.utils

import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.res.ColorRes
import app.res.ResourceIds
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import java.util.ArrayList

object DialogHelper {
    @JvmStatic
    fun showNetworkServiceDialog(context: AppCompatActivity) {
        MsgDoubleDialog(context).apply {
            setTitle(context.resources.getString(ResourceIds.tip_network_service))
            setPositiveText(context.resources.getString(ResourceIds.btn_go_setting))
            setNegativeText(context.resources.getString(ResourceIds.btn_no_open))
            setContent(context.resources.getString(ResourceIds.tip_open_network))
            setActionListener(object : MsgDoubleDialog.ActionListener {
                override fun onPositive(view: View?) {
                    // The roaming check runs when the button is tapped, not when the dialog is
                    // built, so a roaming device gets data roaming settings and any other state
                    // gets Wi-Fi settings.
                    if (ConnectionChecker.isRoaming(context)) {
                        IntentUtils.startAction(context,
                                Settings.ACTION_DATA_ROAMING_SETTINGS)
                    } else {
                        IntentUtils.startAction(context, Settings.ACTION_WIFI_SETTINGS)
                    }
                }

                // Declining starts no settings screen; the empty body only satisfies the listener
                // interface.
                override fun onNegative(view: View?) {}
            })
        }.show()
    }

    @JvmStatic
    fun showLocationServiceDialog(context: AppCompatActivity) {
        MsgDoubleDialog(context).apply {
            setTitle(context.resources.getString(ResourceIds.tip_location_service))
            setPositiveText(context.resources.getString(ResourceIds.btn_go_setting))
            setNegativeText(context.resources.getString(ResourceIds.btn_no_open))
            setContent(context.resources.getString(ResourceIds.tip_open_location))
            setActionListener(object : MsgDoubleDialog.ActionListener {
                override fun onPositive(view: View?) {
                    // Location has no branch, so the positive button always opens the location
                    // source settings screen.
                    IntentUtils.startAction(context,
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                }

                override fun onNegative(view: View?) {

                }
            })
        }.show()
    }

    /**
     * The title, list and listener are handed to OptionPicker as given, so null values reach it
     * unchanged, and the picked option comes back only through that listener.
     */
    @JvmStatic
    fun showOptionPicker(activity: AppCompatActivity, title: String?,
                         list: ArrayList<*>?, listener: OnOptionPickedListener?) {
        OptionPicker(activity).apply {
            setTitle(title)
            setData(list)
            setOnOptionPickedListener(listener)
            // The OK and cancel buttons are recolored to color_tv_33 after data and listener are set;
            // getColor(int) is the deprecated form without a theme.
            okView.setTextColor(activity.resources.getColor(ColorRes.color_tv_33))
            cancelView.setTextColor(activity.resources.getColor(ColorRes.color_tv_33))
        }.show()
    }
}
