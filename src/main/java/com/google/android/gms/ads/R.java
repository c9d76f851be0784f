package com.google.android.gms.ads;

public final class R {
  public static final class attr {
    public static final int adSize = 0x7f01002e;
    public static final int adSizes = 0x7f01002f;
    public static final int adUnitId = 0x7f010030;
    public static final int ambientEnabled = 0x7f010067;
    public static final int cameraBearing = 0x7f010058;
    public static final int cameraTargetLat = 0x7f010059;
    public static final int cameraTargetLng = 0x7f01005a;
    public static final int cameraTilt = 0x7f01005b;
    public static final int cameraZoom = 0x7f01005c;
    public static final int circleCrop = 0x7f010056;
    public static final int liteMode = 0x7f01005d;
    public static final int mapType = 0x7f010057;
    public static final int uiCompass = 0x7f01005e;
    public static final int uiMapToolbar = 0x7f010066;
    public static final int uiRotateGestures = 0x7f01005f;
    public static final int uiScrollGestures = 0x7f010060;
    public static final int uiTiltGestures = 0x7f010061;
    public static final int uiZoomControls = 0x7f010062;
    public static final int uiZoomGestures = 0x7f010063;
    public static final int useViewLifecycle = 0x7f010064;
    public static final int zOrderOnTop = 0x7f010065;
    public static final int imageAspectRatio = 0x7f010055;
    public static final int imageAspectRatioAdjust = 0x7f010054;
  }
  public static final class color {
    public static final int common_action_bar_splitter = 0x7f0e002e;
    public static final int common_signin_btn_dark_text_default = 0x7f0e002f;
    public static final int common_signin_btn_dark_text_disabled = 0x7f0e0030;
    public static final int common_signin_btn_dark_text_focused = 0x7f0e0031;
    public static final int common_signin_btn_dark_text_pressed = 0x7f0e0032;
    public static final int common_signin_btn_default_background = 0x7f0e0033;
    public static final int common_signin_btn_light_text_default = 0x7f0e0034;
    public static final int common_signin_btn_light_text_disabled = 0x7f0e0035;
    public static final int common_signin_btn_light_text_focused = 0x7f0e0036;
    public static final int common_signin_btn_light_text_pressed = 0x7f0e0037;
    public static final int common_signin_btn_text_dark = 0x7f0e0090;
    public static final int common_signin_btn_text_light = 0x7f0e0091;
  }
  public static final class drawable {
    public static final int common_full_open_on_phone = 0x7f02005c;
    public static final int common_ic_googleplayservices = 0x7f02005d;
    public static final int common_signin_btn_icon_dark = 0x7f02005e;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f02005f;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020060;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020061;
    public static final int common_signin_btn_icon_disabled_light = 0x7f020062;
    public static final int common_signin_btn_icon_focus_dark = 0x7f020063;
    public static final int common_signin_btn_icon_focus_light = 0x7f020064;
    public static final int common_signin_btn_icon_light = 0x7f020065;
    public static final int common_signin_btn_icon_normal_dark = 0x7f020066;
    public static final int common_signin_btn_icon_normal_light = 0x7f020067;
    public static final int common_signin_btn_icon_pressed_dark = 0x7f020068;
    public static final int common_signin_btn_icon_pressed_light = 0x7f020069;
    public static final int common_signin_btn_text_dark = 0x7f02006a;
    public static final int common_signin_btn_text_disabled_dark = 0x7f02006b;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02006c;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f02006d;
    public static final int common_signin_btn_text_disabled_light = 0x7f02006e;
    public static final int common_signin_btn_text_focus_dark = 0x7f02006f;
    public static final int common_signin_btn_text_focus_light = 0x7f020070;
    public static final int common_signin_btn_text_light = 0x7f020071;
    public static final int common_signin_btn_text_normal_dark = 0x7f020072;
    public static final int common_signin_btn_text_normal_light = 0x7f020073;
    public static final int common_signin_btn_text_pressed_dark = 0x7f020074;
    public static final int common_signin_btn_text_pressed_light = 0x7f020075;
    public static final int powered_by_google_dark = 0x7f020171;
    public static final int powered_by_google_light = 0x7f020172;
  }
  public static final class id {
    public static final int adjust_height = 0x7f0f0019;
    public static final int adjust_width = 0x7f0f001a;
    public static final int hybrid = 0x7f0f001b;
    public static final int none = 0x7f0f000e;
    public static final int normal = 0x7f0f000a;
    public static final int satellite = 0x7f0f001c;
    public static final int terrain = 0x7f0f001d;
    public static final int wrap_content = 0x7f0f0025;
  }
  public static final class integer {
    public static final int google_play_services_version = 0x7f0d000b;
  }
  public static final class raw {
    public static final int gtm_analytics = 0x7f060000;
  }
  public static final class string {
    public static final int accept = 0x7f07024a;
    public static final int auth_google_play_services_client_facebook_display_name = 0x7f07026e;
    public static final int auth_google_play_services_client_google_display_name = 0x7f07026f;
    public static final int common_android_wear_notification_needs_update_text = 0x7f07000d;
    public static final int common_android_wear_update_text = 0x7f07000e;
    public static final int common_android_wear_update_title = 0x7f07000f;
    public static final int common_google_play_services_api_unavailable_text = 0x7f070010;
    public static final int common_google_play_services_enable_button = 0x7f070011;
    public static final int common_google_play_services_enable_text = 0x7f070012;
    public static final int common_google_play_services_enable_title = 0x7f070013;
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070014;
    public static final int common_google_play_services_install_button = 0x7f070015;
    public static final int common_google_play_services_install_text_phone = 0x7f070016;
    public static final int common_google_play_services_install_text_tablet = 0x7f070017;
    public static final int common_google_play_services_install_title = 0x7f070018;
    public static final int common_google_play_services_invalid_account_text = 0x7f070019;
    public static final int common_google_play_services_invalid_account_title = 0x7f07001a;
    public static final int common_google_play_services_needs_enabling_title = 0x7f07001b;
    public static final int common_google_play_services_network_error_text = 0x7f07001c;
    public static final int common_google_play_services_network_error_title = 0x7f07001d;
    public static final int common_google_play_services_notification_needs_update_title = 0x7f07001e;
    public static final int common_google_play_services_notification_ticker = 0x7f07001f;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f070020;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f070021;
    public static final int common_google_play_services_unknown_issue = 0x7f070022;
    public static final int common_google_play_services_unsupported_text = 0x7f070023;
    public static final int common_google_play_services_unsupported_title = 0x7f070024;
    public static final int common_google_play_services_update_button = 0x7f070025;
    public static final int common_google_play_services_update_text = 0x7f070026;
    public static final int common_google_play_services_update_title = 0x7f070027;
    public static final int common_google_play_services_updating_text = 0x7f070028;
    public static final int common_google_play_services_updating_title = 0x7f070029;
    public static final int common_open_on_phone = 0x7f07002a;
    public static final int common_signin_button_text = 0x7f070279;
    public static final int common_signin_button_text_long = 0x7f07027a;
    public static final int create_calendar_message = 0x7f07027b;
    public static final int create_calendar_title = 0x7f07027c;
    public static final int decline = 0x7f07027e;
    public static final int store_picture_message = 0x7f070298;
    public static final int store_picture_title = 0x7f070299;
  }
  public static final class style {
    public static final int Theme_IAPTheme = 0x7f0b0116;
  }
  public static final class styleable {
    public static final int[] AdsAttrs = {
      0x7f01002e, 0x7f01002f, 0x7f010030
    };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = {
      0x7f010054, 0x7f010055, 0x7f010056
    };
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int[] MapAttrs = {
      0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a,
      0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e,
      0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062,
      0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066,
      0x7f010067
    };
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
  };
}
