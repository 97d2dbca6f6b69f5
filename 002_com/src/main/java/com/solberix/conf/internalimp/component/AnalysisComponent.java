/*
 * Web resource component that loads the conf.direct script on top of the older AnalysisComponent
 * it refers to, with no stylesheet. Its children are whatever components are registered under this
 * class in the Registry.
 */
package com.solberix.conf.internalimp.component;

import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.Atom;
import com.fr.web.struct.Registry;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class AnalysisComponent extends AssembleComponent {
    public static final AnalysisComponent KEY = new AnalysisComponent();

    @Override
    public Atom[] refer() {
        // The fully qualified name is needed because the referenced class has the same simple name
        // in the old package.
        return new Atom[]{
                com.solberix.conf.internalimp.component.old.AnalysisComponent.KEY
        };
    }

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/solberix/web/js/conf.direct.min.js");
    }

    @Override
    public Atom[] children() {
        return Registry.getChildren(AnalysisComponent.class);
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }
}
