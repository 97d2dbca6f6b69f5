/*
 * Pairs a satellite's description with its owning table and storage path. Most calls delegate
 * straight to SatelliteInfo or to its partition policy. The table supplies names for getFullName
 * and getTableName, while client configuration supplies the slice size.
 */
package com.solberix.spider.db.satellite.meta;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.order.Order;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.spider.db.basic.ColumnAwareInfo;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.solberix.spider.db.table.policy.SectionOrderPolicy;
import com.solberix.spider.db.table.policy.SectionPartitionPolicy;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * The wrapped satellite info and table info must be non-null before any delegating getter is
 * called, because none of these getters checks for null.
 */
public class SatelliteMeta implements ColumnAwareInfo, Serializable {
    private SatelliteInfo satelliteInfo;
    private TableInfo tableInfo;
    private String satellitePath;

    public boolean isNeedPersist() {
        return satelliteInfo.isNeedPersist();
    }

    public SatelliteMeta(SatelliteInfo satelliteInfo, TableInfo tableInfo, String satellitePath) {
        this.satelliteInfo = satelliteInfo;
        this.tableInfo = tableInfo;
        this.satellitePath = satellitePath;
    }

    public SatelliteInfo getSatelliteInfo() {
        return satelliteInfo;
    }

    public String getSatellitePath() {
        return satellitePath;
    }

    public PartitionPolicy getPartitionPolicy() {
        return satelliteInfo.getPartitionPolicy();
    }

    public String getName() {
        return satelliteInfo.getName();
    }

    public BaseCriteria getBaseCriteria() {
        return satelliteInfo.getBaseCriteria();
    }

    public boolean isSuper() {
        return satelliteInfo.isSuper();
    }

    public SectionOrderPolicy getSectionOrderPolicy() {
        return getPartitionPolicy().getSectionOrderPolicy();
    }


    public List<Order> getOrders() {
        return satelliteInfo.getBaseCriteria().getOrders();
    }

    /**
     * CollectionUtils.isNotEmpty returns false for both null and empty lists, so a criteria
     * without orders reports no order.
     */
    public boolean hasOrder() {
        return CollectionUtils.isNotEmpty(getOrders());
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return satelliteInfo.getColumnList();
    }

    @Override
    public int getColumnCount() {
        return satelliteInfo.getColumnCount();
    }

    /**
     * Joins the table and satellite names with a dot; table "sales" with the satellite "super"
     * gives "sales.super".
     */
    public String getFullName() {
        return tableInfo.getTableName() + "." + satelliteInfo.getName();
    }

    @Override
    public Type getColumnType(int index) {
        return satelliteInfo.getColumnType(index);
    }

    @Override
    public String getColumnName(int index) {
        return satelliteInfo.getColumnName(index);
    }

    @Override
    public int getColumnIndex(String columnName) {
        return satelliteInfo.getColumnIndex(columnName);
    }

    public String getTableName() {
        return tableInfo.getTableName();
    }

    public TableInfo getTableInfo() {
        return tableInfo;
    }

    public int getSliceSize() {
        // Compares exact classes, so only a policy whose class is SectionPartitionPolicy itself
        // gets COMPRESS_SLICE_SIZE. Every other policy, subclasses included, gets
        // PARTITION_SLICE_SIZE.
        if (getPartitionPolicy().getClass() != SectionPartitionPolicy.class) {
            return ClientConfig.INSTANCE.getInt(ClientPropertyKey.PARTITION_SLICE_SIZE);
        }
        return ClientConfig.INSTANCE.getInt(ClientPropertyKey.COMPRESS_SLICE_SIZE);
    }
}
