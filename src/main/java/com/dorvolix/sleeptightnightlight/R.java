package com.dorvolix.sleeptightnightlight;

public final class R
{

    public static final class anim
    {
        public static final int fade_in = 2130968576;
        public static final int fade_out = 2130968577;
        public static final int slide_out_down = 2130968578;
        public static final int slide_out_left = 2130968579;
    }

    public static final class array
    {
        public static final int sound_arrays = 2131623936;
    }

    public static final class attr
    {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int cameraBearing = 2130771972;
        public static final int cameraTargetLat = 2130771973;
        public static final int cameraTargetLng = 2130771974;
        public static final int cameraTilt = 2130771975;
        public static final int cameraZoom = 2130771976;
        public static final int mapType = 2130771971;
        public static final int uiCompass = 2130771977;
        public static final int uiRotateGestures = 2130771978;
        public static final int uiScrollGestures = 2130771979;
        public static final int uiTiltGestures = 2130771980;
        public static final int uiZoomControls = 2130771981;
        public static final int uiZoomGestures = 2130771982;
        public static final int useViewLifecycle = 2130771983;
        public static final int zOrderOnTop = 2130771984;
    }

    public static final class bool
    {
        public static final int ga_autoActivityTracking = 2131558400;
        public static final int ga_reportUncaughtExceptions = 2131558401;
    }

    public static final class color
    {
        public static final int common_action_bar_splitter = 2131165193;
        public static final int common_signin_btn_dark_text_default = 2131165184;
        public static final int common_signin_btn_dark_text_disabled = 2131165186;
        public static final int common_signin_btn_dark_text_focused = 2131165187;
        public static final int common_signin_btn_dark_text_pressed = 2131165185;
        public static final int common_signin_btn_default_background = 2131165192;
        public static final int common_signin_btn_light_text_default = 2131165188;
        public static final int common_signin_btn_light_text_disabled = 2131165190;
        public static final int common_signin_btn_light_text_focused = 2131165191;
        public static final int common_signin_btn_light_text_pressed = 2131165189;
        public static final int common_signin_btn_text_dark = 2131165194;
        public static final int common_signin_btn_text_light = 2131165195;
    }

    public static final class dimen
    {
        public static final int activity_horizontal_margin = 2131427328;
        public static final int activity_vertical_margin = 2131427329;
        public static final int ambilwarna_hsvHeight = 2131427331;
        public static final int ambilwarna_hsvWidth = 2131427332;
        public static final int ambilwarna_hueWidth = 2131427333;
        public static final int ambilwarna_spacer = 2131427334;
        public static final int page_loading_textview_textsize = 2131427330;
    }

    public static final class drawable
    {
        public static final int alarm = 2130837504;
        public static final int alarm_beep_off = 2130837505;
        public static final int alarm_beep_on = 2130837506;
        public static final int alarm_bird_off = 2130837507;
        public static final int alarm_bird_on = 2130837508;
        public static final int alarm_cello_off = 2130837509;
        public static final int alarm_cello_on = 2130837510;
        public static final int alarm_flute_off = 2130837511;
        public static final int alarm_flute_on = 2130837512;
        public static final int alarm_guitar_off = 2130837513;
        public static final int alarm_guitar_on = 2130837514;
        public static final int alarm_off = 2130837515;
        public static final int alarm_on = 2130837516;
        public static final int alarm_pause = 2130837517;
        public static final int alarm_phone_off = 2130837518;
        public static final int alarm_phone_on = 2130837519;
        public static final int alarm_piano_off = 2130837520;
        public static final int alarm_piano_on = 2130837521;
        public static final int alarm_play = 2130837522;
        public static final int alarm_techno_off = 2130837523;
        public static final int alarm_techno_on = 2130837524;
        public static final int alarm_violin_off = 2130837525;
        public static final int alarm_violin_on = 2130837526;
        public static final int ambilwarna_arrow_down = 2130837527;
        public static final int ambilwarna_arrow_right = 2130837528;
        public static final int ambilwarna_cursor = 2130837529;
        public static final int ambilwarna_hue = 2130837530;
        public static final int ambilwarna_target = 2130837531;
        public static final int common_signin_btn_icon_dark = 2130837532;
        public static final int common_signin_btn_icon_disabled_dark = 2130837533;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837534;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837535;
        public static final int common_signin_btn_icon_disabled_light = 2130837536;
        public static final int common_signin_btn_icon_focus_dark = 2130837537;
        public static final int common_signin_btn_icon_focus_light = 2130837538;
        public static final int common_signin_btn_icon_light = 2130837539;
        public static final int common_signin_btn_icon_normal_dark = 2130837540;
        public static final int common_signin_btn_icon_normal_light = 2130837541;
        public static final int common_signin_btn_icon_pressed_dark = 2130837542;
        public static final int common_signin_btn_icon_pressed_light = 2130837543;
        public static final int common_signin_btn_text_dark = 2130837544;
        public static final int common_signin_btn_text_disabled_dark = 2130837545;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837546;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837547;
        public static final int common_signin_btn_text_disabled_light = 2130837548;
        public static final int common_signin_btn_text_focus_dark = 2130837549;
        public static final int common_signin_btn_text_focus_light = 2130837550;
        public static final int common_signin_btn_text_light = 2130837551;
        public static final int common_signin_btn_text_normal_dark = 2130837552;
        public static final int common_signin_btn_text_normal_light = 2130837553;
        public static final int common_signin_btn_text_pressed_dark = 2130837554;
        public static final int common_signin_btn_text_pressed_light = 2130837555;
        public static final int cricket_off = 2130837556;
        public static final int cricket_on = 2130837557;
        public static final int dialog_full_holo_light = 2130837558;
        public static final int heart_off = 2130837559;
        public static final int heart_on = 2130837560;
        public static final int help = 2130837561;
        public static final int ic_launcher = 2130837562;
        public static final int ic_plusone_medium_off_client = 2130837563;
        public static final int ic_plusone_small_off_client = 2130837564;
        public static final int ic_plusone_standard_off_client = 2130837565;
        public static final int ic_plusone_tall_off_client = 2130837566;
        public static final int icon01d = 2130837567;
        public static final int icon01n = 2130837568;
        public static final int icon02d = 2130837569;
        public static final int icon02n = 2130837570;
        public static final int icon03d = 2130837571;
        public static final int icon09d = 2130837572;
        public static final int icon10d = 2130837573;
        public static final int icon11d = 2130837574;
        public static final int icon13d = 2130837575;
        public static final int icon50d = 2130837576;
        public static final int icon99d = 2130837577;
        public static final int nightlight = 2130837578;
        public static final int nightlight_analog_time_off = 2130837579;
        public static final int nightlight_analog_time_on = 2130837580;
        public static final int nightlight_blank = 2130837581;
        public static final int nightlight_blank_two = 2130837582;
        public static final int nightlight_digital_time_off = 2130837583;
        public static final int nightlight_digital_time_on = 2130837584;
        public static final int nightlight_rotate_colors_off = 2130837585;
        public static final int nightlight_rotate_colors_on = 2130837586;
        public static final int nightlight_sleep_timer_fifteen = 2130837587;
        public static final int nightlight_sleep_timer_sixty = 2130837588;
        public static final int nightlight_sleep_timer_thirty = 2130837589;
        public static final int nightlight_sleep_timer_zero = 2130837590;
        public static final int no_banner_ads = 2130837591;
        public static final int pause = 2130837592;
        public static final int play = 2130837593;
        public static final int progressbar_middle = 2130837594;
        public static final int rain_off = 2130837595;
        public static final int rain_on = 2130837596;
        public static final int seekbar_progress = 2130837597;
        public static final int seekbar_progress_bg = 2130837598;
        public static final int sound_off = 2130837599;
        public static final int sound_on = 2130837600;
        public static final int sound_seek_bar = 2130837601;
        public static final int sound_seek_bar_front = 2130837602;
        public static final int sound_seek_bar_thumb = 2130837603;
        public static final int thunder_storm_off = 2130837604;
        public static final int thunder_storm_on = 2130837605;
        public static final int tw_widget_progressbar_effect_holo_light = 2130837606;
        public static final int tw_widget_progressbar_holo_light = 2130837607;
        public static final int upgrade = 2130837608;
        public static final int waves_off = 2130837609;
        public static final int waves_on = 2130837610;
        public static final int weather = 2130837611;
        public static final int white_noise_off = 2130837612;
        public static final int white_noise_on = 2130837613;
    }

    public static final class id
    {
        public static final int action_settings = 2131230805;
        public static final int adPlaceholder = 2131230761;
        public static final int alarmBird = 2131230748;
        public static final int alarmBlank = 2131230743;
        public static final int alarmCello = 2131230745;
        public static final int alarmFlute = 2131230746;
        public static final int alarmGuitar = 2131230739;
        public static final int alarmIcon = 2131230736;
        public static final int alarmPhone = 2131230741;
        public static final int alarmPiano = 2131230740;
        public static final int alarmPlay = 2131230738;
        public static final int alarmProLinearLayout = 2131230742;
        public static final int alarmTechno = 2131230747;
        public static final int alarmTime = 2131230737;
        public static final int alarmViolin = 2131230744;
        public static final int ambilwarna_cursor = 2131230766;
        public static final int ambilwarna_dialogView = 2131230762;
        public static final int ambilwarna_pref_widget_kotak = 2131230771;
        public static final int ambilwarna_state = 2131230768;
        public static final int ambilwarna_target = 2131230767;
        public static final int ambilwarna_viewContainer = 2131230763;
        public static final int ambilwarna_viewHue = 2131230765;
        public static final int ambilwarna_viewSatBri = 2131230764;
        public static final int ambilwarna_warnaBaru = 2131230770;
        public static final int ambilwarna_warnaLama = 2131230769;
        public static final int analogClock = 2131230773;
        public static final int body = 2131230775;
        public static final int cityText = 2131230786;
        public static final int condDescr = 2131230790;
        public static final int condIcon = 2131230788;
        public static final int container = 2131230760;
        public static final int digitalClock = 2131230774;
        public static final int forecastDay = 2131230780;
        public static final int forecastDayBlank = 2131230755;
        public static final int forecastIcon = 2131230782;
        public static final int forecastTemp = 2131230783;
        public static final int forecastTime = 2131230781;
        public static final int forecastTimeBlank = 2131230757;
        public static final int help = 2131230807;
        public static final int hum = 2131230801;
        public static final int humLab = 2131230797;
        public static final int hybrid = 2131230724;
        public static final int linearLayoutAd = 2131230803;
        public static final int message = 2131230776;
        public static final int nightLightLayout = 2131230772;
        public static final int nightlightAnalogTime = 2131230753;
        public static final int nightlightColor = 2131230750;
        public static final int nightlightDigitalTime = 2131230754;
        public static final int nightlightIcon = 2131230749;
        public static final int nightlightRotateColor = 2131230751;
        public static final int nightlightSleepTimer = 2131230752;
        public static final int nobannerads = 2131230778;
        public static final int none = 2131230720;
        public static final int normal = 2131230721;
        public static final int purchaseUpgrade = 2131230777;
        public static final int retrieving = 2131230793;
        public static final int retrievingRow = 2131230792;
        public static final int rlBackground = 2131230725;
        public static final int satellite = 2131230722;
        public static final int scale = 2131230808;
        public static final int seekBarSoundVolume = 2131230734;
        public static final int seekBarSoundVolumeLinearLayout = 2131230733;
        public static final int soundCricket = 2131230735;
        public static final int soundHeartBeat = 2131230732;
        public static final int soundIcon = 2131230727;
        public static final int soundIconLinearLayout = 2131230726;
        public static final int soundRain = 2131230729;
        public static final int soundThunderStorm = 2131230730;
        public static final int soundWaves = 2131230731;
        public static final int soundWhiteNoise = 2131230728;
        public static final int start_upgrade = 2131230779;
        public static final int tableBackground = 2131230784;
        public static final int tableRow = 2131230804;
        public static final int tableRow1 = 2131230785;
        public static final int tableRow2 = 2131230787;
        public static final int tableRow5 = 2131230794;
        public static final int tableRow6 = 2131230798;
        public static final int tableRow8 = 2131230802;
        public static final int tableRowChronometer1 = 2131230789;
        public static final int tableRowChronometer1AlarmTime = 2131230791;
        public static final int temp = 2131230758;
        public static final int tempHigh = 2131230800;
        public static final int tempHighLab = 2131230796;
        public static final int tempLow = 2131230799;
        public static final int tempLowLab = 2131230795;
        public static final int terrain = 2131230723;
        public static final int threeHourScrollView = 2131230759;
        public static final int upgrade = 2131230806;
        public static final int weatherIcon = 2131230756;
    }

    public static final class integer
    {
        public static final int google_play_services_version = 2131361792;
    }

    public static final class layout
    {
        public static final int activity_advertising = 2130903040;
        public static final int activity_main_new = 2130903041;
        public static final int ambilwarna_dialog = 2130903042;
        public static final int ambilwarna_pref_widget = 2130903043;
        public static final int nightlight = 2130903044;
        public static final int progress_dialog = 2130903045;
        public static final int purchase_upgrade = 2130903046;
        public static final int three_hour_fragment = 2130903047;
        public static final int three_hour_vert_frag = 2130903048;
        public static final int weather_activity = 2130903049;
    }

    public static final class menu
    {
        public static final int advertising = 2131689472;
        public static final int main = 2131689473;
        public static final int main_pro = 2131689474;
        public static final int weather_menu = 2131689475;
    }

    public static final class raw
    {
        public static final int alarm_birds = 2131099648;
        public static final int alarm_cello = 2131099649;
        public static final int alarm_flute = 2131099650;
        public static final int alarm_guitar = 2131099651;
        public static final int alarm_piano = 2131099652;
        public static final int alarm_techno = 2131099653;
        public static final int alarm_violin = 2131099654;
        public static final int cricket = 2131099655;
        public static final int heartbeat = 2131099656;
        public static final int rain = 2131099657;
        public static final int storm = 2131099658;
        public static final int waves_crashing = 2131099659;
        public static final int white_noise = 2131099660;
    }

    public static final class string
    {
        public static final int IDS_SAPPS_BODY_WAITING_ING = 2131296296;
        public static final int IDS_SAPPS_HEADER_ITEM_PURCHASED = 2131296301;
        public static final int IDS_SAPPS_POP_ALREADY_PURCHASED = 2131296298;
        public static final int IDS_SAPPS_POP_AN_ERROR_OCCURRED_WHILE_RESETTING_SAMSUNG_IN_APP_PURCHASE = 2131296287;
        public static final int IDS_SAPPS_POP_AN_INVALID_VALUE_HAS_BEEN_PROVIDED_FOR_SAMSUNG_IN_APP_PURCHASE = 2131296288;
        public static final int IDS_SAPPS_POP_AN_UNEXPECTED_ERROR_HAS_OCCURRED_SAMSUNG_ACCOUNT_AUTHENTICATION_HAS_BEEN_CANCELLED = 2131296289;
        public static final int IDS_SAPPS_POP_A_NEW_VERSION_OF_SAMSUNG_IN_APP_PURCHASE_IS_AVAILABLE_UPDATE_Q = 2131296295;
        public static final int IDS_SAPPS_POP_NETWORK_UNAVAILABLE = 2131296300;
        public static final int IDS_SAPPS_POP_PAYMENT_CANCELLED = 2131296299;
        public static final int IDS_SAPPS_POP_PRODUCT_DOES_NOT_EXIST_IN_THIS_STORE = 2131296297;
        public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE = 2131296292;
        public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE_NEEDS_TO_BE_UPDATED = 2131296293;
        public static final int IDS_SAPPS_POP_TO_PURCHASE_ITEMS_YOU_NEED_TO_INSTALL_SAMSUNG_IN_APP_PURCHASE_INSTALL_Q = 2131296294;
        public static final int IDS_SAPPS_POP_UNKNOWN_ERROR_OCCURRED = 2131296291;
        public static final int IDS_SAPPS_POP_YOUR_PURCHASE_VIA_SAMSUNG_IN_APP_PURCHASE_IS_INVALID_A_FAKE_APPLICATION_HAS_BEEN_DETECTED_CHECK_THE_APP_MSG = 2131296290;
        public static final int action_settings = 2131296284;
        public static final int api_version = 2131296317;
        public static final int app_name = 2131296283;
        public static final int app_name_night_night = 2131296308;
        public static final int app_store = 2131296306;
        public static final int auth_client_needs_enabling_title = 2131296277;
        public static final int auth_client_needs_installation_title = 2131296278;
        public static final int auth_client_needs_update_title = 2131296279;
        public static final int auth_client_play_services_err_notification_msg = 2131296280;
        public static final int auth_client_requested_by_msg = 2131296281;
        public static final int auth_client_using_bad_version_title = 2131296276;
        public static final int com_dorvolix_sleeptightnightlight_MainActivity = 2131296303;
        public static final int com_dorvolix_sleeptightnightlight_Nightlight = 2131296304;
        public static final int com_dorvolix_sleeptightnightlight_WeatherMain = 2131296305;
        public static final int common_google_play_services_enable_button = 2131296262;
        public static final int common_google_play_services_enable_text = 2131296261;
        public static final int common_google_play_services_enable_title = 2131296260;
        public static final int common_google_play_services_install_button = 2131296259;
        public static final int common_google_play_services_install_text_phone = 2131296257;
        public static final int common_google_play_services_install_text_tablet = 2131296258;
        public static final int common_google_play_services_install_title = 2131296256;
        public static final int common_google_play_services_invalid_account_text = 2131296268;
        public static final int common_google_play_services_invalid_account_title = 2131296267;
        public static final int common_google_play_services_network_error_text = 2131296266;
        public static final int common_google_play_services_network_error_title = 2131296265;
        public static final int common_google_play_services_unknown_issue = 2131296269;
        public static final int common_google_play_services_unsupported_date_text = 2131296272;
        public static final int common_google_play_services_unsupported_text = 2131296271;
        public static final int common_google_play_services_unsupported_title = 2131296270;
        public static final int common_google_play_services_update_button = 2131296273;
        public static final int common_google_play_services_update_text = 2131296264;
        public static final int common_google_play_services_update_title = 2131296263;
        public static final int common_signin_button_text = 2131296274;
        public static final int common_signin_button_text_long = 2131296275;
        public static final int dlg_msg_payment_success = 2131296286;
        public static final int ga_trackingId = 2131296302;
        public static final int hello_world = 2131296285;
        public static final int humidity = 2131296310;
        public static final int language_code = 2131296309;
        public static final int layout_color = 2131296318;
        public static final int location_client_powered_by_google = 2131296282;
        public static final int more_word = 2131296313;
        public static final int off = 2131296326;
        public static final int on = 2131296325;
        public static final int remain_on_this_page = 2131296315;
        public static final int smaato_mode_test_or_prod = 2131296307;
        public static final int start_upgrade = 2131296316;
        public static final int temp_high = 2131296311;
        public static final int temp_low = 2131296312;
        public static final int textViewStep1 = 2131296319;
        public static final int textViewStep1Description = 2131296320;
        public static final int textViewStep2 = 2131296321;
        public static final int textViewStep2Description = 2131296322;
        public static final int textViewStep3 = 2131296323;
        public static final int textViewStep3Description = 2131296324;
        public static final int upgrade_menu_string = 2131296314;
        public static final int upgrade_successful = 2131296327;
    }

    public static final class style
    {

        public static final int AppBaseTheme = 2131492864;
        public static final int AppTheme = 2131492865;
        public static final int IapProgressBar = 2131492866;
        public static final int NightlightActivityAnimation = 2131492870;
        public static final int PauseDialog = 2131492868;
        public static final int PauseDialogAnimation = 2131492869;
        public static final int Theme_Empty = 2131492867;
    }

    public static final class styleable
    {

        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int AdsAttrs[] = {
                R.attr.adSize, R.attr.adSizes, R.attr.adUnitId
        };
        public static final int MapAttrs[] = {
                R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures,
                R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop
        };

    }

    public static final class xml
    {

        public static final int analytics = 2131034112;
    }

}
