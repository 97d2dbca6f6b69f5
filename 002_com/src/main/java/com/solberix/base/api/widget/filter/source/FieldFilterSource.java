/*
 * Filter source bound to a field, adding a field id to the table id from FilterSource.
 */
package com.solberix.base.api.widget.filter.source;

public interface FieldFilterSource extends FilterSource {
    /**
     * 获取字段id
     *
     * @return 字段id
     */
    String getFieldId();

    /**
     * This default routes every implementer that does not override it to visit(FieldFilterSource).
     */
    @Override
    default <E> E accept(FilterSourceVisitor<E> visitor) {
        return visitor.visit(this);
    }
}
