/*
 * Top-level design page component: it bundles the UI library, the design constants,
 * internationalized text, Material, SocketIO and its own design-point script. On top of these it
 * adds the design script and a dynamically parsed design stylesheet. Its children come from the
 * Registry entries filed under this class.
 */
package com.solberix.conf.internalimp.component;

import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.Atom;
import com.fr.web.struct.Registry;
import com.fr.web.struct.category.ParserType;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;
import com.fr.web.struct.impl.FineUI;
import com.fr.web.struct.impl.Material;
import com.fr.web.struct.impl.SocketIO;

public class ReportComponent extends AssembleComponent {
    /**
     * 定义需要使用该组件的组件
     */
    public static final ReportComponent KEY = new ReportComponent();

    private ReportComponent() {

    }

    @Override
    public Atom[] refer() {
        // ReportPointComponent is package-private, so only components in this package can list it;
        // ShowComponent's list leaves it out.
        return new Atom[]{
                FineUI.KEY,
                CommonDesignConstantComponent.KEY,
                InternationalComponent.KEY,
                Material.KEY,
                SocketIO.KEY,
                ReportPointComponent.KEY
        };
    }

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/solberix/web/js/design.min.js");
    }

    @Override
    public Atom[] children() {
        return Registry.getChildren(ReportComponent.class);
    }

    @Override
    public StylePath style() {
        // ParserType.DYNAMIC is given here, while VanAnalysis builds its stylesheet path without a
        // parser type.
        return StylePath.build("/com/solberix/web/css/design.min.css", ParserType.DYNAMIC);
    }

}
