/*
 * Wraps the store_header layout: a LinearLayout root with a logo inside a logo holder, a search
 * icon, a search stub field, and name and description text. inflate builds the tree, and bind
 * resolves the six children by id in a fixed order. It throws with the resource name of the first
 * one missing, so every field of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.pimmer.R;

/**
 * View binding for the store_header layout.
 */
public final class StoreHeaderBinding {
  private final LinearLayout rootView;

  public final ImageView logo;

  public final RelativeLayout logoHolder;

  public final ImageView searchIcon;

  /**
   * A RelativeLayout found by pim_search_stub_field. The binding only exposes it; no listener or
   * input handling is set up here.
   */
  public final RelativeLayout searchStubField;

  public final TextView description;

  public final TextView name;

  private StoreHeaderBinding(LinearLayout rootView, ImageView logo,
      RelativeLayout logoHolder, ImageView searchIcon,
      RelativeLayout searchStubField, TextView description,
      TextView name) {
    this.rootView = rootView;
    this.logo = logo;
    this.logoHolder = logoHolder;
    this.searchIcon = searchIcon;
    this.searchStubField = searchStubField;
    this.description = description;
    this.name = name;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static StoreHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to the parent only when asked, so the result wraps the
    // store_header root itself. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.store_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StoreHeaderBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.pim_imageView_store_logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.pim_logo_holder;
      RelativeLayout logoHolder = rootView.findViewById(id);
      if (logoHolder == null) {
        break missingId;
      }

      id = R.id.pim_search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.pim_search_stub_field;
      RelativeLayout searchStubField = rootView.findViewById(id);
      if (searchStubField == null) {
        break missingId;
      }

      id = R.id.pim_textView_store_description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.pim_textView_store_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only when all six lookups succeed.
      return new StoreHeaderBinding((LinearLayout) rootView, logo, logoHolder, searchIcon,
          searchStubField, description, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
