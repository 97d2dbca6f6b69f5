/*
 * Checks that an external map writing into a temporary folder keeps rows added to a value list
 * after the put that stored it, as an index build does.
 */
package com.solberix.spider.index.build.map;

import com.solberix.base.IntArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Comparator;
import java.util.Iterator;

import static org.junit.Assert.assertArrayEquals;

public class ExternalMapTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aRowAddedAfterThePutThatSpillsIsKept() throws Exception {
        ExternalMap<Integer, IntArray> map = new IntegerIntArrayListExternalMap(1, Comparator.naturalOrder(), folder.getRoot().getPath());
        int[] keys = {1, 2, 1};
        // As an index build fills it: put a new list, then add the row to it.
        for (int row = 0; row < keys.length; row++) {
            IntArray rows = map.get(keys[row]);
            if (rows == null) {
                rows = new IntArray();
                map.put(keys[row], rows);
            }
            // The row is added after put, so the map must still see changes to this list once it
            // has been stored.
            rows.add(row);
        }
        // Entries come back in key order: key 1 with rows 0 and 2, then key 2 with row 1.
        Iterator<ExternalMap.Entry<Integer, IntArray>> iterator = map.getIterator();
        assertArrayEquals(new int[]{0, 2}, iterator.next().getValue().toArray());
        assertArrayEquals(new int[]{1}, iterator.next().getValue().toArray());
    }
}
