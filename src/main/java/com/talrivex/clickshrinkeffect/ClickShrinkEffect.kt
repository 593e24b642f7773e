package com.talrivex.clickshrinkeffect

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

/**
 * Adds the click-shrink effect to when clicked on the [view]. The view will resize to 93% of the original
 * size and once the click is detected, it will switch back to its original dimension.
 * If the [view] has no click listener set-up, a default no operation (NoOp) click listener is added.
 */
class ClickShrinkEffect(view: View) {

    /**
     * The touch handlers reach the view only through this weak reference; once it is cleared,
     * events pass through without animating.
     */
    private val viewRef = WeakReference(view)

    init {
        // A click listener keeps the view clickable so it gets the full down/up sequence; any
        // listener set later replaces this no-op one.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(NoOpClickListener)
        }

        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewRef.get()?.run {
                        // Shrinks from full size to 93% over 100 ms; the release branch runs the
                        // same animation in reverse.
                        val pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.93f)
                        val pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.93f)
                        val anim = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY)
                        anim.duration = 100
                        anim.start()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewRef.get()?.run {
                        val pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.93f, 1f)
                        val pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.93f, 1f)
                        val anim = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY)
                        anim.duration = 100
                        anim.start()
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // fires.
            false
        }
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
