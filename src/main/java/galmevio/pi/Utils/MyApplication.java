package galmevio.pi.Utils;

import android.app.Application;

/**
 * The manifest's application class: hands the application to classes that have no Context of
 * their own (Database) and records whether an activity that reports itself is in front.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
