/*
 * Holds integer identifiers for style resources as public static int fields, one per name, for
 * code that refers to styles by number. Each value is set once by its initializer, and the
 * abstract class has no methods or other logic.
 */
package app.res;

public abstract class StyleRes {

  public static int Base_Theme_XiaMenPeopleV2 = 2131820661;

  public static int SlideToActView = 2131820921;

  public static int Theme_XiaMenPeopleV2 = 2131821141;

  public static int activityAnim = 2131821589;

  public static int app_dialog = 2131821590;

  public static int circleImageStyle = 2131821591;

  public static int g_plant_Theme = 2131821592;

  public static int g_plant_Theme_BaseDialog = 2131821593;

  public static int g_plant_Theme_animator = 2131821594;

  public static int g_plant_Theme_app = 2131821595;

  public static int g_plant_tip_dialog = 2131821596;

  public static int nav_bottom_title_active = 2131821597;

  public static int nav_bottom_title_inactive = 2131821598;

  public static int tab_text_type = 2131821599;
}
