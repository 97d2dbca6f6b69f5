// Stand-in for the host platform: the scripts and styles a page loads, in load order.
package com.fr.web.struct;

import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

import java.util.List;

public class PathGroup {

    private final List<ScriptPath> scripts;
    private final List<StylePath> styles;

    public PathGroup(List<ScriptPath> scripts, List<StylePath> styles) {
        this.scripts = scripts;
        this.styles = styles;
    }

    public ScriptPath[] toScriptPathGroup() {
        return scripts.toArray(new ScriptPath[0]);
    }

    public StylePath[] toStylePathGroup() {
        return styles.toArray(new StylePath[0]);
    }
}
