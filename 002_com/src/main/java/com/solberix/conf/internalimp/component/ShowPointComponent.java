/*
 * Package-private singleton that supplies the show-point script and no stylesheet.
 */
package com.solberix.conf.internalimp.component;

import com.fr.web.struct.Component;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class ShowPointComponent extends Component {
    /**
     * Package-private KEY, so only classes in this package can reference this instance.
     */
    static final ShowPointComponent KEY = new ShowPointComponent();

    private ShowPointComponent() {}

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/solberix/web/js/show.point.min.js");
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }

}
