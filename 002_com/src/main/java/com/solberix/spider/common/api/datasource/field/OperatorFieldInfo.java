/*
 * Result of one operator's field computation, built only through create or createError. fields is
 * never null, so an error result reads as an empty field array; callers must check isError to tell
 * it apart from an operator that yields no fields.
 */
package com.solberix.spider.common.api.datasource.field;

import com.solberix.spider.common.api.structure.fieldinfo.Field;

/**
 * The fields after one operator, or the error that kept them from being worked out.
 */
public class OperatorFieldInfo {
    private final Field[] fields;
    private final Exception error;

    private OperatorFieldInfo(Field[] fields, Exception error) {
        this.fields = fields;
        this.error = error;
    }

    public static OperatorFieldInfo create(Field[] fields) {
        return new OperatorFieldInfo(fields == null ? new Field[0] : fields, null);
    }

    public static OperatorFieldInfo createError(Exception error) {
        return new OperatorFieldInfo(new Field[0], error);
    }

    public Field[] getFields() {
        return fields;
    }

    public boolean isError() {
        return error != null;
    }

    public Exception getError() {
        return error;
    }
}
