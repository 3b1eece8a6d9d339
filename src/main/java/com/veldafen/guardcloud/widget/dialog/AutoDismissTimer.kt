/*
 * Counts down in one-second ticks and dismisses the given TipDialog when time runs out.
 */
package com.veldafen.guardcloud.widget.dialog

import android.os.CountDownTimer

class AutoDismissTimer(
    millisInFuture: Long,
    private val dialog: TipDialog
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        dialog.dismiss()
    }

}
