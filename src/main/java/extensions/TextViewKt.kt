/*
 * TextView helpers that append styled text, turn given substrings into clickable links, underline
 * the text and render HTML. Span helpers work on a copy of the current text and set it back as
 * spannable text.
 */
package extensions

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dev.pimmer.R

fun TextView.appendStyled(text: String, vararg styles: Any) {
    // Starting from the current text keeps earlier spans; each style covers only the newly
    // appended range.
    val sb = SpannableStringBuilder(getText())
    val start = sb.length
    sb.append(text)
    for (style in styles) {
        sb.setSpan(style, start, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(sb, TextView.BufferType.SPANNABLE)
}

fun TextView.setClickableLinks(
    vararg links: Pair<String, View.OnClickListener>
) {
    val spannableString = SpannableString(text)
    var startIndexOfLink = -1
    for (p in links) {
        val clickableSpan = object : ClickableSpan() {
            // Links are drawn in the app's dark shade color with fake bold.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(context, R.color.pim_dark_shade)
                textPaint.isFakeBoldText = true
            }

            override fun onClick(view: View) {
                // Moves the selection to 0 and redraws so the tapped link is not left highlighted,
                // then calls the listener.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                p.second.onClick(view)
            }
        }
        // Each search starts just after the previous match, so links must be listed in the order
        // they appear; a repeated word listed twice links both occurrences.
        startIndexOfLink =
            text.toString().indexOf(p.first, startIndexOfLink + 1, ignoreCase = false)
        spannableString.setSpan(
            clickableSpan,
            startIndexOfLink,
            startIndexOfLink + p.first.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // Without LinkMovementMethod, taps on the spans are not delivered.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

fun TextView.underline() {
    // Combines with or so other paint flags stay set.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun TextView.setHtmlText(html: String) {
    // The flags-based fromHtml exists from Android N; older versions use the deprecated
    // one-argument form.
    val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, null)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(html)
    }
    setText(text)
}
