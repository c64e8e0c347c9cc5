package com.android.databinding.library;

public final class R {
    private R() {}

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099830;
        public static final int notification_icon_bg_color = 2131099831;
        public static final int ripple_material_light = 2131099852;
        public static final int secondary_text_default_material_light = 2131099856;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165304;
        public static final int compat_button_inset_vertical_material = 2131165305;
        public static final int compat_button_padding_horizontal_material = 2131165306;
        public static final int compat_button_padding_vertical_material = 2131165307;
        public static final int compat_control_corner_material = 2131165308;
        public static final int notification_action_icon_size = 2131165448;
        public static final int notification_action_text_size = 2131165449;
        public static final int notification_big_circle_margin = 2131165450;
        public static final int notification_content_margin_start = 2131165451;
        public static final int notification_large_icon_height = 2131165452;
        public static final int notification_large_icon_width = 2131165453;
        public static final int notification_main_column_padding_top = 2131165454;
        public static final int notification_media_narrow_margin = 2131165455;
        public static final int notification_right_icon_size = 2131165456;
        public static final int notification_right_side_padding_top = 2131165457;
        public static final int notification_small_icon_background_padding = 2131165458;
        public static final int notification_small_icon_size_as_large = 2131165459;
        public static final int notification_subtext_size = 2131165460;
        public static final int notification_top_pad = 2131165461;
        public static final int notification_top_pad_large_text = 2131165462;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232198;
        public static final int notification_bg = 2131232199;
        public static final int notification_bg_low = 2131232200;
        public static final int notification_bg_low_normal = 2131232201;
        public static final int notification_bg_low_pressed = 2131232202;
        public static final int notification_bg_normal = 2131232203;
        public static final int notification_bg_normal_pressed = 2131232204;
        public static final int notification_icon_background = 2131232205;
        public static final int notification_template_icon_bg = 2131232206;
        public static final int notification_template_icon_low_bg = 2131232207;
        public static final int notification_tile_bg = 2131232208;
        public static final int notify_panel_notification_icon_bg = 2131232209;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131361834;
        public static final int action_divider = 2131361836;
        public static final int action_image = 2131361837;
        public static final int action_text = 2131361843;
        public static final int actions = 2131361845;
        public static final int async = 2131361898;
        public static final int blocking = 2131361935;
        public static final int chronometer = 2131362070;
        public static final int dataBinding = 2131362168;
        public static final int forever = 2131362395;
        public static final int icon = 2131362449;
        public static final int icon_group = 2131362466;
        public static final int info = 2131362522;
        public static final int italic = 2131362563;
        public static final int line1 = 2131362627;
        public static final int line3 = 2131362629;
        public static final int normal = 2131362765;
        public static final int notification_background = 2131362767;
        public static final int notification_main_column = 2131362768;
        public static final int notification_main_column_container = 2131362769;
        public static final int right_icon = 2131363115;
        public static final int right_side = 2131363116;
        public static final int text = 2131363375;
        public static final int text2 = 2131363376;
        public static final int time = 2131363411;
        public static final int title = 2131363418;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427351;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131559000;
        public static final int notification_action_tombstone = 2131559001;
        public static final int notification_template_custom_big = 2131559008;
        public static final int notification_template_icon_group = 2131559009;
        public static final int notification_template_part_chronometer = 2131559013;
        public static final int notification_template_part_time = 2131559014;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689805;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755348;
        public static final int TextAppearance_Compat_Notification_Info = 2131755349;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755351;
        public static final int TextAppearance_Compat_Notification_Time = 2131755354;
        public static final int TextAppearance_Compat_Notification_Title = 2131755356;
        public static final int Widget_Compat_NotificationActionContainer = 2131755532;
        public static final int Widget_Compat_NotificationActionText = 2131755533;

        private style() {}
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[] {2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130968823, 2130968831, 2130968832, 2130968833, 2130969212};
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

        private styleable() {}
    }

    public static final class attr {
        public static final int font = 2130968823;
        public static final int fontProviderAuthority = 2130968825;
        public static final int fontProviderCerts = 2130968826;
        public static final int fontProviderFetchStrategy = 2130968827;
        public static final int fontProviderFetchTimeout = 2130968828;
        public static final int fontProviderPackage = 2130968829;
        public static final int fontProviderQuery = 2130968830;
        public static final int fontStyle = 2130968831;
        public static final int fontWeight = 2130968833;

        private attr() {}
    }
}
