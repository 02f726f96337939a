package com.dalvotro.mumtaz.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalvotro.mumtaz.entity.CartItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by every screen. All preferences, string and int alike, live in one
 * app-wide file, so any Context reaches the same values; an absent key reads "" or 0.
 */
public class Utils {
    private static final String PREF_FILE = "mumtaz_prefs";

    private static ProgressBar progressBar;
    private static String app_version;
    /**
     * Never null: it starts empty and is only replaced when the bag hands over its list.
     */
    private static List<CartItemEntity> cartItemEntities = new ArrayList<>();
    /**
     * "" means no address row is remembered.
     */
    private static String address_index = "";

    /**
     * The services read prefs through a fragment's context before it is attached (null), so the
     * last application context seen stands in for it.
     */
    private static Context appContext;

    private static SharedPreferences prefs(Context context) {
        if (context != null) appContext = context.getApplicationContext();
        return appContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * A null value removes the key, so it reads "" afterwards.
     */
    public static void putPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getPrefInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * apply() updates the in-memory values at once, so the next read sees the key gone.
     */
    public static void deletePref(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * Does nothing when the caller's fragment is already detached (null Context).
     */
    public static void showShortToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the screen's progress bar; its visibility stays as the layout gives it.
     */
    public static void setProgressBar(ProgressBar bar) {
        progressBar = bar;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The installed versionName; throws when the package is unknown to the PackageManager.
     */
    public static String getBuildVersionNo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static void setApp_version(String version) {
        app_version = version;
    }

    public static List<CartItemEntity> getCartItementities() {
        return cartItemEntities;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public static void setCartItementities(List<CartItemEntity> entities) {
        cartItemEntities = entities;
    }

    /**
     * Empties the shared list object, so every holder of it sees it empty.
     */
    public static void clearCartItemList() {
        cartItemEntities.clear();
    }

    public static String getAddress_index() {
        return address_index;
    }

    public static void setAddress_index(String index) {
        address_index = index;
    }
}
