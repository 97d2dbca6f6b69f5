/*
 * Web resource component for business configuration: it refers to the old-package
 * BusinessConfigureComponent and adds the conf.direct script, which AnalysisComponent also uses.
 * It supplies no stylesheet.
 */
package com.solberix.conf.internalimp.component;

import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.Atom;
import com.fr.web.struct.Registry;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class BusinessConfigureComponent extends AssembleComponent {
    public static final BusinessConfigureComponent KEY = new BusinessConfigureComponent();

    @Override
    public Atom[] refer() {
        // Written with the full package name since the referenced class has the same simple name.
        return new Atom[]{
                com.solberix.conf.internalimp.component.old.BusinessConfigureComponent.KEY
        };
    }

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/solberix/web/js/conf.direct.min.js");
    }

    @Override
    public Atom[] children() {
        // Children come from whatever the Registry holds under this class.
        return Registry.getChildren(BusinessConfigureComponent.class);
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }
}
