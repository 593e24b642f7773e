package com.elrevo.onlinechatforadults

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

// Takes every touch from the RecyclerView, so swipes never scroll it.
class RecyclerViewDisabler : RecyclerView.SimpleOnItemTouchListener() {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
}
