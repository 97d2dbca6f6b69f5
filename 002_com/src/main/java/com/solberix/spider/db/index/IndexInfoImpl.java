/*
 * Index description pairing a column name with an index type. Only the column name is written to
 * the stream, so deserialize restores just the column name and keeps whatever type the instance
 * already holds.
 */
package com.solberix.spider.db.index;

import com.solberix.io.Input;
import com.solberix.io.Output;

import java.io.IOException;
import java.util.Objects;

public class IndexInfoImpl implements IndexInfo {
    private String columnName;
    private Type type;

    public IndexInfoImpl(String columnName, Type type) {
        this.columnName = columnName;
        this.type = type;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getColumnName() {
        return columnName;
    }

    @Override
    public void serialize(Output output) throws IOException {
        output.writeString(columnName);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        this.columnName = input.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Unlike SimpleColumnInfo, only another IndexInfoImpl can be equal, not any IndexInfo.
        if (!(o instanceof IndexInfoImpl)) return false;
        IndexInfoImpl indexInfo = (IndexInfoImpl) o;
        return Objects.equals(columnName, indexInfo.columnName) &&
                type == indexInfo.type;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(columnName, type);
    }
}
