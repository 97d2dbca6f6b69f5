/*
 * Null-tolerant helpers for collections, maps and arrays: a null container counts as empty, has
 * length 0 and contains nothing, and helpers that write into a null target do nothing. Methods
 * that build results always return new mutable ArrayList, HashSet or HashMap instances, except
 * ensureNotNull and safeAddElement, which hand back the given object when it exists. The Map- and
 * Array-named variants delegate to the overloaded isEmpty forms.
 */
package com.solberix.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Null-safe helpers for collections, maps and arrays. A null collection counts as empty.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isEmptyArray(T[] array) {
        return isEmpty(array);
    }

    public static <T> boolean isNotEmptyArray(T[] array) {
        return !isEmpty(array);
    }

    /**
     * Adds the element when it is not null.
     *
     * @return whether the element was added
     */
    public static <T> boolean putIfNotNull(Collection<? super T> collection, T element) {
        if (collection == null || element == null) {
            return false;
        }
        // Returns what add reports, so a set that already holds the element gives false.
        return collection.add(element);
    }

    /**
     * Puts the entry when the value is not null.
     */
    public static <K, V> void putIfNotNull(Map<K, V> map, K key, V value) {
        if (map != null && value != null) {
            // A null key is put when the value is not null; whether that is allowed depends on the
            // map.
            map.put(key, value);
        }
    }

    /**
     * Adds all elements when the source is not null.
     */
    public static <T> void putAllIfNotNull(Collection<? super T> collection, Collection<? extends T> elements) {
        if (collection != null && elements != null) {
            // A null element inside a non-null source is added as is; only a null source is
            // skipped.
            collection.addAll(elements);
        }
    }

    public static <K, V> void putAllIfNotNull(Map<K, V> map, Map<? extends K, ? extends V> entries) {
        if (map != null && entries != null) {
            map.putAll(entries);
        }
    }

    /**
     * Adds the element when the collection does not hold it yet.
     *
     * @return whether the element was added
     */
    public static <T> boolean putIfAbsent(Collection<? super T> collection, T element) {
        // A null element is treated like any other value if the collection accepts nulls; each
        // check is a contains call, so on a list this is linear per element.
        if (collection == null || collection.contains(element)) {
            return false;
        }
        return collection.add(element);
    }

    /**
     * Adds each element the collection does not hold yet.
     */
    public static <T> void putIfAbsent(Collection<? super T> collection, Collection<? extends T> elements) {
        if (elements == null) {
            return;
        }
        for (T element : elements) {
            // Duplicates inside the source are also dropped, because each add is checked against
            // what earlier iterations added: [a, a] into an empty list adds one a.
            putIfAbsent(collection, element);
        }
    }

    /**
     * Adds the element, when it is not null, to the list, or to a new list when the list is null.
     *
     * @return the list the element went to
     */
    public static <T> List<T> safeAddElement(List<T> list, T element) {
        // The caller must use the returned list, since a null input gets a fresh list that the
        // caller's variable does not see.
        List<T> result = list == null ? new ArrayList<T>() : list;
        putIfNotNull(result, element);
        return result;
    }

    /**
     * @return a new mutable list of the elements
     */
    @SafeVarargs
    public static <T> List<T> list(T... elements) {
        List<T> list = new ArrayList<>();
        if (elements != null) {
            // Copies out of the Arrays.asList view, so the result can grow and does not write
            // through to the varargs array; a null array gives an empty list.
            list.addAll(Arrays.asList(elements));
        }
        return list;
    }

    @SafeVarargs
    public static <T> ArrayList<T> toArrayList(T... elements) {
        ArrayList<T> list = new ArrayList<>();
        if (elements != null) {
            list.addAll(Arrays.asList(elements));
        }
        return list;
    }

    public static <T> ArrayList<T> toArrayList(Collection<? extends T> elements) {
        return elements == null ? new ArrayList<T>() : new ArrayList<T>(elements);
    }

    /**
     * @return a new mutable set of the elements
     */
    @SafeVarargs
    public static <T> Set<T> set(T... elements) {
        Set<T> set = new HashSet<>();
        if (elements != null) {
            // Duplicate arguments collapse, and the set keeps no order.
            set.addAll(Arrays.asList(elements));
        }
        return set;
    }

    /**
     * @return a new list with the elements of the collection; empty for null
     */
    public static <T> List<T> copy(Collection<? extends T> collection) {
        // The copy is shallow: the elements themselves are shared with the source.
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }

    public static <K, V> Map<K, V> copy(Map<? extends K, ? extends V> map) {
        return map == null ? new HashMap<K, V>() : new HashMap<K, V>(map);
    }

    /**
     * @return a new list holding the elements of both lists, first then second
     */
    public static <T> List<T> merge(Collection<? extends T> first, Collection<? extends T> second) {
        List<T> result = new ArrayList<>();
        if (first != null) {
            result.addAll(first);
        }
        if (second != null) {
            result.addAll(second);
        }
        return result;
    }

    public static boolean contains(Collection<?> collection, Object element) {
        // Uses the collection's own contains, so a HashSet uses hashCode and equals while a list
        // scans with equals.
        return collection != null && collection.contains(element);
    }

    public static boolean contains(Map<?, ?> map, Object key) {
        return map != null && map.containsKey(key);
    }

    public static <T> boolean contains(T[] array, Object element) {
        if (array == null) {
            return false;
        }
        for (T t : array) {
            // Objects.equals lets a null element match a null entry.
            if (Objects.equals(t, element)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotContains(Collection<?> collection, Object element) {
        return !contains(collection, element);
    }

    public static <T> boolean isNotContains(T[] array, Object element) {
        return !contains(array, element);
    }

    /**
     * @return the first element, or null for an empty or null collection
     */
    public static <T> T getFirstElement(Collection<T> collection) {
        if (isEmpty(collection)) {
            return null;
        }
        Iterator<T> iterator = collection.iterator();
        // For a List this is index 0; for a HashSet the result depends on iteration order.
        return iterator.next();
    }

    public static <T> T getFirstElement(T[] array) {
        return isEmpty(array) ? null : array[0];
    }

    public static <T> T getFirstValue(Collection<T> collection) {
        return getFirstElement(collection);
    }

    public static <K, V> V getFirstValue(Map<K, V> map) {
        // The first value in the map's iteration order, which is arbitrary for a HashMap.
        return isEmpty(map) ? null : map.values().iterator().next();
    }

    /**
     * @return the first argument that is not null, or null
     */
    @SafeVarargs
    public static <T> T firstNotNull(T... values) {
        if (values == null) {
            return null;
        }
        // Scans left to right, so firstNotNull(null, b, c) returns b.
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static int length(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static <T> int length(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static int getSize(Collection<?> collection) {
        return length(collection);
    }

    public static int getSize(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /**
     * @return the list, or a new empty list for null
     */
    public static <T> List<T> ensureNotNull(List<T> list) {
        // Returns the same list when it is not null, so writes to the result reach the caller's
        // list.
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> Set<T> ensureNotNull(Set<T> set) {
        return set == null ? new HashSet<T>() : set;
    }

    public static <K, V> Map<K, V> ensureNotNull(Map<K, V> map) {
        return map == null ? new HashMap<K, V>() : map;
    }

    /**
     * @return a new list of the elements of the collection that the other one holds, in the
     * collection's order; the collection itself is left as it is
     */
    public static <T> List<T> retainAll(Collection<T> collection, Collection<?> retained) {
        List<T> result = new ArrayList<T>();
        if (collection == null || retained == null) {
            return result;
        }
        for (T element : collection) {
            // Membership uses retained.contains, and duplicates in the source are kept: [a, a, b]
            // retaining [a] gives [a, a].
            if (retained.contains(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Removes every occurrence of the element.
     */
    public static <T> void removeAllElement(Collection<T> collection, T element) {
        if (collection != null) {
            // removeAll with a singleton removes every equal element, not just the first; a null
            // element removes null entries.
            collection.removeAll(Collections.singleton(element));
        }
    }

    /**
     * @return a new list of the elements from the start index (inclusive) to the end index
     * (exclusive), within the bounds of the list
     */
    public static <T> List<T> subList(List<T> list, int fromIndex, int toIndex) {
        if (list == null) {
            return new ArrayList<>();
        }
        // Out-of-range bounds are clipped rather than throwing: for a 5-element list, (-2, 10)
        // gives all 5, and (3, 1) gives an empty list.
        int from = Math.max(0, fromIndex);
        int to = Math.min(list.size(), toIndex);
        // Copying the subList view detaches the result, so later changes to the source list do not
        // show in it.
        return from >= to ? new ArrayList<T>() : new ArrayList<>(list.subList(from, to));
    }
}
