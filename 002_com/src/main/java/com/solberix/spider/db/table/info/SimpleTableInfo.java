/*
 * Holds a table's schema (name, columns, indexed column names, timestamps, persistence flag and
 * state) and writes it to or reads it from the project's binary Input/Output streams. The nested
 * Builder collects these settings, then build() calls the public constructor, which copies the
 * lists and rejects any index whose column is not among the columns. An instance made through the
 * private no-argument constructor starts with empty lists, which deserialize then fills. Instances
 * are not synchronized, and addIndex and deserialize change the index list in place.
 */
package com.solberix.spider.db.table.info;

import com.solberix.constant.Type;
import com.solberix.exception.DSException;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.db.builder.AbstractPartitionAwareBuilder;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.SatelliteBuilder;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.index.IndexInfo;
import com.solberix.spider.db.index.IndexInfoImpl;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.table.TableState;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * 建表结构信息
 */
@NotThreadSafe
public class SimpleTableInfo implements TableInfo {


    private String tableName;
    private List<ColumnInfo> columnList;
    private long createTime;
    private long modifyTime;
    /**
     * Stored inverted: true means the table does not need persisting; isNeedPersist, the builder
     * and serialization all pass through this value.
     */
    private boolean isCaching;
    /**
     * The default matters only on the no-argument path, since the public constructor always
     * overwrites it.
     */
    private TableState tableState = TableState.WRITING;
    /**
     * Kept mutable so addIndex and deserialize can append to it; getIndexInfoList hands out copies
     * instead of this list.
     */
    private List<IndexInfo> indexInfoList;

    /**
     * Copies the columns into a read-only list. The index list is copied into a mutable list.
     * modifyTime is always the construction time.
     */
    public SimpleTableInfo(String tableName,
                           List<ColumnInfo> columnList,
                           List<IndexInfo> indexInfoList, long createTime, boolean needPersist, TableState tableState) {
        this.tableName = tableName;
        this.createTime = createTime;
        // Taken from the clock rather than a parameter, so building the same settings twice gives
        // different modifyTime values and the two results are not equal.
        this.modifyTime = System.currentTimeMillis();
        this.isCaching = !needPersist;
        this.tableState = tableState;
        // Copied first so later changes to the caller's list don't show through the read-only
        // view.
        List<ColumnInfo> tempList = new ArrayList<ColumnInfo>(columnList.size());
        tempList.addAll(columnList);
        this.columnList = Collections.unmodifiableList(tempList);
        // Must run after columnList is assigned, because check compares index names against
        // this.columnList.
        check(indexInfoList);
        this.indexInfoList = new LinkedList<IndexInfo>(indexInfoList);
    }

    /**
     * Referenced by the Builder's constructor; leaves tableName null, times at 0 and the state at
     * WRITING until deserialize runs.
     */
    private SimpleTableInfo() {
        this.columnList = new LinkedList<ColumnInfo>();
        indexInfoList = new LinkedList<IndexInfo>();
    }


    /**
     * Scans every column for each index and collects the index column names with no match. For
     * example, indexes on a, x and y against columns [a, b] throw DSException with "Check these
     * index column names:[x,y].They are missing among column info list". An empty index list
     * passes.
     */
    private void check(List<IndexInfo> indexInfoList) {
        List<String> absentColumn = new ArrayList<String>();
        for (IndexInfo indexInfo : indexInfoList) {
            boolean eqFlag = false;
            for (ColumnInfo columnInfo : columnList) {
                if (columnInfo.getName().equals(indexInfo.getColumnName())) {
                    eqFlag = true;
                }
            }
            if (!eqFlag) {
                absentColumn.add(indexInfo.getColumnName());
            }
        }
        if (!absentColumn.isEmpty()) {
            StringBuilder sb = new StringBuilder("Check these index column names:[");
            for (int i = 0; i < absentColumn.size(); i++) {
                if (i != absentColumn.size() - 1) {
                    sb.append(absentColumn.get(i)).append(",");
                } else {
                    sb.append(absentColumn.get(i));
                }
            }
            sb.append("]" + ".They are missing among column info list");
            throw new DSException(sb.toString());
        }
    }

    /**
     * Wraps the single index in a list so the one-index path shares the same lookup and message
     * format.
     */
    private void check(IndexInfo indexInfo) {
        List<IndexInfo> indexInfos = new ArrayList<IndexInfo>();
        indexInfos.add(indexInfo);
        check(indexInfos);
    }

    @Override
    public boolean isNeedPersist() {
        return !this.isCaching;
    }

    @Override
    public TableState getTableState() {
        return this.tableState;
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public long getModifyTime() {
        return this.modifyTime;
    }

    @Override
    public void serialize(Output output) throws IOException {
        // Layout: a marker byte, name, column count, index count, createTime, modifyTime, caching
        // flag, state code, then all column names, then all column type codes, then index column
        // names. deserialize must read in exactly this order. Index types are not written.
        output.writeByte((byte) 17);
        output.writeString(this.tableName);
        output.writeInt(this.columnList.size());
        output.writeInt(this.indexInfoList.size());
        output.writeLong(this.createTime);
        output.writeLong(this.modifyTime);
        output.writeBool(this.isCaching);
        output.writeInt(this.tableState.toInt());
        for (ColumnInfo columnInfo : this.columnList) {
            output.writeString(columnInfo.getName());
        }
        for (ColumnInfo columnInfo : this.columnList) {
            output.writeInt(columnInfo.getType().toInt());
        }
        for (IndexInfo indexInfo : this.indexInfoList) {
            output.writeString(indexInfo.getColumnName());
        }
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // The marker byte is read only to move past it; its value is not checked.
        byte useless = input.readByte();
        this.tableName = input.readString();
        int size = input.readInt();
        int indexSize = input.readInt();
        this.createTime = input.readLong();
        this.modifyTime = input.readLong();
        this.isCaching = input.readBool();
        this.tableState = TableState.fromInt(input.readInt());
        // With a count of 0 the existing columnList is kept, which on the no-argument path is the
        // empty mutable list.
        if (size > 0) {
            List<ColumnInfo> listTemp = new ArrayList<ColumnInfo>(size);
            List<String> nameList = new ArrayList<String>(size);
            // All names come before all type codes, matching the two separate loops in serialize.
            for (int i = 0; i < size; i++) {
                nameList.add(input.readString());
            }
            for (int i = 0; i < size; i++) {
                listTemp.add(
                        Builders.column()
                                .setName(nameList.get(i))
                                .setType(Type.fromInt(input.readInt()))
                                .build()
                );
            }
            this.columnList = Collections.unmodifiableList(listTemp);
        }
        if (indexSize > 0) {
            List<IndexInfo> indexInfoList = new LinkedList<IndexInfo>();
            for (int i = 0; i < indexSize; i++) {
                // Each index comes back as BITMAP, because serialize stores only the column name.
                indexInfoList.add(new IndexInfoImpl(input.readString(), IndexInfo.Type.BITMAP));
            }
            // Appends rather than replaces, so a second deserialize on the same instance adds the
            // indexes again.
            this.indexInfoList.addAll(indexInfoList);
        }
    }


    @Override
    public void invalidate(String columnName) {

    }

    @Override
    public void validate(String columnName) {

    }


    @Override
    public void addIndex(IndexInfo indexInfo) {
        // Checked against the current columns, then appended without the duplicate test the
        // builder's addIndexInfo applies.
        check(indexInfo);
        this.indexInfoList.add(indexInfo);
    }


    @Override
    public List<IndexInfo> getIndexInfoList() {
        // A copy, so callers cannot change the stored index list through the result.
        return new ArrayList<IndexInfo>(indexInfoList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimpleTableInfo that = (SimpleTableInfo) o;

        // Compares timestamps, name and the column list in order; indexes, the caching flag and
        // the state are ignored.
        return new EqualsBuilder()
                .append(createTime, that.createTime)
                .append(modifyTime, that.modifyTime)
                .append(tableName, that.tableName)
                .append(columnList, that.columnList)
                .build();
    }

    @Override
    public int hashCode() {
        // Columns are combined by XOR, which ignores their order, so lists that equals treats as
        // equal always hash alike. The longs are folded to int by XOR of their high and low
        // halves.
        int result = tableName != null ? tableName.hashCode() : 0;
        int columnHashCode = 0;
        for (ColumnInfo columnInfo : this.columnList) {
            columnHashCode = columnHashCode ^ columnInfo.hashCode();
        }
        result = 31 * result + columnHashCode;
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + (int) (modifyTime ^ (modifyTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Columns are joined with commas; indexes and state are left out.
        StringBuilder stringBuilder = new StringBuilder("");
        for (ColumnInfo columnInfo : columnList) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(columnInfo);
        }
        return "SimpleTableInfo{" +
                "tableName='" + tableName + '\'' +
                ", ColumnList:[" + stringBuilder.toString() + "]" +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                '}';
    }


    @Override
    public List<ColumnInfo> getColumnList() {
        // Returns the stored list itself, read-only after the public constructor or after
        // deserialize read at least one column.
        return this.columnList;
    }

    /**
     * Collects table settings through chained setters; build() stamps a missing createTime and
     * hands everything to the SimpleTableInfo constructor, where the index-to-column check
     * happens.
     */
    public static class Builder extends AbstractPartitionAwareBuilder<TableInfo, TableBuilder> implements TableBuilder {
        boolean isCaching;
        private String tableName;
        private long createTime;
        private List<ColumnInfo> columnList;
        private TableState tableState = TableState.WRITING;

        private List<IndexInfo> indexInfoList;


        /**
         * Kept for getAsynCompressConfig only; build does not pass it to SimpleTableInfo.
         */
        private AsynCompressConfig asynCompressConfig;


        public Builder() {
            // Passes the private no-argument constructor to the superclass as a method reference.
            super(SimpleTableInfo::new);
            this.columnList = new LinkedList<ColumnInfo>();
            this.indexInfoList = new LinkedList<IndexInfo>();
        }

        @Override
        public TableBuilder setName(String tableName) {
            this.tableName = tableName;
            return this;
        }

        @Override
        public String getName() {
            return this.tableName;
        }

        @Override
        public TableBuilder setNeedPersist(boolean needPersist) {
            this.isCaching = !needPersist;
            return this;
        }


        @Override
        public TableBuilder addColumn(String columnName, Type columnType) {
            // Fails with UnsupportedOperationException after setColumnList or from has replaced
            // the list with a read-only one.
            this.columnList.add(Builders.column()
                    .setName(columnName)
                    .setType(columnType)
                    .build());
            return this;
        }

        @Override
        public TableBuilder addColumn(ColumnInfo columnInfo) {
            this.columnList.add(columnInfo);
            return this;
        }

        @Override
        public TableBuilder setColumnList(List<ColumnInfo> columnList) {
            // Copied and wrapped read-only, so later addColumn calls on this builder are rejected.
            List<ColumnInfo> tempList = new ArrayList<ColumnInfo>(columnList);
            this.columnList = Collections.unmodifiableList(tempList);
            return this;
        }

        @Override
        public TableBuilder setIndexInfoList(List<IndexInfo> indexInfoList) {
            // Copied into a mutable list, so addIndexInfo still works after this call.
            this.indexInfoList = new ArrayList<IndexInfo>(indexInfoList);
            return this;
        }

        @Override
        public TableBuilder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }


        @Override
        public TableBuilder from(TableInfo tableInfo) {
            // createTime and the compress config are not copied, so build stamps a fresh creation
            // time; cloneFrom adds the original's createTime.
            return setName(tableInfo.getTableName())
                    .setColumnList(tableInfo.getColumnList())
                    .setNeedPersist(tableInfo.isNeedPersist())
                    .setState(tableInfo.getTableState())
                    .setIndexInfoList(tableInfo.getIndexInfoList());
        }

        @Override
        public TableBuilder cloneFrom(TableInfo original) {
            from(original);
            setCreateTime(original.getCreateTime());
            return this;
        }

        @Override
        public TableBuilder addIndexInfo(String columnName, IndexInfo.Type indexType) {
            // Throws IllegalArgumentException when either argument is null; the column name is not
            // checked against the columns until build.
            Preconditions.checkArgument((columnName != null) && (indexType != null),
                    "column name and index type argument must be set and get columnName:%s, type:%s ", columnName, indexType);
            IndexInfoImpl indexInfo = new IndexInfoImpl(columnName, indexType);
            // Duplicates are detected through IndexInfoImpl's equals, so adding the same column
            // and type twice keeps one entry.
            if (!this.indexInfoList.contains(indexInfo)) {
                this.indexInfoList.add(indexInfo);
            }
            return this;
        }

        @Override
        public TableBuilder setState(TableState tableState) {
            this.tableState = tableState;
            return this;
        }

        @Override
        public TableBuilder setAsynCompressConfig(AsynCompressConfig asynCompressConfig) {
            this.asynCompressConfig = asynCompressConfig;
            return this;
        }

        @Override
        public AsynCompressConfig getAsynCompressConfig() {
            return asynCompressConfig;
        }

        @Override
        public SatelliteInfo buildSuperSatelliteInfo() {
            SatelliteBuilder satelliteBuilder = Builders.satellite();
            // The lambda ignores its argument and returns the partition policy builder held by the
            // superclass; the satellite gets this builder's columns and persistence flag.
            return satelliteBuilder.superSatellite(this.columnList)
                    .partitionPolicy(b -> partitionPolicyBuilder)
                    .setNeedPersist(!this.isCaching)
                    .build();
        }


        @Override
        public TableInfo build() {

            // A createTime of 0 counts as unset and is replaced with the current time; the
            // constructor then throws DSException if an index names a missing column.
            if (this.createTime == 0) {
                this.createTime = System.currentTimeMillis();
            }
            return new SimpleTableInfo(
                    this.tableName,
                    this.columnList,
                    this.indexInfoList,
                    this.createTime,
                    !this.isCaching,
                    this.tableState
            );
        }


    }
}
