/*
 * Builds a centered tip dialog with an optional icon or loading spinner above an optional message,
 * configured by chained with... calls. Every show rebuilds the content inside a TipDialogView from
 * the stored settings. While shown, the dialog observes the hosting AppCompatActivity's lifecycle
 * and cancels itself on ON_DESTROY. Dismissing removes that observer and stops any auto-dismiss
 * timer. showFor pairs show with an AutoDismissTimer that calls dismiss when it expires.
 */
package com.veldafen.guardcloud.widget.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.utils.HexStringUtils
import com.veldafen.guardcloud.widget.progress.LoadingView

class TipDialog : AppCompatDialog, LifecycleEventObserver {
    /**
     * 0 shows no icon, 1 a loading spinner, and 2, 3 and 4 the done, error and info drawables; any
     * other value also shows no icon.
     */
    private var iconType = 0
    private var message: CharSequence? = null
    /**
     * No method changes this private flag, so the dialog stays cancelable.
     */
    private var cancelable = true
    private var cancelOnTouchOutside = false
    private var timer: CountDownTimer? = null

    /**
     * Both constructors are private, so instances come only from create, which passes an
     * AppCompatActivity.
     */
    private constructor(context: Context) : this(context, R.style.g_plant_tip_dialog) {

    }

    private constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        supportRequestWindowFeature(1)
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * This is called from show, so settings changed between shows take effect on the next show.
     */
    private fun buildContent() {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)

        val container = TipDialogView(context)

        when (iconType) {
            1 -> {
                val loadingView = LoadingView(
                    context,
                    HexStringUtils.dpToPx(32f),
                    context.resources.getColor(R.color.g_plant_white_1000)
                )
                container.addView(loadingView, createWrapParams())
            }
            2 -> {
                val successView = AppCompatImageView(context)
                val drawable: Drawable = context.resources.getDrawable(R.drawable.g_plant_icon_notify_done)
                successView.setImageDrawable(drawable)
                container.addView(successView, createWrapParams())
            }
            3 -> {
                val errorView = AppCompatImageView(context)
                val errorIcon: Drawable = context.resources.getDrawable(R.drawable.g_plant_icon_notify_error)
                errorView.setImageDrawable(errorIcon)
                container.addView(errorView, createWrapParams())
            }
            4 -> {
                val errorView: AppCompatImageView = AppCompatImageView(context)
                val errorIcon: Drawable = context.resources.getDrawable(R.drawable.g_plant_icon_notify_info)
                errorView.setImageDrawable(errorIcon)
                container.addView(errorView, createWrapParams())
            }

            else -> {}
        }

        if (!TextUtils.isEmpty(message)) {
            val messageView = TextView(context)
            messageView.ellipsize = TextUtils.TruncateAt.END
            messageView.gravity = Gravity.CENTER
            messageView.setTextSize(2, 14f)
            messageView.setTextColor(context.resources.getColor(R.color.g_plant_white_1000))
            messageView.text = message
            // The top margin depends only on iconType being nonzero, not on whether an icon view
            // was added; for example, type 5 adds no icon but still gets the 12dp gap.
            container.addView(messageView, createSpacedParams(iconType))
        }

        setContentView(container)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            cancel()
        }
    }

    override fun show() {
        buildContent()
        val context = getContext()
        // The context is either a theme wrapper around the activity or the activity itself; if the
        // base is not an AppCompatActivity, the cast throws ClassCastException.
        if (context is androidx.appcompat.view.ContextThemeWrapper) {
            ((context as androidx.appcompat.view.ContextThemeWrapper).getBaseContext() as AppCompatActivity)
                .lifecycle
                .addObserver(this)
        } else if (context is android.view.ContextThemeWrapper) {
            ((context as android.view.ContextThemeWrapper).getBaseContext() as AppCompatActivity)
                .lifecycle
                .addObserver(this)
        } else {
            (context as AppCompatActivity).lifecycle.addObserver(this)
        }

        super.show()
        // Gravity is set after super.show.
        getWindow()?.setGravity(Gravity.CENTER)
    }

    override fun dismiss() {
        // The timer is stopped first so that a pending countdown cannot fire after the dialog is
        // gone.
        cancelTimer()

        val context = getContext()
        // This unwraps the context in the same way as show, so the observer removed is the one
        // that show added.
        if (context is androidx.appcompat.view.ContextThemeWrapper) {
            ((context as androidx.appcompat.view.ContextThemeWrapper).getBaseContext() as AppCompatActivity)
                .lifecycle
                .removeObserver(this)
        } else if (context is android.view.ContextThemeWrapper) {
            ((context as android.view.ContextThemeWrapper).getBaseContext() as AppCompatActivity)
                .lifecycle
                .removeObserver(this)
        } else {
            (context as AppCompatActivity).lifecycle.removeObserver(this)
        }

        super.dismiss()
    }

    fun withMessage(text: CharSequence?): TipDialog {
        message = text
        return this
    }

    fun withIconType(type: Int): TipDialog {
        iconType = type
        return this
    }

    fun withCancelOnTouchOutside(touchOutside: Boolean): TipDialog {
        cancelOnTouchOutside = touchOutside
        return this
    }

    /**
     * Any earlier timer is cancelled so that only one runs. The countdown starts after show, so
     * showFor(1500) dismisses about 1.5 seconds after the dialog appears.
     */
    fun showFor(millis: Long) {
        cancelTimer()
        timer = AutoDismissTimer(millis, this)
        show()
        timer?.start()
    }

    private fun createWrapParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Only the message view uses this, so the 12dp gap separates the text from the icon above it.
     */
    private fun createSpacedParams(i: Int): LinearLayout.LayoutParams {
        val params: LinearLayout.LayoutParams = createWrapParams()
        if (i != 0) {
            params.topMargin = HexStringUtils.dpToPx(12f)
        }
        return params
    }

    companion object {
        /**
         * This is the only way to build a dialog, and it ties it to an activity whose lifecycle
         * show can observe.
         */
        fun create(activity: AppCompatActivity): TipDialog {
            return TipDialog(activity)
        }
    }
}
