package com.ixretra.fbcustomnative;

public final class R {
	public static final class styleable {
		public static final int AdsAttrs_adSize=0;
		public static final int AdsAttrs_adSizes=1;
		public static final int AdsAttrs_adUnitId=2;
		public static final int CardView_cardBackgroundColor=0;
		public static final int CardView_cardCornerRadius=1;
		public static final int CardView_cardElevation=2;
		public static final int CardView_cardMaxElevation=3;
		public static final int CardView_cardPreventCornerOverlap=5;
		public static final int CardView_cardUseCompatPadding=4;
		public static final int CardView_contentPadding=6;
		public static final int CardView_contentPaddingBottom=10;
		public static final int CardView_contentPaddingLeft=7;
		public static final int CardView_contentPaddingRight=8;
		public static final int CardView_contentPaddingTop=9;
		public static final int LoadingImageView_circleCrop=2;
		public static final int LoadingImageView_imageAspectRatio=1;
		public static final int LoadingImageView_imageAspectRatioAdjust=0;
		public static final int[] AdsAttrs=new int[]{2130771968,2130771969,2130771970};
		public static final int[] CardView=new int[]{2130771971,2130771972,2130771973,2130771974,2130771975,2130771976,2130771977,2130771978,2130771979,2130771980,2130771981};
		public static final int[] LoadingImageView=new int[]{2130771982,2130771983,2130771984};
	}
	public static final class style {
		public static final int CardView=2131296256;
		public static final int CardView_Dark=2131296257;
		public static final int CardView_Light=2131296258;
		public static final int Theme_IAPTheme=2131296260;
	}
	public static final class string {
		public static final int accept=2131034141;
		public static final int action_settings=2131034142;
		public static final int app_name=2131034145;
		public static final int auth_google_play_services_client_facebook_display_name=2131034146;
		public static final int auth_google_play_services_client_google_display_name=2131034147;
		public static final int common_google_play_services_api_unavailable_text=2131034112;
		public static final int common_google_play_services_enable_button=2131034113;
		public static final int common_google_play_services_enable_text=2131034114;
		public static final int common_google_play_services_enable_title=2131034115;
		public static final int common_google_play_services_install_button=2131034116;
		public static final int common_google_play_services_install_text_phone=2131034117;
		public static final int common_google_play_services_install_text_tablet=2131034118;
		public static final int common_google_play_services_install_title=2131034119;
		public static final int common_google_play_services_invalid_account_text=2131034120;
		public static final int common_google_play_services_invalid_account_title=2131034121;
		public static final int common_google_play_services_network_error_text=2131034122;
		public static final int common_google_play_services_network_error_title=2131034123;
		public static final int common_google_play_services_notification_ticker=2131034124;
		public static final int common_google_play_services_sign_in_failed_text=2131034127;
		public static final int common_google_play_services_sign_in_failed_title=2131034128;
		public static final int common_google_play_services_unknown_issue=2131034129;
		public static final int common_google_play_services_unsupported_text=2131034130;
		public static final int common_google_play_services_unsupported_title=2131034131;
		public static final int common_google_play_services_update_button=2131034132;
		public static final int common_google_play_services_update_text=2131034133;
		public static final int common_google_play_services_update_title=2131034134;
		public static final int common_google_play_services_updating_text=2131034135;
		public static final int common_google_play_services_updating_title=2131034136;
		public static final int common_open_on_phone=2131034138;
		public static final int common_signin_button_text=2131034139;
		public static final int common_signin_button_text_long=2131034140;
		public static final int create_calendar_message=2131034148;
		public static final int create_calendar_title=2131034149;
		public static final int decline=2131034150;
		public static final int hello_world=2131034155;
		public static final int store_picture_message=2131034158;
		public static final int store_picture_title=2131034159;
	}
	public static final class raw {
	}
	public static final class layout {
		public static final int activity_main=2130903040;
		public static final int fb_natvead_banner=2130903041;
		public static final int fb_natvead_banner_large=2130903042;
		public static final int fb_natvead_full=2130903043;
		public static final int moreapp_item=2130903044;
		public static final int moreapp_screen=2130903045;
	}
	public static final class integer {
		public static final int google_play_services_version=2131230720;
	}
	public static final class id {
		public static final int adjust_height=2131361792;
		public static final int adjust_width=2131361793;
		public static final int advert_cta_text=2131361824;
		public static final int advert_fg=2131361821;
		public static final int advert_icon=2131361822;
		public static final int advert_name=2131361823;
		public static final int button1=2131361802;
		public static final int card_view=2131361825;
		public static final int close=2131361818;
		public static final int fb_parent=2131361813;
		public static final int fb_parent_banner=2131361816;
		public static final int fb_parent_media=2131361814;
		public static final int flipper=2131361820;
		public static final int grad=2131361819;
		public static final int imageView1=2131361803;
		public static final int load=2131361805;
		public static final int moreapp_close=2131361827;
		public static final int moreapp_list=2131361828;
		public static final int native_ad_body=2131361811;
		public static final int native_ad_call_to_action=2131361808;
		public static final int native_ad_icon=2131361807;
		public static final int native_ad_media=2131361815;
		public static final int native_ad_short=2131361810;
		public static final int native_ad_subtitle=2131361817;
		public static final int native_ad_title=2131361809;
		public static final int none=2131361794;
		public static final int show=2131361806;
		public static final int sponsored_txt=2131361812;
		public static final int textView1=2131361801;
		public static final int title=2131361826;
		public static final int toggleButton1=2131361804;
	}
	public static final class drawable {
		public static final int close=2130837504;
		public static final int common_full_open_on_phone=2130837505;
		public static final int common_ic_googleplayservices=2130837526;
		public static final int corner=2130837547;
		public static final int corner_close=2130837548;
		public static final int cross=2130837549;
		public static final int default_icon=2130837550;
		public static final int gradient=2130837552;
		public static final int ic_launcher=2130837553;
		public static final int moreapp_item_bg=2130837555;
		public static final int moreapp_load_bg=2130837556;
		public static final int moreapp_load_logo=2130837557;
		public static final int moreapp_load_logo_white=2130837558;
		public static final int ripple1=2130837559;
		public static final int ripple_bg=2130837560;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=2131099648;
		public static final int activity_vertical_margin=2131099649;
		public static final int cardview_compat_inset_shadow=2131099650;
		public static final int cardview_default_elevation=2131099651;
		public static final int cardview_default_radius=2131099652;
	}
	public static final class color {
		public static final int accent=2131165184;
		public static final int cardview_dark_background=2131165185;
		public static final int cardview_light_background=2131165186;
		public static final int cardview_shadow_end_color=2131165187;
		public static final int cardview_shadow_start_color=2131165188;
		public static final int common_action_bar_splitter=2131165189;
		public static final int moreapp_bg=2131165206;
		public static final int moreapp_cta=2131165207;
		public static final int moreapp_load_bg=2131165208;
		public static final int moreapp_ripple=2131165209;
		public static final int moreapp_text_desc=2131165210;
		public static final int moreapp_text_title=2131165211;
		public static final int moreapp_theme=2131165212;
		public static final int primary=2131165213;
		public static final int primary_dark=2131165214;
		public static final int theme_color=2131165215;
	}
	public static final class attr {
		public static final int adSize=2130771968;
		public static final int adSizes=2130771969;
		public static final int adUnitId=2130771970;
		public static final int cardBackgroundColor=2130771971;
		public static final int cardCornerRadius=2130771972;
		public static final int cardElevation=2130771973;
		public static final int cardMaxElevation=2130771974;
		public static final int cardPreventCornerOverlap=2130771976;
		public static final int cardUseCompatPadding=2130771975;
		public static final int circleCrop=2130771984;
		public static final int contentPadding=2130771977;
		public static final int contentPaddingBottom=2130771981;
		public static final int contentPaddingLeft=2130771978;
		public static final int contentPaddingRight=2130771979;
		public static final int contentPaddingTop=2130771980;
		public static final int imageAspectRatio=2130771983;
		public static final int imageAspectRatioAdjust=2130771982;
	}
	public static final class anim {
		public static final int flipin=2130968576;
		public static final int flipin_reverse=2130968577;
		public static final int flipout=2130968578;
		public static final int flipout_reverse=2130968579;
	}
}
