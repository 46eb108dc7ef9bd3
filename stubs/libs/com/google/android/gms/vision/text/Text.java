// Stand-in for Play services' com.google.android.gms.vision.text.Text, because a Robolectric run has
// no Play services vision module.
package com.google.android.gms.vision.text;

import java.util.List;

public interface Text {
    String getValue();

    List<? extends Text> getComponents();
}
