/*
 * Base for pipe procedures that turn a HyperCriteria into a criteria of type R2 and produce a
 * DataModel; every instance is tagged TO_CRITERIA.
 */
package com.solberix.direct.impl.direct.hyper.procedure.trans;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;

public abstract class HyperTranslateProcedure<R2> extends AbstractPipeTagProcedure<HyperCriteria, R2, DataModel, DataModel> {
    public HyperTranslateProcedure() {
        super(null, Tag.make("TO_CRITERIA"));
    }
}
