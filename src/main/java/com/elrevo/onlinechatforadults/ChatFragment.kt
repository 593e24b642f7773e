/*
 * Shows a blurred background image that the caller picks and, once camera permission is held,
 * swaps the permission card for a live camera preview. Three paths lead to the same swap: clicking
 * the card when permission is already held, the permission answer that MainActivity passes on, and
 * onResume. onPause stops the preview again. The request is made through the activity, so this
 * fragment gets the answer only through MainActivity's forwarding.
 */
package com.elrevo.onlinechatforadults

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.cameraview.CameraView
import com.talrivex.clickshrinkeffect.applyClickShrink
import jp.wasabeef.glide.transformations.BlurTransformation

class ChatFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.chat_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "image" argument is read as an int. With no arguments bundle the value is null.
        val backgroundDrawable = arguments?.getInt("image")

        Glide.with(this)
            .load(backgroundDrawable)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 1)))
            .into(requireView().findViewById<ImageView>(R.id.userImage))

        requireView().findViewById<FrameLayout>(R.id.backBtn).setOnClickListener { goBack() }
        // The shrink effect adds a no-op click listener only when none is set, so the listener set
        // next replaces it.
        requireView().findViewById<CardView>(R.id.permissionBtn).applyClickShrink()
        requireView().findViewById<CardView>(R.id.permissionBtn).setOnClickListener {
            // mainActivity has been set by the time this handler runs, because clicks come after
            // onActivityCreated.
            if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                requireView().findViewById<CardView>(R.id.permissionBtn).visibility = GONE
                requireView().findViewById<CameraView>(R.id.camera_view).visibility = VISIBLE
                requireView().findViewById<CameraView>(R.id.camera_view).start()
            } else {
                // The result goes to MainActivity.onRequestPermissionsResult, which hands it to
                // the fragments in the navigation host, including this one.
                ActivityCompat.requestPermissions(
                    mainActivity,
                    arrayOf(Manifest.permission.CAMERA),
                    PERMISSION_REQUEST_CODE
                )
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission was asked, so only the first entry is read. An empty array comes
        // back when the request is interrupted, and the size check covers that case.
        if (requestCode == PERMISSION_REQUEST_CODE &&
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            requireView().findViewById<CardView>(R.id.permissionBtn).visibility = GONE
            requireView().findViewById<CameraView>(R.id.camera_view).visibility = VISIBLE
            requireView().findViewById<CameraView>(R.id.camera_view).start()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                requireView().findViewById<CardView>(R.id.permissionBtn).visibility = GONE
                requireView().findViewById<CameraView>(R.id.camera_view).visibility = VISIBLE
                requireView().findViewById<CameraView>(R.id.camera_view).start()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checking again here covers permission granted in system settings while the fragment was
        // paused. It also restarts the preview that onPause stopped.
        if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<CardView>(R.id.permissionBtn).visibility = GONE
            requireView().findViewById<CameraView>(R.id.camera_view).visibility = VISIBLE
            requireView().findViewById<CameraView>(R.id.camera_view).start()
        }
    }

    override fun onPause() {
        super.onPause()
        // This releases the camera while the screen is hidden. onResume starts it again if
        // permission is still held.
        requireView().findViewById<CameraView>(R.id.camera_view).stop()
    }

    companion object {
        /**
         * Results with any other request code are ignored in onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_CODE = 1
    }
}
