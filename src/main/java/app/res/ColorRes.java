/*
 * Holds a table of int identifiers, one for each named color, as static fields that other code
 * reads by name, such as ColorRes.black. No method computes anything. Each field is set once by
 * its initializer when the class loads, and every reader shares that one value. The ids rise
 * strictly as the field names sort as text, from 2131034148 for app_color_f6 to 2131035069 for
 * white, so no two names share an id. Runs of names hold consecutive ids, but gaps open between
 * some runs, so an id cannot be worked out from a neighbour's id by counting lines.
 */
package app.res;

/**
 * Declared abstract, so it cannot be created with new, and every access goes through the class
 * name. The fields are static but not final, so the compiler does not fold them into callers as
 * constants. A switch case label therefore cannot use them. A value assigned to one of them at
 * runtime would be seen by every reader after that.
 */
public abstract class ColorRes {
    /**
     * First and lowest id in the table. The next one, black, is 5 higher at 2131034153, so the ids
     * are not packed from the start.
     */
    public static int app_color_f6 = 2131034148;
    /**
     * The next id after this one jumps by 14, to 2131034167 for color_bg_police.
     */
    public static int black = 2131034153;
    /**
     * Starts an unbroken run in which each line down to color_tv_task_topic adds exactly 1. So
     * 2131034167 plus 33 lines gives 2131034200.
     */
    public static int color_bg_police = 2131034167;
    public static int color_bottom_nav = 2131034168;
    /**
     * Names in this run come in triples of a base name, a _press name and a _shadow name. Each
     * triple takes three consecutive ids, here 2131034169 to 2131034171. The green, grey, orange
     * and red triples, and the color_theme triple further down, follow the same pattern.
     */
    public static int color_btn_dark_grey = 2131034169;
    public static int color_btn_dark_grey_press = 2131034170;
    public static int color_btn_dark_grey_shadow = 2131034171;
    public static int color_btn_green = 2131034172;
    public static int color_btn_green_press = 2131034173;
    public static int color_btn_green_shadow = 2131034174;
    public static int color_btn_grey = 2131034175;
    public static int color_btn_grey_press = 2131034176;
    public static int color_btn_grey_shadow = 2131034177;
    public static int color_btn_orange = 2131034178;
    public static int color_btn_orange_press = 2131034179;
    public static int color_btn_orange_shadow = 2131034180;
    public static int color_btn_red = 2131034181;
    public static int color_btn_red_press = 2131034182;
    public static int color_btn_red_shadow = 2131034183;
    /**
     * Sorts after color_btn_red_shadow because 'c' follows 'b' in text order, so it takes the next
     * id, 2131034184.
     */
    public static int color_c2 = 2131034184;
    public static int color_card_shadow = 2131034185;
    public static int color_default_page_bg = 2131034186;
    public static int color_diver_liner = 2131034187;
    public static int color_map_oval = 2131034188;
    public static int color_search_bg = 2131034189;
    public static int color_theme = 2131034190;
    public static int color_theme_press = 2131034191;
    public static int color_theme_shadow = 2131034192;
    /**
     * The digits in color_tv_33, color_tv_66 and color_tv_99 are part of the names only. The
     * fields hold ids 2131034193 to 2131034195, not the numbers 33, 66 or 99.
     */
    public static int color_tv_33 = 2131034193;
    public static int color_tv_66 = 2131034194;
    public static int color_tv_99 = 2131034195;
    public static int color_tv_bg = 2131034196;
    public static int color_tv_mark = 2131034197;
    public static int color_tv_orange = 2131034198;
    public static int color_tv_red = 2131034199;
    /**
     * Last id of the first unbroken run. The next field, g_plant_10_alpha_black, is 50 higher at
     * 2131034250.
     */
    public static int color_tv_task_topic = 2131034200;
    /**
     * Opens the g_plant block, which runs without a gap through g_plant_yellow_A700 at 2131034517,
     * giving 268 consecutive ids in all.
     */
    public static int g_plant_10_alpha_black = 2131034250;
    public static int g_plant_15_alpha_black = 2131034251;
    public static int g_plant_25_alpha_black = 2131034252;
    public static int g_plant_50_alpha_black = 2131034253;
    public static int g_plant_60_alpha_black = 2131034254;
    public static int g_plant_75_alpha_black = 2131034255;
    /**
     * Within each hue the shade numbers sort as text, not as numbers. amber_50 comes after
     * amber_400, so amber_50 holds 2131034260, while amber_400 holds 2131034259 and amber_500
     * holds 2131034261.
     */
    public static int g_plant_amber_100 = 2131034256;
    public static int g_plant_amber_200 = 2131034257;
    public static int g_plant_amber_300 = 2131034258;
    public static int g_plant_amber_400 = 2131034259;
    public static int g_plant_amber_50 = 2131034260;
    public static int g_plant_amber_500 = 2131034261;
    public static int g_plant_amber_600 = 2131034262;
    public static int g_plant_amber_700 = 2131034263;
    public static int g_plant_amber_800 = 2131034264;
    public static int g_plant_amber_900 = 2131034265;
    /**
     * The A-prefixed shades follow all the digit shades because 'A' sorts after every digit. That
     * gives amber_A100 through amber_A700 the four ids 2131034266 to 2131034269.
     */
    public static int g_plant_amber_A100 = 2131034266;
    public static int g_plant_amber_A200 = 2131034267;
    public static int g_plant_amber_A400 = 2131034268;
    public static int g_plant_amber_A700 = 2131034269;
    /**
     * A single name that falls between the amber and blue groups in text order. It takes
     * 2131034270 and moves blue_100 up to 2131034271.
     */
    public static int g_plant_black_1000 = 2131034270;
    public static int g_plant_blue_100 = 2131034271;
    public static int g_plant_blue_200 = 2131034272;
    public static int g_plant_blue_300 = 2131034273;
    public static int g_plant_blue_400 = 2131034274;
    public static int g_plant_blue_50 = 2131034275;
    public static int g_plant_blue_500 = 2131034276;
    public static int g_plant_blue_600 = 2131034277;
    public static int g_plant_blue_700 = 2131034278;
    public static int g_plant_blue_800 = 2131034279;
    public static int g_plant_blue_900 = 2131034280;
    public static int g_plant_blue_A100 = 2131034281;
    public static int g_plant_blue_A200 = 2131034282;
    public static int g_plant_blue_A400 = 2131034283;
    public static int g_plant_blue_A700 = 2131034284;
    /**
     * blue_grey sorts after blue_A700 because 'g' follows 'A'. This group has only the ten shades
     * 50 to 900 and no A-prefixed ones, with ids 2131034285 to 2131034294.
     */
    public static int g_plant_blue_grey_100 = 2131034285;
    public static int g_plant_blue_grey_200 = 2131034286;
    public static int g_plant_blue_grey_300 = 2131034287;
    public static int g_plant_blue_grey_400 = 2131034288;
    public static int g_plant_blue_grey_50 = 2131034289;
    public static int g_plant_blue_grey_500 = 2131034290;
    public static int g_plant_blue_grey_600 = 2131034291;
    public static int g_plant_blue_grey_700 = 2131034292;
    public static int g_plant_blue_grey_800 = 2131034293;
    public static int g_plant_blue_grey_900 = 2131034294;
    /**
     * Brown also has ten shades and no A-prefixed ones, ending at 2131034304 for brown_900.
     */
    public static int g_plant_brown_100 = 2131034295;
    public static int g_plant_brown_200 = 2131034296;
    public static int g_plant_brown_300 = 2131034297;
    public static int g_plant_brown_400 = 2131034298;
    public static int g_plant_brown_50 = 2131034299;
    public static int g_plant_brown_500 = 2131034300;
    public static int g_plant_brown_600 = 2131034301;
    public static int g_plant_brown_700 = 2131034302;
    public static int g_plant_brown_800 = 2131034303;
    public static int g_plant_brown_900 = 2131034304;
    /**
     * Four names not tied to a hue sit here, between brown and cyan, because 'co' sorts after 'br'
     * and before 'cy'. They take 2131034305 to 2131034308.
     */
    public static int g_plant_color_99 = 2131034305;
    public static int g_plant_color_eb = 2131034306;
    public static int g_plant_color_theme = 2131034307;
    public static int g_plant_color_theme_alpha = 2131034308;
    /**
     * Cyan is a full group of fourteen names, ten numbered shades followed by four A-prefixed
     * ones, with ids 2131034309 to 2131034322. Amber, blue, deep_orange, deep_purple, green,
     * indigo, light_blue, light_green, lime, orange, pink, purple, red, teal and yellow have the
     * same shape.
     */
    public static int g_plant_cyan_100 = 2131034309;
    public static int g_plant_cyan_200 = 2131034310;
    public static int g_plant_cyan_300 = 2131034311;
    public static int g_plant_cyan_400 = 2131034312;
    public static int g_plant_cyan_50 = 2131034313;
    public static int g_plant_cyan_500 = 2131034314;
    public static int g_plant_cyan_600 = 2131034315;
    public static int g_plant_cyan_700 = 2131034316;
    public static int g_plant_cyan_800 = 2131034317;
    public static int g_plant_cyan_900 = 2131034318;
    public static int g_plant_cyan_A100 = 2131034319;
    public static int g_plant_cyan_A200 = 2131034320;
    public static int g_plant_cyan_A400 = 2131034321;
    public static int g_plant_cyan_A700 = 2131034322;
    /**
     * deep_orange and deep_purple sort apart from orange and purple because their names start with
     * 'deep_'. This places them between cyan and green.
     */
    public static int g_plant_deep_orange_100 = 2131034323;
    public static int g_plant_deep_orange_200 = 2131034324;
    public static int g_plant_deep_orange_300 = 2131034325;
    public static int g_plant_deep_orange_400 = 2131034326;
    public static int g_plant_deep_orange_50 = 2131034327;
    public static int g_plant_deep_orange_500 = 2131034328;
    public static int g_plant_deep_orange_600 = 2131034329;
    public static int g_plant_deep_orange_700 = 2131034330;
    public static int g_plant_deep_orange_800 = 2131034331;
    public static int g_plant_deep_orange_900 = 2131034332;
    public static int g_plant_deep_orange_A100 = 2131034333;
    public static int g_plant_deep_orange_A200 = 2131034334;
    public static int g_plant_deep_orange_A400 = 2131034335;
    public static int g_plant_deep_orange_A700 = 2131034336;
    public static int g_plant_deep_purple_100 = 2131034337;
    public static int g_plant_deep_purple_200 = 2131034338;
    public static int g_plant_deep_purple_300 = 2131034339;
    public static int g_plant_deep_purple_400 = 2131034340;
    public static int g_plant_deep_purple_50 = 2131034341;
    public static int g_plant_deep_purple_500 = 2131034342;
    public static int g_plant_deep_purple_600 = 2131034343;
    public static int g_plant_deep_purple_700 = 2131034344;
    public static int g_plant_deep_purple_800 = 2131034345;
    public static int g_plant_deep_purple_900 = 2131034346;
    public static int g_plant_deep_purple_A100 = 2131034347;
    public static int g_plant_deep_purple_A200 = 2131034348;
    public static int g_plant_deep_purple_A400 = 2131034349;
    public static int g_plant_deep_purple_A700 = 2131034350;
    public static int g_plant_green_100 = 2131034351;
    public static int g_plant_green_200 = 2131034352;
    public static int g_plant_green_300 = 2131034353;
    public static int g_plant_green_400 = 2131034354;
    public static int g_plant_green_50 = 2131034355;
    public static int g_plant_green_500 = 2131034356;
    public static int g_plant_green_600 = 2131034357;
    public static int g_plant_green_700 = 2131034358;
    public static int g_plant_green_800 = 2131034359;
    public static int g_plant_green_900 = 2131034360;
    public static int g_plant_green_A100 = 2131034361;
    public static int g_plant_green_A200 = 2131034362;
    public static int g_plant_green_A400 = 2131034363;
    public static int g_plant_green_A700 = 2131034364;
    /**
     * Grey has twelve names rather than ten. grey_0 sorts first at 2131034365, and grey_580 falls
     * between grey_500 (2131034371) and grey_600 (2131034373), taking 2131034372. Grey has no
     * A-prefixed shades.
     */
    public static int g_plant_grey_0 = 2131034365;
    public static int g_plant_grey_100 = 2131034366;
    public static int g_plant_grey_200 = 2131034367;
    public static int g_plant_grey_300 = 2131034368;
    public static int g_plant_grey_400 = 2131034369;
    public static int g_plant_grey_50 = 2131034370;
    public static int g_plant_grey_500 = 2131034371;
    public static int g_plant_grey_580 = 2131034372;
    public static int g_plant_grey_600 = 2131034373;
    public static int g_plant_grey_700 = 2131034374;
    public static int g_plant_grey_800 = 2131034375;
    public static int g_plant_grey_900 = 2131034376;
    public static int g_plant_indigo_100 = 2131034377;
    public static int g_plant_indigo_200 = 2131034378;
    public static int g_plant_indigo_300 = 2131034379;
    public static int g_plant_indigo_400 = 2131034380;
    public static int g_plant_indigo_50 = 2131034381;
    public static int g_plant_indigo_500 = 2131034382;
    public static int g_plant_indigo_600 = 2131034383;
    public static int g_plant_indigo_700 = 2131034384;
    public static int g_plant_indigo_800 = 2131034385;
    public static int g_plant_indigo_900 = 2131034386;
    public static int g_plant_indigo_A100 = 2131034387;
    public static int g_plant_indigo_A200 = 2131034388;
    public static int g_plant_indigo_A400 = 2131034389;
    public static int g_plant_indigo_A700 = 2131034390;
    /**
     * light_blue and light_green sort as 'light_' names after indigo and before lime, not next to
     * blue and green.
     */
    public static int g_plant_light_blue_100 = 2131034391;
    public static int g_plant_light_blue_200 = 2131034392;
    public static int g_plant_light_blue_300 = 2131034393;
    public static int g_plant_light_blue_400 = 2131034394;
    public static int g_plant_light_blue_50 = 2131034395;
    public static int g_plant_light_blue_500 = 2131034396;
    public static int g_plant_light_blue_600 = 2131034397;
    public static int g_plant_light_blue_700 = 2131034398;
    public static int g_plant_light_blue_800 = 2131034399;
    public static int g_plant_light_blue_900 = 2131034400;
    public static int g_plant_light_blue_A100 = 2131034401;
    public static int g_plant_light_blue_A200 = 2131034402;
    public static int g_plant_light_blue_A400 = 2131034403;
    public static int g_plant_light_blue_A700 = 2131034404;
    public static int g_plant_light_green_100 = 2131034405;
    public static int g_plant_light_green_200 = 2131034406;
    public static int g_plant_light_green_300 = 2131034407;
    public static int g_plant_light_green_400 = 2131034408;
    public static int g_plant_light_green_50 = 2131034409;
    public static int g_plant_light_green_500 = 2131034410;
    public static int g_plant_light_green_600 = 2131034411;
    public static int g_plant_light_green_700 = 2131034412;
    public static int g_plant_light_green_800 = 2131034413;
    public static int g_plant_light_green_900 = 2131034414;
    public static int g_plant_light_green_A100 = 2131034415;
    public static int g_plant_light_green_A200 = 2131034416;
    public static int g_plant_light_green_A400 = 2131034417;
    public static int g_plant_light_green_A700 = 2131034418;
    public static int g_plant_lime_100 = 2131034419;
    public static int g_plant_lime_200 = 2131034420;
    public static int g_plant_lime_300 = 2131034421;
    public static int g_plant_lime_400 = 2131034422;
    public static int g_plant_lime_50 = 2131034423;
    public static int g_plant_lime_500 = 2131034424;
    public static int g_plant_lime_600 = 2131034425;
    public static int g_plant_lime_700 = 2131034426;
    public static int g_plant_lime_800 = 2131034427;
    public static int g_plant_lime_900 = 2131034428;
    public static int g_plant_lime_A100 = 2131034429;
    public static int g_plant_lime_A200 = 2131034430;
    public static int g_plant_lime_A400 = 2131034431;
    public static int g_plant_lime_A700 = 2131034432;
    /**
     * Plain orange sits here at 2131034433 to 2131034446, far from deep_orange, because 'o' sorts
     * after 'l'.
     */
    public static int g_plant_orange_100 = 2131034433;
    public static int g_plant_orange_200 = 2131034434;
    public static int g_plant_orange_300 = 2131034435;
    public static int g_plant_orange_400 = 2131034436;
    public static int g_plant_orange_50 = 2131034437;
    public static int g_plant_orange_500 = 2131034438;
    public static int g_plant_orange_600 = 2131034439;
    public static int g_plant_orange_700 = 2131034440;
    public static int g_plant_orange_800 = 2131034441;
    public static int g_plant_orange_900 = 2131034442;
    public static int g_plant_orange_A100 = 2131034443;
    public static int g_plant_orange_A200 = 2131034444;
    public static int g_plant_orange_A400 = 2131034445;
    public static int g_plant_orange_A700 = 2131034446;
    public static int g_plant_pink_100 = 2131034447;
    public static int g_plant_pink_200 = 2131034448;
    public static int g_plant_pink_300 = 2131034449;
    public static int g_plant_pink_400 = 2131034450;
    public static int g_plant_pink_50 = 2131034451;
    public static int g_plant_pink_500 = 2131034452;
    public static int g_plant_pink_600 = 2131034453;
    public static int g_plant_pink_700 = 2131034454;
    public static int g_plant_pink_800 = 2131034455;
    public static int g_plant_pink_900 = 2131034456;
    public static int g_plant_pink_A100 = 2131034457;
    public static int g_plant_pink_A200 = 2131034458;
    public static int g_plant_pink_A400 = 2131034459;
    public static int g_plant_pink_A700 = 2131034460;
    public static int g_plant_purple_100 = 2131034461;
    public static int g_plant_purple_200 = 2131034462;
    public static int g_plant_purple_300 = 2131034463;
    public static int g_plant_purple_400 = 2131034464;
    public static int g_plant_purple_50 = 2131034465;
    public static int g_plant_purple_500 = 2131034466;
    public static int g_plant_purple_600 = 2131034467;
    public static int g_plant_purple_700 = 2131034468;
    public static int g_plant_purple_800 = 2131034469;
    public static int g_plant_purple_900 = 2131034470;
    public static int g_plant_purple_A100 = 2131034471;
    public static int g_plant_purple_A200 = 2131034472;
    public static int g_plant_purple_A400 = 2131034473;
    public static int g_plant_purple_A700 = 2131034474;
    public static int g_plant_red_100 = 2131034475;
    public static int g_plant_red_200 = 2131034476;
    public static int g_plant_red_300 = 2131034477;
    public static int g_plant_red_400 = 2131034478;
    public static int g_plant_red_50 = 2131034479;
    public static int g_plant_red_500 = 2131034480;
    public static int g_plant_red_600 = 2131034481;
    public static int g_plant_red_700 = 2131034482;
    public static int g_plant_red_800 = 2131034483;
    public static int g_plant_red_900 = 2131034484;
    public static int g_plant_red_A100 = 2131034485;
    public static int g_plant_red_A200 = 2131034486;
    public static int g_plant_red_A400 = 2131034487;
    public static int g_plant_red_A700 = 2131034488;
    public static int g_plant_teal_100 = 2131034489;
    public static int g_plant_teal_200 = 2131034490;
    public static int g_plant_teal_300 = 2131034491;
    public static int g_plant_teal_400 = 2131034492;
    public static int g_plant_teal_50 = 2131034493;
    public static int g_plant_teal_500 = 2131034494;
    public static int g_plant_teal_600 = 2131034495;
    public static int g_plant_teal_700 = 2131034496;
    public static int g_plant_teal_800 = 2131034497;
    public static int g_plant_teal_900 = 2131034498;
    public static int g_plant_teal_A100 = 2131034499;
    public static int g_plant_teal_A200 = 2131034500;
    public static int g_plant_teal_A400 = 2131034501;
    public static int g_plant_teal_A700 = 2131034502;
    /**
     * A single name between teal and yellow at 2131034503, placed the same way as black_1000
     * earlier. yellow_100 then starts one higher.
     */
    public static int g_plant_white_1000 = 2131034503;
    public static int g_plant_yellow_100 = 2131034504;
    public static int g_plant_yellow_200 = 2131034505;
    public static int g_plant_yellow_300 = 2131034506;
    public static int g_plant_yellow_400 = 2131034507;
    public static int g_plant_yellow_50 = 2131034508;
    public static int g_plant_yellow_500 = 2131034509;
    public static int g_plant_yellow_600 = 2131034510;
    public static int g_plant_yellow_700 = 2131034511;
    public static int g_plant_yellow_800 = 2131034512;
    public static int g_plant_yellow_900 = 2131034513;
    public static int g_plant_yellow_A100 = 2131034514;
    public static int g_plant_yellow_A200 = 2131034515;
    public static int g_plant_yellow_A400 = 2131034516;
    /**
     * Last and highest id of the g_plant block.
     */
    public static int g_plant_yellow_A700 = 2131034517;
    /**
     * The ids jump by 538 here, from 2131034517 to 2131035055. Across the whole table, the 307
     * names are spread over the 922 ids between the lowest and the highest.
     */
    public static int slidetoact_defaultAccent = 2131035055;
    public static int slidetoact_white = 2131035056;
    /**
     * Highest id in the table, 13 above slidetoact_white. white sorts last because 'w' follows
     * 's', which puts it far from black.
     */
    public static int white = 2131035069;
}
