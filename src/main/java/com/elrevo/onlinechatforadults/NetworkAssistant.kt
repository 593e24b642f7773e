package com.elrevo.onlinechatforadults

import android.content.Context
import android.net.ConnectivityManager

object NetworkAssistant {

    // True when the device has an active network that is connected.
    fun hasAccessToNetwork(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
