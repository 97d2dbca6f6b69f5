/*
 * Assigns each new key the next integer and returns the stored integer for keys already seen. The
 * key map belongs to one instance, and an optional size check runs before each new key is stored.
 */
package com.solberix.spider.impl.utils;

import com.solberix.exception.EngineException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Maps each distinct key to a sequential integer starting at 1.
 */
public class SimpleKeyCompressor<DATA> implements Compressor<DATA, Integer> {

    private Map<DATA, Integer> keyMap = new HashMap<>();
    private Consumer<Integer> sizeChecker;

    private SimpleKeyCompressor(Consumer<Integer> sizeChecker) {
        this.sizeChecker = sizeChecker;
    }

    public static <DATA> Compressor<DATA, Integer> createSimple() {
        // The check accepts every size, so the map grows without bound.
        return new SimpleKeyCompressor<>(size -> {});
    }

    public static <DATA> Compressor<DATA, Integer> createWithLimit(int sizeLimit) {
        return new SimpleKeyCompressor<>(size -> {
            // With limit 2, the third distinct key throws EngineException before it is stored, so
            // the map keeps two entries.
            if (size > sizeLimit) {
                throw new EngineException("key map size out of limit");
            }
        });
    }

    @Override
    public Integer compress(DATA data) {
        Integer intKey = keyMap.get(data);
        // Compressing "a", "b", "a" yields 1, 2, 1.
        return (intKey == null && !keyMap.containsKey(data)) ? initKey(data) : intKey;
    }

    private Integer initKey(DATA data) {
        // The next number is the map size plus one, so numbers stay dense and start at 1.
        int count = keyMap.size() + 1;
        sizeChecker.accept(count);
        keyMap.put(data, count);
        return count;
    }
}
