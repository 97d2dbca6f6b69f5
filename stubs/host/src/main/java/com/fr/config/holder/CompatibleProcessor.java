// Stand-in for the host platform: names the classes a holder skips when it reads stored entries back.
package com.fr.config.holder;

import java.util.Collections;
import java.util.Set;

public abstract class CompatibleProcessor {

    /**
     * Class names whose stored entries are skipped.
     */
    protected Set<String> ignoreClasses() {
        return Collections.emptySet();
    }

    /**
     * Whether an entry of this class is skipped.
     */
    public boolean ignore(Object entry) {
        return entry != null && ignoreClasses().contains(entry.getClass().getName());
    }
}
