// Stand-in for the host platform: the configuration registry, one instance per configuration class.
package com.fr.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigContext {

    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * The one instance of the class, created with its no-arg constructor on first request.
     */
    public static <T> T getConfigInstance(Class<T> clazz) {
        Object conf = INSTANCES.get(clazz);
        if (conf == null) {
            synchronized (INSTANCES) {
                conf = INSTANCES.get(clazz);
                if (conf == null) {
                    try {
                        java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        conf = constructor.newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot create configuration " + clazz.getName(), e);
                    }
                    INSTANCES.put(clazz, conf);
                }
            }
        }
        return clazz.cast(conf);
    }
}
