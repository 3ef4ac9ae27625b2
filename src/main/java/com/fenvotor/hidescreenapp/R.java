package com.fenvotor.hidescreenapp;

public final class R {

    public static final class xml {
        public static final int activity_settings = 2131558400;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int CancelView_view_color = 0;
        public static final int CancelView_view_radius = 1;
        public static final int RippleBackgroundPro_rbp_color = 0;
        public static final int RippleBackgroundPro_rbp_color_selected = 1;
        public static final int RippleBackgroundPro_rbp_duration = 2;
        public static final int RippleBackgroundPro_rbp_radius = 3;
        public static final int RippleBackgroundPro_rbp_rippleAmount = 4;
        public static final int RippleBackgroundPro_rbp_scale = 5;
        public static final int RippleBackgroundPro_rbp_strokeWidth = 6;
        public static final int RippleBackgroundPro_rbp_type = 7;
        public static final int RippleBackground_rb_color = 0;
        public static final int RippleBackground_rb_color_selected = 1;
        public static final int RippleBackground_rb_duration = 2;
        public static final int RippleBackground_rb_radius = 3;
        public static final int RippleBackground_rb_rippleAmount = 4;
        public static final int RippleBackground_rb_scale = 5;
        public static final int RippleBackground_rb_strokeWidth = 6;
        public static final int RippleBackground_rb_type = 7;
        public static final int[] AdsAttrs = {2130837504, 2130837505, 2130837506};
        public static final int[] CancelView = {2130837523, 2130837524};
        public static final int[] RippleBackground = {2130837507, 2130837508, 2130837509, 2130837510, 2130837511, 2130837512, 2130837513, 2130837514};
        public static final int[] RippleBackgroundPro = {2130837515, 2130837516, 2130837517, 2130837518, 2130837519, 2130837520, 2130837521, 2130837522};
    }

    public static final class style {
        public static final int AdTheme = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int Theme_IAPTheme = 2131427330;
    }

    public static final class string {
        public static final int admob_app_id = 2131361792;
        public static final int app_name = 2131361793;
        public static final int background_type_str = 2131361794;
        public static final int banner_ad_unit_id = 2131361795;
        public static final int banner_test_unit_id = 2131361796;
        public static final int bye_taichi = 2131361797;
        public static final int common_google_play_services_unknown_issue = 2131361798;
        public static final int default_web_client_id = 2131361799;
        public static final int email_address = 2131361800;
        public static final int email_chooser = 2131361801;
        public static final int feedback = 2131361802;
        public static final int firebase_database_url = 2131361803;
        public static final int gcm_defaultSenderId = 2131361804;
        public static final int google_api_key = 2131361805;
        public static final int google_app_id = 2131361806;
        public static final int google_crash_reporting_api_key = 2131361807;
        public static final int google_storage_bucket = 2131361808;
        public static final int hide_button_tip = 2131361809;
        public static final int interstitial_ad_unit_id = 2131361810;
        public static final int no_app_market = 2131361811;
        public static final int no_email = 2131361812;
        public static final int project_id = 2131361813;
        public static final int rate_us = 2131361814;
        public static final int rate_us_summary = 2131361815;
        public static final int s1 = 2131361816;
        public static final int s2 = 2131361817;
        public static final int s3 = 2131361818;
        public static final int s4 = 2131361819;
        public static final int s5 = 2131361820;
        public static final int s6 = 2131361821;
        public static final int s7 = 2131361822;
        public static final int send_feedback = 2131361823;
        public static final int send_feedback_summary = 2131361824;
        public static final int start = 2131361825;
        public static final int unlock_tip = 2131361826;
        public static final int unlock_type_str = 2131361827;
    }

    public static final class mipmap {
        public static final int helpfill = 2131296256;
        public static final int ic_launcher = 2131296257;
        public static final int settings = 2131296258;
    }

    public static final class layout {
        public static final int activity_finish_ad = 2131230720;
        public static final int activity_home = 2131230721;
        public static final int hide_screen_base = 2131230722;
        public static final int hide_screen_simple = 2131230723;
        public static final int hide_screen_taiji = 2131230724;
        public static final int layout_cancel_view = 2131230725;
        public static final int layout_hide_button_collapsed_left = 2131230726;
        public static final int layout_hide_button_collapsed_right = 2131230727;
        public static final int layout_hide_button_normal = 2131230728;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131165184;
    }

    public static final class id {
        public static final int ad_finish = 2131099648;
        public static final int ad_progressBar = 2131099649;
        public static final int at_cancel_view = 2131099650;
        public static final int fake_view = 2131099651;
        public static final int fillRipple = 2131099652;
        public static final int finish_ad_view = 2131099653;
        public static final int float_button = 2131099654;
        public static final int float_button_collapsed = 2131099655;
        public static final int help = 2131099656;
        public static final int hide_screen_base = 2131099657;
        public static final int main_cover_tip = 2131099658;
        public static final int settings = 2131099659;
        public static final int start_stop = 2131099660;
        public static final int start_stop_ripple = 2131099661;
        public static final int strokeRipple = 2131099662;
    }

    public static final class drawable {
        public static final int ad_progress_bg = 2131034112;
        public static final int hide_button_normal = 2131034113;
        public static final int hide_button_pressed = 2131034114;
        public static final int hide_button_selector = 2131034115;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
        public static final int fab_margin = 2130968578;
        public static final int float_button_size = 2130968579;
        public static final int google_medium_banner_height = 2130968580;
        public static final int google_medium_banner_width = 2130968581;
        public static final int hide_button_collapsed = 2130968582;
        public static final int img_size = 2130968583;
        public static final int margin_dp_16 = 2130968584;
        public static final int nav_header_height = 2130968585;
        public static final int nav_header_vertical_spacing = 2130968586;
        public static final int rippleRadius = 2130968587;
        public static final int rippleStrokeWidth = 2130968588;
    }

    public static final class color {
        public static final int black = 2130903040;
        public static final int button_white_normal = 2130903041;
        public static final int button_white_pressed = 2130903042;
        public static final int cancelBackground = 2130903043;
        public static final int colorAccent = 2130903044;
        public static final int colorPrimary = 2130903045;
        public static final int colorPrimaryDark = 2130903046;
        public static final int rippelColor = 2130903047;
        public static final int white = 2130903048;
    }

    public static final class attr {
        public static final int adSize = 2130837504;
        public static final int adSizes = 2130837505;
        public static final int adUnitId = 2130837506;
        public static final int rb_color = 2130837507;
        public static final int rb_color_selected = 2130837508;
        public static final int rb_duration = 2130837509;
        public static final int rb_radius = 2130837510;
        public static final int rb_rippleAmount = 2130837511;
        public static final int rb_scale = 2130837512;
        public static final int rb_strokeWidth = 2130837513;
        public static final int rb_type = 2130837514;
        public static final int rbp_color = 2130837515;
        public static final int rbp_color_selected = 2130837516;
        public static final int rbp_duration = 2130837517;
        public static final int rbp_radius = 2130837518;
        public static final int rbp_rippleAmount = 2130837519;
        public static final int rbp_scale = 2130837520;
        public static final int rbp_strokeWidth = 2130837521;
        public static final int rbp_type = 2130837522;
        public static final int view_color = 2130837523;
        public static final int view_radius = 2130837524;
    }

    public static final class array {
        public static final int background_type = 2130771968;
        public static final int background_type_val = 2130771969;
        public static final int unlock_type = 2130771970;
        public static final int unlock_type_val = 2130771971;
    }
}
