// Stand-in for the host platform: the extension points plugins fill, by tag; implementations are
// registered with register().
package com.fr.plugin;

import com.fr.stable.fun.mark.Immutable;
import com.fr.stable.script.FunctionDef;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtraClassManager {

    private static final ExtraClassManager INSTANCE = new ExtraClassManager();

    private final Map<String, List<Object>> extensions = new ConcurrentHashMap<String, List<Object>>();
    private final List<FunctionDef> functionDefs = new CopyOnWriteArrayList<FunctionDef>();

    public static ExtraClassManager getInstance() {
        return INSTANCE;
    }

    public void register(String tag, Object implementation) {
        List<Object> list = extensions.get(tag);
        if (list == null) {
            synchronized (extensions) {
                list = extensions.get(tag);
                if (list == null) {
                    list = new CopyOnWriteArrayList<Object>();
                    extensions.put(tag, list);
                }
            }
        }
        list.add(implementation);
    }

    public void remove(String tag, Object implementation) {
        List<Object> list = extensions.get(tag);
        if (list != null) {
            list.remove(implementation);
        }
    }

    public void addFunctionDef(FunctionDef functionDef) {
        functionDefs.add(functionDef);
    }

    /**
     * All implementations registered under the tag.
     */
    @SuppressWarnings("unchecked")
    public <T> Set<T> getArray(String tag) {
        List<Object> list = extensions.get(tag);
        Set<T> result = new LinkedHashSet<T>();
        if (list != null) {
            for (Object o : list) {
                result.add((T) o);
            }
        }
        return result;
    }

    /**
     * The one implementation of the tag: of several, the one of the highest layer (last
     * registered among equals); null when none.
     */
    @SuppressWarnings("unchecked")
    public <T> T getSingle(String tag) {
        List<Object> list = extensions.get(tag);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Object best = null;
        int bestLayer = Integer.MIN_VALUE;
        for (Object o : list) {
            int layer = o instanceof Immutable ? ((Immutable) o).layerIndex() : 0;
            if (best == null || layer >= bestLayer) {
                best = o;
                bestLayer = layer;
            }
        }
        return (T) best;
    }

    public FunctionDef[] getFunctionDef() {
        List<FunctionDef> copy = new ArrayList<FunctionDef>(functionDefs);
        return copy.toArray(new FunctionDef[0]);
    }
}
