/*
 * Typed row caps for reads, kept as values so they can sit in cache keys. Each subclass has its
 * own equals and hashCode, and callers branch on the kind of limit through accept and Visitor.
 */
package com.solberix.common.excel.api.reader.context;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

/**
 * How many data rows a read may return. AllRowLimit caps the rows of all read sheets together,
 * SheetRowLimit caps each sheet on its own. A negative value means no cap.
 */
public abstract class ExcelReadLimit implements Serializable {

    /**
     * The cap carried by this limit, negative for none.
     */
    public abstract int getValue();

    /**
     * Only strictly negative values mean no cap; 0 is a real cap, so isNoLimit returns false for
     * it.
     */
    public boolean isNoLimit() {
        return getValue() < 0;
    }

    /**
     * Double dispatch: each subclass calls the visit overload for its own type, so a visitor
     * receives the concrete limit without casting.
     */
    public abstract <T> T accept(Visitor<T> visitor);

    public interface Visitor<T> {
        T visit(AllRowLimit allRowLimit);

        T visit(SheetRowLimit sheetRowLimit);
    }

    /**
     * Caps the total over all sheets read.
     */
    public static class AllRowLimit extends ExcelReadLimit {
        private final int limit;

        public AllRowLimit(int limit) {
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }

        @Override
        public int getValue() {
            return limit;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visit(this);
        }

        @Override
        public boolean equals(Object o) {
            // Compares only against another AllRowLimit; a SheetRowLimit holding the same number
            // is never equal.
            return o instanceof AllRowLimit && limit == ((AllRowLimit) o).limit;
        }

        @Override
        public int hashCode() {
            // The "all" tag mixes the kind into the hash, so AllRowLimit(100) and
            // SheetRowLimit(100), which are never equal, usually hash apart as well.
            return AssistUtils.hashCode(new Object[]{"all", limit});
        }

        @Override
        public String toString() {
            return "AllRowLimit{" + limit + '}';
        }
    }

    /**
     * Caps every sheet separately.
     */
    public static class SheetRowLimit extends ExcelReadLimit {
        private final int sheetLimit;

        public SheetRowLimit(int sheetLimit) {
            this.sheetLimit = sheetLimit;
        }

        public int getSheetLimit() {
            return sheetLimit;
        }

        @Override
        public int getValue() {
            return sheetLimit;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visit(this);
        }

        @Override
        public boolean equals(Object o) {
            // Mirrors AllRowLimit: equal only to another SheetRowLimit with the same cap.
            return o instanceof SheetRowLimit && sheetLimit == ((SheetRowLimit) o).sheetLimit;
        }

        @Override
        public int hashCode() {
            // Uses its own "sheet" tag, which keeps its hash apart from an AllRowLimit holding the
            // same number.
            return AssistUtils.hashCode(new Object[]{"sheet", sheetLimit});
        }

        @Override
        public String toString() {
            return "SheetRowLimit{" + sheetLimit + '}';
        }
    }
}
