/*
 * Holds integer view identifiers as public static int fields, one per name, for code that finds or
 * tags views by number. The fields are declared in alphabetical order and their values rise in the
 * same order; every value is distinct and set by its initializer, and the class has no logic.
 */
package app.ui.res;

public abstract class Ids {

  /**
   * Values are not contiguous: action_container is 2131230795 but action_divider is 2131230797, so
   * one identifier cannot be derived from another by adding an offset.
   */
  public static int action_container = 2131230795;

  public static int action_divider = 2131230797;

  public static int action_image = 2131230798;

  public static int action_text = 2131230804;

  public static int actions = 2131230809;

  public static int async = 2131230825;

  public static int blocking = 2131230844;

  public static int bottom = 2131230847;

  public static int chronometer = 2131230945;

  public static int end = 2131231049;

  public static int forever = 2131231075;

  public static int icon = 2131231105;

  public static int icon_group = 2131231106;

  public static int info = 2131231138;

  public static int italic = 2131231143;

  public static int item_touch_helper_previous_elevation = 2131231144;

  public static int left = 2131231239;

  public static int line1 = 2131231243;

  public static int line3 = 2131231244;

  public static int none = 2131231334;

  public static int normal = 2131231335;

  public static int notification_background = 2131231337;

  public static int notification_main_column = 2131231338;

  public static int notification_main_column_container = 2131231339;

  public static int progress_bar = 2131231371;

  public static int right = 2131231397;

  public static int right_icon = 2131231399;

  public static int right_side = 2131231400;

  public static int start = 2131231483;

  public static int swipe_content = 2131231497;

  public static int swipe_left = 2131231498;

  public static int swipe_right = 2131231499;

  /**
   * The three tag_ values are consecutive, 2131231510 to 2131231512, but like every field here
   * they are only numbers; nothing in this class ties them to a view or key.
   */
  public static int tag_transition_group = 2131231510;

  public static int tag_unhandled_key_event_manager = 2131231511;

  public static int tag_unhandled_key_listeners = 2131231512;

  public static int text = 2131231519;

  public static int text2 = 2131231520;

  public static int time = 2131231536;

  public static int title = 2131231537;

  public static int top = 2131231546;

  public static int tv_load_more_message = 2131231631;
}
