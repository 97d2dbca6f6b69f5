/*
 * Names a registrable unit whose prepare step is optional and whose register step is required.
 */
package com.solberix.activate.api;

import com.fr.module.Activator;

public interface SpiderRegister {
    String getName();

    default void prepare(Activator activator) {
    }

    void register();
}
