/*
 * Maps a column Type to the IndexRatio constant of the same kind through a TypeVisitor.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.spider.impl.fast.datamodel.index.IndexRatio;

public class TypeUtils {

    /**
     * Each of the nine visitor cases returns the IndexRatio constant named after its type; for
     * example, visitString gives IndexRatio.STRING. No case throws, so every type handled here
     * gets a ratio.
     */
    public static IndexRatio getColumnIndexRatio(Type type) {
        return type.accept(new TypeVisitor<IndexRatio>() {
            @Override
            public IndexRatio visitBool() {
                return IndexRatio.BOOL;
            }

            @Override
            public IndexRatio visitInt() {
                return IndexRatio.INT;
            }

            @Override
            public IndexRatio visitFloat() {
                return IndexRatio.FLOAT;
            }

            @Override
            public IndexRatio visitLong() {
                return IndexRatio.LONG;
            }

            @Override
            public IndexRatio visitDouble() {
                return IndexRatio.DOUBLE;
            }

            @Override
            public IndexRatio visitString() {
                return IndexRatio.STRING;
            }

            @Override
            public IndexRatio visitDate() {
                return IndexRatio.DATE;
            }

            @Override
            public IndexRatio visitTime() {
                return IndexRatio.TIME;
            }

            @Override
            public IndexRatio visitTimestamp() {
                return IndexRatio.TIMESTAMP;
            }
        });
    }
}
