/*
 * Shows report reasons in a RecyclerView list. Each row shows the reason's complaint name and
 * passes a debounced tap on to the listener given at construction. The ListAdapter compares
 * submitted lists with ReportDiffCallback, so onBindViewHolder only has to fetch the item at the
 * position and bind it.
 */
package com.dev.pimmer.ui.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.models.ReportModel
import app.binding.ReportItemBinding
import diff.ReportDiffCallback
import extensions.setDebouncedClickListener

class ReportAdapter(
    private val listener: OnReportClickListener,
) : ListAdapter<ReportModel, ReportAdapter.ReportsViewHolder>(ReportDiffCallback()) {

    interface OnReportClickListener {
        fun onReportClick(report: ReportModel)
    }

    inner class ReportsViewHolder(private val binding: ReportItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(report: ReportModel) {
            // The click listener is set again on every bind, so a recycled row reports the item it
            // now shows and not the one it showed before.
            binding.pimContainer.setDebouncedClickListener {
                listener.onReportClick(report)
            }
            binding.reasonTitle.text = report.complainName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportsViewHolder {
        val binding =
            ReportItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReportsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReportsViewHolder, position: Int) {
        val currentItem = getItem(position)
        holder.bind(currentItem)
    }
}
