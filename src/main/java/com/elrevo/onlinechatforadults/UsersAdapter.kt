/*
 * Shows profiles as rows of icons: setList replaces the whole list and redraws every row, and each
 * row binds its image from that profile's icon resource id.
 */
package com.elrevo.onlinechatforadults

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class UsersAdapter : RecyclerView.Adapter<UsersAdapter.ViewHolder>() {

    private var profiles: List<ProfileModel> = emptyList()

    fun setList(list: List<ProfileModel>) {
        profiles = list
        notifyDataSetChanged()
    }

    /**
     * The root of item_user must be an ImageView, or the cast throws when a row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false) as ImageView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.userIcon.setImageResource(profiles[position].icon)
    }

    override fun getItemCount(): Int = profiles.size

    class ViewHolder(val userIcon: ImageView) : RecyclerView.ViewHolder(userIcon)
}
