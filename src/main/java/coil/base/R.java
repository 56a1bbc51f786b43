package coil.base;

public final class R {
  private R() {}

  public static final class attr {
    public static int alpha = 0x7f030033;

    public static int font = 0x7f030246;

    public static int fontProviderAuthority = 0x7f030248;

    public static int fontProviderCerts = 0x7f030249;

    public static int fontProviderFetchStrategy = 0x7f03024b;

    public static int fontProviderFetchTimeout = 0x7f03024c;

    public static int fontProviderPackage = 0x7f03024d;

    public static int fontProviderQuery = 0x7f03024e;

    public static int fontProviderSystemFontFamily = 0x7f03024f;

    public static int fontStyle = 0x7f030250;

    public static int fontVariationSettings = 0x7f030251;

    public static int fontWeight = 0x7f030252;

    public static int lStar = 0x7f0302df;

    public static int nestedScrollViewStyle = 0x7f0303fa;

    public static int queryPatterns = 0x7f030446;

    public static int shortcutMatchRequired = 0x7f03048f;

    public static int ttcIndex = 0x7f0305c4;

    private attr() {}
  }

  public static final class color {
    public static int androidx_core_ripple_material_light = 0x7f05001b;

    public static int androidx_core_secondary_text_default_material_light = 0x7f05001c;

    public static int notification_action_color_filter = 0x7f0503b5;

    public static int notification_icon_bg_color = 0x7f0503b6;

    public static int ripple_material_light = 0x7f0503ca;

    public static int secondary_text_default_material_light = 0x7f0503cc;

    private color() {}
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 0x7f060058;

    public static int compat_button_inset_vertical_material = 0x7f060059;

    public static int compat_button_padding_horizontal_material = 0x7f06005a;

    public static int compat_button_padding_vertical_material = 0x7f06005b;

    public static int compat_control_corner_material = 0x7f06005c;

    public static int compat_notification_large_icon_max_height = 0x7f06005d;

    public static int compat_notification_large_icon_max_width = 0x7f06005e;

    public static int notification_action_icon_size = 0x7f0603f3;

    public static int notification_action_text_size = 0x7f0603f4;

    public static int notification_big_circle_margin = 0x7f0603f5;

    public static int notification_content_margin_start = 0x7f0603f6;

    public static int notification_large_icon_height = 0x7f0603f7;

    public static int notification_large_icon_width = 0x7f0603f8;

    public static int notification_main_column_padding_top = 0x7f0603f9;

    public static int notification_media_narrow_margin = 0x7f0603fa;

    public static int notification_right_icon_size = 0x7f0603fb;

    public static int notification_right_side_padding_top = 0x7f0603fc;

    public static int notification_small_icon_background_padding = 0x7f0603fd;

    public static int notification_small_icon_size_as_large = 0x7f0603fe;

    public static int notification_subtext_size = 0x7f0603ff;

    public static int notification_top_pad = 0x7f060400;

    public static int notification_top_pad_large_text = 0x7f060401;

    private dimen() {}
  }

  public static final class drawable {
    public static int abc_vector_test = 0x7f070079;

    public static int ic_100tb = 0x7f0700aa;

    public static int notification_action_background = 0x7f070163;

    public static int notification_bg = 0x7f070164;

    public static int notification_bg_low = 0x7f070165;

    public static int notification_bg_low_normal = 0x7f070166;

    public static int notification_bg_low_pressed = 0x7f070167;

    public static int notification_bg_normal = 0x7f070168;

    public static int notification_bg_normal_pressed = 0x7f070169;

    public static int notification_icon_background = 0x7f07016a;

    public static int notification_template_icon_bg = 0x7f07016c;

    public static int notification_template_icon_low_bg = 0x7f07016d;

    public static int notification_tile_bg = 0x7f07016e;

    public static int notify_panel_notification_icon_bg = 0x7f07016f;

    private drawable() {}
  }

  public static final class id {
    public static int accessibility_action_clickable_span = 0x7f090010;

    public static int accessibility_custom_action_0 = 0x7f090011;

    public static int accessibility_custom_action_1 = 0x7f090012;

    public static int accessibility_custom_action_10 = 0x7f090013;

    public static int accessibility_custom_action_11 = 0x7f090014;

    public static int accessibility_custom_action_12 = 0x7f090015;

    public static int accessibility_custom_action_13 = 0x7f090016;

    public static int accessibility_custom_action_14 = 0x7f090017;

    public static int accessibility_custom_action_15 = 0x7f090018;

    public static int accessibility_custom_action_16 = 0x7f090019;

    public static int accessibility_custom_action_17 = 0x7f09001a;

    public static int accessibility_custom_action_18 = 0x7f09001b;

    public static int accessibility_custom_action_19 = 0x7f09001c;

    public static int accessibility_custom_action_2 = 0x7f09001d;

    public static int accessibility_custom_action_20 = 0x7f09001e;

    public static int accessibility_custom_action_21 = 0x7f09001f;

    public static int accessibility_custom_action_22 = 0x7f090020;

    public static int accessibility_custom_action_23 = 0x7f090021;

    public static int accessibility_custom_action_24 = 0x7f090022;

    public static int accessibility_custom_action_25 = 0x7f090023;

    public static int accessibility_custom_action_26 = 0x7f090024;

    public static int accessibility_custom_action_27 = 0x7f090025;

    public static int accessibility_custom_action_28 = 0x7f090026;

    public static int accessibility_custom_action_29 = 0x7f090027;

    public static int accessibility_custom_action_3 = 0x7f090028;

    public static int accessibility_custom_action_30 = 0x7f090029;

    public static int accessibility_custom_action_31 = 0x7f09002a;

    public static int accessibility_custom_action_4 = 0x7f09002b;

    public static int accessibility_custom_action_5 = 0x7f09002c;

    public static int accessibility_custom_action_6 = 0x7f09002d;

    public static int accessibility_custom_action_7 = 0x7f09002e;

    public static int accessibility_custom_action_8 = 0x7f09002f;

    public static int accessibility_custom_action_9 = 0x7f090030;

    public static int action_container = 0x7f09003b;

    public static int action_divider = 0x7f09003d;

    public static int action_image = 0x7f09003e;

    public static int action_text = 0x7f090044;

    public static int actions = 0x7f090045;

    public static int async = 0x7f090059;

    public static int blocking = 0x7f09006b;

    public static int chronometer = 0x7f09009d;

    public static int coil_request_manager = 0x7f0900a5;

    public static int dialog_button = 0x7f0900cc;

    public static int forever = 0x7f090106;

    public static int icon = 0x7f090125;

    public static int icon_group = 0x7f090127;

    public static int info = 0x7f090134;

    public static int italic = 0x7f090139;

    public static int line1 = 0x7f090144;

    public static int line3 = 0x7f090145;

    public static int normal = 0x7f0901a1;

    public static int notification_background = 0x7f0901a3;

    public static int notification_main_column = 0x7f0901a4;

    public static int notification_main_column_container = 0x7f0901a5;

    public static int right_icon = 0x7f0901fd;

    public static int right_side = 0x7f0901fe;

    public static int tag_accessibility_actions = 0x7f090250;

    public static int tag_accessibility_clickable_spans = 0x7f090251;

    public static int tag_accessibility_heading = 0x7f090252;

    public static int tag_accessibility_pane_title = 0x7f090253;

    public static int tag_on_apply_window_listener = 0x7f090255;

    public static int tag_on_receive_content_listener = 0x7f090256;

    public static int tag_on_receive_content_mime_types = 0x7f090257;

    public static int tag_screen_reader_focusable = 0x7f090258;

    public static int tag_state_description = 0x7f090259;

    public static int tag_transition_group = 0x7f09025b;

    public static int tag_unhandled_key_event_manager = 0x7f09025c;

    public static int tag_unhandled_key_listeners = 0x7f09025d;

    public static int tag_window_insets_animation_callback = 0x7f09025e;

    public static int text = 0x7f09025f;

    public static int text2 = 0x7f090260;

    public static int time = 0x7f090270;

    public static int title = 0x7f090271;

    public static int view_tree_lifecycle_owner = 0x7f09029c;

    private id() {}
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 0x7f0a004a;

    private integer() {}
  }

  public static final class layout {
    public static int custom_dialog = 0x7f0c0021;

    public static int notification_action = 0x7f0c006f;

    public static int notification_action_tombstone = 0x7f0c0070;

    public static int notification_template_custom_big = 0x7f0c0071;

    public static int notification_template_icon_group = 0x7f0c0072;

    public static int notification_template_part_chronometer = 0x7f0c0073;

    public static int notification_template_part_time = 0x7f0c0074;

    private layout() {}
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 0x7f11027a;

    private string() {}
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 0x7f120206;

    public static int TextAppearance_Compat_Notification_Info = 0x7f120207;

    public static int TextAppearance_Compat_Notification_Line2 = 0x7f120208;

    public static int TextAppearance_Compat_Notification_Time = 0x7f120209;

    public static int TextAppearance_Compat_Notification_Title = 0x7f12020a;

    public static int Widget_Compat_NotificationActionContainer = 0x7f1203aa;

    public static int Widget_Compat_NotificationActionText = 0x7f1203ab;

    private style() {}
  }

  public static final class styleable {
    public static int AnimatedStateListDrawableCompat_android_visible = 1;

    public static int AnimatedStateListDrawableCompat_android_variablePadding = 2;

    public static int AnimatedStateListDrawableCompat_android_constantSize = 3;

    public static int AnimatedStateListDrawableCompat_android_enterFadeDuration = 4;

    public static int AnimatedStateListDrawableCompat_android_exitFadeDuration = 5;

    public static int AnimatedStateListDrawableCompat_android_dither = 0;

    public static int AnimatedStateListDrawableItem_android_id = 0;

    public static int AnimatedStateListDrawableItem_android_drawable = 1;

    public static int AnimatedStateListDrawableTransition_android_toId = 1;

    public static int AnimatedStateListDrawableTransition_android_fromId = 2;

    public static int AnimatedStateListDrawableTransition_android_reversible = 3;

    public static int AnimatedStateListDrawableTransition_android_drawable = 0;

    public static int Capability_queryPatterns = 0;

    public static int Capability_shortcutMatchRequired = 1;

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_lStar = 4;

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFallbackQuery = 2;

    public static int FontFamily_fontProviderFetchStrategy = 3;

    public static int FontFamily_fontProviderFetchTimeout = 4;

    public static int FontFamily_fontProviderPackage = 5;

    public static int FontFamily_fontProviderQuery = 6;

    public static int FontFamily_fontProviderSystemFontFamily = 7;

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_type = 2;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int GradientColorItem_android_offset = 1;

    public static int GradientColorItem_android_color = 0;

    public static int StateListDrawableItem_android_drawable = 0;

    public static int StateListDrawable_android_visible = 1;

    public static int StateListDrawable_android_variablePadding = 2;

    public static int StateListDrawable_android_constantSize = 3;

    public static int StateListDrawable_android_enterFadeDuration = 4;

    public static int StateListDrawable_android_exitFadeDuration = 5;

    public static int StateListDrawable_android_dither = 0;

    public static int[] AnimatedStateListDrawableCompat = {
      0x0101011c, 0x01010194, 0x01010195, 0x01010196,
      0x0101030c, 0x0101030d
    };

    public static int[] AnimatedStateListDrawableItem = {
      0x010100d0, 0x01010199
    };

    public static int[] AnimatedStateListDrawableTransition = {
      0x01010199, 0x01010449, 0x0101044a, 0x0101044b
    };

    public static int[] Capability = {
      0x7f030446, 0x7f03048f
    };

    public static int[] ColorStateListItem = {
      0x010101a5, 0x0101031f, 0x01010647, 0x7f030033,
      0x7f0302df
    };

    public static int[] FontFamily = {
      0x7f030248, 0x7f030249, 0x7f03024a, 0x7f03024b,
      0x7f03024c, 0x7f03024d, 0x7f03024e, 0x7f03024f
    };

    public static int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f030246, 0x7f030250, 0x7f030251,
      0x7f030252, 0x7f0305c4
    };

    public static int[] GradientColor = {
      0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
      0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
      0x01010510, 0x01010511, 0x01010512, 0x01010513
    };

    public static int[] GradientColorItem = {
      0x010101a5, 0x01010514
    };

    public static int[] StateListDrawableItem = {
      0x01010199
    };

    public static int[] StateListDrawable = {
      0x0101011c, 0x01010194, 0x01010195, 0x01010196,
      0x0101030c, 0x0101030d
    };

    private styleable() {}
  }
}
