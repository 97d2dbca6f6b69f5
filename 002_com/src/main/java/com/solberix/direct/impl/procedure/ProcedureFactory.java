/*
 * Creates the single procedures that Procedures links into chains, and sets the tag each one
 * carries. Every call returns a new instance.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.hyper.procedure.multi.MultiBaseProcedure;
import com.solberix.direct.impl.procedure.operation.BaseOperations;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.PipeTagProcedure;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.executor.calculate.AggregateCalculateDataModelProcedure;

public class ProcedureFactory {

    public static EmptyCriteriaProcedure emptyCriteria() {
        return new EmptyCriteriaProcedure(Tags.EMPTY_CRITERIA);
    }

    public static JoinProcedure join() {
        return new JoinProcedure(Tags.JOIN);
    }

    public static JoinProcedureV2 joinV2() {
        return new JoinProcedureV2();
    }

    public static DataModelProcedure postGroup() {
        // A plain DataModelProcedure driven by the POST_GROUP operation rather than a subclass.
        return new DataModelProcedure(BaseOperations.POST_GROUP, Tags.POST_GROUP);
    }

    public static TextControllerProcedure text() {
        return new TextControllerProcedure(BaseOperations.TEXT_CONTROLLER, Tags.Text);

    }

    public static MultiBaseProcedure multi() {
        // The method reference hands over Procedures.multiProcedure, the chain of refactoring,
        // join and cached routing.
        return new MultiBaseProcedure(Procedures::multiProcedure, Tag.make("multi"));
    }

    public static PipeTagProcedure<BaseCriteria, BaseCriteria, DataModel, DataModel> refactoring() {
        // AggFormulaGroupProcedure is linked to AggregateCalculateDataModelProcedure, and the
        // built pipe can itself be linked into longer chains.
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(new AggFormulaGroupProcedure(Tags.REFACTORING))
                .link(new AggregateCalculateDataModelProcedure())
                .build();
    }


}
