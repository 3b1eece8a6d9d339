/*
 * Maps mipmap names to fixed int values that are used as resource ids, such as a launcher,
 * back-arrow or map-marker icon. The class is abstract and has only static fields, so it cannot be
 * instantiated directly; callers just read a field, as in MipmapRes.icon_back. Fields are listed
 * in alphabetical order of their names, and the values rise by one down the list with a single
 * gap, so the order on the page is also the numeric order.
 */
package app.res;

/**
 * Mipmap ids (type 0x0d), read by field name. Every value here is distinct, so no two names share a
 * drawable. The fields are static but not final, so reassigning one at run time changes what every
 * later reader gets.
 */
public abstract class MipmapRes {

  /**
   * 2131558401 is 0x7F0D0001 in hex. Its second byte is the 0x0d type named in the class comment,
   * and its low 16 bits start the count at 1.
   */
  public static int g_plant_icon_unrealized = 2131558401;

  /**
   * ic_launcher, ic_launcher_round and icon_launcher are three separate entries with three
   * separate ids. Asking for one never yields another.
   */
  public static int ic_launcher = 2131558402;

  public static int ic_launcher_round = 2131558403;

  /**
   * The sequence skips 2131558404 (0x7F0D0004) here, and this is its only gap. No field in this
   * class holds that value, so none of these names leads to it.
   */
  public static int icon_account = 2131558405;

  public static int icon_action_address = 2131558406;

  public static int icon_action_address_small = 2131558407;

  public static int icon_address = 2131558408;

  public static int icon_address_grey = 2131558409;

  public static int icon_arrow_down = 2131558410;

  public static int icon_arrow_right = 2131558411;

  public static int icon_back = 2131558412;

  public static int icon_certificate_no = 2131558413;

  public static int icon_checkbox_checked = 2131558414;

  public static int icon_checkbox_unchecked = 2131558415;

  public static int icon_checked = 2131558416;

  public static int icon_close = 2131558417;

  public static int icon_clue_type = 2131558418;

  public static int icon_default_head = 2131558419;

  public static int icon_default_placeholder = 2131558420;

  public static int icon_defense_group = 2131558421;

  public static int icon_defense_team = 2131558422;

  public static int icon_defense_type = 2131558423;

  public static int icon_empty = 2131558424;

  public static int icon_error_placeholder = 2131558425;

  public static int icon_flight_certificate = 2131558426;

  public static int icon_help = 2131558427;

  public static int icon_home_top_bg = 2131558428;

  public static int icon_id_card = 2131558429;

  public static int icon_image_add = 2131558430;

  public static int icon_item_delete = 2131558431;

  public static int icon_join_time = 2131558432;

  public static int icon_latlng_location = 2131558433;

  public static int icon_launcher = 2131558434;

  public static int icon_location = 2131558435;

  public static int icon_location_grey = 2131558436;

  public static int icon_logo = 2131558437;

  public static int icon_logout_user = 2131558438;

  public static int icon_map = 2131558439;

  public static int icon_map_marker_bule = 2131558440;

  public static int icon_map_marker_green = 2131558441;

  public static int icon_map_marker_grey = 2131558442;

  public static int icon_map_marker_point = 2131558443;

  public static int icon_map_marker_yellow = 2131558444;

  public static int icon_mine_top_bg = 2131558445;

  public static int icon_mobile = 2131558446;

  public static int icon_modify_type = 2131558447;

  public static int icon_my_uav = 2131558448;

  public static int icon_notice = 2131558449;

  public static int icon_notice_top = 2131558450;

  public static int icon_page_not_find = 2131558451;

  public static int icon_phone = 2131558452;

  public static int icon_points = 2131558453;

  public static int icon_police = 2131558454;

  public static int icon_police_badge = 2131558455;

  public static int icon_police_slogan_1 = 2131558456;

  public static int icon_push_person = 2131558457;

  public static int icon_real_name_auth = 2131558458;

  public static int icon_refresh = 2131558459;

  public static int icon_report_flight_location = 2131558460;

  public static int icon_required = 2131558461;

  public static int icon_score = 2131558462;

  public static int icon_score_grey = 2131558463;

  public static int icon_search = 2131558464;

  public static int icon_setting = 2131558465;

  public static int icon_task_points = 2131558466;

  public static int icon_task_points_grey = 2131558467;

  public static int icon_task_time = 2131558468;

  public static int icon_task_time_grey = 2131558469;

  public static int icon_time = 2131558470;

  public static int icon_uav_type = 2131558471;

  public static int icon_uncheck = 2131558472;

  public static int icon_verification_right = 2131558473;

  /**
   * This is the last and highest id, 2131558474, which is 0x7F0D004A. Counting 0x0001 to 0x004A
   * gives 74 values; minus the one gap, that leaves the 73 fields of this class.
   */
  public static int icon_warning = 2131558474;
}
