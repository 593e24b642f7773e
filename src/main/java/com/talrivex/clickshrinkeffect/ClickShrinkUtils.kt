package com.talrivex.clickshrinkeffect

import android.view.View

/**
 * Apply this effect on any view.
 */
fun View.applyClickShrink(): View {
    // The effect installs its listeners on the view, and the instance itself is not kept;
    // returning the view allows chaining.
    ClickShrinkEffect(this)
    return this
}
