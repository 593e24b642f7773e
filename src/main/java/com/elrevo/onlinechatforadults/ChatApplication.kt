package com.elrevo.onlinechatforadults

import android.app.Application
import android.content.ContextWrapper
import com.pixplicity.easyprefs.library.Prefs

class ChatApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Prefs throws until it is built, and the fragments read it as soon as they show.
        Prefs.Builder()
            .setContext(this)
            .setMode(ContextWrapper.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
    }
}
