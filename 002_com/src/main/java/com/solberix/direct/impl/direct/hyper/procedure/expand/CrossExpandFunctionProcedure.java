/*
 * Pipe step that rewrites the criteria so summaries are computed from aggregate parts, runs the
 * next step with them and wraps the returned cross tab around the formula positions.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand;

import com.solberix.api.model.CrossTab;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;

/**
 * 处理cross的垂直地址，运算结果需要中返回一个适配的cross给后续步骤使用
 */
public class CrossExpandFunctionProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, CrossTab, CrossTab> {

    public CrossExpandFunctionProcedure() {
        super(null, Tag.make("crossExpand"));
    }

    /**
     * 补充cross的DataModel数据
     */
    @Override
    public CrossTab process(HyperCriteria criteria) {
        Tag nextTag = next.handleTag(nextCriteria(criteria));
        // If the next step already carries this tag, expansion is skipped and the downstream
        // result is returned as is.
        if (nextTag.contains(tag)) {
            return castResult(next.process(nextCriteria(criteria)));
        } else {
            return realProcess(criteria);
        }
    }

    @Override
    protected CrossTab realProcess(HyperCriteria criteria) {
        // A new processor per call keeps offset from carrying over between queries.
        CrossExpandSummaryProcessor processor = new CrossExpandSummaryProcessor();
        HyperCriteria newCriteria = processor.expand(criteria);
        CrossTab result = next.process(newCriteria);
        return processor.operate(result);
    }


}
