package galmevio.pi.attendance;

import android.app.Activity;
import android.view.View;

import galmevio.pi.SignIn;

/** Lays an activity's views out at a phone's size so that list rows get bound. */
final class Views {

    private Views() {
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        SignIn.waitUntil(() -> true);
    }
}
