// Stand-in for Play services' com.google.android.gms.vision.CameraSource, because a Robolectric
// run has no camera or Play services vision module. The app only starts, stops and releases one
// it holds; nothing here opens a camera.
package com.google.android.gms.vision;

import java.io.IOException;

public class CameraSource {
    private CameraSource() {
    }

    public CameraSource start() throws IOException {
        return this;
    }

    public void stop() {
    }

    public void release() {
    }
}
