/*
 * Gives typed access to the twelve child views of the fragment_delivery_pim layout plus its
 * ConstraintLayout root. inflate builds the tree without attaching it, optionally adds it to the
 * parent, and hands the root to bind. bind checks the ids one after another in a fixed order and
 * stops at the first one absent, so only that id appears in the thrown message even if several are
 * missing. The constructor takes its arguments in lookup order, which differs from the field
 * declaration order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

public final class DeliveryFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PimButton pimButtonBlack;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final ImageView dragImage;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView noAddressText;

  @NonNull
  public final ProgressBar pimProgressBar;

  @NonNull
  public final ConstraintLayout pimToInstitution;

  @NonNull
  public final TextView toInstitutionText;

  /**
   * Parameter order follows bind's lookup order, not the field order above, and several parameter
   * names differ from the fields they fill, such as progressBar into pimProgressBar; match
   * arguments by position when editing.
   */
  private DeliveryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PimButton buttonBlack, @NonNull View divider2, @NonNull View divider7,
      @NonNull View divider8, @NonNull ImageView locationIcon, @NonNull ImageView dragImage,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView addressList,
      @NonNull TextView addressTitle, @NonNull TextView noAddressText,
      @NonNull TextView toInstitutionText, @NonNull ConstraintLayout toInstitutionLayout) {
    this.rootView = rootView;
    this.pimButtonBlack = buttonBlack;
    this.divider2 = divider2;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.locationIcon = locationIcon;
    this.dragImage = dragImage;
    this.pimProgressBar = progressBar;
    this.addressList = addressList;
    this.addressTitle = addressTitle;
    this.noAddressText = noAddressText;
    this.toInstitutionText = toInstitutionText;
    this.pimToInstitution = toInstitutionLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument leaves attaching to the explicit addView below; when attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_delivery_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the code after it, which turns the
    // value last stored in id into a resource name for the message; a successful pass returns from
    // inside the block and never reaches the throw.
    missingId: {
      id = R.id.pim_buttonBlack;
      // findViewById searches the root and its descendants, and the generic return type casts to
      // PimButton on assignment, so a view of another type with this id throws ClassCastException.
      PimButton buttonBlack = rootView.findViewById(id);
      if (buttonBlack == null) {
        break missingId;
      }

      id = R.id.pim_divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.pim_divider7;
      View divider7 = rootView.findViewById(id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.pim_divider8;
      View divider8 = rootView.findViewById(id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.pim_icon_location_delivery;
      ImageView locationIcon = rootView.findViewById(id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.pim_imageView_drag;
      ImageView dragImage = rootView.findViewById(id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pim_recycler_view_addresses;
      RecyclerView addressList = rootView.findViewById(id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.pim_textView_adress_title;
      TextView addressTitle = rootView.findViewById(id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.pim_textView_no_address;
      TextView noAddressText = rootView.findViewById(id);
      if (noAddressText == null) {
        break missingId;
      }

      id = R.id.pim_textView_to_institution;
      TextView toInstitutionText = rootView.findViewById(id);
      if (toInstitutionText == null) {
        break missingId;
      }

      id = R.id.pim_to_institution;
      ConstraintLayout toInstitutionLayout = rootView.findViewById(id);
      if (toInstitutionLayout == null) {
        break missingId;
      }

      // Arguments follow lookup order; the root is cast to ConstraintLayout only here.
      return new DeliveryFragmentBinding((ConstraintLayout) rootView, buttonBlack, divider2,
          divider7, divider8, locationIcon, dragImage, progressBar, addressList, addressTitle,
          noAddressText, toInstitutionText, toInstitutionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
