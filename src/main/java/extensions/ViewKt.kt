package extensions

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.dev.pimmer.utils.DebouncedOnClickListener
import java.util.WeakHashMap

/** Taps closer together than this are dropped. */
private const val CLICK_INTERVAL = 600L

private const val FADE_DURATION = 200L

fun View.show() = setVisibilityNow(View.VISIBLE)

fun View.hide() = setVisibilityNow(View.GONE)

fun View.invisible() = setVisibilityNow(View.INVISIBLE)

/** The show or hide each view still waits for, so a later call replaces an earlier one. */
private val pendingVisibility = WeakHashMap<View, Runnable>()

/** Sets the visibility at once and drops a delayed change still pending for this view. */
private fun View.setVisibilityNow(value: Int) {
    pendingVisibility.remove(this)?.let { removeCallbacks(it) }
    visibility = value
}

private fun View.setVisibilityLater(delayMs: Long, action: View.() -> Unit) {
    pendingVisibility.remove(this)?.let { removeCallbacks(it) }
    val change = Runnable {
        pendingVisibility.remove(this)
        action()
    }
    pendingVisibility[this] = change
    postDelayed(change, delayMs)
}

/** Shows the view after delayMs, unless a later show or hide call replaces it. */
fun View.showDelayed(delayMs: Long = 300) = setVisibilityLater(delayMs) { show() }

fun View.hideDelayed(delayMs: Long = 300) = setVisibilityLater(delayMs) { hide() }

fun View.fadeIn() {
    if (visibility == View.VISIBLE && alpha == 1f) return
    alpha = 0f
    show()
    animate().alpha(1f).setDuration(FADE_DURATION).start()
}

fun View.fadeOut() {
    if (visibility != View.VISIBLE) return
    animate().alpha(0f).setDuration(FADE_DURATION).withEndAction { hide(); alpha = 1f }.start()
}

/** A click listener that drops repeated taps. */
fun View.setDebouncedClickListener(onClick: (View) -> Unit) = setDebouncedClickListener(CLICK_INTERVAL, onClick)

/** A click listener that drops taps closer than [debounceTimeMs] to the one before. */
fun View.setDebouncedClickListener(debounceTimeMs: Long, onClick: (View) -> Unit) {
    setOnClickListener(object : DebouncedOnClickListener(debounceTimeMs) {
        override fun onDebouncedClick(v: View?) {
            onClick(v ?: this@setDebouncedClickListener)
        }
    })
}

/** Observes while owner is active and skips null values. */
fun <T> observeNonNull(owner: LifecycleOwner, liveData: LiveData<T>, onChanged: (T) -> Unit) {
    liveData.observe(owner) { it?.let(onChanged) }
}
