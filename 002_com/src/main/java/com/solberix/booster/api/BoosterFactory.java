/*
 * Supplies one TagProcedure for each table kind: group tables yield a Tree, detail tables a
 * DataModel and cross tables a Cross. Each procedure delegates to the matching booster plan
 * function and applies it to the incoming BICriteria.
 */
package com.solberix.booster.api;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.booster.flow.CrossBoosterPlanFunction;
import com.solberix.booster.flow.DetailBoosterPlanFunction;
import com.solberix.booster.flow.GroupBoosterPlanFunction;
import com.solberix.procedure.TagProcedure;

public class BoosterFactory {
    public TagProcedure<BICriteria, Tree> groupTable() {
        // A new plan function is created on every invocation, so no state carries over from one
        // criteria to the next.
        return criteria -> new GroupBoosterPlanFunction().apply(criteria);
    }

    public TagProcedure<BICriteria, DataModel> detailTable() {
        return criteria -> new DetailBoosterPlanFunction().apply(criteria);
    }

    public TagProcedure<BICriteria, Cross> crossTable() {
        return criteria -> new CrossBoosterPlanFunction().apply(criteria);
    }
}
