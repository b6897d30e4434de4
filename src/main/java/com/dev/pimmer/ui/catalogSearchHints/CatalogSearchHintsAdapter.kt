/*
 * Shows search hints as RecyclerView rows, diffing string lists with StringDiffCallback, and bolds
 * the first case-insensitive match of the current query in each row. The query lives in the
 * adapter and is replaced through updateQuery, which rebinds every row so each one is highlighted
 * again. A tap passes the raw hint string, not the displayed text, to OnHintClickListener. One
 * fixed literal hint is shown as the localized favorite string, and that string also selects the
 * heart icon instead of the search icon.
 */
package com.dev.pimmer.ui.catalogSearchHints

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import adapter.StringDiffCallback
import extensions.setDebouncedClickListener
import app.binding.SearchHintBinding
import java.util.Locale

class CatalogSearchHintsAdapter(private val listener: OnHintClickListener) :
  ListAdapter<String, CatalogSearchHintsAdapter.HintViewHolder>(StringDiffCallback()) {
  /**
   * Starts empty; contains() is true for an empty query, so binding still reaches the span step
   * with a zero-length range at index 0.
   */
  private var query: String = ""

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HintViewHolder {
    return HintViewHolder(
      SearchHintBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )
    )
  }

  override fun onBindViewHolder(holder: HintViewHolder, position: Int) {
    getItem(position)?.let { item ->
      holder.bind(item)
    }
  }

  fun updateQuery(query: String) {
    this.query = query
    // A full rebind is needed because highlighting depends on the query, not on the items, so a
    // DiffUtil pass over an unchanged list would redraw nothing.
    notifyDataSetChanged()
  }

  interface OnHintClickListener {
    fun onHintClick(hit: String)
  }

  inner class HintViewHolder(private val binding: SearchHintBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(hint: String) {
      // Only a hint equal to the fixed literal is swapped for the localized favorite text; every
      // other hint is shown as given.
      binding.hintText.text = when (hint) {
        "Отложенные" -> binding.hintText.context.getString(R.string.pim_common_search_onFavorite)
        else -> hint
      }
      binding.pimContainer.setDebouncedClickListener {
        listener.onHintClick(hint)
      }
      // Compares the raw hint with the localized resource, so the heart icon appears only when the
      // hint string itself equals that resource text.
      binding.firstImage.setImageResource(
        when (hint) {
          binding.hintText.context.getString(R.string.pim_common_search_onFavorite) -> R.drawable.ic_search_heart_pim
          else -> R.drawable.ic_search_black_pim
        }
      )
      // Bold the part of the hint that matches the current query
      val shownText = binding.hintText.text.toString().lowercase(Locale.getDefault())
      // Both sides are lowercased with the default locale; indices found in the lowercased copy
      // are then applied to the original text, e.g. shown "Milk" with query "mi" gives start 0,
      // end 2 and bolds "Mi". Only the first occurrence is bolded.
      val lowerQuery = query.lowercase(Locale.getDefault())
      if (shownText.contains(lowerQuery)) {
        val startIndex = shownText.indexOf(lowerQuery)
        val endIndex = startIndex + lowerQuery.length
        // The span is set on a new Spannable copy and applied with the SPANNABLE buffer type,
        // replacing the plain text set above.
        val spannableText = Spannable.Factory.getInstance().newSpannable(binding.hintText.text)
        spannableText.setSpan(
          StyleSpan(Typeface.BOLD),
          startIndex,
          endIndex,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.hintText.setText(spannableText, TextView.BufferType.SPANNABLE)
      }
    }
  }
}
