/*
 * Immutable wrapper around one table's field array and the entry id it belongs to. getFields
 * rebuilds the usable view on every call, and getFieldsIncludingUnused hands out a copy of the
 * stored array. Equality compares the entry id and then the arrays element by element, in order.
 */
package com.solberix.spider.common.api.structure.fieldinfo;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields of a table in their order. A field whose isUsable is null counts as usable.
 */
public class FieldInfoImpl implements FieldInfo {
    private final String entryId;
    private final Field[] fields;

    private FieldInfoImpl(String entryId, Field[] fields) {
        this.entryId = entryId;
        // A null array becomes an empty one, so the getters never loop over null. A non-null array
        // is kept as passed, without a copy.
        this.fields = fields == null ? new Field[0] : fields;
    }

    public static FieldInfoImpl create(String entryId, Field[] fields) {
        return new FieldInfoImpl(entryId, fields);
    }

    public static FieldInfoImpl createEmptyFieldInfo() {
        return new FieldInfoImpl("", new Field[0]);
    }

    public static FieldInfoImpl createEmptyFieldInfo(String entryId) {
        return new FieldInfoImpl(entryId, new Field[0]);
    }

    @Override
    public String getEntryId() {
        return entryId;
    }

    @Override
    public Field[] getFields() {
        List<Field> usable = new ArrayList<Field>();
        for (Field field : fields) {
            // Skips null entries and fields whose flag is FALSE. For example, [a(true), b(false),
            // null, c(null)] gives [a, c].
            if (field != null && !Boolean.FALSE.equals(field.isUsable())) {
                usable.add(field);
            }
        }
        return usable.toArray(new Field[0]);
    }

    @Override
    public Field[] getFieldsIncludingUnused() {
        // Shallow copy: callers can replace entries in the result without changing this object,
        // but the Field objects are shared and null entries are kept.
        return Arrays.copyOf(fields, fields.length);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldInfoImpl
                && AssistUtils.equals(entryId, ((FieldInfoImpl) o).entryId)
                && Arrays.equals(fields, ((FieldInfoImpl) o).fields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(entryId, Arrays.hashCode(fields));
    }
}
