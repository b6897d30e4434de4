package com.dev.pimmer.utils.order.statusview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding.PimOrderStatusViewBinding
import com.dev.pimmer.R

/**
 * An order's progress in three steps (placed, awaiting payment, paid): the steps reached are
 * dark, the rest grey, and the current step carries the status name. A cancelled order shows its
 * first step in the error colour.
 */
class PIMOrderStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = PimOrderStatusViewBinding.inflate(LayoutInflater.from(context), this, true)

    /** code is the order's statusSystemCode, name its statusName. */
    fun setImage(code: String?, name: String?) {
        val cancelled = code == "canceled"
        val step = when (code) {
            "new", "canceled" -> 1
            "awaitingPayment" -> 2
            "paid" -> 3
            else -> 2
        }
        val reached = ContextCompat.getColor(context, if (cancelled) R.color.pim_error else R.color.pim_black_shade)
        val ahead = ContextCompat.getColor(context, R.color.pim_divider)
        val circles = listOf(binding.firstStatusCircle, binding.secondStatusCircle, binding.thirdStatusCircle)
        val lines = listOf(binding.firstStatusLineView, binding.secondStatusLineView)
        val texts = listOf(binding.firstStatusText, binding.secondStatusText, binding.thirdStatusText)
        circles.forEachIndexed { i, circle -> circle.color = if (i < step) reached else ahead }
        lines.forEachIndexed { i, line -> line.color = if (i + 1 < step) reached else ahead }
        texts.forEachIndexed { i, text -> text.text = if (i == step - 1) name.orEmpty() else "" }
    }
}
