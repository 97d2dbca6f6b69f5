/*
 * Declares the update-detail log as twenty-eight named columns, each paired with a numeric code,
 * backed by UpdateDetailTable records and a query with no restriction added.
 */
package com.fr.log;

import com.solberix.update.monitor.log.detail.UpdateDetailTable;
import com.fr.stable.query.QueryFactory;

import java.io.Serializable;

public class UpdateDetailLog extends AbstractLog implements Serializable {


    private static final long serialVersionUID = 5819116750423702036L;

    public UpdateDetailLog() {
        // Null is passed where RelationLog supplies its own DataColumn list. startTime, endTime,
        // effectTime and time share code 1. openTime, jdbcTime, writeTime and columns share code 2
        // with the counts, while loadId and errorCode alone use code 3.
        super(new Object[][]{
                        {"planId", 0},
                        {"tableId", 0},
                        {"loadId", 3},
                        {"loadName", 0},
                        {"loadType", 0},
                        {"updateType", 0},
                        {"state", 0},
                        {"startTime", 1},
                        {"endTime", 1},
                        {"effectTime", 1},
                        {"updateCount", 2},
                        {"totalCount", 2},
                        {"exception", 0},
                        {"errorCode", 3},
                        {"infos", 0},
                        {"failedSonId", 0},
                        {"fatherFailedIds", 0},
                        {"extra1", 0},
                        {"extra2", 0},
                        {"extra3", 0},
                        {"appendCount", 2},
                        {"deleteCount", 2},
                        {"columns", 2},
                        {"openTime", 2},
                        {"jdbcTime", 2},
                        {"writeTime", 2},
                        {"etlFlow", 0},
                        {"time", 1}},
                null, UpdateDetailTable.class, QueryFactory.create());
    }


}
