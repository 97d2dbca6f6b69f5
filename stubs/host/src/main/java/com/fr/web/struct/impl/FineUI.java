// Stand-in for the host platform: the platform's own FineUI front-end library.
package com.fr.web.struct.impl;

import com.fr.web.struct.Component;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class FineUI extends Component {

    public static final FineUI KEY = new FineUI();

    private FineUI() {
    }

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/fr/web/ui/fineui.min.js");
    }

    @Override
    public StylePath style() {
        return StylePath.build("/com/fr/web/ui/fineui.min.css");
    }
}
