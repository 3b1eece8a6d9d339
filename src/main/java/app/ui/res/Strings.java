/*
 * Holds integer string identifiers; the five x_recycler_ values are consecutive, 2131755698
 * through 2131755702.
 */
package app.ui.res;

public abstract class Strings {

  public static int status_bar_notification_info_overflow = 2131755482;

  public static int x_recycler_click_load_more = 2131755698;

  public static int x_recycler_data_empty = 2131755699;

  public static int x_recycler_load_error = 2131755700;

  public static int x_recycler_load_more_message = 2131755701;

  public static int x_recycler_more_not = 2131755702;
}
