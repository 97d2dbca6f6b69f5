// Stand-in for the host platform: creates config value holders.
package com.fr.config.holder.factory;

import com.fr.config.holder.Conf;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.config.holder.impl.SimConf;

import java.util.Collection;
import java.util.Map;

public class Holders {

    public static <T> Conf<T> simple(T value) {
        return new SimConf<T>(value);
    }

    public static <T> Conf<T> obj(T value, Class<T> type) {
        return new ObjConf<T>(value, type);
    }

    public static <K> ColConf<Collection<K>> collection(Collection<K> value, Class<K> type) {
        return new ColConf<Collection<K>>(value, type);
    }

    public static <T extends Collection<K>, K> ObjectColConf<T> objCollection(T value, Class<K> type) {
        return objCollection(value, type, false);
    }

    public static <T extends Collection<K>, K> ObjectColConf<T> objCollection(T value, Class<K> type, boolean order) {
        return new ObjectColConf<T>(value, type, order);
    }

    public static <K, V> MapConf<Map<K, V>> map(Map<K, V> value, Class<K> keyType, Class<V> valueType) {
        return new MapConf<Map<K, V>>(value, keyType, valueType);
    }

    public static <K, V> ObjectMapConf<Map<K, V>> objMap(Map<K, V> value, Class<K> keyType, Class<V> valueType) {
        return objMap(value, keyType, valueType, false);
    }

    public static <K, V> ObjectMapConf<Map<K, V>> objMap(Map<K, V> value, Class<K> keyType, Class<V> valueType, boolean order) {
        return new ObjectMapConf<Map<K, V>>(value, keyType, valueType, order);
    }
}
