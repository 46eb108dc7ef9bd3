package galmevio.pi.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept across starts (covidFlag, extp, storeType, Designation...).
 * instance(Context) is called once by the first screens; later calls use instance().
 * A key never stored reads as an empty string.
 */
public class Constants {

    private static final String PREFS_NAME = "Constants";
    private static Constants instance;

    private final SharedPreferences preferences;
    private final Context context;

    private Constants(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Constants instance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Constants(context);
        }
        return instance;
    }

    public static Constants instance() {
        return instance(MyApplication.getInstance());
    }

    public void storeValueString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String fetchValueString(String key) {
        return preferences.getString(key, "");
    }
}
