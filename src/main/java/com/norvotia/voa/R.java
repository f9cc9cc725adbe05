package com.norvotia.voa;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }
        //SlideIn Animations
        public static int slide_in_left = 2130772004;
        public static int slide_in_right = 2130772005;

        //SlideOut Animations
        public static int slide_out_left = 2130772006;
        public static int slide_out_right = 2130772007;

    }
    public static final class array {
        private array() {}
        public static int languages_name = 2130903042;
        public static int languages_code = 2130903041;

        public static int quiz_entries = 2130903043;
        public static int quiz_entryValues = 2130903044;

        public static int sort_entries = 2130903047;
        public static int sort_entryValues = 2130903048;

        public static int speed_entries = 2130903049;
        public static int speed_entryValues = 2130903050;

        public static int web_textSize_entries = 2130903051;
        public static int web_textSize_entryValues = 2130903052;

        public static int quiz_table = 2130903045;
        public static int quiz_table_value = 2130903046;


    }

    public static final class color {
        private color() {
        }

        public static int tabColor = 2131099881;
        public static int tabIndicatorColor = 2131099882;
        public static int tabSelectedTextColor = 2131099883;
        public static int tabTextColor = 2131099884;

        public static int backgroundColor = 2131099677;
        public static int textColorPrimary = 2131099887;
        public static int textColorSecond = 2131099888;

        public static int voaColor = 2131099891;
        public static int colorPrimary = 2131099702;
        public static int colorPrimaryDark = 2131099703;
        public static int colorAccent = 2131099701;

        //Old screens
        public static int colorBackground = 2131099892;
    }

    public static final class dimen {
        private dimen(){}

        public static int sub_item_image_width = 2131166339;

        public static int video_item_margin_horizontal = 2131166360;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_drawer_24dp = 2131230970;
        public static int ic_menu_search_24dp = 2131231033;
        public static int ic_menu_setting_24dp = 2131231034;
        public static int ic_pref_sort_24dp = 2131231059;
        public static int ic_bottom_video_24dp = 2131230953;
        public static int ic_menu_recent_24dp = 2131231030;
        public static int ic_drawer_vocabulary_24dp = 2131230982;
        public static int ic_headphones_24 = 2131230991;
        public static int ic_drawer_pronunciation_24 = 2131230977;
        public static int ic_menu_sort_24dp = 2131231035;
        public static int ic_menu_add_24dp = 2131231023;
        public static int ic_menu_favorite = 2131231026;
        public static int ic_menu_edit_24dp = 2131231025;
        public static int ic_menu_purchase_24dp = 2131231029;
        public static int ic_bottom_home_24dp = 2131230950;
        public static int ic_menu_refresh_24dp = 2131231031;
        public static int ic_drawer_setting_24dp = 2131230980;
        public static int ic_pref_show_hide_24dp = 2131231058;
        public static int ic_bottom_programs_24dp = 2131230952;
        public static int ic_menu_favorite_fill = 2131231027;
        public static int ic_menu_renew_24dp = 2131231032;
        public static int ic_drawer_game_24dp = 2131230974;
        public static int ic_pref_notifications_24dp = 2131231056;
        public static int ic_menu_print_24dp = 2131231028;
        public static int ic_bottom_more_24dp = 2131230951;
        public static int ic_drawer_feedback_24dp = 2131230972;
        public static int ic_pref_translate_24dp = 2131231061;
        public static int ic_menu_speed_24dp = 2131231036;
        public static int ic_drawer_rate_24dp = 2131230978;
        public static int ic_drawer_apps_24 = 2131230971;
        public static int ic_drawer_follow_24dp = 2131230973;
        public static int ic_drawer_header = 2131230975;
        public static int ic_drawer_more_app_24dp = 2131230976;
        public static int ic_dark_mode_normal = 2131230961;
        public static int ic_dark_mode_selected = 2131230962;
        public static int ic_drawer_remove_ads_24dp = 2131230979;
        public static int ic_menu_text_size_24dp = 2131231037;
        public static int ic_menu_dark_mode = 2131231024;
        public static int ic_pref_download_24dp = 2131231052;
        public static int ic_pref_game_24dp = 2131231053;
        public static int ic_drawer_share_24dp = 2131230981;
        public static int ic_delete_normal = 2131230963;
        public static int ic_delete_pressed = 2131230964;
        public static int ic_delete_selector = 2131230965;
        public static int ic_favorite_fill = 2131230988;
        public static int ic_language_24 = 2131230993;
        public static int ic_wrong_answer_24 = 2131231070;
        public static int ic_pref_screen_24 = 2131231057;
        public static int ic_menu_timer_24dp = 2131231038;
        public static int ic_speak_normal = 2131231066;
        public static int ic_speak_selected = 2131231067;
        public static int ic_pref_data_24dp = 2131231051;
        public static int ic_fab_list_24 = 2131230986;
        public static int ic_fab_favorite = 2131230985;
        public static int ic_fab_playlist = 2131230987;
        public static int ic_fab_check_24 = 2131230984;
        public static int ic_placeholder_video = 2131231048;
        public static int ic_overflow_normal = 2131231044;
        public static int ic_overflow_selected = 2131231045;
        public static int ic_overflow_selector = 2131231046;
        public static int ic_favorite_normal = 2131230989;
        public static int ic_favorite_pressed = 2131230990;
        public static int ic_download_normal = 2131230966;
        public static int ic_download_pressed = 2131230967;
        public static int ic_abc = 2131230943;
        public static int ic_translate_24 = 2131231068;
        public static int ic_fab_add = 2131230983;
        public static int ic_premium_no_ads = 2131231062;
        public static int ic_premium_success = 2131231063;
        public static int ic_question_mark_24 = 2131231064;
        public static int ic_pref_info_24dp = 2131231054;
        public static int ic_right_answer_24 = 2131231065;
        public static int ic_pref_text_size_24dp = 2131231060;
        public static int ic_pref_dark_mode_24dp = 2131231050;
        public static int ic_drag_handle = 2131230969;
        public static int ic_mark_open = 2131230994;
        public static int ic_mark_open_normal = 2131230995;
        public static int ic_action_back = 2131230944;
        public static int ic_action_download = 2131230945;
        public static int ic_action_favorite = 2131230946;
        public static int ic_action_favorited = 2131230947;
        public static int ic_pref_media_24dp = 2131231055;
        public static int ic_action_speak = 2131230948;
        public static int ic_video = 2131231069;

        public static int radio_americanpresidents = 2131231198;
        public static int radio_whatistakes = 2131231211;
        public static int radio_ushistory = 2131231210;
        public static int radio_everydaygrammar = 2131231205;
        public static int radio_thisisamerica = 2131231209;
        public static int radio_artculture = 2131231200;
        public static int radio_americanstories = 2131231199;
        public static int radio_askateacher = 2131231202;
        public static int radio_asitis = 2131231201;
        public static int radio_whattrendingtoday = 2131231212;
        public static int radio_wordstheirstories = 2131231213;
        public static int radio_education = 2131231203;
        public static int radio_scienetechnology = 2131231208;
        public static int radio_healthlifestyle = 2131231206;
        public static int radio_peopleinamerica = 2131231207;
        public static int radio_educationreport = 2131231204;

        //Drawable video
        public static int video_englishinaminute = 2131231226;
        public static int video_englishthemovie = 2131231227;
        public static int video_newsword = 2131231231;
        public static int video_letlearnenglish = 2131231230;
        public static int video_voa60 = 2131231232;
        public static int video_everydaygrammar = 2131231228;
        public static int video_howtopronounce = 2131231229;

        public static int text_selector = 2131231223;
        public static int gradient_background = 2131230942;

        //Phonetic table of English Language
        public static int diphthongs1 = 2131230845;
        public static int diphthongs2 = 2131230846;
        public static int diphthongs3 = 2131230847;
        public static int diphthongs4 = 2131230848;
        public static int diphthongs5 = 2131230849;
        public static int diphthongs6 = 2131230850;
        public static int diphthongs7 = 2131230851;
        public static int diphthongs8 = 2131230852;
        public static int long_vowels1 = 2131231072;
        public static int long_vowels2 = 2131231073;
        public static int long_vowels3 = 2131231074;
        public static int long_vowels4 = 2131231075;
        public static int long_vowels5 = 2131231076;
        public static int other_consonants1 = 2131231189;
        public static int other_consonants2 = 2131231190;
        public static int other_consonants3 = 2131231191;
        public static int other_consonants4 = 2131231192;
        public static int other_consonants5 = 2131231193;
        public static int other_consonants6 = 2131231194;
        public static int other_consonants7 = 2131231195;
        public static int other_consonants8 = 2131231196;
        public static int short_vowels1 = 2131231214;
        public static int short_vowels2 = 2131231215;
        public static int short_vowels3 = 2131231216;
        public static int short_vowels4 = 2131231217;
        public static int short_vowels5 = 2131231218;
        public static int short_vowels6 = 2131231219;
        public static int short_vowels7 = 2131231220;
        public static int voiceless_consonants1 = 2131231241;
        public static int voiceless_consonants2 = 2131231242;
        public static int voiceless_consonants3 = 2131231243;
        public static int voiceless_consonants4 = 2131231244;
        public static int voiceless_consonants5 = 2131231245;
        public static int voiceless_consonants6 = 2131231246;
        public static int voiceless_consonants7 = 2131231247;
        public static int voiceless_consonants8 = 2131231248;
        public static int voiced_consonants1 = 2131231233;
        public static int voiced_consonants2 = 2131231234;
        public static int voiced_consonants3 = 2131231235;
        public static int voiced_consonants4 = 2131231236;
        public static int voiced_consonants5 = 2131231237;
        public static int voiced_consonants6 = 2131231238;
        public static int voiced_consonants7 = 2131231239;
        public static int voiced_consonants8 = 2131231240;

        //Old screens
        public static int btn_download_selector = 2131231249;
        public static int btn_favorite_selector = 2131231250;
        public static int btn_favorited_selector = 2131231251;
        public static int btn_pause_selector = 2131231252;
        public static int btn_play_selector = 2131231253;
        public static int btn_repeat_all_selector = 2131231254;
        public static int btn_repeat_one_selector = 2131231255;
        public static int btn_shuffle_off_selector = 2131231256;
        public static int btn_shuffle_selector = 2131231257;
        public static int ic_action_delete = 2131231258;
        public static int ic_action_edit = 2131231259;
        public static int ic_add_normal = 2131231260;
        public static int ic_done_normal = 2131231261;
        public static int ic_fab_list = 2131231262;
        public static int ic_pause_normal = 2131231263;
        public static int ic_play_normal = 2131231264;



    }

    public static final class id {
        private id() {
        }

        public static int action_cateFragment_to_itemsFragment = 2131361854;
        public static int action_cateVideoFragment_to_videoPlayerFragment = 2131361855;
        public static int groupButtons = 2131362108;
        public static int cateFragment = 2131361936;
        public static int predicate_layout = 2131362301;
        public static int descriptionTextView = 2131361984;
        public static int sectionTextView = 2131362352;
        public static int answerImageView = 2131361888;
        public static int answerTextView = 2131361889;
        public static int editTextWord = 2131362015;
        public static int editTextDefinition = 2131362014;
        public static int fabAdd = 2131362080;
        public static int fabPlaylist = 2131362081;
        public static int illustrationImageView = 2131362128;
        public static int menu_search = 2131362191;
        public static int menu_sort = 2131362194;
        public static int menu_day_night_node = 2131362183;
        public static final int menu_timer_off = 2131362196;
        public static final int menu_setting = 2131362192;
        public static int errorTextView = 2131362024;
        public static int favoriteButton = 2131362083;
        public static int releaseTextView = 2131362322;
        public static int quizCheckBox = 2131362314;
        public static int recyclerView = 2131362320;
        public static int quizFragment = 2131362315;
        public static int readMarkButton = 2131362318;

        public static int nav_host_fragment_activity_main = 2131362235;
        public static int pronunciationDetailFragment = 2131362312;
        public static int action_cateFragment_to_contentFragment = 2131361853;

        public static final int item_update = 2131362141;
        public static final int item_delete = 2131362139;
        public static int bannerAd = 2131361902;
        public static int fragment_min_player = 2131362099;
        public static int view_pager = 2131362479;
        public static int fragment_tabs = 2131362100;
        public static int itemsFragment = 2131362142;
        public static int imageView = 2131362130;

        public static int vocabulary = 2131362488;
        public static int action_fragment_tabs_to_quizFragment = 2131361863;
        public static final int menu_refresh = 2131362189;
        public static int action_fragment_tabs_to_itemsFragment = 2131361861;
        public static final int menu_edit = 2131362184;
        public static int action_fragment_tabs_to_cateFragment = 2131361859;
        public static int action_pronunciationFragment_to_pronunciationDetailFragment = 2131361872;
        public static int pronunciationFragment = 2131362313;
        public static int action_fragment_tabs_to_cateVideoFragment = 2131361860;
        public static int fragment_max_player = 2131362098;
        public static int action_fragment_tabs_to_videoPlayerFragment = 2131361865;
        public static final int menu_add = 2131362182;
        public static final int menu_print = 2131362186;

        //drawer_menu
        public static int navigation_your_vocabulary = 2131362260;
        public static int navigation_remove_ads = 2131362253;
        public static int navigation_bbc_app = 2131362242;

        public static final int menu_renew = 2131362190;
        public static int adView = 2131361876;
        public static int scrollView =  2131362340;




        public static int navigation_english_ls_app = 2131362244;
        public static int navigation_ielts_app = 2131362248;
        public static int navigation_elllo_english_app = 2131362243;
        public static int navigation_intermediate_app = 2131362249;
        public static int abouts = 2131361806;
        public static final int webView = 2131362489;
        public static int floatingActionButton = 2131362095;
        //Bottom sheet
        public static int translateButton = 2131362463;
        public static int buttonSpeak = 2131361929;
        public static int overFlowButton = 2131362281;
        public static int playlistRecycleView = 2131362297;
        public static int navigation_toefl_app = 2131362257;
        public static int menu_settings = 2131362193;


        //Edit_Dialog
        public static int btnSave = 2131361921;
        public static int btnCancel = 2131361920;

        //Drawer item
        public static int navigation_talk_english_app = 2131362256;


        //Toolbar actions
        public static int menu_favorite = 2131362185;
        public static int swipeRefresh = 2131362405;
        public static int navigation_feedback = 2131362245;
        public static int navigation_follow = 2131362246;
        public static int mobile_navigation = 2131362201;


        public static int drawerLayout = 2131362008;

        public static final int menu_text_size = 2131362195;

        public static int action_fragment_tabs_to_pronunciationFragment = 2131361862;
        public static int action_fragment_tabs_to_settingsFragment = 2131361864;
        public static int answersGroupLayout = 2131361890;
        public static int appbar = 2131361893;
        public static int cateVideoFragment = 2131361937;
        public static int container = 2131361961;
        public static int contentFragment = 2131361963;
        public static int cover = 2131361971;
        public static int downloadButton = 2131361999;
        public static int menu_purchase = 2131362187;
        public static int menu_recent = 2131362188;
        public static int more_apps = 2131362208;
        public static int navigationView = 2131362237;
        public static int navigation_more_app = 2131362250;
        public static int navigation_pronunciation = 2131362251;
        public static int navigation_rate_app = 2131362252;
        public static int navigation_settings = 2131362254;
        public static int navigation_share = 2131362255;
        public static int navigation_toeic_app = 2131362258;
        public static int navigation_vocabulary_quiz = 2131362259;
        public static final int progressBar = 2131362305;
        public static int settingsFragment = 2131362359;
        public static int tabs = 2131362408;
        public static int titleTextView = 2131362449;
        public static int toolbar = 2131362452;
        public static int tvTitle = 2131362465;
        public static int videoPlayerFragment = 2131362475;
        public static int videoView = 2131362476;

        //Old screens
        public static final int adsView = 2131362495;
        public static int btn_open_video = 2131362496;
        public static final int btn_player_backward = 2131362497;
        public static final int btn_player_download = 2131362498;
        public static final int btn_player_favorite = 2131362499;
        public static final int btn_player_forward = 2131362500;
        public static final int btn_player_next = 2131362501;
        public static final int btn_player_play = 2131362502;
        public static final int btn_player_prev = 2131362503;
        public static final int btn_player_repeat = 2131362504;
        public static final int btn_player_shuffle = 2131362505;
        public static final int btn_player_speed = 2131362506;
        public static final int btn_player_textSize = 2131362507;
        public static int checkBox = 2131362508;
        public static final int fab = 2131362509;
        public static int illustration = 2131362510;
        public static final int menu_speed_player = 2131362511;
        public static final int player = 2131362512;
        public static final int player_progress = 2131362513;
        public static final int player_seekbar = 2131362514;
        public static final int seekbar = 2131362515;
        public static int stitle = 2131362516;
        public static final int swiperefresh = 2131362517;
        public static int title = 2131362518;
        // same values as in com.library.media.R
        public static final int txt_player_duration = 2131362466;
        public static final int txt_player_progress = 2131362467;


    }
    public static final class layout{
        private layout(){}
        public static int fragment_tabs = 2131558478;
        public static int drawer_header = 2131558453;
        public static int radio_item = 2131558571;
        public static int base_item = 2131558431;
        public static int fragment_cate = 2131558466;
        public static int fragment_pronunciation = 2131558475;
        public static int fragment_content = 2131558467;
        public static int section_item = 2131558572;
        public static int fragment_video_list = 2131558479;
        public static int bottom_sheet_saveword = 2131558433;
        public static int pronunciation_detail_header = 2131558567;
        public static int section_quiz = 2131558573;
        public static int pronunciation_item = 2131558568;
        public static int pronunciation_predicate_item = 2131558569;
        public static int fragment_pronunciation_detail = 2131558476;
        public static int fragment_item = 2131558468;
        public static int sub_video_item = 2131558578;
        public static int fragment_video_player = 2131558480;
        public static int video_item = 2131558596;

        public static int bottom_sheet_translate = 2131558434;
        public static int quiz_item = 2131558570;
        public static int activity_radio = 2131558429;
        public static int fragment_quiz = 2131558477;
        public static int toolbar = 2131558595;
        public static int activity_main = 2131558428;

        public static int bottom_sheet_playlist = 2131558432;
        public static int fragment_navigation_home = 2131558471;
        public static int fragment_navigation_more = 2131558472;
        public static int fragment_navigation_program = 2131558473;
        public static int fragment_navigation_video = 2131558474;

        //Old screens
        public static int activity_detail = 2131558597;
        public static int activity_item = 2131558598;
        public static int activity_pronunciation = 2131558599;
        public static int activity_quiz = 2131558600;
        public static int main_list_item = 2131558601;
        public static int pron_detail_list_header = 2131558602;
        public static int pron_detail_list_item = 2131558603;
        public static int web_content = 2131558604;
    }

    public static final class menu {
        private menu(){}
        public static int drawer_menu = 2131623939;
        public static int radio_menu = 2131623942;
        public static int content_menu  = 2131623938;
        public static int home_menu = 2131623940;
        public static int quiz_menu = 2131623941;
        public static int action = 2131623936;
        public static int cate_menu = 2131623937;

        //Old screens
        public static int content = 2131623943;
        public static int detail = 2131623944;
        public static int main = 2131623945;
        public static int pronun = 2131623946;
        public static int quiz = 2131623947;
    }

    public static final class mipmap {
        private mipmap(){}
        public static int ic_launcher_round = 2131689473;
        public static int ic_launcher = 2131689472;

    }

    public static final class navigation{
        private navigation(){}
        public static int mobile_navigation = 2131755008;

    }

    public static final class string {
        private string() {
        }

        public static int save_dialog_store = 2131952030;
        public static int print_message = 2131952017;
        public static int hint_title_definition_store = 2131951862;
        public static int search_hint = 2131952031;
        public static int menu_print = 2131951903;
        public static int menu_setting = 2131951909;
        public static int menu_speed = 2131951911;
        public static int title_your_vocabulary = 2131952048;
        public static int title_quiz = 2131952047;
        public static int gcm_defaultSenderId = 2131951856;
        public static int delete = 2131951759;
        public static int again = 2131951689;
        public static int menu_edit = 2131951900;
        public static int cancel = 2131951729;
        public static int menu_quizSettings = 2131951905;
        public static int attachment_title = 2131951717;
        public static int no_thanks = 2131951957;
        public static int sure = 2131952036;

        //menu
        public static int menu_sleepTimer = 2131951910;
        public static int menu_refresh= 2131951907;
        public static int menu_newQuiz= 2131951901;
        public static int menu_add = 2131951898;
        public static int menu_recent= 2131951906;
        public static int menu_purchase= 2131951904;
        public static int menu_nightMode= 2131951902;
        public static int save = 2131952029;
        public static int not_enough_message = 2131951958;
        public static int message_dialog_test = 2131951913;
        public static int title_dialog_test = 2131952044;
        public static int favorite_item_not_found = 2131951855;
        public static int title_pronunciation = 2131952046;
        public static int title_activity_settings = 2131952043;
        public static int title_not_enough = 2131952045;
        public static int network_pull_message = 2131951955;
        public static int drawer_menu_rate = 2131951770;
        public static int signature_title = 2131952033;
        public static int wifi_only_message = 2131952056;
        public static int no_connection_message = 2131951956;
        public static int touch_mean_message = 2131952049;
        public static int copy = 2131951755;
        public static int touch_word_audio_message = 2131952052;
        public static int touch_phrase_audio_message = 2131952050;
        public static int delete_audio_message = 2131951760;
        public static int messages_header = 2131951914;
        public static int reply_title = 2131952020;
        public static int audio_auto_message = 2131951718;
        public static int edit_dialog_store = 2131951777;
        public static int drawer_menu_follow = 2131951767;
        public static int drawer_menu_your_vocab = 2131951776;
        public static int drawer_menu_abouts = 2131951765;

        public static int drawer_menu_setting = 2131951772;

        public static int menu_delete = 2131951899;


        public static int drawer_menu_more_app = 2131951768;

        //drawer string

        public static int drawer_menu_feedback = 2131951766;
        public static int drawer_menu_quiz = 2131951769;
        public static int drawer_menu_share = 2131951773;
        public static int drawer_menu_top_app = 2131951774;

        public static int drawer_menu_remove_ads = 2131951771;


        public static int tab_home = 2131952039;
        public static int tab_more = 2131952040;
        public static int tab_programs = 2131952041;
        public static int tab_video = 2131952042;
        public static int pref_translate_title = 2131952007;
        public static int google_storage_bucket = 2131951860;
        public static int pref_version_summary= 2131952009;
        public static int pref_version_title= 2131952010;
        public static int app_name = 2131951701;
        public static int project_id = 2131952019;
        public static int pref_web_textSize_title = 2131952013;
        public static int google_app_id = 2131951858;

        public static int google_api_key = 2131951857;
        public static int attachment_summary_on = 2131951716;
        public static int app_title_bar = 2131951704;
        public static int pref_wifiOnly_title = 2131952015;
        public static int pref_cache_header = 2131951987;
        public static int pref_translate_summary = 2131952006;

        public static int install = 2131951865;

        public static int pref_sortType_header = 2131952002;
        public static int app_toeic_package = 2131951708;
        public static int open_ad_unit = 2131951977;

        public static int compare = 2131951753;
        public static int app_elllo_english= 2131951693;
        public static int pref_clearCache_title= 2131951990;
        public static int app_talk_english= 2131951702;
        public static int interstitial_ad_unit = 2131951869;

        public static int google_crash_reporting_api_key = 2131951859;

        public static int pref_sortType_title = 2131952004;
        public static int pref_quiz_summary = 2131951996;
        public static int contentDescription = 2131951754;
        public static int pref_resetDatabase_title = 2131952000;
        public static int banner_ad_unit = 2131951719;
        public static int app_ielts_package = 2131951699;
        public static int menu_search = 2131951908;
        public static int app_intermediate_package = 2131951700;
        public static int pref_clearCache_confirm = 2131951988;
        public static int app_ielts = 2131951698;

        public static int app_toeic = 2131951707;
        public static int drawer_menu_vocabulary = 2131951775;
        public static int app_english_intermediate = 2131951695;
        public static int app_toefl = 2131951705;

        public static int attachment_summary_off = 2131951715;
        public static int pref_player_autostart_summary = 2131951993;
        public static int app_toefl_package = 2131951706;
        public static int app_english_ls = 2131951696;
        public static int app_english_ls_package = 2131951697;

        public static int app_elllo_english_package= 2131951694;
        public static int pref_resetDatabase_summary = 2131951999;
        public static int pref_player_autostart_title = 2131951994;

        public static int app_talk_english_package= 2131951703;

        public static int app_bbc_package = 2131951692;
        public static int menu_textSize = 2131951912;

        public static int pref_screen_header = 2131952001;

        public static int app_bbc= 2131951691;

        public static int hint_title_dialog_store = 2131951863;
        public static int menu_Sort = 2131951897;
        public static int pref_allowCache_summary = 2131951983;
        public static int pref_allowCache_title = 2131951984;
        public static int pref_allowScreen_summary = 2131951985;
        public static int pref_allowScreen_title = 2131951986;
        public static int pref_clearCache_summary = 2131951989;
        public static int pref_header_data = 2131951991;
        public static int pref_mediaControl_title = 2131951992;
        public static int pref_quiz_questions_header = 2131951995;
        public static int pref_quiz_title = 2131951997;
        public static int pref_resetDatabase_confirm = 2131951998;
        public static int pref_sortType_summary = 2131952003;
        public static int pref_translate_header = 2131952005;
        public static int pref_version_header = 2131952008;
        public static int pref_web_textSize_header = 2131952011;
        public static int pref_web_textSize_summary = 2131952012;
        public static int pref_wifiOnly_summary = 2131952014;
        public static int sync_header = 2131952037;
        public static int sync_title = 2131952038;
        public static int touch_to_detail_message = 2131952051;

        //StoreHelper
        public static int feedback_email = 2131952059;
        public static int feedback_subject = 2131952060;
        public static int store_developer_id = 2131952061;
        public static int follow_channel_url = 2131952062;
        public static int share_app_message = 2131952063;

        //Old screens
        public static int item_not_found = 2131952058;
        // same value as in com.library.media.R
        public static int zero_progress = 2131952057;

    }

    public static final class style {
        private style(){}

        public static int Theme_AppSplash = 2132017642;

        public static int AppTheme_AppBarOverlay = 2132017161;

        public static int AppTheme = 2132017160;
        public static int AppTheme_PopupOverlay = 2132017162;

    }

    public static final class xml {
        private xml(){}
        public static int root_preferences = 2132148229;

        public static int searchable = 2132148230;

        public static int backup_rules = 2132148225;
        public static int data_extraction_rules = 2132148227;
    }
}
