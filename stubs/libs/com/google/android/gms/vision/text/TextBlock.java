// Stand-in for Play services' com.google.android.gms.vision.text.TextBlock, because a Robolectric
// run has no Play services vision module. The stand-in TextRecognizer finds no blocks.
package com.google.android.gms.vision.text;

import java.util.List;

public class TextBlock implements Text {
    private final String value;
    private final List<? extends Text> components;

    TextBlock(String value, List<? extends Text> components) {
        this.value = value;
        this.components = components;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<? extends Text> getComponents() {
        return components;
    }
}
