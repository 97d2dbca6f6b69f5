/*
 * Static helpers that get the base service context and load classes by name.
 */
package com.solberix.base.stable;

import com.solberix.foundation.api.service.context.BaseContext;

public class StableManager {
    /**
     * Builds a fresh EmptyFineService on each call only to reach the context that the interface
     * supplies.
     */
    public static BaseContext getContext() {
        return new EmptyFineService().getServiceContext();
    }

    /**
     * Names resolve through the class loader of BaseContext, so classes visible only to other
     * loaders are not found.
     */
    public static Class getClass(String clazz) throws ClassNotFoundException {
        return BaseContext.class.getClassLoader().loadClass(clazz);
    }
}
