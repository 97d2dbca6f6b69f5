/*
 * Discovers SpiderRegister implementations in the com.solberix.register package at prepare time
 * and forwards the lifecycle to them. prepare scans the package, instantiates each matching class
 * through its no-argument constructor, keeps the instance in spiderRegisters and calls its
 * prepare. register later calls register on each kept instance. Calling register without an
 * earlier prepare does nothing, because the list is still empty.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.foundation.api.utils.SpringClassUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds SpiderRegister classes under com.solberix.register and forwards prepare and register calls
 * to them.
 */
public class CustomRegister implements SpiderRegister {
    /**
     * Filled only by prepare; register walks it in insertion order.
     */
    private List<SpiderRegister> spiderRegisters = new ArrayList<>();

    @Override
    public void register() {
        // Each call is wrapped in its own try, so a failing custom register is logged by name and
        // the remaining ones still run.
        spiderRegisters.forEach(value -> {
            try {
                value.register();
            } catch (Throwable t) {
                FineLoggerFactory.getLogger().error("Custom register : {} failed ! ", value.getName());
            }
        });
    }

    private Set<Class<?>> scanSpiderRegisterClass() {
        Set<Class<?>> classes = new HashSet<>();
        try {
            // On a scan failure the error is logged and the empty set created above is returned,
            // so prepare finds no registers.
            classes = SpringClassUtils.getClasses("com.solberix.register");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get custom registers failed ! ");
        }
        return classes;
    }

    private boolean isSpiderRegister(Class<?> value) {
        return SpiderRegister.class.isAssignableFrom(value);
    }

    @Override
    public String getName() {
        return "CUSTOM";
    }

    @Override
    public void prepare(Activator activator) {
        Set<Class<?>> classes = scanSpiderRegisterClass();
        classes.forEach(value -> {
            if (isSpiderRegister(value)) {
                try {
                    // A class that is assignable but cannot be instantiated, such as an abstract
                    // class or one without an accessible no-argument constructor, lands in the
                    // catch and is logged by its simple name. An instance whose own prepare throws
                    // has already been added to the list, so its register is still called later.
                    SpiderRegister spiderRegister = (SpiderRegister) value.newInstance();
                    spiderRegisters.add(spiderRegister);
                    spiderRegister.prepare(activator);
                } catch (Throwable t) {
                    FineLoggerFactory.getLogger().
                            error("Custom prepare : {} failed ! ",
                                    value.getSimpleName());
                }
            }
        });
    }
}
