package com.dalvotro.mumtaz.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static defaults (e.g. "SERIF") with a font from the assets, so every
 * view using that family draws with it.
 */
public class TypefaceUtil {

    /**
     * A missing asset or a field that cannot be set is logged and leaves the default in place.
     */
    public void overrideFont(Context context, String defaultFontName, String assetPath) {
        try {
            Typeface custom = Typeface.createFromAsset(context.getAssets(), assetPath);
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            field.set(null, custom);
        } catch (Exception e) {
            Log.e("TypefaceUtil", "Cannot override " + defaultFontName + " with " + assetPath + ": " + e);
        }
    }
}
