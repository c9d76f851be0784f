package com.google.android.gms.appindexing;

public final class R {

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { 2130772014, 2130772015, 2130772016 };

        public static final int[] LoadingImageView = { 2130772052, 2130772053, 2130772054 };
        public static final int[] MapAttrs = { 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_ambientEnabled = 16;
    }

    public static final class attr {
        public static final int adSize = 2130772014;
        public static final int adSizes = 2130772015;
        public static final int adUnitId = 2130772016;
        public static final int imageAspectRatioAdjust = 2130772052;
        public static final int imageAspectRatio = 2130772053;
        public static final int circleCrop = 2130772054;
        public static final int mapType = 2130772055;
        public static final int cameraBearing = 2130772056;
        public static final int cameraTargetLat = 2130772057;
        public static final int cameraTargetLng = 2130772058;
        public static final int cameraTilt = 2130772059;
        public static final int cameraZoom = 2130772060;
        public static final int liteMode = 2130772061;
        public static final int uiCompass = 2130772062;
        public static final int uiRotateGestures = 2130772063;
        public static final int uiScrollGestures = 2130772064;
        public static final int uiTiltGestures = 2130772065;
        public static final int uiZoomControls = 2130772066;
        public static final int uiZoomGestures = 2130772067;
        public static final int useViewLifecycle = 2130772068;
        public static final int zOrderOnTop = 2130772069;
        public static final int uiMapToolbar = 2130772070;
        public static final int ambientEnabled = 2130772071;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131427606;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131623982;
        public static final int common_signin_btn_dark_text_default = 2131623983;
        public static final int common_signin_btn_dark_text_disabled = 2131623984;
        public static final int common_signin_btn_dark_text_focused = 2131623985;
        public static final int common_signin_btn_dark_text_pressed = 2131623986;
        public static final int common_signin_btn_default_background = 2131623987;
        public static final int common_signin_btn_light_text_default = 2131623988;
        public static final int common_signin_btn_light_text_disabled = 2131623989;
        public static final int common_signin_btn_light_text_focused = 2131623990;
        public static final int common_signin_btn_light_text_pressed = 2131623991;
        public static final int common_signin_btn_text_dark = 2131624080;
        public static final int common_signin_btn_text_light = 2131624081;
    }

    public static final class string {
        public static final int accept = 2131165770;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165806;
        public static final int auth_google_play_services_client_google_display_name = 2131165807;
        public static final int common_android_wear_notification_needs_update_text = 2131165197;
        public static final int common_android_wear_update_text = 2131165198;
        public static final int common_android_wear_update_title = 2131165199;
        public static final int common_google_play_services_api_unavailable_text = 2131165200;
        public static final int common_google_play_services_enable_button = 2131165201;
        public static final int common_google_play_services_enable_text = 2131165202;
        public static final int common_google_play_services_enable_title = 2131165203;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165204;
        public static final int common_google_play_services_install_button = 2131165205;
        public static final int common_google_play_services_install_text_phone = 2131165206;
        public static final int common_google_play_services_install_text_tablet = 2131165207;
        public static final int common_google_play_services_install_title = 2131165208;
        public static final int common_google_play_services_invalid_account_text = 2131165209;
        public static final int common_google_play_services_invalid_account_title = 2131165210;
        public static final int common_google_play_services_needs_enabling_title = 2131165211;
        public static final int common_google_play_services_network_error_text = 2131165212;
        public static final int common_google_play_services_network_error_title = 2131165213;
        public static final int common_google_play_services_notification_needs_update_title = 2131165214;
        public static final int common_google_play_services_notification_ticker = 2131165215;
        public static final int common_google_play_services_sign_in_failed_text = 2131165216;
        public static final int common_google_play_services_sign_in_failed_title = 2131165217;
        public static final int common_google_play_services_unknown_issue = 2131165218;
        public static final int common_google_play_services_unsupported_text = 2131165219;
        public static final int common_google_play_services_unsupported_title = 2131165220;
        public static final int common_google_play_services_update_button = 2131165221;
        public static final int common_google_play_services_update_text = 2131165222;
        public static final int common_google_play_services_update_title = 2131165223;
        public static final int common_google_play_services_updating_text = 2131165224;
        public static final int common_google_play_services_updating_title = 2131165225;
        public static final int common_open_on_phone = 2131165226;
        public static final int common_signin_button_text = 2131165817;
        public static final int common_signin_button_text_long = 2131165818;
        public static final int create_calendar_message = 2131165819;
        public static final int create_calendar_title = 2131165820;
        public static final int decline = 2131165822;
        public static final int store_picture_message = 2131165848;
        public static final int store_picture_title = 2131165849;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558411;
    }

    public static final class id {
        public static final int adjust_height = 2131689497;
        public static final int adjust_width = 2131689498;
        public static final int hybrid = 2131689499;
        public static final int none = 2131689486;
        public static final int normal = 2131689482;
        public static final int satellite = 2131689500;
        public static final int terrain = 2131689501;
        public static final int wrap_content = 2131689509;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837596;
        public static final int common_ic_googleplayservices = 2130837597;
        public static final int common_signin_btn_icon_dark = 2130837598;
        public static final int common_signin_btn_icon_disabled_dark = 2130837599;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837600;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837601;
        public static final int common_signin_btn_icon_disabled_light = 2130837602;
        public static final int common_signin_btn_icon_focus_dark = 2130837603;
        public static final int common_signin_btn_icon_focus_light = 2130837604;
        public static final int common_signin_btn_icon_light = 2130837605;
        public static final int common_signin_btn_icon_normal_dark = 2130837606;
        public static final int common_signin_btn_icon_normal_light = 2130837607;
        public static final int common_signin_btn_icon_pressed_dark = 2130837608;
        public static final int common_signin_btn_icon_pressed_light = 2130837609;
        public static final int common_signin_btn_text_dark = 2130837610;
        public static final int common_signin_btn_text_disabled_dark = 2130837611;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837612;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837613;
        public static final int common_signin_btn_text_disabled_light = 2130837614;
        public static final int common_signin_btn_text_focus_dark = 2130837615;
        public static final int common_signin_btn_text_focus_light = 2130837616;
        public static final int common_signin_btn_text_light = 2130837617;
        public static final int common_signin_btn_text_normal_dark = 2130837618;
        public static final int common_signin_btn_text_normal_light = 2130837619;
        public static final int common_signin_btn_text_pressed_dark = 2130837620;
        public static final int common_signin_btn_text_pressed_light = 2130837621;
        public static final int powered_by_google_dark = 2130837873;
        public static final int powered_by_google_light = 2130837874;
    }
}
