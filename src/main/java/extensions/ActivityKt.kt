/*
 * Activity helpers that hide the soft keyboard through the input method service and show a toast
 * with short length by default.
 */
package extensions

import android.app.Activity
import android.content.Context
import android.widget.Toast
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard() {
    // With no focused view there is no window token to pass, so nothing is hidden.
    val v = currentFocus ?: return
    inputMethodManager().hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Activity.inputMethodManager(): InputMethodManager =
    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun Activity.showToast(text: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, length).show()
}
