/*
 * Shows a list of Contact rows, each with name and value text, an optional icon loaded by Glide,
 * and a click that hands the row's Contact to the listener given at construction. As a ListAdapter
 * it keeps the list passed to submitList and diffs it with ContactDiffCallback, while
 * onCreateViewHolder inflates a row and onBindViewHolder binds the item at that position.
 */
package com.dev.pimmer.ui.infoPages.pagesViewer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactItemBinding
import com.bumptech.glide.Glide
import com.dev.pimmer.models.Contact
import ui.contacts.ContactDiffCallback
import extensions.setDebouncedClickListener
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ContactsAdapter(
    private val listener: ContactClickListener
) : ListAdapter<Contact, ContactsAdapter.ContactsViewHolder>(ContactDiffCallback()) {


    fun interface ContactClickListener {
        fun onContactClick(contact: Contact)
    }

    inner class ContactsViewHolder(private val binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(contact: Contact){
            binding.name.text = contact.nameContact
            binding.value.text = contact.valueContact

            // Both branches set the icon holder's visibility, so a recycled row never keeps the
            // icon state of the contact it showed before.
            if (contact.imageUrl.isNotEmpty()) {
                binding.iconHolder.visibility = View.VISIBLE
                Glide.with(binding.icon.context).load(contact.imageUrl).centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.icon)
            } else {
                binding.iconHolder.visibility = View.GONE
            }

            // The listener is set again on each bind, so a click reports the contact now in this
            // row and not one from an earlier use of the holder.
            binding.layout.setDebouncedClickListener {
                listener.onContactClick(contact)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContactsViewHolder {
        val binding = ContactItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ContactsViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ContactsViewHolder,
        position: Int
    ) {
        val contact = getItem(position)
        holder.bind(contact)
    }

}
