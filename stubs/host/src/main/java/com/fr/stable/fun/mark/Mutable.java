// Stand-in for the host platform: an extension point of which several implementations may be registered.
package com.fr.stable.fun.mark;

import com.fr.stable.fun.Level;

public interface Mutable extends Level {

    /**
     * Identifies the provider (the plugin that registered it).
     */
    String mark4Provider();
}
