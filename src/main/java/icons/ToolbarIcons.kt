package icons

import com.dev.pimmer.R

/**
 * The toolbar's shared icons. CustomToolbar.applyState swaps cartIcon and cartFullIcon by whether
 * the cart has items, so screens pass cartIcon.
 */
object ToolbarIcons {
    val cartIcon: Int = R.drawable.ic_toolbar_cart_no_dot_pim
    val cartFullIcon: Int = R.drawable.ic_toolbar_cart_with_dot_pim
    val searchIcon: Int = R.drawable.ic_search_black_pim
    val profileIcon: Int = R.drawable.ic_user_circle_pim
}
