/*
 * Sorts a data model tree under the "tree sort" time record and hands back the very tree object it
 * received, so any new order must come from HyperSortUtil.sort changing that tree.
 */
package com.solberix.direct.impl.direct.hyper.procedure.operation;

import com.solberix.api.model.DataModelTree;
import com.solberix.api.perform.PerformAnalysis;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.sort.HyperSortUtil;
import com.solberix.procedure.operation.Operation;
import com.solberix.utils.TimeRecorder;
import com.fr.record.analyzer.EnableMetrics;

@EnableMetrics
public class DirectSortOperation implements Operation<HyperCriteria, DataModelTree, DataModelTree> {

    @Override
    @PerformAnalysis(event = "treeSort")
    public DataModelTree operate(final HyperCriteria criteria, final DataModelTree data) {
        TimeRecorder.noCatchRecord("tree sort", () ->
                HyperSortUtil.sort(criteria, data));
        return data;
    }
}
