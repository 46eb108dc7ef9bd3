/*
 * Holds a single private TextView field and has no methods.
 */
package galmevio.pi.DashBoard;

import android.widget.TextView;

public class MyMarkerView {

    private TextView tvContent;
}
