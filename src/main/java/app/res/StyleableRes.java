/*
 * Pairs attribute arrays with index fields: each int[] lists attribute identifiers, and the int
 * fields sharing its name as a prefix count up from 0 and stop one below that array's length.
 * Fields written without an initializer hold 0 by Java default, which makes each of them the first
 * slot of its group.
 */
package app.res;

public abstract class StyleableRes {

  /**
   * HintEditText_textHintSize defaults to 0, and HintEditText has exactly one entry, so 0 is its
   * only valid position.
   */
  public static int HintEditText_textHintSize;

  public static int LinearItemLayout_enable;

  public static int LinearItemLayout_hint_text = 1;

  public static int LinearItemLayout_left_right_padding = 2;

  public static int LinearItemLayout_model = 3;

  public static int LinearItemLayout_required = 4;

  public static int LinearItemLayout_title = 5;

  public static int LoadingView_loading_view_color;

  public static int LoadingView_loading_view_size = 1;

  /**
   * SlideToActViewTheme_slideToActViewStyle is likewise 0, matching the single entry of
   * SlideToActViewTheme.
   */
  public static int SlideToActViewTheme_slideToActViewStyle;

  /**
   * The SlideToActView_ indices run from 0 here up to 23 for text_style, one per entry of the
   * 24-element SlideToActView array; inserting an identifier into that array shifts the position
   * of every entry after it.
   */
  public static int SlideToActView_animate_completion;

  public static int SlideToActView_animation_duration = 1;

  public static int SlideToActView_area_margin = 2;

  public static int SlideToActView_border_radius = 3;

  public static int SlideToActView_bounce_duration = 4;

  public static int SlideToActView_bounce_on_start = 5;

  public static int SlideToActView_bounce_repeat = 6;

  public static int SlideToActView_bump_vibration = 7;

  public static int SlideToActView_complete_icon = 8;

  public static int SlideToActView_icon_margin = 9;

  public static int SlideToActView_inner_color = 10;

  public static int SlideToActView_outer_color = 11;

  public static int SlideToActView_rotate_icon = 12;

  public static int SlideToActView_slider_height = 13;

  public static int SlideToActView_slider_icon = 14;

  public static int SlideToActView_slider_icon_color = 15;

  public static int SlideToActView_slider_locked = 16;

  public static int SlideToActView_slider_reversed = 17;

  public static int SlideToActView_state_complete = 18;

  public static int SlideToActView_text = 19;

  public static int SlideToActView_text_appearance = 20;

  public static int SlideToActView_text_color = 21;

  public static int SlideToActView_text_size = 22;

  public static int SlideToActView_text_style = 23;

  public static int[] HintEditText = {2130904207};

  /**
   * Six entries, matched by LinearItemLayout_enable at 0 through LinearItemLayout_title at 5; like
   * every array here, the values are listed in ascending numeric order.
   */
  public static int[] LinearItemLayout = {2130903447, 2130903562, 2130903753, 2130903842, 2130904000, 2130904251};

  public static int[] LoadingView = {2130903775, 2130903776};

  public static int[] SlideToActView = {2130903092, 2130903094, 2130903102, 2130903174, 2130903181, 2130903182,
          2130903183, 2130903196, 2130903336, 2130903609, 2130903626, 2130903898, 2130904004, 2130904066, 2130904067,
          2130904068, 2130904069, 2130904070, 2130904098, 2130904159, 2130904222, 2130904223, 2130904224, 2130904225};

  public static int[] SlideToActViewTheme = {2130904064};
}
