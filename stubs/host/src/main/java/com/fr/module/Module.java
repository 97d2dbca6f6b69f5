// Stand-in for the host platform: a module in the module tree, with its attributes, singletons and mutables.
package com.fr.module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Module {

    private final String name;
    private final Activator activator;
    private Module parent;
    private final List<Module> children = new CopyOnWriteArrayList<Module>();
    private final Map<ModuleAttribute, String> attributes = Collections.synchronizedMap(new LinkedHashMap<ModuleAttribute, String>());
    private final Map<Class<?>, Object> singletons = Collections.synchronizedMap(new LinkedHashMap<Class<?>, Object>());
    private final Map<MutableKey<?>, List<Object>> mutables = Collections.synchronizedMap(new LinkedHashMap<MutableKey<?>, List<Object>>());

    private static final List<Module> ALL = new CopyOnWriteArrayList<Module>();
    private static volatile long mutableVersion;

    public Module(String name, Activator activator) {
        this.name = name;
        this.activator = activator;
        if (activator != null) {
            activator.setModule(this);
        }
        ALL.add(this);
    }

    /**
     * The mutables of this key that any module added, in order of module creation.
     */
    public static <T> List<T> allMutables(MutableKey<T> key) {
        List<T> result = new ArrayList<T>();
        for (Module m : ALL) {
            result.addAll(m.getMutables(key));
        }
        return result;
    }

    /**
     * Grows each time a mutable is added or removed anywhere.
     */
    public static long getMutableVersion() {
        return mutableVersion;
    }

    public static Module create(String name, Activator activator) {
        return new Module(name, activator);
    }

    public String getName() {
        return name;
    }

    public Activator getActivator() {
        return activator;
    }

    public Module getParent() {
        return parent;
    }

    public List<Module> getChildren() {
        return children;
    }

    public Module addChild(Module child) {
        child.parent = this;
        children.add(child);
        return child;
    }

    public Module getRoot() {
        Module m = this;
        while (m.parent != null) {
            m = m.parent;
        }
        return m;
    }

    public String getAttribute(ModuleAttribute attribute) {
        return attributes.get(attribute);
    }

    public void setAttribute(ModuleAttribute attribute, String value) {
        attributes.put(attribute, value);
    }

    public <T> void setSingleton(Class<T> type, T singleton) {
        singletons.put(type, singleton);
    }

    /**
     * The singleton of this module only.
     */
    public <T> T getSingleton(Class<T> type) {
        Object exact = singletons.get(type);
        if (exact != null) {
            return type.cast(exact);
        }
        synchronized (singletons) {
            for (Object o : singletons.values()) {
                if (type.isInstance(o)) {
                    return type.cast(o);
                }
            }
        }
        return null;
    }

    /**
     * Looks in this module, then in its parent, up to the root.
     */
    public <T> T upFindSingleton(Class<T> type) {
        for (Module m = this; m != null; m = m.parent) {
            T found = m.getSingleton(type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks in this module, then in the modules before it among its siblings (and their
     * sub-trees), then the same from the parent, up to the root.
     */
    public <T> T leftFindSingleton(Class<T> type) {
        Module current = this;
        while (current != null) {
            T found = current.getSingleton(type);
            if (found != null) {
                return found;
            }
            Module p = current.parent;
            if (p != null) {
                List<Module> siblings = p.children;
                int at = siblings.indexOf(current);
                for (int i = at - 1; i >= 0; i--) {
                    found = siblings.get(i).findInTree(type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            current = p;
        }
        return null;
    }

    /**
     * Looks in the whole module tree.
     */
    public <T> T findSingleton(Class<T> type) {
        return getRoot().findInTree(type);
    }

    private <T> T findInTree(Class<T> type) {
        T found = getSingleton(type);
        if (found != null) {
            return found;
        }
        for (Module child : children) {
            found = child.findInTree(type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public <T> void addMutable(MutableKey<T> key, T[] values) {
        synchronized (mutables) {
            List<Object> list = mutables.get(key);
            if (list == null) {
                list = new ArrayList<Object>();
                mutables.put(key, list);
            }
            if (values != null) {
                Collections.addAll(list, values);
            }
            mutableVersion++;
        }
    }

    public <T> void removeMutable(MutableKey<T> key, T value) {
        synchronized (mutables) {
            List<Object> list = mutables.get(key);
            if (list != null) {
                list.remove(value);
            }
            mutableVersion++;
        }
    }

    /**
     * The mutables of this key that this module added.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getMutables(MutableKey<T> key) {
        synchronized (mutables) {
            List<Object> list = mutables.get(key);
            return list == null ? new ArrayList<T>() : new ArrayList<T>((List<T>) list);
        }
    }

    /**
     * The mutables of this key that any module of the tree added, in tree order.
     */
    public <T> List<T> getAllMutables(MutableKey<T> key) {
        List<T> result = new ArrayList<T>();
        getRoot().collect(key, result);
        return result;
    }

    private <T> void collect(MutableKey<T> key, List<T> result) {
        result.addAll(getMutables(key));
        for (Module child : children) {
            child.collect(key, result);
        }
    }
}
