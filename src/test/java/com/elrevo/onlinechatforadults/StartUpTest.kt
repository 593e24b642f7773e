/*
 * Checks the launch path: the loading screen waits, then finishes and starts the main screen when
 * a connected network exists, or the error screen when none does, and the error screen's refresh
 * and back both lead back to loading.
 */
package com.elrevo.onlinechatforadults

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartUpTest {

    /**
     * Builds the loading screen, runs 2 s of clock so its delayed step fires, and returns the
     * class name of the activity it then started.
     */
    private fun startedAfterLoading(): String? {
        val loading = Robolectric.buildActivity(LoadingApplicationActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertTrue(loading.isFinishing)
        return shadowOf(loading).nextStartedActivity.component?.className
    }

    @Test
    fun launcherOpensTheMainScreenWhenTheNetworkIsUp() {
        assertEquals(MainActivity::class.java.name, startedAfterLoading())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A fresh main screen opens on the form with search visible.
        assertEquals(R.id.mainFragment, main.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.searchBtn).visibility)
    }

    @Test
    fun launcherOpensTheErrorScreenWhenTheNetworkIsDown() {
        // A null active network makes hasAccessToNetwork false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(ErrorActivity::class.java.name, startedAfterLoading())
    }

    @Test
    fun refreshAndBackOnTheErrorScreenReopenTheLoadingScreen() {
        val refreshed = Robolectric.buildActivity(ErrorActivity::class.java).setup().get()
        refreshed.findViewById<View>(R.id.refreshBtn).performClick()
        assertTrue(refreshed.isFinishing)
        assertEquals(LoadingApplicationActivity::class.java.name, shadowOf(refreshed).nextStartedActivity.component?.className)

        val backed = Robolectric.buildActivity(ErrorActivity::class.java).setup().get()
        // Back is handled like refresh: the screen finishes and loading starts again.
        backed.onBackPressed()
        assertTrue(backed.isFinishing)
        assertEquals(LoadingApplicationActivity::class.java.name, shadowOf(backed).nextStartedActivity.component?.className)
    }
}
