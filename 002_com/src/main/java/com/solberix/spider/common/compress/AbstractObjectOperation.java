/*
 * Dictionary-encodes one column: rows are grouped by distinct non-null key in a sorted map, each
 * key gets a dictionary slot in ascending order, and every row is replaced by its key's slot. If
 * any row is null, slot 0 is reserved for null and keys start at 1. Subclasses read the key and
 * own the dictionary array, which compress fills by calling initDic, then setFirstNull when
 * needed, then setDicValue per key, then getColumnar.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.IntList;
import com.solberix.spider.common.struct.columnar.DicColumnar;

import java.util.Map;
import java.util.TreeMap;

public abstract class AbstractObjectOperation<K extends Comparable<? super K>> implements CompressOperation {
    @Override
    public DicColumnar compress(Columnar columnar) {
        TreeMap<K, IntList> map = createMap();
        IntList nullList = new IntList();
        for (int row = 0; row < columnar.getSize(); row++) {
            K key = getKey(columnar, row);
            // Nulls are kept out of the map, since a naturally ordered TreeMap cannot hold a null
            // key.
            if (key == null) {
                nullList.add(row);
            } else {
                IntList intList = map.computeIfAbsent(key, k -> new IntList());
                intList.add(row);
            }
        }
        // Example: keys b, a, null, a give two keys plus a null slot, so size 3 with null at 0, a
        // at 1 and b at 2, and the rows become [2, 1, 0, 1].
        initDic(nullList.size() == 0 ? map.size() : map.size() + 1);
        int[] indexArray = new int[columnar.getSize()];
        if (nullList.size() != 0) {
            setFirstNull();
            for (int i = 0; i < nullList.size(); i++) {
                indexArray[nullList.get(i)] = 0;
            }
        }
        return getDicColumnar(map, indexArray, nullList.size() == 0 ? 0 : 1);
    }

    protected TreeMap<K, IntList> createMap() {
        return new TreeMap<>();
    }

    DicColumnar getDicColumnar(TreeMap<K, IntList> map, int[] indexArray, int firstIndex) {
        int index = firstIndex;
        for (Map.Entry<K, IntList> entry : map.entrySet()) {
            setDicValue(index, entry.getKey());
            IntList intList = entry.getValue();
            for (int i = 0; i < intList.size(); i++) {
                indexArray[intList.get(i)] = index;
            }
            index++;
        }
        return getColumnar(indexArray);
    }

    protected abstract void setFirstNull();

    protected abstract K getKey(Columnar columnar, int row);

    protected abstract void initDic(int size);

    protected abstract void setDicValue(int index, K key);

    protected abstract DicColumnar getColumnar(int[] indexArray);
}
