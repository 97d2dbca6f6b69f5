// Stand-in for the host platform: the front-end unit of a product's translated texts, made by a generator class.
package com.fr.decision.web;

import com.fr.web.struct.Component;
import com.fr.web.struct.category.FileType;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public abstract class AbstractInternational extends Component {

    /**
     * The name of the class generating the texts' script.
     */
    public abstract String className();

    @Override
    public ScriptPath script() {
        return ScriptPath.build(className(), FileType.CLASS);
    }

    @Override
    public StylePath style() {
        return StylePath.EMPTY;
    }
}
