/*
 * Holds the int IDs for the app's drawable resources, one public static final field per resource
 * name, in the Android resource-ID format where the top byte is the package and the next byte the
 * resource type. Callers read a field and hand the value to resource-loading code; nothing here
 * loads anything, and the class keeps no mutable state. Most fields are constants whose values
 * Java copies into each class that reads them. A smaller set are blank finals that the static
 * initializer at the end assigns, so their values exist only once this class has been initialized.
 */
package com.dev.pimmer;

/**
 * Being final with a private constructor, the class can be neither extended nor instantiated, so
 * every use goes through its static fields. The dollar sign is just a legal identifier character
 * in this top-level name, so other code refers to the class as R$drawable directly.
 */
public final class R$drawable {
  /**
   * Under the Android layout, 0x7f080009 splits into package byte 0x7f, type byte 0x08 and entry
   * 0x0009. Each value in this class starts with 0x7f08, so only the low 16 bits tell two
   * drawables apart, and IDs should be compared as whole ints.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;

  /**
   * Because the initializer is a constant expression, Java treats the field as a constant variable
   * and copies 0x7f08000a into every class that reads it, and such a read does not even initialize
   * this class. Editing the number here therefore changes nothing in callers compiled earlier
   * until they are recompiled as well.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08000a;

  public static final int abc_btn_borderless_material = 0x7f08000b;

  public static final int abc_btn_check_material = 0x7f08000c;

  /**
   * In this stretch, names run in alphabetical order and entries rise by one with them.
   * abc_btn_check_material is 0x7f08000c, this _anim variant that sorts right after it is
   * 0x7f08000d, and the two check_to_on fields follow at 0x7f08000e and 0x7f08000f.
   */
  public static final int abc_btn_check_material_anim = 0x7f08000d;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;

  public static final int abc_btn_colored_material = 0x7f080010;

  public static final int abc_btn_default_mtrl_shape = 0x7f080011;

  public static final int abc_btn_radio_material = 0x7f080012;

  public static final int abc_btn_radio_material_anim = 0x7f080013;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;

  /**
   * The numeric suffixes are part of the names, not values: _00001 maps to 0x7f080016 and _00012
   * to 0x7f080017, so a suffix cannot be used to compute an ID.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;

  public static final int abc_cab_background_internal_bg = 0x7f080018;

  public static final int abc_cab_background_top_material = 0x7f080019;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;

  public static final int abc_control_background_material = 0x7f08001b;

  public static final int abc_dialog_material_background = 0x7f08001c;

  public static final int abc_edit_text_material = 0x7f08001d;

  public static final int abc_ic_ab_back_material = 0x7f08001e;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;

  public static final int abc_ic_clear_material = 0x7f080020;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;

  public static final int abc_ic_go_search_api_material = 0x7f080022;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;

  public static final int abc_ic_menu_overflow_material = 0x7f080025;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;

  public static final int abc_ic_search_api_material = 0x7f080029;

  public static final int abc_ic_voice_search_api_material = 0x7f08002a;

  public static final int abc_item_background_holo_dark = 0x7f08002b;

  public static final int abc_item_background_holo_light = 0x7f08002c;

  public static final int abc_list_divider_material = 0x7f08002d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;

  public static final int abc_list_focused_holo = 0x7f08002f;

  public static final int abc_list_longpressed_holo = 0x7f080030;

  public static final int abc_list_pressed_holo_dark = 0x7f080031;

  public static final int abc_list_pressed_holo_light = 0x7f080032;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080036;

  public static final int abc_list_selector_holo_dark = 0x7f080037;

  public static final int abc_list_selector_holo_light = 0x7f080038;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003a;

  public static final int abc_ratingbar_indicator_material = 0x7f08003b;

  public static final int abc_ratingbar_material = 0x7f08003c;

  public static final int abc_ratingbar_small_material = 0x7f08003d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;

  public static final int abc_seekbar_thumb_material = 0x7f080043;

  public static final int abc_seekbar_tick_mark_material = 0x7f080044;

  public static final int abc_seekbar_track_material = 0x7f080045;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;

  public static final int abc_spinner_textfield_background_material = 0x7f080047;

  public static final int abc_star_black_48dp = 0x7f080048;

  public static final int abc_star_half_black_48dp = 0x7f080049;

  public static final int abc_switch_thumb_material = 0x7f08004a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004b;

  public static final int abc_tab_indicator_material = 0x7f08004c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;

  public static final int abc_text_cursor_material = 0x7f08004e;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08004f;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080050;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080051;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080054;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_search_material = 0x7f080056;

  public static final int abc_vector_test = 0x7f080057;

  public static final int avd_hide_password = 0x7f080058;

  public static final int avd_show_password = 0x7f080059;

  public static final int background_popup_pim = 0x7f08005a;

  public static final int background_with_arrow_and_corners_pim = 0x7f08005b;

  public static final int bg_big_cashback_rect_pim = 0x7f08005c;

  public static final int bg_black_rounded_rect_pim = 0x7f08005d;

  /**
   * bg_bottom_dialog_pim at 0x7f08005e is the last constant before a run of blank finals. The next
   * five IDs, 0x7f08005f through 0x7f080063, are supplied by the static initializer instead of at
   * their declarations.
   */
  public static final int bg_bottom_dialog_pim = 0x7f08005e;

  /**
   * Declared without a value, so it is a blank final that Java requires the static initializer to
   * assign exactly once; there it receives 0x7f08005f, one above bg_bottom_dialog_pim. Unlike the
   * constants, its value is not copied into callers: they read the field at run time, and that
   * read first triggers initialization of this class.
   */
  public static final int bg_cashback_rect_pim;

  public static final int bg_choice_color_default_pim;

  public static final int bg_choice_color_selected_pim;

  public static final int bg_choice_default_pim;

  public static final int bg_choice_selected_pim;

  /**
   * Numbering continues across both kinds of field: bg_choice_selected_pim gets 0x7f080063 in the
   * static initializer, and this constant takes the next entry, 0x7f080064. Moving a declaration
   * between the two styles leaves its value unchanged only if the same number is written in the
   * new place.
   */
  public static final int bg_filled_rounded_rect_tab_dots_pim = 0x7f080064;

  public static final int bg_loading_more_pim = 0x7f080065;

  public static final int bg_map_alert_pim = 0x7f080066;

  public static final int bg_more_pim = 0x7f080067;

  public static final int bg_no_img_additional_items_pim = 0x7f080068;

  /**
   * Another blank final; the initializer gives it 0x7f080069, directly after
   * bg_no_img_additional_items_pim at 0x7f080068. The three bg_no_img variants below get
   * 0x7f08006a to 0x7f08006c the same way.
   */
  public static final int bg_no_img_pim;

  public static final int bg_no_img_product_media_pim;

  public static final int bg_no_img_recommended_product_horizontal_pim;

  public static final int bg_no_img_recommended_product_vertical_pim;

  /**
   * The three outlined-black fields are blank finals too, receiving 0x7f08006d, 0x7f08006e and
   * 0x7f08006f. These sit between bg_no_img_recommended_product_vertical_pim and the constant
   * 0x7f080070 that follows.
   */
  public static final int bg_outlined_black_rounded_rect_filled_pim;

  public static final int bg_outlined_black_rounded_rect_pim;

  public static final int bg_outlined_black_rounded_rect_thumbnail_pim;

  public static final int bg_outlined_black_white_circle_color_pim = 0x7f080070;

  public static final int bg_outlined_gray_filled_rounded_rect_pim = 0x7f080071;

  public static final int bg_outlined_gray_rounded_rect_pim = 0x7f080072;

  public static final int bg_outlined_plusminus_rounded_rect_new_pim = 0x7f080073;

  public static final int bg_outlined_plusminus_rounded_rect_pim = 0x7f080074;

  public static final int bg_outlined_transparent_pim = 0x7f080075;

  public static final int bg_report_layout_pim = 0x7f080076;

  public static final int bg_rounded_bonus_rect_pim = 0x7f080077;

  public static final int bg_rounded_gray_rect_pim = 0x7f080078;

  public static final int bg_rounded_outlined_gray_rect_12dp_pim = 0x7f080079;

  public static final int bg_rounded_outlined_gray_rect_8dp_pim = 0x7f08007a;

  /**
   * Set to 0x7f08007b in the static initializer, filling the entry between
   * bg_rounded_outlined_gray_rect_8dp_pim at 0x7f08007a and bg_search_category_item_pim at
   * 0x7f08007c.
   */
  public static final int bg_rounded_white_rect_pim;

  public static final int bg_search_category_item_pim = 0x7f08007c;

  public static final int bg_search_stub_pim = 0x7f08007d;

  public static final int bg_splash_screen_pim = 0x7f08007e;

  public static final int bg_store_logo_pim = 0x7f08007f;

  /**
   * bg_time_selected_pim is assigned 0x7f080080, the entry between bg_store_logo_pim at 0x7f08007f
   * and bg_top_line_pim at 0x7f080081.
   */
  public static final int bg_time_selected_pim;

  public static final int bg_top_line_pim = 0x7f080081;

  public static final int bg_top_line_transparent_pim = 0x7f080082;

  public static final int bg_underline_list_pim = 0x7f080083;

  public static final int bg_underline_pim = 0x7f080084;

  public static final int btn_checkbox_checked_mtrl = 0x7f080085;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080086;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080087;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080088;

  public static final int btn_radio_off_mtrl = 0x7f080089;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08008a;

  public static final int btn_radio_on_mtrl = 0x7f08008b;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08008c;

  public static final int button_background_with_disable_pim = 0x7f08008d;

  /**
   * A blank final receiving 0x7f08008e. Since it is not a constant variable, it cannot appear as a
   * case label in a switch or as an annotation element value, whereas a constant field such as
   * button_bg_dark_grey_12dp_pim can.
   */
  public static final int button_bg_black_8dp_pim;

  public static final int button_bg_black_pim;

  public static final int button_bg_dark_grey_12dp_pim = 0x7f080090;

  public static final int button_bg_dark_grey_pim;

  public static final int button_bg_error_8dp_pim;

  public static final int button_bg_light_bordered_8dp_pim;

  public static final int button_bg_light_bordered_pim;

  public static final int button_bg_lightgrey_8dp_pim;

  public static final int button_bg_lightgrey_pim;

  /**
   * This constant is 0x7f080097, while its neighbours button_bg_lightgrey_pim (0x7f080096) and
   * button_bg_pink_8dp_pim (0x7f080098) are assigned in the static initializer, so finding a value
   * in the source can mean checking both places.
   */
  public static final int button_bg_lightgrey_radius_8dp_pim = 0x7f080097;

  public static final int button_bg_pink_8dp_pim;

  public static final int common_full_open_on_phone = 0x7f080099;

  public static final int common_google_signin_btn_icon_dark = 0x7f08009a;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f08009b;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f08009c;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08009d;

  public static final int common_google_signin_btn_icon_disabled = 0x7f08009e;

  public static final int common_google_signin_btn_icon_light = 0x7f08009f;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800a0;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800a1;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800a2;

  public static final int common_google_signin_btn_text_dark = 0x7f0800a3;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800a4;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800a5;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800a6;

  public static final int common_google_signin_btn_text_disabled = 0x7f0800a7;

  public static final int common_google_signin_btn_text_light = 0x7f0800a8;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800a9;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800aa;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800ab;

  public static final int design_fab_background = 0x7f0800ac;

  public static final int design_ic_visibility = 0x7f0800ad;

  public static final int design_ic_visibility_off = 0x7f0800ae;

  public static final int design_password_eye = 0x7f0800af;

  public static final int design_snackbar_background = 0x7f0800b0;

  public static final int empty_pim = 0x7f0800b1;

  public static final int fg_ripple_rect_pim = 0x7f0800b2;

  public static final int fg_ripple_round_18_pim = 0x7f0800b3;

  public static final int fg_rounded_ripple_rect_12_pim;

  public static final int fg_rounded_ripple_rect_8_pim = 0x7f0800b5;

  public static final int fg_rounded_ripple_rect_bottom_12_pim = 0x7f0800b6;

  /**
   * Gets 0x7f0800b7 in the static initializer, and the next field, googleg_disabled_color_18, is
   * 0x7f0800b9. The step of two shows the IDs are not consecutive, so one ID must never be derived
   * by adding an offset to another.
   */
  public static final int fg_rounded_ripple_rect_top_12_pim;

  public static final int googleg_disabled_color_18 = 0x7f0800b9;

  public static final int googleg_standard_color_18 = 0x7f0800ba;

  public static final int ic_404_error_icon_pim;

  public static final int ic_access_time_pim = 0x7f0800bc;

  public static final int ic_add_pim = 0x7f0800bd;

  public static final int ic_address_drag_pim;

  public static final int ic_alert_circle = 0x7f0800bf;

  public static final int ic_apple_icon_pim;

  public static final int ic_arrow_down_big_pim;

  public static final int ic_arrow_down_pim = 0x7f0800c2;

  public static final int ic_arrow_edit_text_top_right_pim;

  public static final int ic_arrow_forward_bold_pim = 0x7f0800c4;

  public static final int ic_arrow_forward_medium_pim = 0x7f0800c5;

  public static final int ic_arrow_forward_small_pim;

  public static final int ic_arrow_up_24_pim = 0x7f0800c7;

  public static final int ic_back_pim = 0x7f0800c8;

  public static final int ic_bag_goods_pim = 0x7f0800c9;

  /**
   * ic_bag_goods_pim is 0x7f0800c9 and this field is 0x7f0800cc, another jump. Looping from a
   * start ID to an end ID would therefore produce integers that no field here names.
   */
  public static final int ic_baseline_access_time_24_pim = 0x7f0800cc;

  public static final int ic_baseline_check_24_pim = 0x7f0800cd;

  public static final int ic_baseline_check_black_24_pim;

  public static final int ic_baseline_edit_24_pim;

  public static final int ic_baseline_location_on_24_pim = 0x7f0800d0;

  public static final int ic_baseline_more_vert_24_pim;

  public static final int ic_baseline_notifications_pim = 0x7f0800d2;

  public static final int ic_black_heart_pim;

  public static final int ic_black_heart_white_center_pim;

  public static final int ic_bottom_bar_back_pim;

  public static final int ic_bottom_bar_catalog_pim = 0x7f0800d6;

  public static final int ic_bottom_bar_info_pim = 0x7f0800d7;

  public static final int ic_bottom_bar_store_pim = 0x7f0800d8;

  public static final int ic_bottombar_cart_pim = 0x7f0800d9;

  public static final int ic_bottombar_catalog_pim = 0x7f0800da;

  public static final int ic_bottombar_home_pim;

  public static final int ic_bottombar_info_pim = 0x7f0800dc;

  public static final int ic_box_arrow_left_pim;

  public static final int ic_box_checkmark_pim = 0x7f0800de;

  public static final int ic_box_dismiss_pim;

  public static final int ic_box_open_pim = 0x7f0800e0;

  public static final int ic_bulb = 0x7f0800e1;

  public static final int ic_bxs_chevron_right_svg;

  /**
   * ic_bxs_chevron_right_svg is set to 0x7f0800e2 and this constant is 0x7f0800e9, a jump of seven
   * entries between names that are adjacent in alphabetical order.
   */
  public static final int ic_carbon_delivery_parcel = 0x7f0800e9;

  public static final int ic_carbon_help_pim;

  public static final int ic_cart_error_image_pim = 0x7f0800eb;

  public static final int ic_cart_pim = 0x7f0800ec;

  public static final int ic_cashback_cart_pim = 0x7f0800ed;

  public static final int ic_catalog_heart_pim = 0x7f0800ee;

  public static final int ic_chevron_right_receipt_pim;

  public static final int ic_choice_color_disabled_pim = 0x7f0800f0;

  public static final int ic_clock_black_24dp = 0x7f0800f1;

  public static final int ic_close_black_pim_pim = 0x7f0800f2;

  public static final int ic_close_dark_pim = 0x7f0800f3;

  public static final int ic_close_pim = 0x7f0800f4;

  public static final int ic_coins_pim;

  public static final int ic_confirmed_pim = 0x7f0800f6;

  public static final int ic_delete_pim;

  public static final int ic_delivery_box_pim = 0x7f0800f8;

  public static final int ic_dialog_drag_pim = 0x7f0800f9;

  public static final int ic_done_pim = 0x7f0800fa;

  public static final int ic_edit_pim = 0x7f0800fb;

  public static final int ic_empty_error_list_pim;

  /**
   * Names with and without the _pim suffix are handled the same way: ic_empty_notification gets
   * 0x7f0800fd from the initializer, just as ic_empty_error_list_pim gets 0x7f0800fc.
   */
  public static final int ic_empty_notification;

  public static final int ic_empty_search_icon_pim;

  public static final int ic_ep_goods_pim;

  public static final int ic_fav_empty_pim = 0x7f080100;

  public static final int ic_fav_pim = 0x7f080101;

  public static final int ic_fluent_wallet_credit_card_filled_pim;

  public static final int ic_glide_error_pim = 0x7f080103;

  public static final int ic_google_pay_pim = 0x7f080104;

  public static final int ic_google_pim;

  public static final int ic_home_address_pim = 0x7f080106;

  public static final int ic_icon_cashback_pim = 0x7f080107;

  public static final int ic_icon_waiting_bg_pim = 0x7f080108;

  public static final int ic_keyboard_black_24dp = 0x7f080109;

  public static final int ic_location_pin_fill_pim = 0x7f08010a;

  public static final int ic_majesticons_bookmark_line_pim;

  public static final int ic_majesticons_bookmark_pim;

  public static final int ic_mangnifying_glass_pim = 0x7f08010d;

  public static final int ic_map_arrow_pim = 0x7f08010e;

  public static final int ic_map_pim = 0x7f08010f;

  public static final int ic_menu_decline_pim;

  public static final int ic_mtrl_checked_circle = 0x7f080111;

  public static final int ic_mtrl_chip_checked_black = 0x7f080112;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080113;

  public static final int ic_mtrl_chip_close_circle = 0x7f080114;

  public static final int ic_new_card_add_pim;

  public static final int ic_new_card_pim = 0x7f080116;

  public static final int ic_no_internet_connection_store_pim = 0x7f080117;

  public static final int ic_phone_linear_pim = 0x7f080118;

  public static final int ic_pim_catalog_pim = 0x7f080119;

  public static final int ic_powered_by_pimmer_pim = 0x7f08011a;

  public static final int ic_product_fav_activated_pim = 0x7f08011b;

  public static final int ic_product_fav_deactivated_pim = 0x7f08011c;

  public static final int ic_product_warning_pim = 0x7f08011d;

  public static final int ic_report_pim = 0x7f08011e;

  public static final int ic_sale_pim = 0x7f08011f;

  public static final int ic_search_black_pim;

  public static final int ic_search_heart_pim;

  public static final int ic_search_pim = 0x7f080122;

  public static final int ic_settings_pim;

  public static final int ic_share_black_pim = 0x7f080124;

  public static final int ic_share_new_pim;

  public static final int ic_share_pim;

  public static final int ic_shopping_cart_clear_pim;

  public static final int ic_sort_pim;

  public static final int ic_switch_pim = 0x7f08012a;

  public static final int ic_toolbar_cart_black_pim = 0x7f08012b;

  public static final int ic_toolbar_cart_no_dot_pim;

  public static final int ic_toolbar_cart_with_dot_pim;

  public static final int ic_trash_pim = 0x7f08012e;

  public static final int ic_user_cards_pim;

  public static final int ic_user_circle_pim = 0x7f080130;

  public static final int ic_waiting_pim = 0x7f080131;

  public static final int ic_whatsapp_icon_pim;

  /**
   * ic_whatsapp_icon_pim receives 0x7f080132 and this constant is 0x7f080134, so the entry numbers
   * skip one here as well.
   */
  public static final int linear_layout_background_only_bottom_pim = 0x7f080134;

  public static final int linear_layout_background_pim = 0x7f080135;

  public static final int linear_layout_horizontal_divider_pim;

  public static final int main_page_category_dimmer_pim = 0x7f080137;

  public static final int material_cursor_drawable = 0x7f080138;

  public static final int material_ic_calendar_black_24dp = 0x7f080139;

  public static final int material_ic_clear_black_24dp = 0x7f08013a;

  public static final int material_ic_edit_black_24dp = 0x7f08013b;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08013c;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08013d;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08013e;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08013f;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080140;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080141;

  public static final int mtrl_dialog_background = 0x7f080142;

  public static final int mtrl_dropdown_arrow = 0x7f080143;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080144;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080145;

  public static final int mtrl_ic_cancel = 0x7f080146;

  public static final int mtrl_ic_error = 0x7f080147;

  public static final int mtrl_navigation_bar_item_background = 0x7f080148;

  public static final int mtrl_popupmenu_background = 0x7f080149;

  public static final int mtrl_popupmenu_background_dark = 0x7f08014a;

  public static final int mtrl_tabs_default_indicator = 0x7f08014b;

  public static final int navigation_empty_icon = 0x7f08014c;

  public static final int notif_new_dot_pim = 0x7f08014d;

  public static final int notification_action_background = 0x7f08014e;

  public static final int notification_bg = 0x7f08014f;

  public static final int notification_bg_low = 0x7f080150;

  public static final int notification_bg_low_normal = 0x7f080151;

  public static final int notification_bg_low_pressed = 0x7f080152;

  public static final int notification_bg_normal = 0x7f080153;

  public static final int notification_bg_normal_pressed = 0x7f080154;

  public static final int notification_icon_background = 0x7f080155;

  /**
   * notification_icon_background is 0x7f080155 and this field is 0x7f080157, so the template icon
   * IDs start two entries further on rather than one.
   */
  public static final int notification_template_icon_bg = 0x7f080157;

  public static final int notification_template_icon_low_bg = 0x7f080158;

  public static final int notification_tile_bg = 0x7f080159;

  public static final int notify_panel_notification_icon_bg = 0x7f08015a;

  public static final int pim_ic_minus_pim = 0x7f08015b;

  public static final int pim_ic_plus_pim = 0x7f08015c;

  public static final int reverse_bg_store_logo_pim = 0x7f08015d;

  public static final int reverse_corners_for_category_footer_pim = 0x7f08015e;

  public static final int reverse_corners_for_notification_pim = 0x7f08015f;

  public static final int reverse_corners_no_outline_for_category_more_pim = 0x7f080160;

  public static final int reverse_corners_no_outline_pim = 0x7f080161;

  public static final int reverse_corners_pim = 0x7f080162;

  public static final int tab_indicator_default_pim = 0x7f080163;

  public static final int tab_indicator_selected_pim = 0x7f080164;

  public static final int tab_selector_pim = 0x7f080165;

  public static final int test_custom_background = 0x7f080166;

  /**
   * test_custom_background is 0x7f080166 and this is 0x7f080168, the last such step in the class;
   * the two fields below are consecutive.
   */
  public static final int toolbar_shimmer_shape_pim = 0x7f080168;

  public static final int tooltip_frame_dark = 0x7f080169;

  /**
   * The highest ID in the class is 0x7f08016a; its entry part, 0x016a, is 256 + 96 + 10 = 362 in
   * decimal.
   */
  public static final int tooltip_frame_light = 0x7f08016a;

  static {
    // Runs once, when the class is initialized, which the first read of any blank final triggers.
    // Reads of the constant fields do not trigger it, because their values are already copied into
    // the reading class. After it finishes, every field in the class holds its ID.
    bg_cashback_rect_pim = 0x7f08005f;
    bg_choice_color_default_pim = 0x7f080060;
    bg_choice_color_selected_pim = 0x7f080061;
    bg_choice_default_pim = 0x7f080062;
    bg_choice_selected_pim = 0x7f080063;
    bg_no_img_pim = 0x7f080069;
    bg_no_img_product_media_pim = 0x7f08006a;
    bg_no_img_recommended_product_horizontal_pim = 0x7f08006b;
    bg_no_img_recommended_product_vertical_pim = 0x7f08006c;
    bg_outlined_black_rounded_rect_filled_pim = 0x7f08006d;
    bg_outlined_black_rounded_rect_pim = 0x7f08006e;
    bg_outlined_black_rounded_rect_thumbnail_pim = 0x7f08006f;
    // These assignments need not follow declaration order, but Java requires each blank final to
    // be assigned exactly once here. Leaving one out or assigning one twice is a compile error,
    // and so is deleting a declaration above while its assignment here remains.
    bg_rounded_white_rect_pim = 0x7f08007b;
    bg_time_selected_pim = 0x7f080080;
    button_bg_black_8dp_pim = 0x7f08008e;
    button_bg_black_pim = 0x7f08008f;
    button_bg_dark_grey_pim = 0x7f080091;
    button_bg_error_8dp_pim = 0x7f080092;
    button_bg_light_bordered_8dp_pim = 0x7f080093;
    button_bg_light_bordered_pim = 0x7f080094;
    button_bg_lightgrey_8dp_pim = 0x7f080095;
    button_bg_lightgrey_pim = 0x7f080096;
    button_bg_pink_8dp_pim = 0x7f080098;
    fg_rounded_ripple_rect_12_pim = 0x7f0800b4;
    fg_rounded_ripple_rect_top_12_pim = 0x7f0800b7;
    ic_404_error_icon_pim = 0x7f0800bb;
    ic_address_drag_pim = 0x7f0800be;
    ic_apple_icon_pim = 0x7f0800c0;
    ic_arrow_down_big_pim = 0x7f0800c1;
    ic_arrow_edit_text_top_right_pim = 0x7f0800c3;
    ic_arrow_forward_small_pim = 0x7f0800c6;
    ic_baseline_check_black_24_pim = 0x7f0800ce;
    ic_baseline_edit_24_pim = 0x7f0800cf;
    ic_baseline_more_vert_24_pim = 0x7f0800d1;
    ic_black_heart_pim = 0x7f0800d3;
    ic_black_heart_white_center_pim = 0x7f0800d4;
    ic_bottom_bar_back_pim = 0x7f0800d5;
    ic_bottombar_home_pim = 0x7f0800db;
    ic_box_arrow_left_pim = 0x7f0800dd;
    ic_box_dismiss_pim = 0x7f0800df;
    // ic_bxs_chevron_right_svg gets 0x7f0800e2 here even though its declaration sits among
    // constants. Where a field is declared has no effect on its value; only this assignment sets
    // it.
    ic_bxs_chevron_right_svg = 0x7f0800e2;
    ic_carbon_help_pim = 0x7f0800ea;
    ic_chevron_right_receipt_pim = 0x7f0800ef;
    ic_coins_pim = 0x7f0800f5;
    ic_delete_pim = 0x7f0800f7;
    ic_empty_error_list_pim = 0x7f0800fc;
    ic_empty_notification = 0x7f0800fd;
    ic_empty_search_icon_pim = 0x7f0800fe;
    ic_ep_goods_pim = 0x7f0800ff;
    ic_fluent_wallet_credit_card_filled_pim = 0x7f080102;
    ic_google_pim = 0x7f080105;
    ic_majesticons_bookmark_line_pim = 0x7f08010b;
    ic_majesticons_bookmark_pim = 0x7f08010c;
    ic_menu_decline_pim = 0x7f080110;
    ic_new_card_add_pim = 0x7f080115;
    ic_search_black_pim = 0x7f080120;
    ic_search_heart_pim = 0x7f080121;
    ic_settings_pim = 0x7f080123;
    ic_share_new_pim = 0x7f080125;
    ic_share_pim = 0x7f080126;
    ic_shopping_cart_clear_pim = 0x7f080127;
    ic_sort_pim = 0x7f080128;
    ic_toolbar_cart_no_dot_pim = 0x7f08012c;
    ic_toolbar_cart_with_dot_pim = 0x7f08012d;
    ic_user_cards_pim = 0x7f08012f;
    ic_whatsapp_icon_pim = 0x7f080132;
    // The final assignment, 0x7f080136, lies between linear_layout_background_pim at 0x7f080135
    // and main_page_category_dimmer_pim at 0x7f080137.
    linear_layout_horizontal_divider_pim = 0x7f080136;
  }

  /**
   * Private, so ordinary code cannot create an instance; an instance would add nothing anyway,
   * because every member is static.
   */
  private R$drawable() {
  }
}
