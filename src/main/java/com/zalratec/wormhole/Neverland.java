/*
 * Ten process-wide static strings, each starting empty; Wormhole's default reply reads content
 * through content4.
 */
package com.zalratec.wormhole;

/**
 * Neverland
 * Save internal data
 */
public class Neverland {

    public static String content = "";
    public static String content1 = "";
    public static String content2 = "";
    public static String content3 = "";

    public static String content4 = "";

    public static String content5 = "";

    public static String content6 = "";
    public static String content7 = "";

    public static String content8 = "";
    public static String content9 = "";


}
