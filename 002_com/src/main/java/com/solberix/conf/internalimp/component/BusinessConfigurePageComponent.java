/*
 * Page-level component that combines the decision platform's MainComponent with
 * BusinessConfigureComponent and adds the platform's bundled BI script. Its children are looked up
 * in the Registry under this class, and it contributes no stylesheet of its own.
 */
package com.solberix.conf.internalimp.component;

import com.fr.decision.web.MainComponent;
import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.Atom;
import com.fr.web.struct.Registry;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class BusinessConfigurePageComponent extends AssembleComponent {
    public static final BusinessConfigurePageComponent KEY = new BusinessConfigurePageComponent();

    @Override
    public Atom[] refer() {
        // Through BusinessConfigureComponent the page also gets the conf.direct script and the old
        // configuration component.
        return new Atom[]{MainComponent.KEY,BusinessConfigureComponent.KEY};
    }

    @Override
    public ScriptPath script() {
        // The script comes from the decision platform's resource path, not the solberix web path.
        return ScriptPath.build("/com/fr/decision/web/resources/dist/decision.bi.min.js");
    }

    @Override
    public Atom[] children() {
        return Registry.getChildren(BusinessConfigurePageComponent.class);
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }
}
