package com.brinetix.browser;

public final class R {

    public static final class anim {
        public static final int fade_in = 2130771968;
        public static final int panel_in = 2130771969;
        public static final int sheet_in = 2130771970;
        public static final int sheet_out = 2130771971;
    }

    public static final class color {
        public static final int accent = 2130837504;
        public static final int accent_2 = 2130837505;
        public static final int accent_soft = 2130837506;
        public static final int bg = 2130837507;
        public static final int black = 2130837508;
        public static final int icon = 2130837509;
        public static final int icon_dim = 2130837510;
        public static final int on_accent = 2130837511;
        public static final int scrim = 2130837512;
        public static final int stroke = 2130837513;
        public static final int surface = 2130837514;
        public static final int surface_2 = 2130837515;
        public static final int text = 2130837516;
        public static final int text_2 = 2130837517;
        public static final int text_3 = 2130837518;
        public static final int transparent = 2130837519;
        public static final int warn = 2130837520;
        public static final int white = 2130837521;
    }

    public static final class drawable {
        public static final int bg_badge = 2130903040;
        public static final int bg_bar = 2130903041;
        public static final int bg_button_accent = 2130903042;
        public static final int bg_card = 2130903043;
        public static final int bg_chip = 2130903044;
        public static final int bg_chip_on = 2130903045;
        public static final int bg_dialog = 2130903046;
        public static final int bg_find = 2130903047;
        public static final int bg_input = 2130903048;
        public static final int bg_oval = 2130903049;
        public static final int bg_pill = 2130903050;
        public static final int bg_row_ripple = 2130903051;
        public static final int bg_search_card = 2130903052;
        public static final int bg_sheet = 2130903053;
        public static final int bg_sheet_bottom = 2130903054;
        public static final int bg_site_tile = 2130903055;
        public static final int bg_soft = 2130903056;
        public static final int bg_tab_card = 2130903057;
        public static final int bg_tab_card_active = 2130903058;
        public static final int ic_apps = 2130903059;
        public static final int ic_arrow_left = 2130903060;
        public static final int ic_back = 2130903061;
        public static final int ic_check = 2130903062;
        public static final int ic_chevron = 2130903063;
        public static final int ic_clock = 2130903064;
        public static final int ic_close = 2130903065;
        public static final int ic_copy = 2130903066;
        public static final int ic_desktop = 2130903067;
        public static final int ic_download = 2130903068;
        public static final int ic_edit = 2130903069;
        public static final int ic_external = 2130903070;
        public static final int ic_find = 2130903071;
        public static final int ic_forward = 2130903072;
        public static final int ic_globe = 2130903073;
        public static final int ic_home = 2130903074;
        public static final int ic_incognito = 2130903075;
        public static final int ic_info = 2130903076;
        public static final int ic_key = 2130903077;
        public static final int ic_lock = 2130903078;
        public static final int ic_mark = 2130903079;
        public static final int ic_moon = 2130903080;
        public static final int ic_more = 2130903081;
        public static final int ic_plus = 2130903082;
        public static final int ic_refresh = 2130903083;
        public static final int ic_search = 2130903084;
        public static final int ic_settings = 2130903085;
        public static final int ic_share = 2130903086;
        public static final int ic_shield = 2130903087;
        public static final int ic_star = 2130903088;
        public static final int ic_tabs = 2130903089;
        public static final int ic_trash = 2130903090;
    }

    public static final class font {
        public static final int brinetix_bold = 2130968576;
        public static final int brinetix_regular = 2130968577;
        public static final int brinetix_sans = 2130968578;
    }

    public static final class id {
        public static final int addr_icon = 2131034112;
        public static final int addr_pill = 2131034113;
        public static final int addr_text = 2131034114;
        public static final int bottom_bar = 2131034115;
        public static final int btn_back = 2131034116;
        public static final int btn_forward = 2131034117;
        public static final int btn_more = 2131034118;
        public static final int btn_reload = 2131034119;
        public static final int btn_tabs = 2131034120;
        public static final int dlg_badge = 2131034121;
        public static final int dlg_body = 2131034122;
        public static final int dlg_buttons = 2131034123;
        public static final int dlg_scroll = 2131034124;
        public static final int dlg_title = 2131034125;
        public static final int dsc_meta = 2131034126;
        public static final int dsc_ok = 2131034127;
        public static final int dsc_quit = 2131034128;
        public static final int dsc_text = 2131034129;
        public static final int find_bar = 2131034130;
        public static final int find_close = 2131034131;
        public static final int find_count = 2131034132;
        public static final int find_input = 2131034133;
        public static final int find_next = 2131034134;
        public static final int find_prev = 2131034135;
        public static final int hdr_action = 2131034136;
        public static final int hdr_back = 2131034137;
        public static final int hdr_title = 2131034138;
        public static final int home_all_recent = 2131034139;
        public static final int home_date = 2131034140;
        public static final int home_engine = 2131034141;
        public static final int home_engines = 2131034142;
        public static final int home_recent = 2131034143;
        public static final int home_recent_empty = 2131034144;
        public static final int home_scroll = 2131034145;
        public static final int home_search = 2131034146;
        public static final int home_settings = 2131034147;
        public static final int home_shortcuts = 2131034148;
        public static final int list_empty = 2131034149;
        public static final int list_hint = 2131034150;
        public static final int list_search = 2131034151;
        public static final int list_view = 2131034152;
        public static final int menu_grid = 2131034153;
        public static final int menu_icon = 2131034154;
        public static final int menu_label = 2131034155;
        public static final int omnibox_cancel = 2131034156;
        public static final int omnibox_input = 2131034157;
        public static final int omnibox_panel = 2131034158;
        public static final int omnibox_root = 2131034159;
        public static final int omnibox_suggest = 2131034160;
        public static final int page_container = 2131034161;
        public static final int progress = 2131034162;
        public static final int root = 2131034163;
        public static final int row_avatar = 2131034164;
        public static final int row_extra = 2131034165;
        public static final int row_sub = 2131034166;
        public static final int row_title = 2131034167;
        public static final int settings_container = 2131034168;
        public static final int site_label = 2131034169;
        public static final int site_letter = 2131034170;
        public static final int site_tile = 2131034171;
        public static final int tab_card = 2131034172;
        public static final int tab_close = 2131034173;
        public static final int tab_count = 2131034174;
        public static final int tab_flag = 2131034175;
        public static final int tab_host = 2131034176;
        public static final int tab_title = 2131034177;
        public static final int tabs_close_all = 2131034178;
        public static final int tabs_count = 2131034179;
        public static final int tabs_empty = 2131034180;
        public static final int tabs_grid = 2131034181;
        public static final int tabs_new = 2131034182;
        public static final int tabs_root = 2131034183;
    }

    public static final class layout {
        public static final int activity_list = 2131099648;
        public static final int activity_main = 2131099649;
        public static final int activity_settings = 2131099650;
        public static final int dialog_disclaimer = 2131099651;
        public static final int dialog_message = 2131099652;
        public static final int item_list_row = 2131099653;
        public static final int item_menu = 2131099654;
        public static final int item_site = 2131099655;
        public static final int layout_tab_card = 2131099656;
        public static final int overlay_omnibox = 2131099657;
        public static final int overlay_tabs = 2131099658;
        public static final int sheet_menu = 2131099659;
        public static final int view_bottom_bar = 2131099660;
        public static final int view_find = 2131099661;
        public static final int view_home = 2131099662;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131165184;
        public static final int ic_launcher_round = 2131165185;
    }

    public static final class string {
        public static final int about_text = 2131230720;
        public static final int agreed = 2131230721;
        public static final int app_name = 2131230722;
        public static final int bookmark_added = 2131230723;
        public static final int bookmark_removed = 2131230724;
        public static final int bookmarks_title = 2131230725;
        public static final int brand_short = 2131230726;
        public static final int cancel = 2131230727;
        public static final int clear_all = 2131230728;
        public static final int clear_all_confirm = 2131230729;
        public static final int delete = 2131230730;
        public static final int dialog_notice_ok = 2131230731;
        public static final int dialog_notice_title = 2131230732;
        public static final int dialog_ok = 2131230733;
        public static final int dialog_stopped = 2131230734;
        public static final int dialog_update_force_title = 2131230735;
        public static final int dialog_update_later = 2131230736;
        public static final int dialog_update_msg_default = 2131230737;
        public static final int dialog_update_no_url = 2131230738;
        public static final int dialog_update_now = 2131230739;
        public static final int dialog_update_title = 2131230740;
        public static final int disclaimer_body = 2131230741;
        public static final int downloads_title = 2131230742;
        public static final int empty_bookmarks = 2131230743;
        public static final int empty_downloads = 2131230744;
        public static final int empty_history = 2131230745;
        public static final int empty_recent = 2131230746;
        public static final int exit_hint = 2131230747;
        public static final int find_hint = 2131230748;
        public static final int find_none = 2131230749;
        public static final int hint_search = 2131230750;
        public static final int history_title = 2131230751;
        public static final int home_sub = 2131230752;
        public static final int home_title = 2131230753;
        public static final int link_copied = 2131230754;
        public static final int menu_bookmarks = 2131230755;
        public static final int menu_close_tab = 2131230756;
        public static final int menu_copy = 2131230757;
        public static final int menu_desktop = 2131230758;
        public static final int menu_downloads = 2131230759;
        public static final int menu_external = 2131230760;
        public static final int menu_find = 2131230761;
        public static final int menu_history = 2131230762;
        public static final int menu_new_incognito = 2131230763;
        public static final int menu_new_tab = 2131230764;
        public static final int menu_refresh = 2131230765;
        public static final int menu_settings = 2131230766;
        public static final int menu_share = 2131230767;
        public static final int menu_shortcut = 2131230768;
        public static final int not_found_desc = 2131230769;
        public static final int not_found_title = 2131230770;
        public static final int quit = 2131230771;
        public static final int retry = 2131230772;
        public static final int search_in_list = 2131230773;
        public static final int section_recent = 2131230774;
        public static final int section_see_all = 2131230775;
        public static final int section_shortcuts = 2131230776;
        public static final int settings_about = 2131230777;
        public static final int settings_adblock = 2131230778;
        public static final int settings_adblock_desc = 2131230779;
        public static final int settings_clear_all = 2131230780;
        public static final int settings_clear_cookies = 2131230781;
        public static final int settings_clear_history = 2131230782;
        public static final int settings_clear_web = 2131230783;
        public static final int settings_desktop = 2131230784;
        public static final int settings_desktop_desc = 2131230785;
        public static final int settings_disclaimer = 2131230786;
        public static final int settings_engine = 2131230787;
        public static final int settings_engine_custom = 2131230788;
        public static final int settings_engine_custom_hint = 2131230789;
        public static final int settings_font_size = 2131230790;
        public static final int settings_group_about = 2131230791;
        public static final int settings_group_browse = 2131230792;
        public static final int settings_group_data = 2131230793;
        public static final int settings_group_look = 2131230794;
        public static final int settings_hide_bar = 2131230795;
        public static final int settings_hide_bar_desc = 2131230796;
        public static final int settings_home = 2131230797;
        public static final int settings_home_custom = 2131230798;
        public static final int settings_home_default = 2131230799;
        public static final int settings_images = 2131230800;
        public static final int settings_images_desc = 2131230801;
        public static final int settings_js = 2131230802;
        public static final int settings_js_desc = 2131230803;
        public static final int settings_theme = 2131230804;
        public static final int settings_theme_dark = 2131230805;
        public static final int settings_theme_light = 2131230806;
        public static final int settings_theme_system = 2131230807;
        public static final int settings_title = 2131230808;
        public static final int settings_version = 2131230809;
        public static final int share_no_url = 2131230810;
        public static final int shortcut_added = 2131230811;
        public static final int shortcut_failed = 2131230812;
        public static final int sure = 2131230813;
        public static final int tab_incognito = 2131230814;
        public static final int tabs_close_all = 2131230815;
        public static final int tabs_new = 2131230816;
        public static final int tabs_title = 2131230817;
        public static final int tagline = 2131230818;
    }

    public static final class style {
        public static final int Anim_Sheet = 2131296256;
        public static final int Text = 2131296257;
        public static final int Text_Body = 2131296258;
        public static final int Text_Section = 2131296259;
        public static final int Text_Title = 2131296260;
        public static final int Theme_BrineTix = 2131296261;
        public static final int Theme_BrineTix_Dialog = 2131296262;
        public static final int Theme_BrineTix_Sheet = 2131296263;
        public static final int Widget_BarButton = 2131296264;
        public static final int Widget_BrineTix_EditText = 2131296265;
        public static final int Widget_BrineTix_TextView = 2131296266;
    }
}
