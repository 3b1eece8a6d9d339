/*
 * Forwards location broadcasts with action "action.location.lat_lng" to one registered callback,
 * passing the LocationLatLngDto stored under "KEY_ITEM_1". A null intent, another action, a
 * missing extra or no callback makes onReceive return silently.
 */
package com.veldafen.guardcloud.receiver

import callback.LocationCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto

class LocationReceiver : BroadcastReceiver() {
    private var listener: LocationCallback? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return

        if (intent.action == "action.location.lat_lng") {
            val response = intent.getParcelableExtra<LocationLatLngDto>("KEY_ITEM_1")
            if (response == null) return

            if (listener != null) {
                listener!!.onLocationReceived(response)
            }
        }
    }


    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    fun setCallback(callback: LocationCallback?) {
        listener = callback
    }

}
