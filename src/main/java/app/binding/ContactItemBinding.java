/*
 * Binds the views of a contact list item: an icon inside an icon holder, plus name and value
 * texts. inflate creates the item from its layout and passes the root to bind. bind finds each
 * child by id and throws a NullPointerException naming the first id that is not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;

public final class ContactItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconHolder;

  /**
   * Same object as the root view; bind sets it by casting rootView rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  private ContactItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout iconHolder, @NonNull RelativeLayout layout, @NonNull TextView name,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconHolder = iconHolder;
    this.layout = layout;
    this.name = name;
    this.value = value;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pim_item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which ends up in the exception message.
    int id;
    missingId: {
      id = R.id.pim_contactIcon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pim_contactName;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pim_contactValue;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // This cast comes between lookups and uses no id. A root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view message.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.pim_iconHolder;
      RelativeLayout iconHolder = rootView.findViewById(id);
      if (iconHolder == null) {
        break missingId;
      }

      // rootView and layout are passed as the same object, so getRoot() and layout refer to one
      // view.
      return new ContactItemBinding((RelativeLayout) rootView, icon, iconHolder, layout, name,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
