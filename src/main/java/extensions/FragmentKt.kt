/*
 * Fragment helpers that forward to the Activity versions only while attached, and observe LiveData
 * while skipping null values.
 */
package extensions

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

fun Fragment.hideKeyboard() {
    activity?.hideKeyboard()
}

fun <T, LD : LiveData<T>> Fragment.observeNonNull(
    liveData: LD,
    onChanged: (T) -> Unit,
) {
    // Tied to the view lifecycle, so call this only after the fragment's view is created.
    liveData.observe(viewLifecycleOwner) {
        it?.let { onChanged(it) }
    }
}

fun Fragment.showToast(text: String, length: Int = Toast.LENGTH_SHORT) {
    activity?.let {
        it.showToast(text, length)
    }
}
