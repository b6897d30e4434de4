/*
 * Binds a text input dialog. bind finds a drag icon, an EditText and an apply TextView under the
 * root, in that order, and the first id not found ends in a NullPointerException that names it.
 * The private constructor assigns each field once.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class DialogTextInputBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View dragDownIcon;

    @NonNull
    public final TextView pimTextViewDialogApply;

    @NonNull
    public final EditText textInput;

    /**
     * The constructor takes textInput before applyText, which is not the field declaration order,
     * so arguments must follow this parameter order.
     */
    private DialogTextInputBinding(@NonNull ConstraintLayout rootView, @NonNull View dragDownIcon,
            @NonNull EditText textInput, @NonNull TextView applyText) {
        this.rootView = rootView;
        this.dragDownIcon = dragDownIcon;
        this.textInput = textInput;
        this.pimTextViewDialogApply = applyText;
    }

    @NonNull
    public static DialogTextInputBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId:
        {
            id = R.id.pim_dragDownIcon;
            View dragDownIcon = rootView.findViewById(id);
            if (dragDownIcon == null) {
                break missingId;
            }

            id = R.id.pim_textInputLayout;
            // The view under pim_textInputLayout is assigned to an EditText, so a view of another
            // type there throws ClassCastException.
            EditText textInput = rootView.findViewById(id);
            if (textInput == null) {
                break missingId;
            }

            id = R.id.pim_textView_dialog_apply;
            TextView applyText = rootView.findViewById(id);
            if (applyText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only once all three views are found.
            return new DialogTextInputBinding((ConstraintLayout) rootView, dragDownIcon, textInput,
                    applyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
