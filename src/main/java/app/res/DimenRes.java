/*
 * Holds integer ids for named sizes as static fields read by name, numbered the same way as the
 * color table: the ids rise as the names sort as text. They fall in three unbroken runs, starting
 * at 2131099794, 2131100267 and 2131100295.
 */
package app.res;

public abstract class DimenRes {
    /**
     * The digits in each name are not the field's value. dp0_5 holds the id 2131099794, not a
     * size.
     */
    public static int dp0_5 = 2131099794;
    public static int dp1 = 2131099795;
    public static int dp1_5 = 2131099796;
    /**
     * Names sort as text, so dp10, dp112, dp12 and dp128 come before dp2. As a result dp2 holds
     * 2131099808, while dp192 holds 2131099807.
     */
    public static int dp10 = 2131099797;
    public static int dp112 = 2131099798;
    public static int dp12 = 2131099799;
    public static int dp128 = 2131099800;
    public static int dp14 = 2131099801;
    public static int dp15 = 2131099802;
    public static int dp16 = 2131099803;
    public static int dp160 = 2131099804;
    public static int dp176 = 2131099805;
    public static int dp18 = 2131099806;
    public static int dp192 = 2131099807;
    public static int dp2 = 2131099808;
    public static int dp20 = 2131099809;
    public static int dp22 = 2131099810;
    public static int dp24 = 2131099811;
    public static int dp240 = 2131099812;
    public static int dp256 = 2131099813;
    public static int dp26 = 2131099814;
    public static int dp28 = 2131099815;
    public static int dp30 = 2131099816;
    public static int dp32 = 2131099817;
    public static int dp34 = 2131099818;
    public static int dp36 = 2131099819;
    public static int dp38 = 2131099820;
    public static int dp4 = 2131099821;
    public static int dp40 = 2131099822;
    public static int dp42 = 2131099823;
    public static int dp44 = 2131099824;
    public static int dp46 = 2131099825;
    public static int dp48 = 2131099826;
    public static int dp5 = 2131099827;
    public static int dp50 = 2131099828;
    public static int dp52 = 2131099829;
    public static int dp54 = 2131099830;
    public static int dp56 = 2131099831;
    public static int dp58 = 2131099832;
    public static int dp6 = 2131099833;
    public static int dp60 = 2131099834;
    public static int dp62 = 2131099835;
    public static int dp64 = 2131099836;
    public static int dp66 = 2131099837;
    public static int dp68 = 2131099838;
    public static int dp70 = 2131099839;
    public static int dp72 = 2131099840;
    public static int dp74 = 2131099841;
    public static int dp76 = 2131099842;
    public static int dp78 = 2131099843;
    public static int dp8 = 2131099844;
    public static int dp80 = 2131099845;
    public static int dp9 = 2131099846;
    public static int dp96 = 2131099847;
    /**
     * A gap of 420 opens after dp96 (2131099847) before these three names.
     */
    public static int slidetoact_default_area_margin = 2131100267;
    public static int slidetoact_default_icon_margin = 2131100268;
    public static int slidetoact_default_text_size = 2131100269;
    /**
     * Nine consecutive ids, 2131100295 to 2131100303. tv20 follows tv18 directly because there is
     * no tv19 here.
     */
    public static int tv12 = 2131100295;
    public static int tv13 = 2131100296;
    public static int tv14 = 2131100297;
    public static int tv15 = 2131100298;
    public static int tv16 = 2131100299;
    public static int tv17 = 2131100300;
    public static int tv18 = 2131100301;
    public static int tv20 = 2131100302;
    public static int tv22 = 2131100303;
}
