package androidx.core;

public final class R {

    public static final class attr {
        public static final int alpha = 2130968615;
        public static final int font = 2130968807;
        public static final int fontProviderAuthority = 2130968809;
        public static final int fontProviderCerts = 2130968810;
        public static final int fontProviderFetchStrategy = 2130968811;
        public static final int fontProviderFetchTimeout = 2130968812;
        public static final int fontProviderPackage = 2130968813;
        public static final int fontProviderQuery = 2130968814;
        public static final int fontStyle = 2130968815;
        public static final int fontVariationSettings = 2130968816;
        public static final int fontWeight = 2130968817;
        public static final int ttcIndex = 2130969115;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099771;
        public static final int notification_icon_bg_color = 2131099772;
        public static final int ripple_material_light = 2131099785;
        public static final int secondary_text_default_material_light = 2131099788;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165277;
        public static final int compat_button_inset_vertical_material = 2131165278;
        public static final int compat_button_padding_horizontal_material = 2131165279;
        public static final int compat_button_padding_vertical_material = 2131165280;
        public static final int compat_control_corner_material = 2131165281;
        public static final int compat_notification_large_icon_max_height = 2131165282;
        public static final int compat_notification_large_icon_max_width = 2131165283;
        public static final int notification_action_icon_size = 2131165407;
        public static final int notification_action_text_size = 2131165408;
        public static final int notification_big_circle_margin = 2131165409;
        public static final int notification_content_margin_start = 2131165410;
        public static final int notification_large_icon_height = 2131165411;
        public static final int notification_large_icon_width = 2131165412;
        public static final int notification_main_column_padding_top = 2131165413;
        public static final int notification_media_narrow_margin = 2131165414;
        public static final int notification_right_icon_size = 2131165415;
        public static final int notification_right_side_padding_top = 2131165416;
        public static final int notification_small_icon_background_padding = 2131165417;
        public static final int notification_small_icon_size_as_large = 2131165418;
        public static final int notification_subtext_size = 2131165419;
        public static final int notification_top_pad = 2131165420;
        public static final int notification_top_pad_large_text = 2131165421;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230868;
        public static final int notification_bg = 2131230869;
        public static final int notification_bg_low = 2131230870;
        public static final int notification_bg_low_normal = 2131230871;
        public static final int notification_bg_low_pressed = 2131230872;
        public static final int notification_bg_normal = 2131230873;
        public static final int notification_bg_normal_pressed = 2131230874;
        public static final int notification_icon_background = 2131230875;
        public static final int notification_template_icon_bg = 2131230876;
        public static final int notification_template_icon_low_bg = 2131230877;
        public static final int notification_tile_bg = 2131230878;
        public static final int notify_panel_notification_icon_bg = 2131230879;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361810;
        public static final int action_divider = 2131361813;
        public static final int action_image = 2131361815;
        public static final int action_text = 2131361825;
        public static final int actions = 2131361828;
        public static final int async = 2131361842;
        public static final int blocking = 2131361846;
        public static final int chronometer = 2131361856;
        public static final int forever = 2131361903;
        public static final int icon = 2131361914;
        public static final int icon_group = 2131361915;
        public static final int info = 2131361919;
        public static final int italic = 2131361921;
        public static final int line1 = 2131361928;
        public static final int line3 = 2131361929;
        public static final int normal = 2131361957;
        public static final int notification_background = 2131361958;
        public static final int notification_main_column = 2131361959;
        public static final int notification_main_column_container = 2131361960;
        public static final int right_icon = 2131361979;
        public static final int right_side = 2131361980;
        public static final int tag_transition_group = 2131362028;
        public static final int tag_unhandled_key_event_manager = 2131362029;
        public static final int tag_unhandled_key_listeners = 2131362030;
        public static final int text = 2131362031;
        public static final int text2 = 2131362032;
        public static final int time = 2131362040;
        public static final int title = 2131362041;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427348;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558459;
        public static final int notification_action_tombstone = 2131558460;
        public static final int notification_template_custom_big = 2131558467;
        public static final int notification_template_icon_group = 2131558468;
        public static final int notification_template_part_chronometer = 2131558472;
        public static final int notification_template_part_time = 2131558473;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755166;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820822;
        public static final int TextAppearance_Compat_Notification_Info = 2131820823;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820825;
        public static final int TextAppearance_Compat_Notification_Time = 2131820828;
        public static final int TextAppearance_Compat_Notification_Title = 2131820830;
        public static final int Widget_Compat_NotificationActionContainer = 2131820997;
        public static final int Widget_Compat_NotificationActionText = 2131820998;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968615};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968807, 2130968815, 2130968816, 2130968817, 2130969115};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }

    private R() {
    }
}
