/*
 * Display page component: it refers to the same UI, constant, internationalization, Material and
 * SocketIO components as ReportComponent, but without a point component. It adds the show script
 * and a dynamically parsed show stylesheet, and its children are found in the Registry under this
 * class.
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

public class ShowComponent extends AssembleComponent {

    /**
     * 定义需要使用该组件的组件
     */
    public static final ShowComponent KEY = new ShowComponent();

    private ShowComponent() {

    }

    @Override
    public Atom[] refer() {
        // ShowPointComponent is absent here, so unlike ReportComponent this list pulls in no point
        // script.
        return new Atom[]{
                FineUI.KEY,
                CommonDesignConstantComponent.KEY,
                InternationalComponent.KEY,
                Material.KEY,
                SocketIO.KEY
        };
    }

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/solberix/web/js/show.min.js");
    }

    @Override
    public Atom[] children() {
        return Registry.getChildren(ShowComponent.class);
    }

    @Override
    public StylePath style() {
        return StylePath.build("/com/solberix/web/css/show.min.css", ParserType.DYNAMIC);
    }
}
