/*
 * Wraps the next procedure's result in StringEmptyTranslateDataModel, passing the type of each
 * projection in the order the criteria list them. The criteria themselves go on unchanged.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.direct.impl.model.StringEmptyTranslateDataModel;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.tag.Tag;

public class StringEmptyTranslateDataModelProcedure extends DataModelProcedure {

    public StringEmptyTranslateDataModelProcedure() {
        super(null, Tag.make("STRING_EMPTY_TRANSLATE"));
    }

    @Override
    protected DataModel realProcess(BaseCriteria criteria) {
        DataModel dataModel = next.process(criteria);
        return new StringEmptyTranslateDataModel(dataModel, getProjectionType(criteria));
    }

    private Type[] getProjectionType(BaseCriteria criteria) {
        return criteria.getProjections()
                .stream().map(Projection::getType)
                .toArray(value -> new Type[criteria.getProjections().size()]);
    }
}
