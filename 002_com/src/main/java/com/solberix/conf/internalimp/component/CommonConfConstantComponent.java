/*
 * Singleton component whose script is produced by the BICommonConfConstantGenerator class rather
 * than read from a static file; it has no stylesheet.
 */
package com.solberix.conf.internalimp.component;

import com.solberix.foundation.api.web.component.BICommonConfConstantGenerator;
import com.fr.web.struct.Component;
import com.fr.web.struct.category.FileType;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public class CommonConfConstantComponent extends Component {
    public static final CommonConfConstantComponent KEY = new CommonConfConstantComponent();

    /**
     * Private so that KEY stays the only instance used in reference arrays.
     */
    private CommonConfConstantComponent() {

    }

    @Override
    public ScriptPath script() {
        // FileType.CLASS makes the path a class name, not a resource path.
        return ScriptPath.build(BICommonConfConstantGenerator.class.getName(), FileType.CLASS);
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }
}
