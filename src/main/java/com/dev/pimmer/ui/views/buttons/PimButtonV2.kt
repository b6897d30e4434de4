/*
 * A button view that inflates its own layout with a title, an optional second text line, a
 * pimButtonV2Pb view, a cashback view and a right icon. Styled attributes choose the
 * BackgroundType and the initial texts once, in init. After that, setBackgroundType re-applies a
 * look through updateColors, and setEnabled switches between the type's enabled look and a
 * disabled look. The backgroundType and additionalText fields are the shared state: the styling
 * methods branch on the first, and setLoading reads the second. setLoading changes isEnabled,
 * which runs the overridden setEnabled, so a loading button also takes the disabled style.
 */
package com.dev.pimmer.ui.views.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dev.pimmer.R
import extensions.hide
import extensions.invisible
import extensions.show
import app.binding.PimButtonV2Binding

class PimButtonV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout. It is declared before init, so the init block can already use binding.
     */
    private val binding: PimButtonV2Binding = PimButtonV2Binding.inflate(
        LayoutInflater.from(context),
        this, true,
    )

    private var text: String? = ""
    private var additionalText: String? = ""
    /**
     * Set in init before any styling is applied; setEnabled, updateColors and setBackgroundType
     * all branch on it.
     */
    private lateinit var backgroundType: BackgroundType


    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PimButtonV2)

        // The integer attribute is used directly as an index into BackgroundType.values(), so XML
        // values must match enum ordinals. When the attribute is absent, 0 selects the first
        // constant; a value past the last constant throws.
        backgroundType = BackgroundType.values()[typedArray.getInt(
            R.styleable.PimButtonV2_buttonBackgroundType,
            0,
        )]
        // getString returns null when the attribute is missing, which is why both text fields are
        // nullable.
        text = typedArray.getString(R.styleable.PimButtonV2_text)
        additionalText = typedArray.getString(R.styleable.PimButtonV2_additionalText)

        binding.pimButtonV2Text.text = text
        // Here the second line is only ever made visible; when it is empty it keeps whatever
        // visibility the layout gives it.
        if (!additionalText.isNullOrEmpty()) {
            binding.pimButtonV2AdditionalText.text = additionalText
            binding.pimButtonV2AdditionalText.show()
        }

        // Each branch sets the container background and gives both text lines one shared color.
        // Pink reuses the error drawable and differs from Error only in its text color.
        when (backgroundType) {
            BackgroundType.Black -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_black_8dp_pim)
                binding.pimButtonV2Text.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pim_button_title_color_active_state,
                    ),
                )
                binding.pimButtonV2AdditionalText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pim_button_title_color_active_state,
                    ),
                )
            }

            BackgroundType.Grey -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_lightgrey_8dp_pim)
                binding.pimButtonV2Text.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pim_custom_grey_button_text_color,
                    ),
                )
                binding.pimButtonV2AdditionalText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pim_custom_grey_button_text_color,
                    ),
                )
            }

            BackgroundType.LightBordered -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_light_bordered_8dp_pim)
                binding.pimButtonV2Text.setTextColor(ContextCompat.getColor(context, R.color.pim_dark_shade))
                binding.pimButtonV2AdditionalText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pim_dark_shade,
                    ),
                )
            }

            BackgroundType.Error -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_error_8dp_pim)
                binding.pimButtonV2Text.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pim_button_title_color_active_state,
                    ),
                )
                binding.pimButtonV2AdditionalText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pim_button_title_color_active_state,
                    ),
                )
            }

            BackgroundType.Pink -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_error_8dp_pim)
                binding.pimButtonV2Text.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pim_custom_pink_button_text_color,
                    ),
                )
                binding.pimButtonV2AdditionalText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pim_custom_pink_button_text_color,
                    ),
                )
            }

            else -> {}
        }
        // For a view that starts out disabled, only the text colors change, to the active-state
        // title color; the type's background chosen above stays in place.
        if (!isEnabled) {
            binding.pimButtonV2Text.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.pim_button_title_color_active_state,
                ),
            )
            binding.pimButtonV2AdditionalText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.pim_button_title_color_active_state,
                ),
            )
        }

        // Recycled only after every attribute has been read above; the array must not be read
        // after this.
        typedArray.recycle()
    }

    /**
     * Re-applies the enabled look of the current type: the background plus one text color shared
     * by both lines. It is called by setBackgroundType, and by setEnabled(true) for every type
     * except Black and Grey.
     */
    private fun updateColors() {
        // Black, Grey and LightBordered resolve the color without a theme
        val textColor = when (backgroundType) {
            BackgroundType.Black -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_black_8dp_pim)
                resources.getColor(R.color.pim_button_title_color_active_state, null)
            }

            BackgroundType.Grey -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_lightgrey_8dp_pim)
                resources.getColor(R.color.pim_custom_grey_button_text_color, null)
            }

            BackgroundType.LightBordered -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_light_bordered_8dp_pim)
                resources.getColor(R.color.pim_dark_shade, null)
            }

            BackgroundType.Error -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_error_8dp_pim)
                ContextCompat.getColor(context, R.color.pim_button_title_color_active_state)
            }

            BackgroundType.Pink -> {
                binding.container.background =
                    ContextCompat.getDrawable(context, R.drawable.button_bg_error_8dp_pim)
                ContextCompat.getColor(context, R.color.pim_custom_pink_button_text_color)
            }

            else -> return
        }

        // Reached only when one of the listed types matched; any other type returns early and
        // keeps its current background and colors.
        binding.pimButtonV2Text.setTextColor(textColor)
        binding.pimButtonV2AdditionalText.setTextColor(textColor)
    }

    /**
     * Toggles between the text lines and the pimButtonV2Pb view.
     */
    fun setLoading(isLoading: Boolean) {
        // A repeated start while pimButtonV2Pb is visible is ignored, so isEnabled is not assigned
        // again. A stop call has no such guard and always runs.
        if (isLoading && binding.pimButtonV2Pb.visibility == View.VISIBLE) {
            return
        }

        if (isLoading) {
            binding.pimButtonV2Text.invisible()
            binding.pimButtonV2AdditionalText.invisible()
            // Assigning isEnabled goes through the overridden setEnabled, so a loading button
            // takes the disabled background and text colors.
            isEnabled = false
            binding.pimButtonV2Pb.show()
        } else {
            binding.pimButtonV2Pb.invisible()
            binding.pimButtonV2Text.show()
            // Uses the stored additionalText, so a second line that is empty stays invisible after
            // loading ends.
            if (!additionalText.isNullOrEmpty()) {
                binding.pimButtonV2AdditionalText.show()
            }
            // Always re-enables the button, whatever its enabled state was before loading began;
            // setEnabled then restores the type's enabled look.
            isEnabled = true
        }
    }

    /**
     * updateColors applies the enabled look of the new type without checking isEnabled.
     */
    fun setBackgroundType(type: BackgroundType) {
        backgroundType = type
        updateColors()
    }

    /**
     * The value is stored because setLoading(false) reads it. Null and empty are treated alike:
     * the text is cleared and the line is made invisible.
     */
    fun setButtonAdditionalText(additionalText: String?) {
        this.additionalText = additionalText

        if (additionalText.isNullOrEmpty()) {
            binding.pimButtonV2AdditionalText.text = null
            binding.pimButtonV2AdditionalText.invisible()
        } else {
            binding.pimButtonV2AdditionalText.text = this.additionalText
            binding.pimButtonV2AdditionalText.show()
        }
    }

    fun setButtonText(text: String) {
        this.text = text
        binding.pimButtonV2Text.text = text
    }

    /**
     * An empty sum hides the cashback view and clears its value. A non-empty sum shows the view,
     * sets the value and replaces its background with bg_cashback_rect_pim; the replacement is
     * skipped if the drawable resolves to null.
     */
    fun setCashback(sumCashback: String) {
        if (sumCashback.isNotEmpty()) {
            binding.pimButtonCashbackView.show()
            binding.pimButtonCashbackView.set(sumCashback)
            val background = ContextCompat.getDrawable(context, R.drawable.bg_cashback_rect_pim)
            background?.let {
                binding.pimButtonCashbackView.setNewBackground(it)
            }
        } else {
            binding.pimButtonCashbackView.hide()
            binding.pimButtonCashbackView.set("")
        }
    }

    /**
     * Enabling restyles Black and Grey here and other types through updateColors. Disabling uses the pink background for Pink and the
     * light grey style for every other type.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Assigned on every path that reaches the shared setTextColor calls at the end; the paths
        // that style both lines themselves return early.
        val textColorRes: Int
        if (enabled) {
            when (backgroundType) {
                // Black and Grey are styled inline, with the same background and color that
                // updateColors gives them.
                BackgroundType.Black -> {
                    textColorRes = R.color.pim_button_title_color_active_state
                    binding.container.background =
                        ContextCompat.getDrawable(context, R.drawable.button_bg_black_8dp_pim)
                }

                BackgroundType.Grey -> {
                    textColorRes = R.color.pim_custom_grey_button_text_color
                    binding.container.background =
                        ContextCompat.getDrawable(context, R.drawable.button_bg_lightgrey_8dp_pim)
                }

                else -> {
                    // textColorRes stays unassigned here, so return is required. These types get
                    // their enabled background and colors from updateColors.
                    updateColors()
                    return
                }
            }
        } else {
            // When disabled, Pink gets its own pink background drawable, not the error drawable it
            // uses while enabled. It then sets its text color and returns.
            when (backgroundType) {
                BackgroundType.Pink -> {
                    binding.container.background =
                        ContextCompat.getDrawable(context, R.drawable.button_bg_pink_8dp_pim)
                    binding.pimButtonV2Text.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.pim_custom_pink_button_text_color,
                        ),
                    )
                    binding.pimButtonV2AdditionalText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.pim_custom_pink_button_text_color,
                        ),
                    )
                    return
                }

                else -> {
                    // Every other type, Black included, takes the light grey background and grey
                    // text when disabled, which matches the look of an enabled Grey button.
                    textColorRes = R.color.pim_custom_grey_button_text_color
                    binding.container.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.button_bg_lightgrey_8dp_pim,
                    )
                }
            }
        }

        // Colors are resolved without a theme, as in the Black, Grey and LightBordered branches of
        // updateColors.
        binding.pimButtonV2Text.setTextColor(resources.getColor(textColorRes, null))
        binding.pimButtonV2AdditionalText.setTextColor(resources.getColor(textColorRes, null))
    }

    /**
     * Only shows the icon; nothing in this class hides it again once it is set.
     */
    fun setTitleRightIcon(iconRes: Int) {
        binding.pimButtonRightIcon.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
        binding.pimButtonRightIcon.show()
    }
}
