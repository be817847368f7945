package com.gi.pushlibrary;

public final class R {
    public static final class anim {
        public static final int hide_menu = 0x7f040002;
        public static final int show_menu = 0x7f040003;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int circleCrop = 0x7f010005;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010003;
    }
    public static final class color {
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020091;
        public static final int ic_launcher = 0x7f020113;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0e0000;
        public static final int adjust_width = 0x7f0e0001;
        public static final int image = 0x7f0e0037;
        public static final int layout = 0x7f0e0036;
        public static final int linearLayout1 = 0x7f0e0038;
        public static final int none = 0x7f0e0002;
        public static final int normal = 0x7f0e000a;
        public static final int progress_async_task_bar_container = 0x7f0e00b2;
        public static final int text = 0x7f0e003a;
        public static final int title = 0x7f0e0039;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0c0000;
    }
    public static final class layout {
        public static final int custom_notification = 0x7f030012;
        public static final int main = 0x7f030026;
        public static final int progress_async_task = 0x7f030027;
        public static final int progress_async_task_locked = 0x7f030028;
    }
    public static final class raw {
        public static final int gtm_analytics = 0x7f060007;
        public static final int time_zones = 0x7f06000b;
    }
    public static final class string {
        public static final int accept = 0x7f070000;
        public static final int common_google_play_services_enable_button = 0x7f070001;
        public static final int common_google_play_services_enable_text = 0x7f070002;
        public static final int common_google_play_services_enable_title = 0x7f070003;
        public static final int common_google_play_services_install_button = 0x7f070004;
        public static final int common_google_play_services_install_title = 0x7f070006;
        public static final int common_google_play_services_notification_ticker = 0x7f070007;
        public static final int common_google_play_services_unknown_issue = 0x7f070008;
        public static final int common_google_play_services_unsupported_text = 0x7f070009;
        public static final int common_google_play_services_update_button = 0x7f07000a;
        public static final int common_google_play_services_update_text = 0x7f07000b;
        public static final int common_google_play_services_update_title = 0x7f07000c;
        public static final int common_open_on_phone = 0x7f07000f;
        public static final int common_signin_button_text = 0x7f070010;
        public static final int common_signin_button_text_long = 0x7f070011;
        public static final int create_calendar_message = 0x7f070012;
        public static final int create_calendar_title = 0x7f070013;
        public static final int decline = 0x7f070018;
        public static final int dialog_export_image_to_file_mesagge = 0x7f070079;
        public static final int dialog_export_image_to_file_title = 0x7f07007a;
        public static final int hello = 0x7f070094;
        public static final int store_picture_message = 0x7f070019;
        public static final int store_picture_title = 0x7f07001a;
    }
    public static final class style {
        public static final int NotificationText = 0x7f09000b;
        public static final int NotificationTitle = 0x7f09000c;
        public static final int Theme_IAPTheme = 0x7f090014;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    };
}
