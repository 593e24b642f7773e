/*
 * Shown when no network was found. Both the refresh card and the back key open the loading screen
 * again, which checks the network once more, and they finish this activity so it does not stay on
 * the stack.
 */
package com.elrevo.onlinechatforadults

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.talrivex.clickshrinkeffect.applyClickShrink

class ErrorActivity : AppCompatActivity() {

    override fun onBackPressed() {
        super.onBackPressed()
        // super has already finished the activity, but the loading screen still launches.
        startActivity(Intent(this, LoadingApplicationActivity::class.java))
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)

        findViewById<CardView>(R.id.refreshBtn).applyClickShrink()
        findViewById<CardView>(R.id.refreshBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@ErrorActivity, LoadingApplicationActivity::class.java))
                finish()
            }
        })
    }
}
