/*
 * Copies beans and their containers so that every container level of the result is new and edits
 * to a copy never reach the source; bean elements go through cloneBean, other elements are shared.
 * Map results are always LinkedHashMap, keeping the source's iteration order, and a null element
 * or inner container stays null.
 */
package com.solberix.foundation.api.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Deep copies of beans and of collections. Beans are copied through their own clone(); the
 * elements of plain collections (strings, numbers) are shared. A null input gives null.
 */
public final class BeanCloneUtils {

    private BeanCloneUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Bean> T cloneBean(Bean bean) {
        // The cast is unchecked: if the caller's T differs from the type clone() returns, the
        // ClassCastException appears at the caller's assignment, not here.
        return bean == null ? null : (T) bean.clone();
    }

    public static <T extends Bean> List<T> cloneBeans(Collection<T> beans) {
        if (beans == null) {
            return null;
        }
        // The result is always an ArrayList, even from a Set, with elements in the source
        // iterator's order.
        List<T> result = new ArrayList<>(beans.size());
        for (T bean : beans) {
            result.add(cloneBean(bean));
        }
        return result;
    }

    /**
     * Keys are shared and values cloned; the source's insertion order is kept.
     */
    public static <K, T extends Bean> LinkedHashMap<K, T> cloneBeans(LinkedHashMap<K, T> beans) {
        if (beans == null) {
            return null;
        }
        LinkedHashMap<K, T> result = new LinkedHashMap<>();
        for (Map.Entry<K, T> entry : beans.entrySet()) {
            result.put(entry.getKey(), cloneBean(entry.getValue()));
        }
        return result;
    }

    public static <K, T extends Bean> LinkedHashMap<K, T> cloneBeans(Map<K, T> beans) {
        // The shallow LinkedHashMap copy exists only to select the overload above, which then
        // clones the values; a HashMap's keys come out in its own iteration order.
        return beans == null ? null : cloneBeans(new LinkedHashMap<>(beans));
    }

    public static <T extends Bean> List<List<T>> cloneBeansListList(List<List<T>> beans) {
        if (beans == null) {
            return null;
        }
        List<List<T>> result = new ArrayList<>(beans.size());
        // Each inner list is copied and its beans cloned, so neither level is shared with the
        // source.
        for (List<T> list : beans) {
            result.add(cloneBeans(list));
        }
        return result;
    }

    public static <K, T extends Bean> LinkedHashMap<K, List<T>> cloneBeanListMap(Map<K, List<T>> map) {
        if (map == null) {
            return null;
        }
        LinkedHashMap<K, List<T>> result = new LinkedHashMap<>();
        for (Map.Entry<K, List<T>> entry : map.entrySet()) {
            result.put(entry.getKey(), cloneBeans(entry.getValue()));
        }
        return result;
    }

    public static <T> List<List<T>> cloneListLists(List<List<T>> lists) {
        if (lists == null) {
            return null;
        }
        List<List<T>> result = new ArrayList<>(lists.size());
        for (List<T> list : lists) {
            // Only the outer and inner lists are new; the elements themselves are shared.
            result.add(clone(list));
        }
        return result;
    }

    public static <T> List<T> clone(List<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    public static <T> Set<T> clone(Set<T> set) {
        // LinkedHashSet keeps the source's current order, but a sorted set's comparator is not
        // carried over to the copy.
        return set == null ? null : new LinkedHashSet<>(set);
    }

    /**
     * @return a copy in the map's iteration order
     */
    public static <K, V> LinkedHashMap<K, V> clone(Map<K, V> map) {
        return map == null ? null : new LinkedHashMap<>(map);
    }

    /**
     * @return a copy of the array; the elements are shared
     */
    public static <T> T[] clone(T[] array) {
        return array == null ? null : array.clone();
    }

    /**
     * Same as cloneBean, but T comes from the argument's static type, so the result needs no
     * target type to infer it.
     */
    public static <T extends Bean> T clone(T bean) {
        return cloneBean(bean);
    }
}
