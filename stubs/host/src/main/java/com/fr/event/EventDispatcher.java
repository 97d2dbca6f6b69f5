// Stand-in for the host platform: dispatches events to their listeners, in the calling thread.
package com.fr.event;

import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {

    private static final Map<Event<?>, List<Listener<?>>> LISTENERS = new ConcurrentHashMap<Event<?>, List<Listener<?>>>();

    public static <T> void listen(Event<T> event, Listener<T> listener) {
        List<Listener<?>> list = LISTENERS.get(event);
        if (list == null) {
            synchronized (LISTENERS) {
                list = LISTENERS.get(event);
                if (list == null) {
                    list = new CopyOnWriteArrayList<Listener<?>>();
                    LISTENERS.put(event, list);
                }
            }
        }
        list.add(listener);
    }

    public static void stopListen(Listener<?> listener) {
        for (List<Listener<?>> list : LISTENERS.values()) {
            list.remove(listener);
        }
    }

    /**
     * Tells every listener of the event, highest priority first; a listener's failure is logged.
     */
    @SuppressWarnings("unchecked")
    public static <T> void fire(Event<T> event, T param) {
        List<Listener<?>> list = LISTENERS.get(event);
        if (list == null) {
            return;
        }
        List<Listener<?>> ordered = new ArrayList<Listener<?>>(list);
        Collections.sort(ordered, new Comparator<Listener<?>>() {
            @Override
            public int compare(Listener<?> a, Listener<?> b) {
                return Integer.compare(b.getPriority(), a.getPriority());
            }
        });
        for (Listener<?> listener : ordered) {
            try {
                ((Listener<T>) listener).on(event, param);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public static void fire(Event<?> event) {
        fire((Event<Object>) (Event) event, null);
    }
}
