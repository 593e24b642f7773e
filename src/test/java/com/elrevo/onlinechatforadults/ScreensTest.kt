/*
 * Walks the screens after the form under Robolectric: every test starts with the privacy policy
 * accepted and search clicked, then advances the main looper's clock to let the search reach the
 * results. The results are read through the layout manager and view holders, and paging is driven
 * by the prev and next buttons. The controller is kept so that pause and resume can be driven on
 * the chat screen.
 */
package com.elrevo.onlinechatforadults

import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.cameraview.CameraView
import com.pixplicity.easyprefs.library.Prefs
import com.skyfishjy.library.RippleBackground
import com.talrivex.clickshrinkeffect.applyClickShrink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val destination get() = activity.navController.currentDestination?.id
    private val rvUsers get() = view<RecyclerView>(R.id.rvUsers)
    /**
     * Index of the first fully visible row, or -1 if none is fully in view.
     */
    private val shown get() = (rvUsers.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
    /**
     * Drawable resource id that the shown row's icon was created from; this throws if no holder
     * exists at that position.
     */
    private val shownIcon get() = shadowOf((rvUsers.findViewHolderForAdapterPosition(shown) as UsersAdapter.ViewHolder).userIcon.drawable).createdFromResId

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun touch(view: View, action: Int, x: Float) {
        // Event with down and event time 0 at height 100; the 200 ms idle lets posted touch work
        // finish.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0))
        idle(200)
    }

    @Before
    fun search() {
        // Stored before the activity is built, so the search button goes straight to searching.
        Prefs.putString("isPrivacyChecked", "ok")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        view<View>(R.id.searchBtn).performClick()
        // Idling would let the endless ripple run the clock on to the results.
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.executePendingTransactions()
    }

    @Test
    fun searchRipplesThenShowsTheResults() {
        assertTrue(view<RippleBackground>(R.id.content).isRippleAnimationRunning)
        // 2.5 s of clock is enough for the search to hand over to the results.
        idle(2500)
        assertEquals(R.id.resultFragment, destination)
    }

    @Test
    fun resultsPageThroughAllProfilesWithinBoundsAndSwipesDoNotMove() {
        idle(2500)
        assertEquals(3, shown)
        // Four steps back from row 3 reach row 0, so the last step checks that paging stops at the
        // start.
        repeat(4) { view<View>(R.id.prevBtn).performClick(); idle() }
        assertEquals(0, shown)
        val icons = mutableSetOf(shownIcon)
        // Nine steps from row 0 end on row 8, one more than needed, so paging also stops at the
        // end; each icon met is collected.
        repeat(9) { view<View>(R.id.nextBtn).performClick(); idle(); icons.add(shownIcon) }
        assertEquals(8, shown)
        val drawables = listOf(R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5,
            R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9)
        assertEquals(drawables.toSet(), icons)

        // A drag from x 10 to 300 must leave the shown row where it was.
        touch(rvUsers, MotionEvent.ACTION_DOWN, 10f)
        touch(rvUsers, MotionEvent.ACTION_MOVE, 200f)
        touch(rvUsers, MotionEvent.ACTION_UP, 300f)
        assertEquals(8, shown)

        view<View>(R.id.newSearchBtn).performClick()
        assertEquals(R.id.searchFragment, destination)
        idle(2500)
        // Back from the results of a new search lands on the search screen.
        view<View>(R.id.backBtn).performClick()
        assertEquals(R.id.searchFragment, destination)
    }

    @Test
    fun startChatPassesTheShownProfileWhoseImageShowsAndTheCameraRunsOnceGranted() {
        idle(2500)
        val icon = shownIcon
        view<View>(R.id.startBtn).performClick()
        idle()
        assertEquals(R.id.chatFragment, destination)
        // The chat screen gets the shown profile's icon resource id as its image argument.
        assertEquals(icon, activity.navController.currentBackStackEntry?.arguments?.getInt("image"))
        assertNotNull(awaitGlide(view(R.id.userImage)))

        val permissionBtn = view<View>(R.id.permissionBtn)
        val camera = view<CameraView>(R.id.camera_view)
        permissionBtn.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        assertEquals(View.VISIBLE, permissionBtn.visibility)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(permissionBtn.visibility, camera.visibility))
        // CameraView keeps the screen on only between start() and stop(), so this shows the camera
        // was started.
        assertTrue(camera.keepScreenOn)

        // Granting in the shadow lets the resume path find the permission and restart the camera.
        shadowOf(activity.application).grantPermissions(CAMERA)
        controller.pause()
        assertFalse(camera.keepScreenOn)
        controller.resume()
        assertTrue(camera.keepScreenOn)

        view<View>(R.id.backBtn).performClick()
        assertEquals(R.id.resultFragment, destination)
    }

    @Test
    fun clickShrinkScalesWhilePressedAndTheClickStillFires() {
        idle(2500)
        val prevBtn = view<View>(R.id.prevBtn)
        touch(prevBtn, MotionEvent.ACTION_DOWN, 0f)
        // Pressing scales the button to 93% on both axes, and release restores it.
        assertEquals(listOf(0.93f, 0.93f), listOf(prevBtn.scaleX, prevBtn.scaleY))
        touch(prevBtn, MotionEvent.ACTION_UP, 0f)
        assertEquals(listOf(1f, 1f), listOf(prevBtn.scaleX, prevBtn.scaleY))
        // The click still ran: one step back from row 3.
        assertEquals(2, shown)

        // applyClickShrink returns the view with a click listener set even when none was set
        // before.
        assertTrue(View(activity).applyClickShrink().hasOnClickListeners())
    }
}
