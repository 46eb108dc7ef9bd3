// Stand-in for Play services' com.google.android.gms.vision.text.TextRecognizer, because a
// Robolectric run has no Play services vision module. With no on-device model it reports itself
// not operational and finds no text.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public final class TextRecognizer {
    private TextRecognizer() {
    }

    public boolean isOperational() {
        return false;
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        return new SparseArray<>();
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
