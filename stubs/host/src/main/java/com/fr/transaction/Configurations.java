// Stand-in for the host platform: runs configuration updates one at a time, undoes a failed one on
// its target configurations, and tells listeners after a successful one.
package com.fr.transaction;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.holder.Conf;
import com.fr.config.utils.SyncUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configurations {

    private static final Object LOCK = new Object();

    /**
     * Runs the worker under the configuration lock and returns true. When the worker throws, the
     * holders of the target configurations get back their values from before the update and a
     * ConfigException carrying the worker's exception is thrown. The listeners of each target are
     * told after a successful update.
     */
    public static boolean update(Worker worker) {
        Class<? extends Configuration>[] targets = worker.targets();
        synchronized (LOCK) {
            List<Snapshot> snapshots = snapshot(targets);
            SyncUtils.enter();
            try {
                worker.run();
            } catch (Throwable e) {
                for (Snapshot snapshot : snapshots) {
                    snapshot.restore();
                }
                throw new ConfigException(e.getMessage(), e);
            } finally {
                SyncUtils.exit();
            }
        }
        if (targets != null) {
            for (Class<? extends Configuration> target : targets) {
                ValidateProxy.getInstance().getValidateManager().fireChange(target);
            }
        }
        return true;
    }

    private static List<Snapshot> snapshot(Class<? extends Configuration>[] targets) {
        List<Snapshot> snapshots = new ArrayList<Snapshot>();
        if (targets == null) {
            return snapshots;
        }
        for (Class<? extends Configuration> target : targets) {
            Object configuration = ConfigContext.getConfigInstance(target);
            for (Class<?> c = target; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || !Conf.class.isAssignableFrom(field.getType())) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        Conf<?> conf = (Conf<?>) field.get(configuration);
                        if (conf != null) {
                            snapshots.add(new Snapshot(conf));
                        }
                    } catch (IllegalAccessException ignore) {
                        // not readable: not undone
                    }
                }
            }
        }
        return snapshots;
    }

    /**
     * A holder's value before the update; a collection or map keeps a copy of its entries.
     */
    private static final class Snapshot {
        private final Conf<Object> conf;
        private final Object value;
        private final Object entries;

        @SuppressWarnings("unchecked")
        Snapshot(Conf<?> conf) {
            this.conf = (Conf<Object>) conf;
            this.value = conf.get();
            if (value instanceof Collection) {
                entries = new ArrayList<Object>((Collection<?>) value);
            } else if (value instanceof Map) {
                entries = new LinkedHashMap<Object, Object>((Map<?, ?>) value);
            } else {
                entries = null;
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            try {
                if (value instanceof Collection) {
                    Collection<Object> c = (Collection<Object>) value;
                    c.clear();
                    c.addAll((Collection<Object>) entries);
                } else if (value instanceof Map) {
                    Map<Object, Object> m = (Map<Object, Object>) value;
                    m.clear();
                    m.putAll((Map<Object, Object>) entries);
                }
            } catch (UnsupportedOperationException ignore) {
                // a read-only container cannot have been changed in place
            }
            conf.set(value);
        }
    }
}
