/*
 * Holds the metadata of a row index: the list of columns it stores, and its mapped columns keyed
 * by column name. The constructor or deserialize fills the map, and the lookup methods read it.
 * serialize writes the stored list and then the mapped list, each as a count followed by its
 * entries, and deserialize reads them back in that order with the matching builders.
 */
package com.solberix.spider.db.table.rowindex;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.db.basic.DBModelInfo;
import com.solberix.spider.db.builder.DBInfoBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.column.SimpleColumnInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RowIndexInfo implements DBModelInfo, StoredColumnAwareInfo {

    private List<ColumnInfo> storedColumnInfos;
    /**
     * Keyed by getName, so when two mapped columns share a name, only the last one added is kept.
     */
    private Map<String, MappedColumnInfo> mappedColumnInfoMap = new HashMap<>();

    public RowIndexInfo(List<ColumnInfo> storedColumnInfos, List<MappedColumnInfo> mappedColumnInfoList) {
        this.storedColumnInfos = storedColumnInfos;
        mappedColumnInfoList.forEach(info -> {
            MappedColumnInfo columnInfo = mappedColumnInfoMap.put(info.getName(), info);
        });
    }

    /**
     * Leaves storedColumnInfos null until deserialize runs.
     */
    public RowIndexInfo() {

    }

    public MappedColumnInfo[] getMappedColumnInfos() {
        // The order follows HashMap iteration, not the order in which the columns were supplied.
        return mappedColumnInfoMap.values().toArray(new MappedColumnInfo[0]);
    }


    public boolean isMappedColumn(String columnName) {
        return mappedColumnInfoMap.containsKey(columnName);
    }

    public MappedColumnInfo getMappedColumnInfoByColumnName(String columnName) {
        return mappedColumnInfoMap.get(columnName);
    }


    @Override
    public void serialize(Output output) throws IOException {
        serializeList(storedColumnInfos, output);
        serializeList(new ArrayList<>(mappedColumnInfoMap.values()), output);
    }


    @Override
    public void deserialize(Input input) throws IOException {
        // A null stored list was written as -1 and comes back as an empty list, not null.
        storedColumnInfos = deserializeList(new SimpleColumnInfo.Builder(), input);
        List<MappedColumnInfo> mappedColumnInfoList = deserializeList(new SimpleMappedColumnInfo.Builder(), input);
        // The map is rebuilt from scratch, so any mapped columns held before deserialize are
        // discarded.
        mappedColumnInfoMap = new HashMap<>();
        mappedColumnInfoList.forEach(info -> {
            MappedColumnInfo columnInfo = mappedColumnInfoMap.put(info.getName(), info);
        });
    }

    private <T extends DBModelInfo> void serializeList(List<T> list, Output output) throws IOException {
        if (null == list) {
            // -1 marks a null list, as distinct from an empty list, which is written as 0.
            output.writeInt(-1);
            return;
        }
        int size = list.size();
        output.writeInt(size);
        for (T t : list) {
            t.serialize(output);
        }
    }

    private <T extends DBInfoBuilder, B extends DBModelInfo> List<B> deserializeList(T t, Input input) throws IOException {
        List<B> list = new ArrayList<>();
        int size = input.readInt();
        if (size == -1) {
            return list;
        }
        for (int i = 0; i < size; i++) {
            // Each element is read by the given builder, which must match the type that
            // serializeList wrote for that list.
            B b = (B) t.buildFrom(input);
            list.add(b);
        }
        return list;
    }

    @Override
    public List<ColumnInfo> getStoredColumnList() {
        return storedColumnInfos;
    }
}
