/*
 * Serves as the rounded, themed container for tip dialog content. It is a vertical, horizontally
 * centered LinearLayout with fixed padding and a background taken from the app_tip_dialog_bg theme
 * attribute. An outline provider computed from the current size clips the corners. onMeasure caps
 * the width at 270dp and forces at least 120dp by 40dp.
 */
package com.veldafen.guardcloud.widget.dialog

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.utils.HexStringUtils
import com.veldafen.guardcloud.utils.ThemeAttrUtils
import math.MathUtils

class TipDialogView : LinearLayout {
    private val maxWidth: Int
    private val minWidth: Int
    private val minHeight: Int

    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        val radius = HexStringUtils.dpToPx(15f)
        // The `!!` throws NullPointerException if a null context is passed.
        val drawable = ThemeAttrUtils.getThemeDrawable(context!!, R.attr.app_tip_dialog_bg)

        val padH = HexStringUtils.dpToPx(16f)
        val padV = HexStringUtils.dpToPx(14f)
        background = drawable

        setPadding(padH, padV, padH, padV)
        setRadius(radius)

        maxWidth = HexStringUtils.dpToPx(270f)
        minWidth = HexStringUtils.dpToPx(120f)
        minHeight = HexStringUtils.dpToPx(40f)
    }

    /**
     * A radius of -2 means half the width and -1 means half the height. Clipping is enabled for
     * those values or for any positive radius.
     */
    private fun setRadius(radius: Int) {
        elevation = 0f
        applyShadowColors()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val width = view.width
                val height = view.height
                // Before layout gives a size, the outline is left unset.
                if (width == 0 || height == 0) {
                    return
                }
                val cornerRadius: Float = resolveHalfSize(radius).toFloat()
                val maxRadius: Float = MathUtils.min(width, height).toFloat()
                // The radius is capped at half the shorter side. For example, a 45px radius on a
                // 200 x 60px view gives 90 > 60, so the result is 30px and the ends become fully
                // round.
                val finalRadius: Float = if (2 * cornerRadius > maxRadius) {
                    maxRadius / 2.0f
                } else {
                    cornerRadius
                }
                // This keeps the outline at least 1px tall.
                val bottom: Int = MathUtils.max(1, height)

                outline.setAlpha(1.0f)
                if (finalRadius <= 0.0f) {
                    outline.setRect(0, 0, width, bottom)
                } else {
                    outline.setRoundRect(0, 0, width, bottom, finalRadius)
                }
            }
        }
        clipToOutline = radius == -1 || radius == -2 || radius > 0
        invalidate()
    }

    private fun resolveHalfSize(i: Int): Int {
        var result = i
        if (i == -2) {
            result = width / 2
        } else if (i == -1) {
            result = height / 2
        }
        return result
    }

    private fun applyShadowColors() {
        // Shadow colors can only be set from API 28, so older devices keep their defaults.
        if (Build.VERSION.SDK_INT >= 28) {
            outlineAmbientShadowColor = -16777216
            outlineSpotShadowColor = -16777216
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec: Int = widthMeasureSpec
        var heightMeasureSpec: Int = heightMeasureSpec
        val size: Int = MeasureSpec.getSize(widthMeasureSpec)
        val mode: Int = MeasureSpec.getMode(widthMeasureSpec)
        // The available width is clamped to maxWidth while keeping the parent's mode, so long
        // messages wrap within 270dp.
        if (size > this.maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxWidth, mode)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // A second measure runs only when the content is smaller than a minimum. For example, an
        // 80px-wide result becomes exactly minWidth, while the height keeps its original spec
        // unless it is also reset.
        val widthReset: Boolean = this.measuredWidth < this.minWidth
        if (widthReset) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.minWidth, MeasureSpec.EXACTLY)
        }

        val heightReset: Boolean = this.measuredHeight < this.minHeight
        if (heightReset) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.minHeight, MeasureSpec.EXACTLY)
        }

        if (heightReset || widthReset) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object
}
