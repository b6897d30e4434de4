/*
 * Holds references to the four child views of a titled input field layout: a divider, an error
 * text, the EditText itself and a title. inflate builds the layout and passes its root to bind,
 * which finds each child in order and fails fast on the first one that is missing. This class
 * offers no single-argument inflate, so callers must always supply the parent and attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;

public final class EditTextViewBinding {
  private final LinearLayout rootView;

  public final View pimDivider;

  public final TextView pimError;

  /**
   * Typed as a plain EditText, so anything assigned here must be an EditText or a subclass of it.
   */
  public final EditText pimTextInputLayout;

  public final TextView pimTitle;

  private EditTextViewBinding(LinearLayout rootView, View divider, TextView errorText,
      EditText inputField, TextView titleText) {
    this.rootView = rootView;
    this.pimDivider = divider;
    this.pimError = errorText;
    this.pimTextInputLayout = inputField;
    this.pimTitle = titleText;
  }

  @NonNull
  public static EditTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters at inflation; the view is added to it
    // afterwards, and only when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.pim_edit_text_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextViewBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    // Order matters only for which id gets reported: if both the error text and the title are
    // absent, the error id is the one named.
    missingId: {
      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_error;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.pim_textInputLayout;
      EditText inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.pim_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to LinearLayout means this layout's root type is fixed; a different root type
      // throws a ClassCastException here.
      return new EditTextViewBinding((LinearLayout) rootView, divider, errorText, inputField,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
