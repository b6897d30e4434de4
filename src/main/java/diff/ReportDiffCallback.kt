package diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.ReportModel

/**
 * Complaint reasons: the same complaint id is the same row.
 */
class ReportDiffCallback : DiffUtil.ItemCallback<ReportModel>() {
    override fun areItemsTheSame(oldItem: ReportModel, newItem: ReportModel): Boolean = oldItem.complainId == newItem.complainId

    override fun areContentsTheSame(oldItem: ReportModel, newItem: ReportModel): Boolean = oldItem == newItem
}
