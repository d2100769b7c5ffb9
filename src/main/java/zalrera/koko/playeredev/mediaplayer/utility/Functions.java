package zalrera.koko.playeredev.mediaplayer.utility;

import android.content.Context;
import android.preference.PreferenceManager;

import zalrera.koko.playeredev.mediaplayer.R;

public class Functions {

    public static final String THEME_KEY = "theme";

    /**
     * The theme name saved under THEME_KEY, or the light theme's name when none is saved.
     */
    public static String getThemePreferance(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(THEME_KEY, context.getString(R.string.light));
    }
}
