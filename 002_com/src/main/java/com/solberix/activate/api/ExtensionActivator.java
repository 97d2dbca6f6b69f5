/*
 * Defines the three lifecycle callbacks a module Activator drives on an extension.
 */
package com.solberix.activate.api;

import com.fr.module.Activator;

public interface ExtensionActivator {
    void prepare(Activator activator);

    void start(Activator activator);

    void stop(Activator activator);
}
