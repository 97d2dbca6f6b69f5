// Stand-in for the host platform: an extension point of which one implementation (the top layer) is used.
package com.fr.stable.fun.mark;

import com.fr.stable.fun.Level;

public interface Immutable extends Level {

    /**
     * The layer; the implementation of the highest layer wins.
     */
    int layerIndex();
}
