/*
 * Plays a ripple animation while a delayed task moves to the result screen after 2500 ms.
 */
package com.elrevo.onlinechatforadults

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.navigation.fragment.findNavController

import kotlinx.android.synthetic.main.search_fragment.*

class SearchFragment : BaseFragment() {

    var handler: Handler? = null

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, so the delayed navigation cannot run once
        // the fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun layoutId(): Int = R.layout.search_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        content.startRippleAnimation()

        handler = Handler()
        handler?.postDelayed({
            findNavController().navigate(R.id.resultFragment)
        }, 2500)
    }
}
