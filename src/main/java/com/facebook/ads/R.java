package com.facebook.ads;

public final class R
{
  public static final class attr
  {
    public static final int adSize = 2130771968;
    public static final int adSizes = 2130771969;
    public static final int adUnitId = 2130771970;
    public static final int circleCrop = 2130771984;
    public static final int imageAspectRatio = 2130771983;
    public static final int imageAspectRatioAdjust = 2130771982;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131165189;
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837505;
    public static final int common_ic_googleplayservices = 2130837526;
  }

  public static final class id
  {
    public static final int adjust_height = 2131361792;
    public static final int adjust_width = 2131361793;
    public static final int none = 2131361794;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131230720;
  }

  public static final class raw
  {
  }

  public static final class string
  {
    public static final int accept = 2131034141;
    public static final int auth_google_play_services_client_facebook_display_name = 2131034146;
    public static final int auth_google_play_services_client_google_display_name = 2131034147;
    public static final int common_google_play_services_api_unavailable_text = 2131034112;
    public static final int common_google_play_services_enable_button = 2131034113;
    public static final int common_google_play_services_enable_text = 2131034114;
    public static final int common_google_play_services_enable_title = 2131034115;
    public static final int common_google_play_services_install_button = 2131034116;
    public static final int common_google_play_services_install_text_phone = 2131034117;
    public static final int common_google_play_services_install_text_tablet = 2131034118;
    public static final int common_google_play_services_install_title = 2131034119;
    public static final int common_google_play_services_invalid_account_text = 2131034120;
    public static final int common_google_play_services_invalid_account_title = 2131034121;
    public static final int common_google_play_services_network_error_text = 2131034122;
    public static final int common_google_play_services_network_error_title = 2131034123;
    public static final int common_google_play_services_notification_ticker = 2131034124;
    public static final int common_google_play_services_sign_in_failed_text = 2131034127;
    public static final int common_google_play_services_sign_in_failed_title = 2131034128;
    public static final int common_google_play_services_unknown_issue = 2131034129;
    public static final int common_google_play_services_unsupported_text = 2131034130;
    public static final int common_google_play_services_unsupported_title = 2131034131;
    public static final int common_google_play_services_update_button = 2131034132;
    public static final int common_google_play_services_update_text = 2131034133;
    public static final int common_google_play_services_update_title = 2131034134;
    public static final int common_google_play_services_updating_text = 2131034135;
    public static final int common_google_play_services_updating_title = 2131034136;
    public static final int common_open_on_phone = 2131034138;
    public static final int common_signin_button_text = 2131034139;
    public static final int common_signin_button_text_long = 2131034140;
    public static final int create_calendar_message = 2131034148;
    public static final int create_calendar_title = 2131034149;
    public static final int decline = 2131034150;
    public static final int store_picture_message = 2131034158;
    public static final int store_picture_title = 2131034159;
  }

  public static final class style
  {
    public static final int Theme_IAPTheme = 2131296260;
  }

  public static final class styleable
  {
    public static final int[] AdsAttrs = { 2130771968, 2130771969, 2130771970 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = { 2130771982, 2130771983, 2130771984 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
  }
}
