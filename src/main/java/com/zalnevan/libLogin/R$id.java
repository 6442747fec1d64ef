/*
 * Maps symbolic names to fixed int ids, giving the com.zalnevan.libLogin code one shared table of
 * the view and tag identifiers that Android lookups such as findViewById take. The class holds no
 * state and does no work: every member is a public static final int with a literal value, and the
 * private constructor keeps it from being instantiated. Names run in character-code order and
 * values rise strictly from top to bottom, so no two names share a value. Callers only read these
 * constants, so no call order applies.
 */
package com.zalnevan.libLogin;

/**
 * The '$' is a legal Java identifier character, so code refers to these members as R$id.name,
 * exactly as spelled. The class is final and holds only static members, so it is never subclassed
 * or instantiated. Every field is a constant variable: javac copies its value into each class that
 * reads it. Code compiled against an older copy of this table keeps the older numbers until it is
 * rebuilt, even if a value below changes.
 */
public final class R$id {
    /**
     * The all-uppercase names come first because uppercase letters have lower character codes than
     * lowercase ones. BOTTOM_END at 2131230721 is the smallest value in the table. The values
     * climb, but not by one each step: BOTTOM_START is 2131230722 and NO_DEBUG is 2131230726. Code
     * must never derive one id from another by adding or subtracting.
     */
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    public static final int NO_DEBUG = 2131230726;
    public static final int SHOW_ALL = 2131230728;
    public static final int SHOW_PATH = 2131230729;
    public static final int SHOW_PROGRESS = 2131230730;
    public static final int TOP_END = 2131230732;
    public static final int TOP_START = 2131230733;
    /**
     * Lowercase names start here. accelerate (2131230744) and the next entry (2131230745) run
     * straight on into the accessibility_custom_action block, so the values from 2131230744 to
     * 2131230777 have no gaps.
     */
    public static final int accelerate = 2131230744;
    public static final int accessibility_action_clickable_span = 2131230745;
    /**
     * These 32 ids run from _0 to _31 on the contiguous values 2131230746 to 2131230777, but they
     * are sorted by name as text, not by number. So _1 is followed by _10 through _19, then _2.
     * Indexing by arithmetic gives the wrong id: _0 plus 2 is 2131230748, which is _10, while _2
     * is 2131230758, or _0 plus 12. A caller that needs the id for action n has to map each n to
     * its named constant.
     */
    public static final int accessibility_custom_action_0 = 2131230746;
    public static final int accessibility_custom_action_1 = 2131230747;
    public static final int accessibility_custom_action_10 = 2131230748;
    public static final int accessibility_custom_action_11 = 2131230749;
    public static final int accessibility_custom_action_12 = 2131230750;
    public static final int accessibility_custom_action_13 = 2131230751;
    public static final int accessibility_custom_action_14 = 2131230752;
    public static final int accessibility_custom_action_15 = 2131230753;
    public static final int accessibility_custom_action_16 = 2131230754;
    public static final int accessibility_custom_action_17 = 2131230755;
    public static final int accessibility_custom_action_18 = 2131230756;
    public static final int accessibility_custom_action_19 = 2131230757;
    public static final int accessibility_custom_action_2 = 2131230758;
    public static final int accessibility_custom_action_20 = 2131230759;
    public static final int accessibility_custom_action_21 = 2131230760;
    public static final int accessibility_custom_action_22 = 2131230761;
    public static final int accessibility_custom_action_23 = 2131230762;
    public static final int accessibility_custom_action_24 = 2131230763;
    public static final int accessibility_custom_action_25 = 2131230764;
    public static final int accessibility_custom_action_26 = 2131230765;
    public static final int accessibility_custom_action_27 = 2131230766;
    public static final int accessibility_custom_action_28 = 2131230767;
    public static final int accessibility_custom_action_29 = 2131230768;
    public static final int accessibility_custom_action_3 = 2131230769;
    public static final int accessibility_custom_action_30 = 2131230770;
    public static final int accessibility_custom_action_31 = 2131230771;
    public static final int accessibility_custom_action_4 = 2131230772;
    public static final int accessibility_custom_action_5 = 2131230773;
    public static final int accessibility_custom_action_6 = 2131230774;
    public static final int accessibility_custom_action_7 = 2131230775;
    public static final int accessibility_custom_action_8 = 2131230776;
    public static final int accessibility_custom_action_9 = 2131230777;
    /**
     * The values jump here from 2131230777 to 2131231001, so adjacent names are not always
     * adjacent numbers. The action_* ids that follow are contiguous again, from 2131231001 for
     * action_bar to 2131231020 for add.
     */
    public static final int action_bar = 2131231001;
    public static final int action_bar_activity_content = 2131231002;
    public static final int action_bar_container = 2131231003;
    public static final int action_bar_root = 2131231004;
    public static final int action_bar_spinner = 2131231005;
    public static final int action_bar_subtitle = 2131231006;
    public static final int action_bar_title = 2131231007;
    public static final int action_container = 2131231008;
    public static final int action_context_bar = 2131231009;
    public static final int action_divider = 2131231010;
    public static final int action_image = 2131231011;
    public static final int action_menu_divider = 2131231012;
    public static final int action_menu_presenter = 2131231013;
    public static final int action_mode_bar = 2131231014;
    public static final int action_mode_bar_stub = 2131231015;
    public static final int action_mode_close_button = 2131231016;
    public static final int action_text = 2131231017;
    public static final int actions = 2131231018;
    public static final int activity_chooser_view_content = 2131231019;
    public static final int add = 2131231020;
    /**
     * alertTitle and aligned (2131231194, 2131231195) follow another jump after add, and the same
     * holds again at animateToEnd (2131231198). Sort position alone gives no value for a name, so
     * each id has to be read from its own line.
     */
    public static final int alertTitle = 2131231194;
    public static final int aligned = 2131231195;
    public static final int animateToEnd = 2131231198;
    public static final int animateToStart = 2131231199;
    public static final int asConfigured = 2131231210;
    public static final int async = 2131231211;
    public static final int auto = 2131231212;
    public static final int autoComplete = 2131231213;
    public static final int autoCompleteToEnd = 2131231214;
    public static final int autoCompleteToStart = 2131231215;
    public static final int baseline = 2131231218;
    public static final int blocking = 2131231236;
    public static final int bottom = 2131231237;
    public static final int bounce = 2131231238;
    public static final int buttonPanel = 2131231239;
    /**
     * cancel_button (2131231241) and confirm_button (2131231264) are separate ids from the
     * lib_login_common_dialog_tv_cancel and lib_login_common_dialog_tv_confirm entries further
     * down (2131231557, 2131231558). A view found under one of these names cannot be found under
     * the other.
     */
    public static final int cancel_button = 2131231241;
    public static final int center = 2131231242;
    public static final int chain = 2131231245;
    public static final int checkbox = 2131231247;
    public static final int checked = 2131231248;
    public static final int chip = 2131231249;
    /**
     * The order chip, chip1, chip2, chip3, chip_group follows from character codes: the digits '1'
     * to '3' come before '_', so chip_group (2131231253) sorts and numbers after chip3
     * (2131231252).
     */
    public static final int chip1 = 2131231250;
    public static final int chip2 = 2131231251;
    public static final int chip3 = 2131231252;
    public static final int chip_group = 2131231253;
    public static final int chronometer = 2131231254;
    public static final int clear_text = 2131231255;
    /**
     * common_toast_tip_center_content (2131231263) and lib_login_toast_tip_center_content
     * (2131231655) have similar names but different values. A lookup with one of them never
     * returns a view tagged with the other.
     */
    public static final int common_toast_tip_center_content = 2131231263;
    public static final int confirm_button = 2131231264;
    public static final int container = 2131231265;
    public static final int content = 2131231266;
    public static final int contentPanel = 2131231267;
    public static final int coordinator = 2131231268;
    public static final int cos = 2131231269;
    public static final int custom = 2131231270;
    public static final int customPanel = 2131231271;
    public static final int cut = 2131231272;
    public static final int date_picker_actions = 2131231273;
    public static final int decelerate = 2131231274;
    public static final int decelerateAndComplete = 2131231275;
    public static final int decor_content_parent = 2131231276;
    public static final int default_activity_button = 2131231277;
    public static final int deltaRelative = 2131231278;
    public static final int design_bottom_sheet = 2131231280;
    public static final int design_menu_item_action_area = 2131231281;
    public static final int design_menu_item_action_area_stub = 2131231282;
    public static final int design_menu_item_text = 2131231283;
    public static final int design_navigation_view = 2131231284;
    public static final int dialog_button = 2131231295;
    /**
     * The six drag* ids run in name order (dragDown, dragEnd, dragLeft, dragRight, dragStart,
     * dragUp) on the contiguous values 2131231325 to 2131231330. Within a block like this,
     * alphabetical and numeric order agree, but that alone gives no license to step between
     * entries by arithmetic.
     */
    public static final int dragDown = 2131231325;
    public static final int dragEnd = 2131231326;
    public static final int dragLeft = 2131231327;
    public static final int dragRight = 2131231328;
    public static final int dragStart = 2131231329;
    public static final int dragUp = 2131231330;
    public static final int dropdown_menu = 2131231331;
    /**
     * easeIn, easeInOut and easeOut (2131231332 to 2131231334) sort by the text after the shared
     * prefix. easeIn comes first because it is a prefix of easeInOut, and a shorter prefix always
     * sorts before its extensions.
     */
    public static final int easeIn = 2131231332;
    public static final int easeInOut = 2131231333;
    public static final int easeOut = 2131231334;
    public static final int edit_query = 2131231335;
    public static final int end = 2131231339;
    public static final int expand_activities_button = 2131231343;
    public static final int expanded_menu = 2131231344;
    public static final int fade = 2131231345;
    /**
     * After fade at 2131231345, fill jumps to 2131231388. This is the widest gap among the
     * lowercase names, so a range check such as "between fade and fill" would admit many values
     * that no name here holds.
     */
    public static final int fill = 2131231388;
    public static final int filled = 2131231391;
    public static final int fixed = 2131231393;
    public static final int flip = 2131231394;
    public static final int floating = 2131231395;
    public static final int forever = 2131231399;
    public static final int fragment_container_view_tag = 2131231403;
    public static final int ghost_view = 2131231404;
    public static final int ghost_view_holder = 2131231405;
    public static final int glide_custom_view_target_tag = 2131231406;
    public static final int gone = 2131231407;
    public static final int group_divider = 2131231410;
    public static final int home = 2131231440;
    public static final int honorRequest = 2131231497;
    public static final int icon = 2131231498;
    public static final int icon_group = 2131231499;
    public static final int ignore = 2131231501;
    public static final int ignoreRequest = 2131231502;
    public static final int image = 2131231503;
    /**
     * The three immersion_* ids take the consecutive values 2131231504 to 2131231506, next to
     * image (2131231503) and info (2131231507). The name prefix marks no boundary in the numbers.
     */
    public static final int immersion_fits_layout_overlap = 2131231504;
    public static final int immersion_navigation_bar_view = 2131231505;
    public static final int immersion_status_bar_view = 2131231506;
    public static final int info = 2131231507;
    public static final int invisible = 2131231508;
    public static final int italic = 2131231509;
    public static final int item_touch_helper_previous_elevation = 2131231532;
    public static final int jumpToEnd = 2131231537;
    public static final int jumpToStart = 2131231538;
    /**
     * From labeled (2131231540) through list_item (2131231687), every line is exactly one more
     * than the line above. The lib_login_* entries inside this run are not set apart by a gap, so
     * an id cannot be tested as belonging to that family by its numeric range alone.
     */
    public static final int labeled = 2131231540;
    public static final int largeLabel = 2131231541;
    public static final int layout = 2131231542;
    public static final int left = 2131231543;
    /**
     * The lib_login_* names take 139 consecutive values, 2131231544 through 2131231682. Their
     * prefix matches the package name of this class, so they are the ids most likely touched by
     * changes in this module. Renaming one here means changing every layout and Java reference to
     * it by name, since each reference links to the name and not to the number.
     */
    public static final int lib_login_act_modify_pwd_status_view = 2131231544;
    /**
     * The twelve lib_login_bind_phone_* ids run from 2131231545 to 2131231556. Their status_view
     * entry (2131231551) is distinct from lib_login_act_modify_pwd_status_view (2131231544) and
     * lib_login_status_view (2131231654). A lookup has to use the exact name of the layout being
     * searched.
     */
    public static final int lib_login_bind_phone_edit_phone = 2131231545;
    public static final int lib_login_bind_phone_edit_pwd = 2131231546;
    public static final int lib_login_bind_phone_iv_back = 2131231547;
    public static final int lib_login_bind_phone_ll_phone = 2131231548;
    public static final int lib_login_bind_phone_ll_pwd = 2131231549;
    public static final int lib_login_bind_phone_rl_title = 2131231550;
    public static final int lib_login_bind_phone_status_view = 2131231551;
    public static final int lib_login_bind_phone_tv_get_sms_code = 2131231552;
    public static final int lib_login_bind_phone_tv_login = 2131231553;
    public static final int lib_login_bind_phone_tv_welcome = 2131231554;
    public static final int lib_login_bind_phone_view_line_phone = 2131231555;
    public static final int lib_login_bind_phone_view_line_pwd = 2131231556;
    /**
     * The common_dialog entries (2131231557 to 2131231560) sort as cancel, confirm, content,
     * title. The dialog_edit pair that follows (2131231561, 2131231562) is a separate set, even
     * though the suffixes tv_cancel and tv_confirm repeat.
     */
    public static final int lib_login_common_dialog_tv_cancel = 2131231557;
    public static final int lib_login_common_dialog_tv_confirm = 2131231558;
    public static final int lib_login_common_dialog_tv_content = 2131231559;
    public static final int lib_login_common_dialog_tv_title = 2131231560;
    public static final int lib_login_dialog_edit_tv_cancel = 2131231561;
    public static final int lib_login_dialog_edit_tv_confirm = 2131231562;
    public static final int lib_login_edit_dialog_tv_title = 2131231563;
    public static final int lib_login_edit_phone = 2131231564;
    public static final int lib_login_edit_pwd = 2131231565;
    /**
     * The lib_login_find_* entries (2131231566 to 2131231578) share their suffixes with the
     * lib_login_modify_*, lib_login_reg_* and lib_login_sms_* groups below. The same suffix in two
     * groups still gives two different ids: for example find_edit_phone is 2131231566 and
     * modify_edit_phone is 2131231588.
     */
    public static final int lib_login_find_edit_phone = 2131231566;
    public static final int lib_login_find_edit_pwd = 2131231567;
    public static final int lib_login_find_edit_sms_code = 2131231568;
    public static final int lib_login_find_iv_eye = 2131231569;
    public static final int lib_login_find_ll_phone = 2131231570;
    public static final int lib_login_find_ll_pwd = 2131231571;
    public static final int lib_login_find_ll_sms_code = 2131231572;
    public static final int lib_login_find_tv_get_sms_code = 2131231573;
    public static final int lib_login_find_tv_register = 2131231574;
    public static final int lib_login_find_tv_welcome_login = 2131231575;
    public static final int lib_login_find_view_line_phone = 2131231576;
    public static final int lib_login_find_view_line_pwd = 2131231577;
    public static final int lib_login_find_view_line_sms_code = 2131231578;
    /**
     * The four lib_login_gender_dialog_* ids (2131231579 to 2131231582) differ from the three
     * lib_login_user_gender_dialog_* ids at 2131231663 to 2131231665. The shared words in the two
     * prefixes do not mean shared values.
     */
    public static final int lib_login_gender_dialog_iv_cancel = 2131231579;
    public static final int lib_login_gender_dialog_tv_confirm = 2131231580;
    public static final int lib_login_gender_dialog_tv_tip = 2131231581;
    public static final int lib_login_gender_dialog_tv_title = 2131231582;
    public static final int lib_login_iv_back = 2131231583;
    /**
     * This name holds the lib_login_ prefix twice and must be referenced exactly as written. Its
     * value, 2131231584, differs by one from lib_login_iv_back at 2131231583, so mixing up the two
     * names gives a valid but different id.
     */
    public static final int lib_login_lib_login_act_modify_pwd_iv_back = 2131231584;
    public static final int lib_login_lib_login_act_modify_pwd_rl_title = 2131231585;
    public static final int lib_login_ll_phone = 2131231586;
    public static final int lib_login_ll_pwd = 2131231587;
    public static final int lib_login_modify_edit_phone = 2131231588;
    public static final int lib_login_modify_edit_pwd = 2131231589;
    public static final int lib_login_modify_edit_sms_code = 2131231590;
    public static final int lib_login_modify_iv_eye = 2131231591;
    public static final int lib_login_modify_ll_phone = 2131231592;
    public static final int lib_login_modify_ll_pwd = 2131231593;
    public static final int lib_login_modify_ll_sms_code = 2131231594;
    public static final int lib_login_modify_tv_get_sms_code = 2131231595;
    public static final int lib_login_modify_tv_register = 2131231596;
    public static final int lib_login_modify_tv_welcome_login = 2131231597;
    public static final int lib_login_modify_view_line_phone = 2131231598;
    public static final int lib_login_modify_view_line_pwd = 2131231599;
    public static final int lib_login_modify_view_line_sms_code = 2131231600;
    /**
     * The three lib_login_photo_select_* entries take the consecutive values 2131231601 to
     * 2131231603 and sort as cancel, file, take_photo.
     */
    public static final int lib_login_photo_select_cancel = 2131231601;
    public static final int lib_login_photo_select_file = 2131231602;
    public static final int lib_login_photo_select_take_photo = 2131231603;
    public static final int lib_login_pwd_iv_eye = 2131231604;
    public static final int lib_login_pwd_rl_container = 2131231605;
    public static final int lib_login_pwd_tv_login = 2131231606;
    public static final int lib_login_pwd_tv_wechat_login = 2131231607;
    /**
     * The lib_login_reg_* group runs from 2131231608 to 2131231625, eighteen values. It sorts
     * cb_protocol before edit_phone and the rl, tv and view entries after the ll entries, all by
     * plain character order of the suffix.
     */
    public static final int lib_login_reg_captcha_wv = 2131231608;
    public static final int lib_login_reg_cb_protocol = 2131231609;
    public static final int lib_login_reg_edit_phone = 2131231610;
    public static final int lib_login_reg_edit_pwd = 2131231611;
    public static final int lib_login_reg_edit_sms_code = 2131231612;
    public static final int lib_login_reg_iv_eye = 2131231613;
    public static final int lib_login_reg_ll_phone = 2131231614;
    public static final int lib_login_reg_ll_pwd = 2131231615;
    public static final int lib_login_reg_ll_sms_code = 2131231616;
    public static final int lib_login_reg_rl_change = 2131231617;
    public static final int lib_login_reg_tv_agree = 2131231618;
    public static final int lib_login_reg_tv_get_sms_code = 2131231619;
    public static final int lib_login_reg_tv_protocol = 2131231620;
    public static final int lib_login_reg_tv_register = 2131231621;
    public static final int lib_login_reg_tv_welcome_login = 2131231622;
    public static final int lib_login_reg_view_line_phone = 2131231623;
    public static final int lib_login_reg_view_line_pwd = 2131231624;
    public static final int lib_login_reg_view_line_sms_code = 2131231625;
    /**
     * The eleven lib_login_remove_dialog_* ids span 2131231626 to 2131231636. The ll_ variants sit
     * between the edit and tv entries because 'l' falls between 'e' and 't'.
     */
    public static final int lib_login_remove_dialog_cb_confirm = 2131231626;
    public static final int lib_login_remove_dialog_cb_know = 2131231627;
    public static final int lib_login_remove_dialog_edit = 2131231628;
    public static final int lib_login_remove_dialog_ll_cb_confirm = 2131231629;
    public static final int lib_login_remove_dialog_ll_cb_know = 2131231630;
    public static final int lib_login_remove_dialog_ll_edit = 2131231631;
    public static final int lib_login_remove_dialog_tv_cancel = 2131231632;
    public static final int lib_login_remove_dialog_tv_confirm = 2131231633;
    public static final int lib_login_remove_dialog_tv_pwd_tip = 2131231634;
    public static final int lib_login_remove_dialog_tv_tip = 2131231635;
    public static final int lib_login_remove_dialog_tv_title = 2131231636;
    public static final int lib_login_rl_change = 2131231637;
    public static final int lib_login_rl_title = 2131231638;
    public static final int lib_login_rl_wechat_login = 2131231639;
    /**
     * The lib_login_sms_* entries (2131231640 to 2131231653) repeat many names from the
     * password-screen ids above, such as tv_find_back_pwd. lib_login_sms_tv_find_back_pwd is
     * 2131231646 while lib_login_tv_find_back_pwd is 2131231656.
     */
    public static final int lib_login_sms_edit_phone = 2131231640;
    public static final int lib_login_sms_edit_pwd = 2131231641;
    public static final int lib_login_sms_ll_phone = 2131231642;
    public static final int lib_login_sms_ll_pwd = 2131231643;
    public static final int lib_login_sms_rl_change = 2131231644;
    public static final int lib_login_sms_rl_wechat_login = 2131231645;
    public static final int lib_login_sms_tv_find_back_pwd = 2131231646;
    public static final int lib_login_sms_tv_get_sms_code = 2131231647;
    public static final int lib_login_sms_tv_login = 2131231648;
    public static final int lib_login_sms_tv_pwd_login = 2131231649;
    public static final int lib_login_sms_tv_wechat_login = 2131231650;
    public static final int lib_login_sms_tv_welcome_login = 2131231651;
    public static final int lib_login_sms_view_line_phone = 2131231652;
    public static final int lib_login_sms_view_line_pwd = 2131231653;
    public static final int lib_login_status_view = 2131231654;
    public static final int lib_login_toast_tip_center_content = 2131231655;
    public static final int lib_login_tv_find_back_pwd = 2131231656;
    public static final int lib_login_tv_register = 2131231657;
    public static final int lib_login_tv_sms_code_login = 2131231658;
    public static final int lib_login_tv_welcome_login = 2131231659;
    /**
     * The lib_login_user_* block covers 2131231660 to 2131231680. After it,
     * lib_login_view_line_phone and lib_login_view_line_pwd (2131231681, 2131231682) close the
     * 139-value lib_login_ run, and line1 continues at 2131231683 with no gap.
     */
    public static final int lib_login_user_delete_account = 2131231660;
    public static final int lib_login_user_dialog_edit_nick = 2131231661;
    public static final int lib_login_user_edit_id = 2131231662;
    public static final int lib_login_user_gender_dialog_rb_female = 2131231663;
    public static final int lib_login_user_gender_dialog_rb_male = 2131231664;
    public static final int lib_login_user_gender_dialog_rg_gender = 2131231665;
    public static final int lib_login_user_info_iv_back = 2131231666;
    public static final int lib_login_user_info_rl_title = 2131231667;
    public static final int lib_login_user_info_status_holder = 2131231668;
    public static final int lib_login_user_iv_avatar = 2131231669;
    public static final int lib_login_user_line_gender = 2131231670;
    public static final int lib_login_user_line_id = 2131231671;
    public static final int lib_login_user_line_nick = 2131231672;
    public static final int lib_login_user_line_phone = 2131231673;
    public static final int lib_login_user_phone_bind = 2131231674;
    public static final int lib_login_user_rl_dialog_edit_nick = 2131231675;
    public static final int lib_login_user_tv_change_avatar_tip = 2131231676;
    public static final int lib_login_user_tv_gender = 2131231677;
    public static final int lib_login_user_tv_logout = 2131231678;
    public static final int lib_login_user_tv_nick = 2131231679;
    public static final int lib_login_user_wechat = 2131231680;
    public static final int lib_login_view_line_phone = 2131231681;
    public static final int lib_login_view_line_pwd = 2131231682;
    public static final int line1 = 2131231683;
    public static final int line3 = 2131231684;
    public static final int linear = 2131231685;
    /**
     * listMode (2131231686) sorts before list_item (2131231687) because uppercase 'M' has a lower
     * character code than '_'. The same rule puts textSpacerNoButtons before text_input_end_icon
     * further down.
     */
    public static final int listMode = 2131231686;
    public static final int list_item = 2131231687;
    public static final int masked = 2131231689;
    public static final int message = 2131231690;
    public static final int middle = 2131231691;
    public static final int mini = 2131231692;
    public static final int month_grid = 2131231693;
    public static final int month_navigation_bar = 2131231694;
    public static final int month_navigation_fragment_toggle = 2131231695;
    public static final int month_navigation_next = 2131231696;
    public static final int month_navigation_previous = 2131231697;
    public static final int month_title = 2131231698;
    public static final int motion_base = 2131231699;
    /**
     * The mtrl_* names take the contiguous values 2131231700 to 2131231720, directly after
     * motion_base (2131231699). multiply (2131231721) and navigation_header_container (2131231722)
     * carry the run on before it breaks at none.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131231700;
    public static final int mtrl_calendar_days_of_week = 2131231701;
    public static final int mtrl_calendar_frame = 2131231702;
    public static final int mtrl_calendar_main_pane = 2131231703;
    public static final int mtrl_calendar_months = 2131231704;
    public static final int mtrl_calendar_selection_frame = 2131231705;
    public static final int mtrl_calendar_text_input_frame = 2131231706;
    public static final int mtrl_calendar_year_selector_frame = 2131231707;
    public static final int mtrl_card_checked_layer_id = 2131231708;
    public static final int mtrl_child_content_container = 2131231709;
    public static final int mtrl_internal_children_alpha_tag = 2131231710;
    public static final int mtrl_motion_snapshot_view = 2131231711;
    public static final int mtrl_picker_fullscreen = 2131231712;
    public static final int mtrl_picker_header = 2131231713;
    public static final int mtrl_picker_header_selection_text = 2131231714;
    public static final int mtrl_picker_header_title_and_selection = 2131231715;
    public static final int mtrl_picker_header_toggle = 2131231716;
    public static final int mtrl_picker_text_input_date = 2131231717;
    public static final int mtrl_picker_text_input_range_end = 2131231718;
    public static final int mtrl_picker_text_input_range_start = 2131231719;
    public static final int mtrl_picker_title_text = 2131231720;
    public static final int multiply = 2131231721;
    public static final int navigation_header_container = 2131231722;
    /**
     * none (2131231753) and normal (2131231754) follow a jump of 31 from
     * navigation_header_container. The next three notification_* entries start at 2131231783,
     * another jump.
     */
    public static final int none = 2131231753;
    public static final int normal = 2131231754;
    public static final int notification_background = 2131231783;
    public static final int notification_main_column = 2131231784;
    public static final int notification_main_column_container = 2131231785;
    public static final int off = 2131231808;
    public static final int on = 2131231809;
    public static final int outline = 2131231810;
    public static final int packed = 2131231811;
    public static final int parallax = 2131231812;
    public static final int parent = 2131231813;
    public static final int parentPanel = 2131231814;
    public static final int parentRelative = 2131231815;
    public static final int parent_matrix = 2131231816;
    public static final int password_toggle = 2131231817;
    public static final int path = 2131231818;
    public static final int pathRelative = 2131231819;
    public static final int percent = 2131231821;
    public static final int pin = 2131231822;
    public static final int position = 2131231823;
    public static final int postLayout = 2131231824;
    public static final int progress_circular = 2131231825;
    public static final int progress_horizontal = 2131231826;
    public static final int radio = 2131231831;
    public static final int rectangles = 2131231833;
    public static final int reverseSawtooth = 2131231840;
    public static final int right = 2131231841;
    public static final int right_icon = 2131231842;
    public static final int right_side = 2131231843;
    public static final int rounded = 2131231844;
    public static final int row_index_key = 2131231845;
    /**
     * save_non_transition_alpha, save_overlay_view and sawtooth are consecutive (2131231859 to
     * 2131231861). Then scale jumps to 2131231874 and screen to 2131231883, so the letters sa and
     * sc are split unevenly across the values.
     */
    public static final int save_non_transition_alpha = 2131231859;
    public static final int save_overlay_view = 2131231860;
    public static final int sawtooth = 2131231861;
    public static final int scale = 2131231874;
    public static final int screen = 2131231883;
    public static final int scrollIndicatorDown = 2131231885;
    public static final int scrollIndicatorUp = 2131231886;
    public static final int scrollView = 2131231887;
    public static final int scrollable = 2131231888;
    /**
     * The ten search_* ids run from 2131231889 to 2131231898 without gaps. They are followed by
     * select_dialog_listview and selected (2131231899, 2131231900) before the next jump to
     * shortcut.
     */
    public static final int search_badge = 2131231889;
    public static final int search_bar = 2131231890;
    public static final int search_button = 2131231891;
    public static final int search_close_btn = 2131231892;
    public static final int search_edit_frame = 2131231893;
    public static final int search_go_btn = 2131231894;
    public static final int search_mag_icon = 2131231895;
    public static final int search_plate = 2131231896;
    public static final int search_src_text = 2131231897;
    public static final int search_voice_btn = 2131231898;
    public static final int select_dialog_listview = 2131231899;
    public static final int selected = 2131231900;
    public static final int shortcut = 2131231909;
    public static final int sin = 2131231913;
    public static final int slide = 2131231915;
    public static final int smallLabel = 2131231919;
    public static final int snackbar_action = 2131231920;
    public static final int snackbar_text = 2131231921;
    public static final int spacer = 2131231925;
    public static final int special_effects_controller_view_tag = 2131231926;
    public static final int spline = 2131231928;
    public static final int split_action_bar = 2131231929;
    public static final int spread = 2131231930;
    public static final int spread_inside = 2131231931;
    public static final int square = 2131231932;
    public static final int src_atop = 2131231933;
    public static final int src_in = 2131231934;
    public static final int src_over = 2131231935;
    public static final int standard = 2131231938;
    public static final int start = 2131231939;
    public static final int startHorizontal = 2131231940;
    public static final int startVertical = 2131231941;
    public static final int staticLayout = 2131231942;
    public static final int staticPostLayout = 2131231943;
    public static final int stop = 2131231944;
    public static final int stretch = 2131231945;
    public static final int submenuarrow = 2131231946;
    public static final int submit_area = 2131231947;
    public static final int tabMode = 2131231948;
    /**
     * The eight tag_* ids (2131231949 to 2131231956) sit between tabMode and the test_* entries.
     * They are plain int constants like the rest, and nothing in this class ties them to any
     * particular use.
     */
    public static final int tag_accessibility_actions = 2131231949;
    public static final int tag_accessibility_clickable_spans = 2131231950;
    public static final int tag_accessibility_heading = 2131231951;
    public static final int tag_accessibility_pane_title = 2131231952;
    public static final int tag_screen_reader_focusable = 2131231953;
    public static final int tag_transition_group = 2131231954;
    public static final int tag_unhandled_key_event_manager = 2131231955;
    public static final int tag_unhandled_key_listeners = 2131231956;
    public static final int test_checkbox_android_button_tint = 2131231957;
    public static final int test_checkbox_app_button_tint = 2131231958;
    public static final int test_radiobutton_android_button_tint = 2131231959;
    public static final int test_radiobutton_app_button_tint = 2131231960;
    /**
     * text (2131231961) comes before text2 (2131231962) because it is a prefix of it. The values
     * then skip to textSpacerNoButtons at 2131231964.
     */
    public static final int text = 2131231961;
    public static final int text2 = 2131231962;
    public static final int textSpacerNoButtons = 2131231964;
    public static final int textSpacerNoTitle = 2131231965;
    public static final int text_input_end_icon = 2131231967;
    public static final int text_input_start_icon = 2131231968;
    public static final int textinput_counter = 2131231969;
    public static final int textinput_error = 2131231970;
    public static final int textinput_helper_text = 2131231971;
    public static final int textinput_placeholder = 2131231972;
    public static final int textinput_prefix_text = 2131231973;
    public static final int textinput_suffix_text = 2131231974;
    public static final int time = 2131231975;
    /**
     * title sits at 2131231983, eight above time (2131231975). titleDividerNoCustom and
     * title_template follow at 2131231984 and 2131231985, with 'D' sorting before '_'.
     */
    public static final int title = 2131231983;
    public static final int titleDividerNoCustom = 2131231984;
    public static final int title_template = 2131231985;
    public static final int top = 2131232009;
    public static final int topPanel = 2131232010;
    public static final int touch_outside = 2131232011;
    /**
     * The transition_* ids (2131232014 to 2131232018) run on through triangle, unchecked, uniform,
     * unlabeled and up to 2131232023 without a break, so one contiguous run can span unrelated
     * prefixes.
     */
    public static final int transition_current_scene = 2131232014;
    public static final int transition_layout_save = 2131232015;
    public static final int transition_position = 2131232016;
    public static final int transition_scene_layoutid_cache = 2131232017;
    public static final int transition_transform = 2131232018;
    public static final int triangle = 2131232019;
    public static final int unchecked = 2131232020;
    public static final int uniform = 2131232021;
    public static final int unlabeled = 2131232022;
    public static final int up = 2131232023;
    public static final int view_offset_helper = 2131232025;
    /**
     * The three view_tree_* ids (2131232026 to 2131232028) continue the run from
     * view_offset_helper at 2131232025 through visible_removing_fragment_view_tag at 2131232030.
     */
    public static final int view_tree_lifecycle_owner = 2131232026;
    public static final int view_tree_saved_state_registry_owner = 2131232027;
    public static final int view_tree_view_model_store_owner = 2131232028;
    public static final int visible = 2131232029;
    public static final int visible_removing_fragment_view_tag = 2131232030;
    /**
     * These last four entries, 2131232042 to 2131232045, hold the largest values in the table.
     * zero_corner_chip comes last by name as well as by number. A new name added in sorted
     * position would not always go at the end of the file.
     */
    public static final int withinBounds = 2131232042;
    public static final int wrap = 2131232043;
    public static final int wrap_content = 2131232044;
    public static final int zero_corner_chip = 2131232045;

    /**
     * The constructor is private and empty, so only code inside this class could create an
     * instance. Everything useful here is static anyway, so callers read the fields through the
     * class name.
     */
    private R$id() {
    }
}
