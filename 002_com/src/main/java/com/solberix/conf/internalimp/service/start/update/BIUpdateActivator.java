/*
 * Runs the report update handler on start and drives the update extension activators found by
 * scanning the update package, with no built-in defaults. Each phase logs any throwable instead of
 * rethrowing it.
 */
package com.solberix.conf.internalimp.service.start.update;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.activate.upgrade.BIReportUpdateHandler;
import com.solberix.conf.internalimp.service.start.AbstractActivator;
import com.fr.common.annotations.Careful;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

@Careful
public class BIUpdateActivator extends AbstractActivator {
    private static final String EXTENSION_ACTIVATOR_PATH = "com.solberix.activate.update";

    @Override
    public void start() {
        try {
            // The update runs first, so if it throws, no extension activator is started.
            new BIReportUpdateHandler().update();
            getExtensionActivators().forEach(extensionActivator -> extensionActivator.start(this));
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "bi update activator start error!");
        }
    }

    @Override
    public void stop() {
        try {
            getExtensionActivators().forEach(extensionActivator -> extensionActivator.stop(this));
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "bi update activator stop error!");
        }
    }

    @Override
    public void prepare() {
        try {
            getExtensionActivators().forEach(extensionActivator -> extensionActivator.prepare(this));
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "bi update activator prepare error!");
        }
    }

    private List<ExtensionActivator> getExtensionActivators() {
        // The defaults list is empty, so only scanned classes are used. Every call rescans and
        // instantiates again, so prepare, start and stop each act on different instances.
        return getExtensionActivators(new ArrayList<>(), EXTENSION_ACTIVATOR_PATH);
    }
}
