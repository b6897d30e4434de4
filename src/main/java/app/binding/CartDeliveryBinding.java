/*
 * Wraps the views of the fragment_cart_delivery_pim layout in one object: the map fragment
 * container, the cashback image, the included next-step block and the self-pickup layout. inflate
 * builds the view tree without attaching it, adds it to the parent if asked, and passes it to
 * bind. bind looks up each required child by ID and either returns a fully populated binding or
 * throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class CartDeliveryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView cashbackImage;

  @NonNull
  public final NextStepBinding pimIncludeCartDelivery;

  @NonNull
  public final LinearLayout pimSelfPickupLayout;

  private CartDeliveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView cashbackImage,
      @NonNull NextStepBinding includeCartDelivery, @NonNull LinearLayout selfPickupLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.cashbackImage = cashbackImage;
    this.pimIncludeCartDelivery = includeCartDelivery;
    this.pimSelfPickupLayout = selfPickupLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // is what bind needs, and parent still supplies the root's layout params. parent may be null
    // only when attachToParent is false, because addView is called on it otherwise.
    View root = inflater.inflate(R.layout.fragment_cart_delivery_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartDeliveryBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so a break leaves id at the first missing view.
    // For example, if pim_cashback_image is absent the message names it, and the later lookups
    // never run.
    missingId: {
      id = R.id.map_delivery_fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.pim_cashback_image;
      ImageView cashbackImage = rootView.findViewById(id);
      if (cashbackImage == null) {
        break missingId;
      }

      id = R.id.pim_include_cart_delivery;
      View includeCartDelivery = rootView.findViewById(id);
      if (includeCartDelivery == null) {
        break missingId;
      }
      // The include's root gets its own binding, so its inner views are reached through
      // pimIncludeCartDelivery.
      NextStepBinding binding_includeCartDelivery = NextStepBinding.bind(includeCartDelivery);

      id = R.id.pim_self_pickup_layout;
      LinearLayout selfPickupLayout = rootView.findViewById(id);
      if (selfPickupLayout == null) {
        break missingId;
      }

      return new CartDeliveryBinding((ConstraintLayout) rootView, fragmentContainer, cashbackImage,
          binding_includeCartDelivery, selfPickupLayout);
    }
    // getResourceName turns the integer ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
