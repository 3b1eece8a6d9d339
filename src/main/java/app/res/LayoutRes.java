/*
 * Holds a flat table of named int identifiers, one public static field per layout name, read
 * elsewhere as LayoutRes.<name> without creating an instance. The names are grouped by prefix
 * (activity_, dialog_, fragment_, gv_, inc_, item_, layout_) and listed in lexical order. Each
 * assigned value rises strictly with that order, so no two fields share a value. There are no
 * methods, no other state and no required call order.
 */
package app.res;

@SuppressWarnings("ALL")
public abstract class LayoutRes {
    /**
     * None of these fields is final, so none is a compile-time constant. Each read loads the
     * field's current value at run time, and a field cannot be used as a switch case label, so
     * code that branches on them has to compare with if/else.
     */
    public static int activity_account_login = 2131427376;
    public static int activity_action_feedback_detail = 2131427377;
    public static int activity_apply_defense_detail = 2131427378;
    public static int activity_approve_detail = 2131427379;
    public static int activity_clue_report = 2131427380;
    public static int activity_clue_report_detail = 2131427381;
    public static int activity_create_defense_task = 2131427382;
    public static int activity_defense_approve_home = 2131427383;
    public static int activity_defense_home = 2131427384;
    public static int activity_defense_task = 2131427385;
    public static int activity_flight_certificate = 2131427386;
    public static int activity_flight_certificate_detail = 2131427387;
    public static int activity_forget_password = 2131427388;
    public static int activity_g_plant_base = 2131427389;
    public static int activity_get_police_info_result = 2131427390;
    public static int activity_join_defense_result = 2131427391;
    public static int activity_join_defense_team = 2131427392;
    public static int activity_login = 2131427393;
    public static int activity_logout = 2131427394;
    public static int activity_logout_success = 2131427395;
    public static int activity_main = 2131427396;
    public static int activity_map = 2131427397;
    public static int activity_map_market = 2131427398;
    public static int activity_map_poi_search = 2131427399;
    public static int activity_mine_defense_detail = 2131427400;
    public static int activity_mine_uav = 2131427401;
    public static int activity_mine_uav_detail = 2131427402;
    public static int activity_modify_phone = 2131427403;
    public static int activity_notice_detail = 2131427404;
    public static int activity_notice_list = 2131427405;
    public static int activity_page_unfind = 2131427406;
    public static int activity_phone_login = 2131427407;
    public static int activity_police_card = 2131427408;
    public static int activity_push_defense_task = 2131427409;
    /**
     * Has its own value, one above activity_push_defense_task (2131427410 against 2131427409), so
     * the two names never compare equal.
     */
    public static int activity_push_defense_task_copy = 2131427410;
    public static int activity_push_defense_task_detail = 2131427411;
    public static int activity_real_name_auth = 2131427412;
    public static int activity_real_name_info = 2131427413;
    public static int activity_report_take_off_site_detail = 2131427414;
    public static int activity_reprot_take_off_site = 2131427415;
    public static int activity_rich = 2131427416;
    public static int activity_select_defense = 2131427417;
    public static int activity_select_persons = 2131427418;
    public static int activity_set_password = 2131427419;
    public static int activity_setting = 2131427420;
    public static int activity_splash = 2131427421;
    public static int activity_submit_action_feedback = 2131427422;
    public static int activity_submit_apply_defense = 2131427423;
    public static int activity_submit_clue_report = 2131427424;
    public static int activity_submit_flight_certificate = 2131427425;
    public static int activity_submit_mine_uav = 2131427426;
    public static int activity_submit_report_take_off_site = 2131427427;
    public static int activity_task_detail = 2131427428;
    public static int activity_task_evaluation = 2131427429;
    public static int activity_task_rule = 2131427430;
    /**
     * Steps by two from activity_task_rule (2131427430 to 2131427432). Every value is written out
     * as a literal rather than computed, so gaps have no effect within this class.
     */
    public static int activity_uav_home = 2131427432;
    public static int activity_unrealized = 2131427433;
    public static int activity_web_view = 2131427434;
    /**
     * The dialog_ group starts 17 above activity_web_view (2131427434 to 2131427451), which keeps
     * every dialog_ value above every activity_ value.
     */
    public static int dialog_code = 2131427451;
    public static int dialog_defense_approve = 2131427452;
    /**
     * Jumps by 8 from dialog_defense_approve (2131427452 to 2131427460), after which dialog_
     * values run consecutively to dialog_tip_single.
     */
    public static int dialog_imp_op = 2131427460;
    public static int dialog_keyword = 2131427461;
    public static int dialog_privacy_view = 2131427462;
    public static int dialog_push_task_share = 2131427463;
    public static int dialog_tip_double = 2131427464;
    public static int dialog_tip_single = 2131427465;
    /**
     * Follows dialog_tip_single directly (2131427465 to 2131427466). From here through
     * layout_multi_picker, each line's value is exactly one above the line before, ending at
     * 2131427523.
     */
    public static int fragment_apply_defense_record = 2131427466;
    public static int fragment_approve_record = 2131427467;
    public static int fragment_approve_wait_handle = 2131427468;
    public static int fragment_clue_all = 2131427469;
    public static int fragment_clue_completed = 2131427470;
    public static int fragment_clue_processing = 2131427471;
    public static int fragment_clue_wait_handle = 2131427472;
    public static int fragment_get_task = 2131427473;
    public static int fragment_home = 2131427474;
    public static int fragment_mine = 2131427475;
    public static int fragment_mine_defense = 2131427476;
    public static int fragment_mine_task = 2131427477;
    public static int fragment_modify_defense_record = 2131427478;
    public static int fragment_push_task_basics_info = 2131427479;
    public static int fragment_push_task_person_info = 2131427480;
    public static int fragment_select_defense_team = 2131427481;
    public static int fragment_select_defense_type = 2131427482;
    public static int fragment_task_action_feedback = 2131427483;
    public static int fragment_task_basics_info = 2131427484;
    public static int fragment_task_exception_upload = 2131427485;
    public static int fragment_task_execute_info = 2131427486;
    /**
     * The gv_ and inc_ entries sit between fragment_ and item_ only because of lexical order, and
     * they share the same consecutive run of values.
     */
    public static int gv_filter_image = 2131427487;
    public static int inc_agree_agreement = 2131427488;
    public static int inc_top_bar = 2131427489;
    /**
     * The item_ group continues the run without a gap: item_action_feedback is 2131427490, one
     * above inc_top_bar.
     */
    public static int item_action_feedback = 2131427490;
    public static int item_apply_defense_record = 2131427491;
    public static int item_approve_record = 2131427492;
    public static int item_approve_wait_handle = 2131427493;
    public static int item_banner_notice = 2131427494;
    public static int item_clue_report = 2131427495;
    public static int item_defense_team = 2131427496;
    public static int item_defense_type = 2131427497;
    public static int item_flight_certificate = 2131427498;
    public static int item_get_task = 2131427499;
    public static int item_home_main_menu = 2131427500;
    public static int item_home_small_menu = 2131427501;
    public static int item_map_poi_search = 2131427502;
    public static int item_mine_defense = 2131427503;
    public static int item_mine_task = 2131427504;
    public static int item_mine_uav = 2131427505;
    public static int item_modify_defense_record = 2131427506;
    public static int item_multi_picker = 2131427507;
    public static int item_notice_list = 2131427508;
    public static int item_push_defense_task = 2131427509;
    public static int item_push_task_person_info = 2131427510;
    public static int item_report_take_off_site = 2131427511;
    public static int item_select_person = 2131427512;
    /**
     * The layout_ group keeps counting by one from item_select_person (2131427512 to 2131427513)
     * up to layout_multi_picker.
     */
    public static int layout_clue_report_strategy = 2131427513;
    public static int layout_content_check_box = 2131427514;
    public static int layout_empty_view = 2131427515;
    public static int layout_form_item_multi_pic = 2131427516;
    public static int layout_form_item_single_pic = 2131427517;
    public static int layout_form_item_text = 2131427518;
    public static int layout_home_person_info = 2131427519;
    public static int layout_home_person_info_empty = 2131427520;
    public static int layout_mine_person_info = 2131427521;
    public static int layout_mine_person_info_empty = 2131427522;
    public static int layout_multi_picker = 2131427523;
    /**
     * Skips one value after layout_multi_picker (2131427523 to 2131427525).
     */
    public static int layout_swipe_refresh_list = 2131427525;
    /**
     * Jumps by 7 from layout_swipe_refresh_list (2131427525 to 2131427532). The field below,
     * layout_task_view at 2131427533, holds the largest value in the table.
     */
    public static int layout_task_execute_view = 2131427532;
    public static int layout_task_view = 2131427533;
}
