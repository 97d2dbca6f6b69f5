/*
 * Combines a caller's default ExtensionActivator instances with instances of activator classes
 * found by scanning a package. Subclasses use the combined list to drive their activators through
 * prepare, start and stop.
 */
package com.solberix.conf.internalimp.service.start;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.foundation.api.utils.SpringClassUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.module.extension.Prepare;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractActivator extends Activator implements Prepare {


    /**
     * Returns a new list with the defaults first, in their given order, then one fresh instance of
     * each scanned class that implements ExtensionActivator and is not already the exact class of
     * a default. The scan runs and instantiates again on every call.
     */
    protected List<ExtensionActivator> getExtensionActivators(List<ExtensionActivator> defaultExtensionActivators, String extensionPath) {
        List<ExtensionActivator> extensionActivatorList = new ArrayList<>(defaultExtensionActivators);
        List<Class<?>> extensionActivatorClazzes = defaultExtensionActivators.stream().map(Object::getClass).collect(Collectors.toList());
        Set<Class<?>> classes = new HashSet<>();
        try {
            classes = SpringClassUtils.getClasses(extensionPath);
        } catch (Exception e) {
            // If the scan fails, the error is logged and the set stays empty, so only the defaults
            // are returned.
            FineLoggerFactory.getLogger().error(e, "get custom extension activator failed ! ");
        }
        if (CollectionUtils.isNotEmpty(classes)) {
            classes.forEach(value -> {
                if (ExtensionActivator.class.isAssignableFrom(value) && !extensionActivatorClazzes.contains(value)) {
                    try {
                        ExtensionActivator extensionActivator = (ExtensionActivator) value.newInstance();
                        extensionActivatorList.add(extensionActivator);
                    } catch (Throwable t) {
                        // A class that cannot be instantiated is logged by its simple name and
                        // skipped, and the other classes are still added.
                        FineLoggerFactory.getLogger().error("Custom prepare : {} failed ! ", value.getSimpleName());
                    }
                }
            });
        }
        return extensionActivatorList;
    }
}
