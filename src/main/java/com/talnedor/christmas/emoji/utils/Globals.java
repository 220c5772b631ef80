/*
 * Holds app-wide constant strings: a base URL, plus a preferences file name and a preference key.
 */
package com.talnedor.christmas.emoji.utils;

public class Globals {
    public static final String BASE_URL = "http://www.app-host.example/Emoji_Applications/Birthday_Christmas_Emoji/";

    public static class PreConstants {
        public static String APP_PREFS = "app_prefs";
        public static String PREF_SELECTED_VIEW = "pref_selected_view";
    }


}
