/*
 * Adds a View extension that forwards ClickCallback's onSingleClick to a lambda.
 */
package com.veldafen.guardcloud.widget

import android.view.View
import click.ClickCallback

fun View.setOnClickBlock(block: (View) -> Unit) {
    setOnClickListener(object : ClickCallback() {
        override fun onSingleClick(view: View) = block(view)
    })
}
