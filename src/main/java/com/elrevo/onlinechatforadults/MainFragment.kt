/*
 * Collects a profile before searching. It takes a gallery photo once storage permission is
 * granted, a birth date from a date picker shown in three text fields, a gender from two mutually
 * exclusive check boxes, and acceptance of the privacy policy. Photo picking uses two request
 * codes: 1 for the permission request and 0 for the pick intent. Whichever path starts the picker,
 * the result reaches onActivityResult, which shows the image in userImage. Acceptance is kept in
 * Prefs under "isPrivacyChecked", and the search button navigates only when that value is present.
 */
package com.elrevo.onlinechatforadults

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.DatePicker
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.pixplicity.easyprefs.library.Prefs
import com.talrivex.clickshrinkeffect.applyClickShrink

import java.io.File
import java.util.Calendar

import kotlinx.android.synthetic.main.main_fragment.*

import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.WebViewFallback

class MainFragment : BaseFragment() {

    /**
     * Replaced on every successful pick, before the image is loaded.
     */
    var imageUri: Uri? = null

    /**
     * Set to true by any change of either check box, including unchecking, and nothing here sets
     * it back to false.
     */
    var isGenderSelected: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 0 is the pick intent's code. A cancelled pick or one with no intent or URI leaves
        // the current photo as it is.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            data?.let { intent ->
                intent.data?.let { uriData ->
                    imageUri = uriData
                    // The DATA column gives a file path, which is then loaded as a File; where the
                    // provider gives no path, the content URI itself is loaded.
                    val projection = arrayOf(MediaStore.Images.Media.DATA)
                    // Resolve the picked content URI to a file path and show it
                    context?.contentResolver?.query(uriData, projection, null, null, null)
                        ?.use { metaCursor ->
                            val column = metaCursor.getColumnIndex(projection[0])
                            // A missing DATA column gives index -1, and an empty cursor makes
                            // moveToFirst false. Either case gives a null path.
                            val path = if (column >= 0 && metaCursor.moveToFirst()) metaCursor.getString(column) else null
                            val image = path?.let { File(it) } ?: uriData
                            Glide.with(this).load(image).into(userImage)
                        }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 1) {
            // grantResults[0] belongs to the first permission in the request,
            // READ_EXTERNAL_STORAGE. When it is granted, the picker opens just as it does from the
            // button.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                startActivityForResult(intent, 0)
            }
        }
    }

    override fun layoutId(): Int = R.layout.main_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener and the dialog share this calendar, so the dialog reopens on the last date
        // chosen. Before any choice it starts at today.
        val calendar = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { _: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->

            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = monthOfYear
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth

            dayText.text = dayOfMonth.toString()
            // DatePicker months are zero-based, so March arrives as 2 and is shown as 3.
            monthText.text = (monthOfYear + 1).toString()
            yearText.text = year.toString()
        }

        ageLayout.setOnClickListener {
            DatePickerDialog(
                    view.context,
                    dateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
                    .show()
        }

        photoBtn.applyClickShrink()
        photoBtn.setOnClickListener {
            // If WRITE_EXTERNAL_STORAGE is already granted, the picker opens at once. Otherwise
            // both storage permissions are requested and the flow continues in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(
                            mainActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                startActivityForResult(intent, 0)
            } else {
                ActivityCompat.requestPermissions(
                        mainActivity,
                        arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                )
            }
        }

        // Checking this box clears the other one, which fires the other box's listener with false.
        // That listener only clears a box on true, so the calls do not loop.
        manCheck.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                womanCheck.isChecked = false
            }
            isGenderSelected = true
        }

        womanCheck.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                manCheck.isChecked = false
            }
            isGenderSelected = true
        }

        // Any non-null stored value counts as accepted. The box is checked before its listener is
        // attached, so restoring the state shows no toast.
        if (Prefs.getString("isPrivacyChecked", null) != null) {
            privacyAcceptRadioButton.isChecked = true
        }

        privacyAcceptRadioButton.setOnCheckedChangeListener { _, _ ->
            if (privacyAcceptRadioButton.isChecked) {
                // The stored value is only ever written here and never removed, so acceptance
                // lasts across launches.
                Prefs.putString("isPrivacyChecked", "ok")
                Toast.makeText(context, "You successfully Accept the Privacy Policy", Toast.LENGTH_SHORT).show()
            }
        }
        privacyTermsTextView.setOnClickListener {
            // Builds a Custom Tab with a share item, no title, and a URL bar that hides on scroll.
            val intent = CustomTabsIntent.Builder()
                    .addDefaultShareMenuItem()
                    .setShowTitle(false)
                    .enableUrlBarHiding()
                    .build()
            CustomTabsHelper.addKeepAliveExtra(context, intent.intent)
            // WebViewFallback is passed so the policy page can still open when no browser supports
            // Custom Tabs.
            CustomTabsHelper.openCustomTab(context, intent, Uri.parse("http://docs.example/document/privacy-policy/edit"), WebViewFallback())
        }

        searchBtn.applyClickShrink()
        searchBtn.setOnClickListener {
            // This is the same Prefs check used to restore the radio button above.
            if (Prefs.getString("isPrivacyChecked", null) != null) {
                findNavController().navigate(R.id.action_mainFragment_to_searchFragment)
            } else {
                Toast.makeText(context, "Read and Accept the Privacy Policy please", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
