/*
 * Package-private singleton that adds the design-point script to ReportComponent, with no
 * stylesheet.
 */
package com.solberix.conf.internalimp.component;

import com.fr.web.struct.Component;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class ReportPointComponent extends Component {
    /**
     * Package-private, so only classes in this package, such as ReportComponent, can refer to it.
     */
    static final ReportPointComponent KEY = new ReportPointComponent();

    private ReportPointComponent() {}

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/solberix/web/js/design.point.min.js");
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }

}
