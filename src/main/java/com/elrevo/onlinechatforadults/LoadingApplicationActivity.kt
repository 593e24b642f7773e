/*
 * Shows a loading layout for 2000 ms, then opens MainActivity if NetworkAssistant reports network
 * access and ErrorActivity if not. It finishes itself in either case.
 */
package com.elrevo.onlinechatforadults

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity

class LoadingApplicationActivity : AppCompatActivity() {

    var handler: Handler? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_loading)

        // Handler() binds to the main looper, because onCreate runs on the main thread.
        handler = Handler()

        handler?.postDelayed(object : Runnable {
            override fun run() {
                if (NetworkAssistant.hasAccessToNetwork(this@LoadingApplicationActivity)) {
                    startActivity(Intent(this@LoadingApplicationActivity, MainActivity::class.java))
                } else {
                    startActivity(Intent(this@LoadingApplicationActivity, ErrorActivity::class.java))
                }
                finish()
            }
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, so leaving before the delay ends opens
        // neither screen.
        handler?.removeCallbacksAndMessages(null)
    }
}
