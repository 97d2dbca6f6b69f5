/*
 * Runs one procedure step that either passes the query straight to the next step or feeds the next
 * step's data model and the criteria to its operation.
 */
package com.solberix.direct.impl.direct.hyper.procedure.contoller;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;
import com.fr.log.FineLoggerFactory;

public class DirectTextControllerProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModel, DataModel> {

    public DirectTextControllerProcedure(Operation<HyperCriteria, DataModel, DataModel> operation, Tag tag) {
        super(operation, tag);
    }

    /**
     * 处理tag，从criteria中获取，如果存在，则往下传递。
     * 如果没有，则接收下一个结果进行处理，cross/tree 进行计算
     */
    @Override
    public DataModel process(HyperCriteria criteria) {
        Tag nextTag = next.handleTag(criteria);
        // When the next step's tag already contains this tag, the work happens downstream and its
        // result is returned, called with the original criteria.
        if (nextTag.contains(tag)) {
            return castResult(next.process(criteria));
        } else {
            // this.next is required here because the local named next shadows the field.
            DataModel next = this.next.process(nextCriteria(criteria));
            long start = System.currentTimeMillis();
            DataModel cross = operation.operate(criteria, next);
            FineLoggerFactory.getLogger().debug("text controller procedure time: {}ms", System.currentTimeMillis() - start);
            return cross;
        }
    }
}
