package alert

import androidx.fragment.app.DialogFragment

/**
 * A button of PimAlertDialog was tapped; the dialog is handed over so the listener can dismiss it.
 */
fun interface AlertButtonListener {
    fun onClick(dialog: DialogFragment)
}
