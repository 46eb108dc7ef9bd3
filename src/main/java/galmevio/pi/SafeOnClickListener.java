package galmevio.pi;

import android.util.Log;
import android.view.View;

/**
 * lastClickMs is static, so the 6000 ms window is shared by every instance. A click through any
 * listener blocks all guarded views for six seconds.
 */
public abstract class SafeOnClickListener implements View.OnClickListener {
    private static long lastClickMs;
    private static long TOO_SOON_DURATION_MS = 6000L;
    private static final String TAG = "SafeOnClickListener";

    @Override
    public final void onClick(View v) {
        long currentClickMs = System.currentTimeMillis();

        // If this is our first click OR the last click was long enough ago, let this
        // click through.
        if (lastClickMs == 0 || (currentClickMs - lastClickMs) >= TOO_SOON_DURATION_MS) {
            Log.d("onClick: ",currentClickMs+" = "+lastClickMs);
            Log.d("onclick == ",""+(currentClickMs-lastClickMs));
            // great, let the click go through
            Log.d(TAG, "onClick: Ok");
            lastClickMs = currentClickMs;
            onOneClick(v);
        } else {
            Log.d(TAG, "onClick: too soon");
            // do nothing, this click came too soon
        }
    }

    public abstract void onOneClick(View v);
}
