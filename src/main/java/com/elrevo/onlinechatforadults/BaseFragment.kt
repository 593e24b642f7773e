/*
 * Gives each screen fragment a shared base: the subclass names a layout that is inflated without
 * attaching to the container, gets the hosting activity, and can go back a step in navigation.
 */
package com.elrevo.onlinechatforadults

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

abstract class BaseFragment : Fragment() {

    lateinit var mainActivity: MainActivity

    abstract fun layoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(layoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the host is any other activity. This runs after onViewCreated, so
        // mainActivity may only be read later, such as inside click handlers.
        mainActivity = activity as MainActivity
    }

    fun goBack() {
        findNavController().navigateUp()
    }

}
