package com.valvato;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130968649;
        public static final int circleCrop = 2130968663;
        public static final int colorScheme = 2130968681;
        public static final int imageAspectRatio = 2130968828;
        public static final int imageAspectRatioAdjust = 2130968829;
        public static final int layoutManager = 2130968847;
        public static final int reverseLayout = 2130969001;
        public static final int scopeUris = 2130969007;
        public static final int spanCount = 2130969029;
        public static final int stackFromEnd = 2130969035;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099730;
        public static final int common_google_signin_btn_text_dark_default = 2131099731;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099732;
        public static final int common_google_signin_btn_text_dark_focused = 2131099733;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099734;
        public static final int common_google_signin_btn_text_light = 2131099735;
        public static final int common_google_signin_btn_text_light_default = 2131099736;
        public static final int common_google_signin_btn_text_light_disabled = 2131099737;
        public static final int common_google_signin_btn_text_light_focused = 2131099738;
        public static final int common_google_signin_btn_text_light_pressed = 2131099739;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165380;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165381;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165382;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230885;
        public static final int common_google_signin_btn_icon_dark = 2131230886;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230887;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230888;
        public static final int common_google_signin_btn_icon_light = 2131230891;
        public static final int common_google_signin_btn_icon_light_focused = 2131230892;
        public static final int common_google_signin_btn_icon_light_normal = 2131230893;
        public static final int common_google_signin_btn_text_dark = 2131230895;
        public static final int common_google_signin_btn_text_dark_focused = 2131230896;
        public static final int common_google_signin_btn_text_dark_normal = 2131230897;
        public static final int common_google_signin_btn_text_light = 2131230900;
        public static final int common_google_signin_btn_text_light_focused = 2131230901;
        public static final int common_google_signin_btn_text_light_normal = 2131230902;
    }

    public static final class id {
        public static final int adjust_height = 2131296303;
        public static final int adjust_width = 2131296304;
        public static final int auto = 2131296313;
        public static final int button = 2131296365;
        public static final int center = 2131296375;
        public static final int crash_reporting_present = 2131296449;
        public static final int dark = 2131296453;
        public static final int icon_only = 2131296609;
        public static final int item_touch_helper_previous_elevation = 2131296665;
        public static final int light = 2131296755;
        public static final int none = 2131296868;
        public static final int normal = 2131296869;
        public static final int progressBar = 2131296913;
        public static final int radio = 2131296926;
        public static final int standard = 2131297089;
        public static final int text = 2131297114;
        public static final int text2 = 2131297115;
        public static final int wide = 2131297384;
        public static final int wrap_content = 2131297387;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361801;
    }

    public static final class raw {
        public static final int https_ssl = 2131558406;
        public static final int server = 2131558408;
        public static final int server_crt = 2131558409;
        public static final int servercrt = 2131558410;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131624119;
        public static final int common_google_play_services_enable_text = 2131624120;
        public static final int common_google_play_services_enable_title = 2131624121;
        public static final int common_google_play_services_install_button = 2131624122;
        public static final int common_google_play_services_install_text = 2131624123;
        public static final int common_google_play_services_install_title = 2131624124;
        public static final int common_google_play_services_notification_ticker = 2131624125;
        public static final int common_google_play_services_unknown_issue = 2131624126;
        public static final int common_google_play_services_unsupported_text = 2131624127;
        public static final int common_google_play_services_update_button = 2131624128;
        public static final int common_google_play_services_update_text = 2131624129;
        public static final int common_google_play_services_update_title = 2131624130;
        public static final int common_google_play_services_updating_text = 2131624131;
        public static final int common_google_play_services_wear_update_text = 2131624132;
        public static final int common_open_on_phone = 2131624133;
        public static final int common_signin_button_text = 2131624134;
        public static final int common_signin_button_text_long = 2131624135;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130968663, 2130968828, 2130968829};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] RecyclerView = {16842948, 16842993, 2130968847, 2130969001, 2130969029, 2130969035};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] SignInButton = {2130968649, 2130968681, 2130969007};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
