// Stand-in for the host platform: a front-end unit: its script and style, the units it needs first (refer)
// and the units placed in it (children).
package com.fr.web.struct;

import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public abstract class Atom {

    private static final Atom[] NONE = new Atom[0];

    public Atom[] refer() {
        return NONE;
    }

    public Atom[] children() {
        return NONE;
    }

    public ScriptPath script() {
        return ScriptPath.EMPTY;
    }

    public StylePath style() {
        return StylePath.EMPTY;
    }
}
