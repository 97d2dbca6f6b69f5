// Stand-in for the host platform: a font with a colour.
package com.fr.general;

import java.awt.Color;
import java.awt.Font;

public class FRFont extends Font {

    private final Color foreground;

    public FRFont(String name, int style, int size) {
        this(name, style, size, Color.BLACK);
    }

    public FRFont(String name, int style, int size, Color foreground) {
        super(name, style, size);
        this.foreground = foreground == null ? Color.BLACK : foreground;
    }

    public static FRFont getInstance(String name, int style, int size) {
        return new FRFont(name, style, size);
    }

    public Color getForeground() {
        return foreground;
    }
}
