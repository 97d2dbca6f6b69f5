/*
 * Holds the columns and row values of an SQL preview, with each column described by the nested
 * field class.
 */
package com.solberix.common.api.datasource.sql;

import com.solberix.constant.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns and rows an SQL statement gave in a preview.
 */
public class SqlPreviewTableData {

    private final List<SqlPreviewField> fields;
    /**
     * Returned as given and never copied, so changes made by callers show through.
     */
    private final Object[][] data;

    public SqlPreviewTableData(List<SqlPreviewField> fields, Object[][] data) {
        // Null inputs become empty, so the getters never return null.
        this.fields = fields == null ? new ArrayList<SqlPreviewField>() : fields;
        this.data = data == null ? new Object[0][] : data;
    }

    public List<SqlPreviewField> getFields() {
        return fields;
    }

    public Object[][] getData() {
        return data;
    }

    /**
     * A column of the preview: its name, engine type and number of decimals.
     */
    public static class SqlPreviewField {
        private final String name;
        private final Type type;
        private final int scale;

        public SqlPreviewField(String name, Type type, int scale) {
            this.name = name;
            this.type = type;
            this.scale = scale;
        }

        public String getName() {
            return name;
        }

        public Type getType() {
            return type;
        }

        public int getScale() {
            return scale;
        }
    }
}
