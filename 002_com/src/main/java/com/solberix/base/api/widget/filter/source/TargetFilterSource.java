/*
 * Filter source pointing at a target, given by a target id plus a table id. It is not a
 * FieldFilterSource, so visitors reach it through their TargetFilterSource overload. Both ids take
 * part in equality, hashing and cloning.
 */
package com.solberix.base.api.widget.filter.source;

import com.fr.stable.AssistUtils;

public class TargetFilterSource implements FilterSource {
    private String targetId;
    private String tableId;


    /**
     * Target id comes first, then table id; both are Strings, so swapped arguments still compile.
     */
    public TargetFilterSource(String targetId, String tableId) {
        this.targetId = targetId;
        this.tableId = tableId;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public String getTableId() {
        return tableId;
    }

    @Override
    public <E> E accept(FilterSourceVisitor<E> visitor) {
        return visitor.visit(this);
    }

    /**
     * The covariant return type spares callers a cast; the copy shares the immutable id Strings.
     */
    @Override
    public TargetFilterSource clone() {
        return new TargetFilterSource(targetId, tableId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TargetFilterSource
                && AssistUtils.equals(targetId, ((TargetFilterSource) o).targetId)
                && AssistUtils.equals(tableId, ((TargetFilterSource) o).tableId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(targetId, tableId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
