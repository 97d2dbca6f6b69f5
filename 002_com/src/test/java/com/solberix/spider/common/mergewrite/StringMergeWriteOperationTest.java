/*
 * Runs three string merge-write operations twice each against proxies built with
 * java.lang.reflect.Proxy. The proxy flow hands out a slice holding "abc" and "de" and records the
 * single values written to each output. Since each create call replaces the record under its name,
 * the assertions see only the second merge's writes.
 */
package com.solberix.spider.common.mergewrite;

import com.solberix.io.Output;
import com.solberix.spider.common.mergewrite.dic.LongStringDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.StringDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.LongStringSeqMergeWriteOperation;
import com.solberix.spider.common.struct.columnslice.DicColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The string offsets written by a merge start at 0 in every run, also when an operation merges a
 * second time.
 */
public class StringMergeWriteOperationTest {

    @Test
    public void offsetsStartAtZeroOnASecondMerge() {
        Map<String, List<Object>> writes = new HashMap<>();
        // One flow and one writes map are shared by all three operations; each create call resets
        // the list under its name.
        MassColFlow flow = flow(writes);

        LongStringSeqMergeWriteOperation longSeq = new LongStringSeqMergeWriteOperation(2, 1, flow);
        longSeq.merge();
        longSeq.merge();
        // Worked offsets: "abc" starts at 0 and "de" at 0 + 3 = 3. Seeing 0 and 3 again shows the
        // second merge restarted from 0.
        assertEquals(Arrays.asList(0L, 3L), writes.get("createSeqColPos"));

        StringDicMergeWriteOperation dic = new StringDicMergeWriteOperation(2, 1, flow);
        dic.merge();
        dic.merge();
        // The dictionary operation writes int positions, so the expected values are Integers, not
        // Longs.
        assertEquals(Arrays.asList(0, 3), writes.get("createDicColPos"));

        LongStringDicMergeWriteOperation longDic = new LongStringDicMergeWriteOperation(2, 1, flow);
        longDic.merge();
        longDic.merge();
        // This check replaces the record from the dictionary operation above, because both write
        // under createDicColPos.
        assertEquals(Arrays.asList(0L, 3L), writes.get("createDicColPos"));
    }

    /**
     * One slice holding "abc" and "de"; each create call starts a new record of the values written
     * to that output.
     */
    private static MassColFlow flow(Map<String, List<Object>> writes) {
        // openSlice returns a fresh slice, so the second merge reads "abc" and "de" again. Any
        // other method is treated as creating an output and gets its own recorder.
        return proxy(MassColFlow.class, (name, args) -> {
            if (name.equals("openSlice")) {
                return slice();
            }
            List<Object> written = new ArrayList<>();
            writes.put(name, written);
            return proxy(Output.class, (write, values) -> {
                // Only single-argument writes of non-byte-array values are kept, so positions are
                // recorded and byte payloads are skipped.
                if (write.startsWith("write") && values.length == 1 && !(values[0] instanceof byte[])) {
                    written.add(values[0]);
                }
                return null;
            });
        });
    }

    /**
     * Two rows and two keys. nextString and nextStringKey draw from one iterator, so a third call
     * in total throws NoSuchElementException.
     */
    private static DicColumnarSlice slice() {
        Iterator<String> values = Arrays.asList("abc", "de").iterator();
        int[] index = {0};
        return proxy(DicColumnarSlice.class, (name, args) -> {
            switch (name) {
                case "getRowSize":
                case "getKeySize":
                    return 2;
                case "nextString":
                case "nextStringKey":
                    return values.next();
                case "nextIndex":
                    // Counts 0, then 1.
                    return index[0]++;
                default:
                    // Every other method returns null.
                    return null;
            }
        });
    }

    /**
     * Answers a proxied call from the method name and its arguments alone.
     */
    private interface Call {
        Object answer(String name, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        // A call with no arguments gets an empty array instead of null, so the answers can check
        // values.length.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (self, method, args) -> call.answer(method.getName(), args == null ? new Object[0] : args));
    }
}
