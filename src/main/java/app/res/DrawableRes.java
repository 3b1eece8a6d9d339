/*
 * Holds integer ids for the named drawable entries as static fields, numbered like the other
 * tables so that the ids rise as the names sort as text.
 */
package app.res;

public abstract class DrawableRes {
    /**
     * The first fifteen names take consecutive ids, 2131165286 to 2131165300. Later names have
     * gaps between them.
     */
    public static int drawable_check_box = 2131165286;
    public static int drawable_item_task_address = 2131165287;
    public static int drawable_item_task_points = 2131165288;
    public static int drawable_item_task_start_time = 2131165289;
    public static int drawable_menu_item_home = 2131165290;
    public static int drawable_menu_item_mine = 2131165291;
    public static int drawable_shape_btn_radius = 2131165292;
    public static int drawable_shape_checkbox = 2131165293;
    public static int drawable_shape_dialog_bg_10dp = 2131165294;
    public static int drawable_shape_divider_linear = 2131165295;
    public static int drawable_shape_search_bg = 2131165296;
    public static int drawable_shape_search_bg_rectangle = 2131165297;
    public static int drawable_shape_tv_issue_org = 2131165298;
    public static int drawable_shape_tv_task_category = 2131165299;
    public static int g_plant_icon_back = 2131165300;
    public static int g_plant_icon_notify_done = 2131165301;
    public static int g_plant_icon_notify_error = 2131165302;
    public static int g_plant_icon_notify_info = 2131165303;
    public static int ic_launcher_background = 2131165312;
    public static int ic_launcher_foreground = 2131165313;
    public static int icon_home = 2131165322;
    public static int icon_home_grey = 2131165323;
    public static int icon_item_delete = 2131165324;
    public static int icon_launcher_bg = 2131165325;
    public static int icon_mine = 2131165326;
    public static int icon_mine_grey = 2131165327;
    /**
     * icon_selected holds 2131165329, two above icon_mine_grey, so neighbouring lines here do not
     * always differ by one.
     */
    public static int icon_selected = 2131165329;
    public static int icon_test_1 = 2131165330;
    public static int icon_test_2 = 2131165331;
    public static int icon_test_3 = 2131165332;
    public static int ps_audio_placeholder = 2131165378;
    public static int ps_ic_audio = 2131165394;
    public static int ps_ic_video = 2131165418;
    /**
     * The last three names are consecutive again, 2131165460 to 2131165462, after a jump of 42
     * from ps_ic_video.
     */
    public static int slidetoact_animated_ic_check = 2131165460;
    public static int slidetoact_ic_arrow = 2131165461;
    public static int slidetoact_ic_check = 2131165462;
}
