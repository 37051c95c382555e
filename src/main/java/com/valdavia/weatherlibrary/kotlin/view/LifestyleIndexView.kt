/*
 * A FrameLayout with no behaviour of its own; its three constructors only forward to the matching
 * FrameLayout constructors, so it can be built in code or inflated from XML with or without a
 * default style.
 */
package com.valdavia.weatherlibrary.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class LifestyleIndexView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
