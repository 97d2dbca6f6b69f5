/*
 * Translates grouping settings for the older ETL format by reusing the inherited group translation
 * and overriding only how one grouping value becomes a projection. Value 6 turns the field into a
 * year projection that keeps the field's own name. Every other value goes to the parent class
 * unchanged.
 */
package com.solberix.burger.etl.impl.translator.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.translator.GroupOperatorTranslator;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.utils.AliasChecker;

import java.util.List;

public class OldETLGroupOperatorTranslator extends GroupOperatorTranslator {
    /**
     * Both constructors only forward to the parent class; this subclass keeps no state of its own.
     */
    public OldETLGroupOperatorTranslator(BaseCriteria criteria, AliasChecker checker) {
        super(criteria, checker);
    }

    public OldETLGroupOperatorTranslator(List<AnalysisField> analysisFields, AliasChecker checker, IdNameTranslator idNameTranslator) {
        super(analysisFields, checker, idNameTranslator);
    }

    @Override
    protected Projection getGroupProjection(DisaggregateProjection projection, int value) {
        // Only case 6 is handled here, so adding a case changes just that value and leaves every
        // other value to the parent.
        switch (value) {
            case 6:
                return BaseProjections.year(projection, projection.getName());
            default:
                return super.getGroupProjection(projection, value);
        }
    }
}
