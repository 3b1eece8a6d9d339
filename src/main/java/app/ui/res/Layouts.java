/*
 * Holds integer layout identifiers as public static int fields, six with a notification_ prefix
 * and two with x_recycler_view_; each value is fixed by its initializer.
 */
package app.ui.res;

public abstract class Layouts {

  public static int notification_action = 2131427581;

  public static int notification_action_tombstone = 2131427582;

  public static int notification_template_custom_big = 2131427589;

  public static int notification_template_icon_group = 2131427590;

  public static int notification_template_part_chronometer = 2131427594;

  public static int notification_template_part_time = 2131427595;

  public static int x_recycler_view_item = 2131427653;

  public static int x_recycler_view_load_more = 2131427654;
}
