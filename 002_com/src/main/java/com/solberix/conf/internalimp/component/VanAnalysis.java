/*
 * Package-private singleton supplying the van-analysis script and its stylesheet.
 */
package com.solberix.conf.internalimp.component;

import com.fr.web.struct.Component;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class VanAnalysis extends Component {
    static final VanAnalysis KEY = new VanAnalysis();

    private VanAnalysis() {}

    @Override
    public ScriptPath script() {
        return ScriptPath.build("/com/solberix/web/js/van-analysis.js");
    }

    @Override
    public StylePath style() {
        // Unlike the design and show stylesheets, this path is built with no ParserType argument.
        return StylePath.build("/com/solberix/web/css/van-analysis.css");
    }

}
