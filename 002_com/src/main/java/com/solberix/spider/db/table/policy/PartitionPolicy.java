package com.solberix.spider.db.table.policy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.db.basic.DBModelInfo;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.satellite.WritableSatellite;
import com.solberix.spider.db.table.row.Row;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public interface PartitionPolicy extends DBModelInfo, Serializable {
    /**
     * @return maximum row size in one section
     */
    long getMaxSectionRow();

    /**
     * @return section order policy
     */
    SectionOrderPolicy getSectionOrderPolicy();

    /**
     * @return region location policy
     */
    SectionLocationPolicy getSectionLocationPolicy();

    /**
     * Called before TableWriter writes data
     * Please use column information to predict the partitionKey
     *
     * @param columnList List of column information of current table
     */
    void initializeCompute(List<ColumnInfo> columnList);

    /**
     * Get PartitionKey in which the row should be stored.
     * This will be called when writing.
     * All columns needed will be filled with the correct value.
     *
     * @param row Data of current row to be written
     * @return partitionKey of the row
     */
    String computePartitionKey(Row row);

    /**
     * Called before TableReader input data.
     * Please use criteria to predict all the partitions
     * that MAY satisfy this criteria.
     * If this contains and-operator,
     * then means all the fields use '=' operator,
     * so the consequence we get can be the one
     * that returns least data.
     * <p>
     * However, if we use or-operator,
     * then the consequence we get shall be the one
     * that returns multiple-fold data.
     *
     * @param baseCriteria filtering criteria
     */
    void initializeCompute(BaseCriteria baseCriteria);

    /**
     * Rates how well the criteria from initializeCompute(BaseCriteria) narrow partitions. In
     * HashPartitionPolicy, fewer partitions give a higher score and unusable criteria give -10.
     */
    int score();

    /**
     * Keys the criteria may match. HashPartitionPolicy returns null when it cannot narrow them,
     * and only after score() has run.
     */
    Set<String> partitionKeyOfCriteria();

    /**
     * if partition policy need statistical information or complete partition information.
     * you should override this method.
     *
     * @param writableSatellite
     */
    default void onCommit(WritableSatellite writableSatellite) {
        //nothing
    }
}
