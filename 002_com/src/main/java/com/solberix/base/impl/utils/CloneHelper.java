/*
 * Static helpers that copy widget objects and lists, each returning null for null input instead of
 * throwing.
 */
package com.solberix.base.impl.utils;

import com.solberix.base.api.widget.WidgetObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CloneHelper {
    public static <E extends WidgetObject> List<E> cloneWidgetObjects(List<E> widgetObjects) {
        if (Objects.isNull(widgetObjects)) {
            return null;
        }
        // Each element is copied by its own clone() and cast back to E, so the new list holds new
        // objects in the same order.
        return widgetObjects.stream().map(e -> (E) e.clone()).collect(Collectors.toList());
    }

    public static <E extends WidgetObject> E cloneObject(E widgetObject) {
        if (Objects.isNull(widgetObject)) {
            return null;
        }
        return (E) widgetObject.clone();
    }

    public static <E> List<E> cloneObjects(List<E> strings) {
        if (Objects.isNull(strings)) {
            return null;
        }
        // Shallow copy: a new list holding the same element references, so changing an element
        // shows through both lists.
        return new ArrayList<>(strings);
    }
}
