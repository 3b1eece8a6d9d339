/*
 * Confirmation dialog callback: the positive button ends the area patrol by calling
 * stopTaskAction, and the negative button does nothing.
 */
package com.veldafen.guardcloud.ui.task

import android.view.View

import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog

class StopTaskDialogListener(private val task: TaskAreaPatrol) :
    MsgDoubleDialog.ActionListener {
    override fun onNegative(v: View) {

    }

    override fun onPositive(v: View) {
        task.stopTaskAction()
    }
}
