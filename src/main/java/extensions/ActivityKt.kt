package extensions

import android.app.Activity
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard() {
    // No focused view means no window token, so nothing is hidden.
    val v = currentFocus ?: return
    inputMethodManager().hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}
