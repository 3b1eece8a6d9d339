/*
 * Implements the picture-selector library's ImageEngine by turning each load call into a Coil
 * ImageRequest that is enqueued on Coil's shared image loader. Every load method first passes its
 * context to ActivityCompatHelper.assertValidRequest and returns without loading if that check
 * fails. Album covers and grid thumbnails are center-cropped, loaded at fixed pixel sizes and show
 * a placeholder while loading, and covers also get rounded corners. A single instance is created
 * on first use through a holder object and handed out by getInstance.
 */
package com.veldafen.guardcloud.widget

import android.content.Context
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.veldafen.guardcloud.R
import coil.transform.RoundedCornersTransformation

class CoilImageEngine private constructor() : ImageEngine {

    /**
     * The nested object is initialized on first access, so the one engine instance is built only
     * when getInstance is first called.
     */
    private object InstanceHolder {
        val instance = CoilImageEngine()
    }

    companion object {
        fun getInstance(): CoilImageEngine {
            return InstanceHolder.instance
        }
    }

    override fun loadImage(context: Context?, imageView: ImageView?, url: String?, width: Int, height: Int) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        context?.let {
            val builder = ImageRequest.Builder(it,)
            // A size is forced only when both dimensions are positive; for example, 0 x 300 leaves
            // Coil's default sizing in place.
            if (width > 0 && height > 0) {
                builder.size(width, height)
            }
            // Data and target are set only when an ImageView is supplied.
            imageView?.let { view -> builder.data(url).target(view) }
            Coil.imageLoader(it,).enqueue(builder.build())
        }
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        val request_ = ImageRequest.Builder(context,)
            .data(url)
            .target(imageView)
            .build()
        Coil.imageLoader(context,).enqueue(request_)

    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // The scale type is set before enqueuing, so both the placeholder and the 180 x 180
        // rounded result fill the view by cropping.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val request_ = ImageRequest.Builder(context,)
            .data(url)
            .transformations(RoundedCornersTransformation(8f))
            .size(180, 180)
            .placeholder(R.mipmap.icon_default_placeholder)
            .target(imageView)
            .build()
        Coil.imageLoader(context,).enqueue(request_)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val request_ = ImageRequest.Builder(context,)
            .data(url)
            .size(270, 270)
            .placeholder(R.mipmap.icon_default_placeholder)
            .target(imageView)
            .build()
        Coil.imageLoader(context,).enqueue(request_)
    }

    /**
     * Both bodies are empty, so pausing and resuming requests has no effect on loads already
     * enqueued.
     */
    override fun pauseRequests(context: Context) {

    }

    override fun resumeRequests(context: Context) {

    }
}
