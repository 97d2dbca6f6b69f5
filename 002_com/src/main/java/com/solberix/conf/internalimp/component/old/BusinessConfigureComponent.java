/*
 * Declares a single shared web resource component for the business configuration page. It refers
 * to the same five atoms as the analysis component and loads its own minified conf script and a
 * stylesheet parsed with the DYNAMIC parser type. Its children come from the Registry under this
 * class.
 */
package com.solberix.conf.internalimp.component.old;

import com.solberix.conf.internalimp.component.CommonConfConstantComponent;
import com.solberix.conf.internalimp.component.InternationalComponent;
import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.Atom;
import com.fr.web.struct.Registry;
import com.fr.web.struct.category.ParserType;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;
import com.fr.web.struct.impl.FineUI;
import com.fr.web.struct.impl.Material;
import com.fr.web.struct.impl.SocketIO;

public class BusinessConfigureComponent extends AssembleComponent {
    /**
     * Only instance, since the constructor is private; it is used as the key when other atoms
     * refer to this component.
     */
    public static final BusinessConfigureComponent KEY = new BusinessConfigureComponent();

    private BusinessConfigureComponent() {
    }

    @Override
    public Atom[] refer() {
        // Same dependency list and order as AnalysisComponent; only the script and style paths
        // differ.
        return new Atom[]{SocketIO.KEY, FineUI.KEY, CommonConfConstantComponent.KEY, Material.KEY, InternationalComponent.KEY};
    }

    @Override
    public com.fr.web.struct.category.ScriptPath script() {
        return ScriptPath.build("/com/solberix/web/js/conf.min.js");
    }

    @Override
    public Atom[] children() {
        // Child atoms are whatever the Registry holds for this class.
        return Registry.getChildren(BusinessConfigureComponent.class);
    }

    @Override
    public StylePath style() {
        return StylePath.build("/com/solberix/web/css/conf.min.css", ParserType.DYNAMIC);
    }
}
