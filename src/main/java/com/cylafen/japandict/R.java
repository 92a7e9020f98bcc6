package com.cylafen.japandict;

public final class R {

    public static final class array {
        public static final int UMageList = 2131165184;
        public static final int UMgenderList = 2131165185;
    }

    public static final class attr {
        public static final int backgroundColor = 2130771968;
        public static final int backgroundTransparent = 2130771970;
        public static final int textColor = 2130771969;
    }

    public static final class color {
        public static final int c_foot_bg = 2131034120;
        public static final int c_search_bg = 2131034119;
        public static final int color_black = 2131034114;
        public static final int color_dark_red = 2131034118;
        public static final int color_footer = 2131034116;
        public static final int color_grey = 2131034115;
        public static final int color_header_bg = 2131034112;
        public static final int color_light_red = 2131034117;
        public static final int color_white = 2131034113;
        public static final int error = 2131034122;
        public static final int link = 2131034125;
        public static final int message = 2131034123;
        public static final int normal = 2131034121;
        public static final int primary_label_color = 2131034129;
        public static final int red = 2131034126;
        public static final int s2s_blue = 2131034127;
        public static final int s2s_green = 2131034128;
        public static final int secondary_label_color = 2131034130;
        public static final int secondary_text_color = 2131034132;
        public static final int tertiary_label_color = 2131034131;
        public static final int tertiary_text_color = 2131034133;
        public static final int translate_promotion_color = 2131034134;
        public static final int unimportant_link = 2131034124;
    }

    public static final class drawable {
        public static final int back_btn = 2130837504;
        public static final int back_btn_normal = 2130837505;
        public static final int back_btn_selected = 2130837506;
        public static final int btn_kana_keyboard = 2130837507;
        public static final int btn_sound_click = 2130837508;
        public static final int btn_sound_normal = 2130837509;
        public static final int btn_star = 2130837510;
        public static final int button_shape = 2130837511;
        public static final int edit_text_shape = 2130837512;
        public static final int flag_from = 2130837513;
        public static final int flag_to = 2130837514;
        public static final int footer_bg = 2130837515;
        public static final int header_bg = 2130837516;
        public static final int ic_btn_swap_normal = 2130837517;
        public static final int ic_home = 2130837518;
        public static final int ic_listen_normal = 2130837519;
        public static final int ic_listen_pressed = 2130837520;
        public static final int ic_staractive_normal = 2130837521;
        public static final int ic_starinactive_normal = 2130837522;
        public static final int icon = 2130837523;
        public static final int icon1x = 2130837524;
        public static final int icon2x = 2130837525;
        public static final int icon3x = 2130837526;
        public static final int icon4 = 2130837527;
        public static final int icon4x = 2130837528;
        public static final int icon_gs = 2130837529;
        public static final int icons1 = 2130837530;
        public static final int icons1_selected = 2130837531;
        public static final int icons2 = 2130837532;
        public static final int icons2_selected = 2130837533;
        public static final int icons3 = 2130837534;
        public static final int icons3_selected = 2130837535;
        public static final int im_button = 2130837536;
        public static final int im_button2 = 2130837537;
        public static final int im_button3 = 2130837538;
        public static final int japan_button = 2130837539;
        public static final int main_bg = 2130837540;
        public static final int progress_drawable = 2130837541;
        public static final int search_bg = 2130837542;
        public static final int search_btn = 2130837543;
        public static final int search_btn_click = 2130837544;
        public static final int search_btn_normal = 2130837545;
        public static final int search_edit_bg = 2130837546;
        public static final int search_edit_bg_original = 2130837547;
        public static final int sound = 2130837548;
        public static final int sound_btn = 2130837549;
        public static final int star_btn = 2130837550;
        public static final int star_btn_click = 2130837551;
        public static final int star_btn_normal = 2130837552;
        public static final int top_nav_bg = 2130837553;
        public static final int tts_speak = 2130837554;
        public static final int wrapper_bg = 2130837555;
    }

    public static final class id {
        public static final int adLayout = 2131230730;
        public static final int banner = 2131230801;
        public static final int btnBack = 2131230728;
        public static final int btnBackGround = 2131230726;
        public static final int btnKeyboard = 2131230758;
        public static final int btnSearch = 2131230777;
        public static final int btnSound = 2131230734;
        public static final int btnStar = 2131230729;
        public static final int btnSwitchIM = 2131230774;
        public static final int btn_dict_tts_speak = 2131230746;
        public static final int btn_translate_tts_speak = 2131230788;
        public static final int button_swap = 2131230756;
        public static final int button_translate = 2131230760;
        public static final int ceshi_btn = 2131230725;
        public static final int clear_btn = 2131230724;
        public static final int dict_tts_loading = 2131230745;
        public static final int dict_word = 2131230742;
        public static final int down_progress_bar = 2131230807;
        public static final int down_progress_info = 2131230808;
        public static final int down_title = 2131230806;
        public static final int edtSearch = 2131230776;
        public static final int event_info = 2131230804;
        public static final int event_title = 2131230803;
        public static final int footFav = 2131230753;
        public static final int footGSearch = 2131230752;
        public static final int footSearch = 2131230751;
        public static final int footSetting = 2131230754;
        public static final int footer = 2131230773;
        public static final int frame_dict_tts_speak = 2131230744;
        public static final int frame_translate_tts_speak = 2131230786;
        public static final int frmJapanIM = 2131230763;
        public static final int frmJapanIM2 = 2131230766;
        public static final int from = 2131230755;
        public static final int header = 2131230727;
        public static final int imLinearLayout1 = 2131230764;
        public static final int imLinearLayout2 = 2131230765;
        public static final int imLinearLayout3 = 2131230767;
        public static final int imLinearLayout4 = 2131230768;
        public static final int image = 2131230799;
        public static final int input = 2131230759;
        public static final int layoutFooter = 2131230749;
        public static final int layout_main = 2131230721;
        public static final int layout_main1 = 2131230720;
        public static final int linearLayout1 = 2131230731;
        public static final int linearLayout2 = 2131230737;
        public static final int lvSearch = 2131230748;
        public static final int no_result_text = 2131230778;
        public static final int normal_btn = 2131230722;
        public static final int pandora_btn = 2131230723;
        public static final int panel_dict = 2131230741;
        public static final int panel_download = 2131230805;
        public static final int panel_event = 2131230802;
        public static final int panel_image = 2131230800;
        public static final int progressSound = 2131230735;
        public static final int progress_bar = 2131230761;
        public static final int progressbar_search = 2131230779;
        public static final int relativeLayout1 = 2131230732;
        public static final int scrollView1 = 2131230736;
        public static final int scroll_view = 2131230780;
        public static final int status = 2131230762;
        public static final int test_lv = 2131230781;
        public static final int textView1 = 2131230769;
        public static final int textView2 = 2131230770;
        public static final int textView3 = 2131230771;
        public static final int textView4 = 2131230772;
        public static final int text_detected_language = 2131230782;
        public static final int text_dict = 2131230743;
        public static final int text_to = 2131230783;
        public static final int text_translation_alpha = 2131230785;
        public static final int to = 2131230757;
        public static final int top_banner = 2131230775;
        public static final int translate_tts_loading = 2131230787;
        public static final int translit_word = 2131230784;
        public static final int tvChinese = 2131230740;
        public static final int tvJapan = 2131230733;
        public static final int tvNoFav = 2131230750;
        public static final int tvRomaj = 2131230738;
        public static final int tvSynonym = 2131230739;
        public static final int tvTitle = 2131230747;
        public static final int umeng_analyse_app = 2131230789;
        public static final int umeng_analyse_appIcon = 2131230790;
        public static final int umeng_analyse_description = 2131230794;
        public static final int umeng_analyse_notification = 2131230792;
        public static final int umeng_analyse_progress_bar = 2131230795;
        public static final int umeng_analyse_progress_text = 2131230791;
        public static final int umeng_analyse_title = 2131230793;
        public static final int wy_btn_cancel = 2131230798;
        public static final int wy_btn_download = 2131230797;
        public static final int wy_web = 2131230796;
    }

    public static final class layout {
        public static final int bidmain = 2130903040;
        public static final int detail_view = 2130903041;
        public static final int dictionary_panel = 2130903042;
        public static final int fav_view = 2130903043;
        public static final int footer = 2130903044;
        public static final int gsearch = 2130903045;
        public static final int help = 2130903046;
        public static final int list_item = 2130903047;
        public static final int listitem = 2130903048;
        public static final int main = 2130903049;
        public static final int output_panel = 2130903050;
        public static final int test = 2130903051;
        public static final int testmain = 2130903052;
        public static final int translation_panel = 2130903053;
        public static final int umeng_analyse_download_notification = 2130903054;
        public static final int wy_simple_browser_activity = 2130903055;
        public static final int wy_universal_notification = 2130903056;
    }

    public static final class string {
        public static final int UMAppUpdate = 2130968622;
        public static final int UMBreak_Network = 2130968617;
        public static final int UMContentTooLong = 2130968595;
        public static final int UMDeleteFeedback = 2130968611;
        public static final int UMDeleteMsg = 2130968613;
        public static final int UMDeleteThread = 2130968609;
        public static final int UMDialog_InstallAPK = 2130968626;
        public static final int UMEmptyFbNotAllowed = 2130968594;
        public static final int UMFbList_ListItem_State_Fail = 2130968598;
        public static final int UMFbList_ListItem_State_ReSend = 2130968596;
        public static final int UMFbList_ListItem_State_Sending = 2130968597;
        public static final int UMFb_Atom_State_Resend = 2130968600;
        public static final int UMFb_Atom_State_Sending = 2130968599;
        public static final int UMFeedbackContent = 2130968605;
        public static final int UMFeedbackConversationTitle = 2130968603;
        public static final int UMFeedbackListTitle = 2130968602;
        public static final int UMFeedbackSummit = 2130968606;
        public static final int UMFeedbackTitle = 2130968604;
        public static final int UMFeedbackUmengTitle = 2130968601;
        public static final int UMGprsCondition = 2130968620;
        public static final int UMNewReplyAlertTitle = 2130968608;
        public static final int UMNewReplyFlick = 2130968614;
        public static final int UMNewReplyHint = 2130968616;
        public static final int UMNewReplyTitle = 2130968615;
        public static final int UMNewVersion = 2130968619;
        public static final int UMNotNow = 2130968624;
        public static final int UMResendFeedback = 2130968612;
        public static final int UMToast_IsUpdating = 2130968625;
        public static final int UMUpdateNow = 2130968621;
        public static final int UMUpdateTitle = 2130968618;
        public static final int UMUpdatingNow = 2130968623;
        public static final int UMViewFeedback = 2130968610;
        public static final int UMViewThread = 2130968607;
        public static final int app_name = 2130968577;
        public static final int content_help = 2130968589;
        public static final int found_translation = 2130968593;
        public static final int hello = 2130968576;
        public static final int label_dictionary = 2130968583;
        public static final int no = 2130968581;
        public static final int no_fav = 2130968591;
        public static final int no_result = 2130968578;
        public static final int play_sound_error = 2130968590;
        public static final int remove = 2130968580;
        public static final int removeconfirm = 2130968579;
        public static final int success_add_to_fav = 2130968585;
        public static final int text_to_translate = 2130968584;
        public static final int title_fav = 2130968587;
        public static final int title_help = 2130968588;
        public static final int title_search = 2130968586;
        public static final int translation_failed = 2130968592;
        public static final int yes = 2130968582;
    }

    public static final class style {
        public static final int JapanButton = 2131099649;
        public static final int WrapperBackground = 2131099648;
        public static final int footerButton = 2131099650;
        public static final int result_label = 2131099651;
        public static final int tv_title = 2131099652;
    }

    public static final class styleable {
        public static final int net_youmi_android_AdView_backgroundColor = 0;
        public static final int net_youmi_android_AdView_backgroundTransparent = 2;
        public static final int net_youmi_android_AdView_textColor = 1;
        public static final int[] net_youmi_android_AdView = {R.attr.backgroundColor, R.attr.textColor, R.attr.backgroundTransparent};
    }
}
