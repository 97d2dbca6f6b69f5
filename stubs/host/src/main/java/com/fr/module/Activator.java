// Stand-in for the host platform: a module's activator; the host calls prepare() (when it has one), then start(), and stop().
package com.fr.module;

import java.util.List;

public abstract class Activator {

    private Module module;

    public abstract void start();

    public abstract void stop();

    /**
     * The module of this activator; a module of its own when none was given.
     */
    public synchronized Module getModule() {
        if (module == null) {
            new Module(getClass().getName(), this);
        }
        return module;
    }

    synchronized void setModule(Module module) {
        this.module = module;
    }

    @SafeVarargs
    public final <T> void addMutable(MutableKey<T> key, T... values) {
        getModule().addMutable(key, values);
    }

    public <T> List<T> mutables(MutableKey<T> key) {
        return getModule().getAllMutables(key);
    }

    public <T> T findSingleton(Class<T> type) {
        return getModule().findSingleton(type);
    }

    public <T> T upFindSingleton(Class<T> type) {
        return getModule().upFindSingleton(type);
    }

    public <T> T leftFindSingleton(Class<T> type) {
        return getModule().leftFindSingleton(type);
    }

    public <T> void setSingleton(Class<T> type, T singleton) {
        getModule().setSingleton(type, singleton);
    }
}
