/*
 * Drives the form of MainActivity under Robolectric: each test builds a fresh activity, clicks
 * views found by id, and checks dialogs, permission requests, started intents, toasts, stored
 * preferences and navigation destinations through Robolectric shadows. Work that the app posts to
 * the main looper, such as a date set from the picker, only lands after the test idles that
 * looper, and Glide's image loads need awaitGlide's polling. Permission flows are driven by
 * calling onRequestPermissionsResult directly with the request that the shadow recorded.
 */
package com.elrevo.onlinechatforadults

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

// Glide decodes on its own threads and hands the image over on the main looper.
fun awaitGlide(image: ImageView): Drawable? {
    // Polls at most 100 times, 20 ms apart, so a load gets about two seconds; once the drawable is
    // set the remaining rounds do nothing, and null is returned if it never arrives.
    repeat(100) {
        if (image.drawable == null) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
    return image.drawable
}

@RunWith(RobolectricTestRunner::class)
class MainFormTest {

    private lateinit var activity: MainActivity

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun assertPickerOpened() {
        // Takes the next started activity off the shadow's queue, so each call checks a new start.
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, picker.action)
        assertEquals("image/*", picker.type)
    }

    @Before
    fun openForm() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun birthDateShowsThePickedDateAndTheDialogReopensOnIt() {
        view<View>(R.id.ageLayout).performClick()
        val dialog = (ShadowDialog.getLatestDialog() as DatePickerDialog)
        // Months are zero-based, so month 2 is March and the form shows 3.
        dialog.updateDate(1990, 2, 15)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("15", "3", "1990"), listOf(R.id.dayText, R.id.monthText, R.id.yearText).map { view<TextView>(it).text.toString() })

        view<View>(R.id.ageLayout).performClick()
        // Reopening must start the dialog on the date last set, not on today.
        val picker = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        assertEquals(listOf(1990, 2, 15), listOf(picker.year, picker.month, picker.dayOfMonth))
    }

    @Test
    fun photoButtonAsksForStorageAndOpensThePickerOnlyOnceGranted() {
        view<View>(R.id.photoBtn).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(1, request.requestCode)
        assertEquals(listOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Clears the starts queued so far, so the null check below sees only what the denial
        // caused.
        shadowOf(activity).clearNextStartedActivities()
        activity.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertPickerOpened()

        // With write storage already granted, the click opens the picker without a new request.
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        view<View>(R.id.photoBtn).performClick()
        assertPickerOpened()
    }

    @Test
    fun pickedPhotoIsResolvedToItsFileAndShown() {
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val file = File.createTempFile("photo", ".png")
        // A real 8 by 8 PNG gives Glide something it can decode.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Picks uri, whose provider gives path in the DATA column, and checks that an image shows.
        fun pickShows(uri: Uri, path: String?) {
            // Clearing first makes the later non-null drawable come from this pick.
            view<ImageView>(R.id.userImage).setImageDrawable(null)
            view<View>(R.id.photoBtn).performClick()
            shadowOf(activity.contentResolver).setCursor(uri, object : BaseCursor() {
                override fun moveToFirst() = true
                // Every column name maps to index 0, which always returns path, so any column the
                // app queries reads it.
                override fun getColumnIndex(columnName: String) = 0
                override fun getString(columnIndex: Int) = path
                override fun close() {}
            })
            // Answers the picker intent as if the user chose uri.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(uri))
            assertNotNull(awaitGlide(view(R.id.userImage)))
        }
        pickShows(Uri.parse("content://gallery/images/7"), file.path)

        // A provider that gives no file path: the content URI itself is shown.
        val noPath = Uri.parse("content://gallery/images/8")
        // With no file path the URI is opened through the content resolver, so it needs a stream
        // to read.
        shadowOf(activity.contentResolver).registerInputStream(noPath, file.inputStream())
        pickShows(noPath, null)
    }

    @Test
    fun genderChecksExcludeEachOther() {
        val man = view<CompoundButton>(R.id.manCheck)
        val woman = view<CompoundButton>(R.id.womanCheck)
        // Checking one box must uncheck the other, in both directions.
        man.performClick()
        woman.performClick()
        assertFalse(man.isChecked)
        man.performClick()
        assertFalse(woman.isChecked)
    }

    @Test
    fun searchWaitsForThePrivacyPolicyWhoseAcceptanceIsKept() {
        view<View>(R.id.searchBtn).performClick()
        assertEquals("Read and Accept the Privacy Policy please", ShadowToast.getTextOfLatestToast())
        // Without acceptance the search button leaves the form where it is.
        assertEquals(R.id.mainFragment, activity.navController.currentDestination?.id)

        view<View>(R.id.privacyAcceptRadioButton).performClick()
        assertEquals("ok", Prefs.getString("isPrivacyChecked", null))
        assertEquals("You successfully Accept the Privacy Policy", ShadowToast.getTextOfLatestToast())
        view<View>(R.id.searchBtn).performClick()
        assertEquals(R.id.searchFragment, activity.navController.currentDestination?.id)
        // Navigating up pops search back to the form; at the form there is nothing left to pop.
        assertTrue(activity.onNavigateUp())
        assertEquals(R.id.mainFragment, activity.navController.currentDestination?.id)
        assertFalse(activity.onNavigateUp())

        // A new activity reads the kept preference, so the acceptance survives a restart.
        openForm()
        assertTrue(view<CompoundButton>(R.id.privacyAcceptRadioButton).isChecked)
    }

    @Test
    fun privacyTermsShowInTheWebViewFallbackWithoutACustomTabsBrowser() {
        // Robolectric has no browser serving Custom Tabs, so the link goes to the WebView
        // fallback, whose dialog content holds the WebView as its only child.
        view<View>(R.id.privacyTermsTextView).performClick()
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)
        assertEquals("http://docs.example/document/privacy-policy/edit", shadowOf(content.getChildAt(0) as WebView).lastLoadedUrl)
    }
}
