/*
 * Holds app-wide constants and mutable static state, plus helpers for shared preferences and
 * connectivity checks. Every preference helper uses one file named after the app_name string
 * resource in private mode. A value written with setPrefString or setPrefBoolean is therefore read
 * back by the matching getter with the same key. getInstance returns a lazily created instance and
 * refreshes PREF_NAME on each call.
 */
package platinum.app.wifirouter.SplashExit.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import platinum.app.wifirouter.R;
import platinum.app.wifirouter.SplashExit.modal.AppList;

public class Globals
{
    private static Globals preferencesUtils = null;
    /**
     * Set only by getInstance. The preference helpers read the resource name directly instead of
     * this field.
     */
    public static String PREF_NAME;
    public static String strURL=" http://appservice.example/dj/service/";
    public static boolean frommain=false;
    public static final String TOKEN="token";
    public static String APP_ID="761";
    public static String pubBannerNative="/app_link/platinum_app_planet_native";
    public static final String SPLASH_JSON="splash_json";
    public static final String SPLASH_HALF="/app_link/platinum_app_planet_splash/";
    public static final String EXIT_JSON="exit_json";
    public static final String EXIT_HALF="/app_link/platinum_app_planet_exit/";
    public static String accountLink;
    public static String privacyPolicy;
    public static String strBanner = "http://appservice.example/dj/images/";
    /**
     * These static lists live for the whole process, so their contents are shared by every screen
     * that reads them.
     */
    public static ArrayList<AppList> splashAppList=new ArrayList<AppList>();
    public static ArrayList<AppList> exitAppList=new ArrayList<AppList>();
    public static String getPrefString(Context context, String key) {
        // A null context yields an empty string, the same result as a missing key.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE).getString(key, "");
    }

    public static Globals getInstance(Context context) {

        // PREF_NAME is reassigned on every call, even after the instance already exists.
        PREF_NAME = context.getString(R.string.app_name);
        if (preferencesUtils == null) {
            preferencesUtils = new Globals();
        }
        return preferencesUtils;
    }

    public static void setPrefString(Context context, String key,
                                     String value) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(
                context.getString(R.string.app_name),
                Context.MODE_PRIVATE).edit();
        mEditor.putString(key, value);
        // commit writes synchronously and blocks the caller until the value is stored.
        mEditor.commit();
    }
    public static boolean getPrefBoolean(Context context, String key) {
        // A null context and a missing key both give false.
        if (context != null) {
            return context
                    .getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                    .getBoolean(key, false);
        } else {
            return false;
        }
    }

    public static void setPrefBoolean(Context context, String key,
                                      boolean value) {
        // Unlike the getters, the setters do not check for a null context; a null context throws
        // here.
        SharedPreferences.Editor mEditor = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE)
                .edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();

    }

    public static Boolean CheckNet(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
