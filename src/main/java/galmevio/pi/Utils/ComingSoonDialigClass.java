package galmevio.pi.Utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that a drawer item is not available yet.
 */
public class ComingSoonDialigClass {

    public void dialogshow(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Coming soon")
                .setMessage("This feature is coming soon.")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
