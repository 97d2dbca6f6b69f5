/*
 * Applies the group tree filter operation to the tree the next procedure returns, unless the
 * downstream tag already contains this step's tag, in which case it passes through. Before
 * fetching, SinkFilterHelper may rewrite the criteria. The rewritten criteria goes to both the
 * next procedure and the filter operation.
 */
package com.solberix.direct.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.bi.procedure.helper.SinkFilterHelper;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;
import com.fr.log.FineLoggerFactory;

public class GroupTreeFilterProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, DataModelTree, DataModelTree> {

    public GroupTreeFilterProcedure(Operation<BICriteria, DataModelTree, DataModelTree> operation, Tag tag) {
        super(operation, tag);
    }

    @Override
    public DataModelTree process(BICriteria input) {
        Tag result = next.handleTag(nextCriteria(input));
        if (result.contains(tag)) {
            return castResult(next.process(nextCriteria(input)));
        } else {
            return realProcess(input);
        }
    }

    @Override
    protected DataModelTree realProcess(BICriteria input) {
        // Reassigning input means the later operate call sees the rewritten criteria, not the
        // caller's.
        if (SinkFilterHelper.shouldSinkFilter(input)) {
            input = SinkFilterHelper.sinkBICondition(input);
        }
        DataModelTree result = next.process(nextCriteria(input));
        // The timer starts after the downstream fetch, so the logged milliseconds cover only the
        // filter operation.
        final long start = System.currentTimeMillis();
        DataModelTree model = operation.operate(input, result);
        FineLoggerFactory.getLogger().debug("{} time: {}ms", tag.toString(), System.currentTimeMillis() - start);
        return model;
    }

    @Override
    public BICriteria nextCriteria(BICriteria input) {
        return input;
    }
}
