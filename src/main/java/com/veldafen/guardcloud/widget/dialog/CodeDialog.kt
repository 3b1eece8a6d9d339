/*
 * Shows a dialog where the user reads an image code and types it into an SmsCodeRequest. The host
 * passes the image bytes and their key through showPicture, which stores the key in the request
 * that the dialog keeps for its whole life. The confirm button copies the typed text into that
 * same request, passes it to the listener's onSubmit and then dismisses. Tapping the picture area
 * only asks the listener to refresh.
 */
package com.veldafen.guardcloud.widget.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import coil.Coil
import coil.request.ImageRequest
import com.lihang.ShadowLayout
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.bean.request.SmsCodeRequest
import com.veldafen.guardcloud.widget.HintEditText
import com.veldafen.guardcloud.widget.setOnClickBlock

class CodeDialog(context: Context) : AppCompatDialog(context, R.style.app_dialog) {
    init {
        // This is done in init so that the feature is requested before onCreate calls
        // setContentView; window features must be requested before content is added.
        supportRequestWindowFeature(1)
    }

    private var pictureImage: ImageView? = null

    private var pictureCodeEdit: HintEditText? = null

    private var listener: OnCodeListener? = null

    private val request: SmsCodeRequest = SmsCodeRequest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_code)

        pictureCodeEdit = findViewById(R.id.ed_picture_code)
        pictureImage = findViewById(R.id.img_picture_code)

        findViewById<ShadowLayout>(R.id.btn_get_code)?.setOnClickListener {
            onConfirmClick(it)
        }

        findViewById<LinearLayout>(R.id.btn_picture_code)?.setOnClickBlock {
            listener?.onRefresh()
        }
    }

    private fun onConfirmClick(view: View) {
        val text = pictureCodeEdit?.text
        // An empty entry returns early, so the dialog stays open and the listener is not called.
        if (TextUtils.isEmpty(text)) {
            context.getResources().getString(R.string.hint_input_verification_code)
            return
        }
        request.captcha = text.toString()
        listener?.onSubmit(view, request)
        dismiss()
    }

    /**
     * If this runs before onCreate, pictureImage is still null and no image loads, but the key is
     * still stored for the next submit.
     */
    fun showPicture(bs: ByteArray?, key: String) {
        pictureImage?.let {
            val request = ImageRequest.Builder(it.context)
                .data(bs)
                .target(it)
                .build()
            Coil.imageLoader(it.context).enqueue(request)
        }
        request.checkKey = key
    }

    fun setOnCodeListener(listener: OnCodeListener?) {
        this.listener = listener
    }

    interface OnCodeListener {
        fun onRefresh()

        fun onSubmit(v: View, params: SmsCodeRequest)
    }
}
