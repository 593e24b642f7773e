/*
 * Hosts the navigation graph, keeps its controller for the up action, and passes permission
 * results on to the fragments shown by the navigation host.
 */
package com.elrevo.onlinechatforadults

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

class MainActivity : AppCompatActivity() {

    lateinit var navController: NavController

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // This must come after setContentView, because the host exists only once the layout is
        // inflated.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
    }

    override fun onNavigateUp(): Boolean {
        // Returns false when there is nothing to pop.
        return navController.navigateUp()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The fragments ask through this activity, so the answer goes on to those the navigation host shows.
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments?.forEach {
            // Every fragment gets every result, so each one must filter by its own request code.
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
