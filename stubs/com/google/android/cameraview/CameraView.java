/*
 * Stand-in for com.google.android.cameraview.CameraView, which no package registry here serves. A camera is a
 * device, so this is a plain black view: it shows no preview and only keeps the screen on between start() and
 * stop(), as a running preview does.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
        setKeepScreenOn(true);
    }

    public void stop() {
        setKeepScreenOn(false);
    }
}
