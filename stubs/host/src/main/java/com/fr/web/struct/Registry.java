// Stand-in for the host platform: the front-end units registered as children of other units.
package com.fr.web.struct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Registry {

    private static final Map<Class<?>, List<Atom>> CHILDREN = new ConcurrentHashMap<Class<?>, List<Atom>>();

    public static synchronized void register(Class<? extends Atom> parent, Atom[] children) {
        List<Atom> list = CHILDREN.get(parent);
        if (list == null) {
            list = new ArrayList<Atom>();
            CHILDREN.put(parent, list);
        }
        for (Atom child : children) {
            if (!list.contains(child)) {
                list.add(child);
            }
        }
    }

    public static synchronized Atom[] getChildren(Class<? extends Atom> parent) {
        List<Atom> list = CHILDREN.get(parent);
        return list == null ? new Atom[0] : list.toArray(new Atom[0]);
    }

    public static synchronized void clear() {
        CHILDREN.clear();
    }

    static List<Atom> asList(Atom[] atoms) {
        return atoms == null ? new ArrayList<Atom>() : Arrays.asList(atoms);
    }
}
