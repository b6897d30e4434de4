/*
 * DiffUtil callback for contacts: items count as the same when valueContact matches, and contents
 * are compared with Contact's equals.
 */
package ui.contacts

import androidx.recyclerview.widget.DiffUtil

import com.dev.pimmer.models.Contact

class ContactDiffCallback : DiffUtil.ItemCallback<Contact>() {
    override fun areItemsTheSame(oldItem: Contact, newItem: Contact): Boolean {
        return oldItem.valueContact == newItem.valueContact
    }

    override fun areContentsTheSame(oldItem: Contact, newItem: Contact): Boolean {
        return oldItem == newItem
    }
}
