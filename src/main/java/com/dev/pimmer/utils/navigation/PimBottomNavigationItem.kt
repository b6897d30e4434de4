/*
 * A selectable bottom-bar entry made of an icon and an optional title, configured from XML
 * attributes and redrawn by updateState whenever the selection or the icons change. It keeps two
 * icon sources: Drawables given to setIcons, which are shown as they are without a tint, and
 * resource ids from attributes, which are tinted with the default or selected color. The title is
 * shown only when it is non-empty and PimConfig.useBottomBarTitles() allows it. updateIconMargin
 * picks the icon's top margin from whether the title text is empty.
 */
package com.dev.pimmer.utils.navigation

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R

class PimBottomNavigationItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val titleView: TextView

    // Icônes et couleurs
    private var defaultIcon: Drawable? = null
    /**
     * When selected, selectedIcon falls back to defaultIcon; only when both are null are the
     * resource ids used.
     */
    private var selectedIcon: Drawable? = null

    private var defaultColor: Int = Color.BLACK
    private var selectedColor: Int = Color.GRAY

    /**
     * Used only while no Drawable is set through setIcons; both default to the same drawable, so
     * without attributes a selection change alters only the tint.
     */
    private var iconRes: Int = R.drawable.ic_bottombar_home_pim
    private var selectedIconRes: Int = R.drawable.ic_bottombar_home_pim

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.pim_bottom_navigation_item, this, true)

        iconView = findViewById(R.id.pim_iconImageView)
        titleView = findViewById(R.id.pim_titleTextView)
        // Without attrs, the colors and icon resources keep their defaults and the title is
        // neither set nor hidden.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PimBottomNavigationItem)
            defaultColor =
                typedArray.getColor(R.styleable.PimBottomNavigationItem_defaultColor, Color.BLACK)
            selectedColor =
                typedArray.getColor(R.styleable.PimBottomNavigationItem_selectedColor, Color.GRAY)

            iconRes = typedArray.getResourceId(
                R.styleable.PimBottomNavigationItem_icon,
                R.drawable.ic_bottombar_home_pim
            )
            selectedIconRes = typedArray.getResourceId(
                R.styleable.PimBottomNavigationItem_selectedIcon,
                R.drawable.ic_bottombar_home_pim
            )

            val title = typedArray.getString(R.styleable.PimBottomNavigationItem_pimTitle)
            // A title given in XML is still hidden when PimConfig turns titles off.
            if (!title.isNullOrEmpty() && PimConfig.useBottomBarTitles()) {
                titleView.text = title
            } else {
                titleView.visibility = View.GONE
            }
            // Runs after the title text is decided, because the margin depends on whether that
            // text is empty.
            updateIconMargin()

            // A TypedArray from obtainStyledAttributes must be recycled after use.
            typedArray.recycle()
        }

        iconView.setImageResource(iconRes)
        isClickable = true
        isFocusable = true

        updateState()
    }

    /**
     * Accepts a drawable resource id or a Drawable; anything else, null included, gives null,
     * which makes updateState fall back to the resource ids.
     */
    private fun resolveDrawable(icon: Any?): Drawable? {
        return when (icon) {
            is Int -> ContextCompat.getDrawable(context, icon)
            is Drawable -> icon
            else -> null
        }
    }

    private fun updateState() {
        val colorToUse = if (isSelected) selectedColor else defaultColor
        titleView.setTextColor(colorToUse)
        // For example, when selected with selectedIcon null and defaultIcon set, defaultIcon is
        // shown untinted and the selected color affects only the title.
        val drawableToUse = if (isSelected) selectedIcon ?: defaultIcon else defaultIcon
        if (drawableToUse != null) {
            iconView.setImageDrawable(drawableToUse)
            iconView.colorFilter = null
        } else {
            val resToUse = if (isSelected) selectedIconRes else iconRes
            iconView.setImageDrawable(null)
            iconView.setImageResource(resToUse)
            // SRC_IN keeps the icon's shape and paints it entirely in colorToUse.
            iconView.setColorFilter(colorToUse, PorterDuff.Mode.SRC_IN)
        }
    }

    fun updateIconMargin() {
        val marginWithTitle = resources.getDimensionPixelSize(R.dimen.bottom_bar_icon_margin_top_title)

        // Checks the text, not the visibility, so a title set by setTitle but hidden by PimConfig,
        // or a blank title such as "  ", still gets the with-title margin.
        val margin = if (titleView.text.isNullOrEmpty()) {
            resources.getDimensionPixelSize(R.dimen.bottom_bar_icon_margin_top_no_title)
        } else {
            marginWithTitle
        }

        // The cast relies on the icon's parent in the inflated layout being a RelativeLayout,
        // since LayoutParams here means RelativeLayout.LayoutParams.
        val params = iconView.layoutParams as LayoutParams
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin)
        iconView.layoutParams = params
    }

    /**
     * Passing only defaultIcon resets selectedIcon to null, so the selected state then shows
     * defaultIcon; an Int is treated as a drawable resource id.
     */
    fun setIcons(defaultIcon: Any?, selectedIcon: Any? = null) {
        this.defaultIcon = resolveDrawable(defaultIcon)
        this.selectedIcon = resolveDrawable(selectedIcon)
        updateState()
    }

    /**
     * Overridden so that every selection change made by the bar also redraws the color and the
     * icon.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateState()
    }

    fun setTitle(title: String) {
        titleView.text = title
        titleView.visibility = if (title.isNotBlank() && PimConfig.useBottomBarTitles()) VISIBLE else GONE
        updateIconMargin()
    }
}
