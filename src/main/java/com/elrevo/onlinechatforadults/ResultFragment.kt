/*
 * Shows nine sample profiles in shuffled order in a horizontal list that snaps to one item per
 * page. The user steps through them only with the previous and next buttons. currentPosition
 * tracks the shown index, and the start button passes that profile's drawable id to the chat
 * screen under the key "image". The back and new-search buttons both call goBack.
 */
package com.elrevo.onlinechatforadults

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper

import com.talrivex.clickshrinkeffect.applyClickShrink

import java.util.Collections

import kotlinx.android.synthetic.main.result_fragment.*

class ResultFragment : BaseFragment() {

    lateinit var adapter: UsersAdapter

    // Index of the shown profile in the shuffled list. Only the buttons change it, since touch
    // scrolling is blocked.
    var currentPosition: Int = 0

    override fun layoutId(): Int = R.layout.result_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        backBtn.setOnClickListener { goBack() }

        val list = arrayListOf(
                ProfileModel(icon = R.drawable.img1),
                ProfileModel(icon = R.drawable.img2),
                ProfileModel(icon = R.drawable.img3),
                ProfileModel(icon = R.drawable.img4),
                ProfileModel(icon = R.drawable.img5),
                ProfileModel(icon = R.drawable.img6),
                ProfileModel(icon = R.drawable.img7),
                ProfileModel(icon = R.drawable.img8),
                ProfileModel(icon = R.drawable.img9)
        )

        // Shuffled before it is handed to the adapter. currentPosition and startBtn both index
        // this same list object.
        Collections.shuffle(list)

        adapter = UsersAdapter()
        rvUsers.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvUsers.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(rvUsers)

        adapter.setList(list)

        // With an itemCount of 9, 9 / 3 = 3, so the fourth shuffled profile is shown first.
        currentPosition = adapter.itemCount / 3
        rvUsers.scrollToPosition(currentPosition)

        // Paging happens only through the prev/next buttons
        val disabler = RecyclerViewDisabler()
        rvUsers.addOnItemTouchListener(disabler)

        prevBtn.applyClickShrink()
        prevBtn.setOnClickListener {
            if (currentPosition > 0) {
                rvUsers.scrollToPosition(--currentPosition)
            }
        }
        nextBtn.applyClickShrink()
        nextBtn.setOnClickListener {
            // The upper bound is list.size - 1, which is 8 for nine profiles, so the last profile
            // can be reached but not passed.
            if (currentPosition < list.size - 1) {
                rvUsers.scrollToPosition(++currentPosition)
            }
        }
        startBtn.applyClickShrink()
        startBtn.setOnClickListener {
            val bundle = Bundle()
            // icon holds a drawable resource id, not image data.
            bundle.putInt("image", list[currentPosition].icon)
            findNavController().navigate(R.id.chatFragment, bundle)
        }
        newSearchBtn.applyClickShrink()
        newSearchBtn.setOnClickListener { goBack() }
    }
}
