// Stand-in for the host platform: a front-end unit of one script and one style.
package com.fr.web.struct;

import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public abstract class Component extends Atom {

    @Override
    public abstract ScriptPath script();

    @Override
    public abstract StylePath style();
}
