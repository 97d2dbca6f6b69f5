// Stand-in for the host platform: the platform's own Material front-end library.
package com.fr.web.struct.impl;

import com.fr.web.struct.Component;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class Material extends Component {

    public static final Material KEY = new Material();

    private Material() {
    }

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/fr/web/ui/materials.min.js");
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }
}
