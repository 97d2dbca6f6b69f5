/*
 * Adapts a query and its streamed result for export when date filter functions are involved.
 * Criteria passed in lose their date filters, if any. The data model is wrapped so that each
 * column's values go through a date filter transformer. The transformers come from the criteria
 * given at construction, not from the criteria passed to transBaseCriteria.
 */
package com.solberix.common.api.datasource.export;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.visitor.cast.DateFilterTransformer;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.model.DataModel;
import com.solberix.common.api.datasource.export.date.DateFilterStreamDataModel;
import com.solberix.common.impl.datasource.export.date.DateFilterHandler;
import com.solberix.common.impl.datasource.export.date.DateFilterTransformerVisitor;

import java.util.List;

public class StreamBaseCriteriaAndDataModelTransfer implements BaseCriteriaAndDataModelTransfer {

    private BaseCriteria prmCriteria;

    public StreamBaseCriteriaAndDataModelTransfer(BaseCriteria prmCriteria) {
        this.prmCriteria = prmCriteria;
    }

    @Override
    public BaseCriteria transBaseCriteria(BaseCriteria originCriteria) {
        DateFilterHandler dateFilterHandler = new DateFilterHandler(originCriteria);
        return dateFilterHandler.hasDateFilterFunctionInCriteria() ? dateFilterHandler.getCriteriaWithNoDateFilter() : originCriteria;
    }

    @Override
    public DataModel transDataModel(DataModel originDataModel) {
        DateFilterTransformer[] transformers = createTransformers(prmCriteria);
        // The cast requires a StreamDataModel; any other model fails with a ClassCastException.
        return new DateFilterStreamDataModel(transformers, (StreamDataModel) originDataModel);
    }

    private DateFilterTransformer[] createTransformers(BaseCriteria baseCriteria) {
        List<Projection> projections = baseCriteria.getProjections();
        DateFilterTransformer[] dateFilterTransformers = new DateFilterTransformer[projections.size()];
        ProjectionVisitor<DateFilterTransformer> visitor = new DateFilterTransformerVisitor();
        // Transformer i is built from projection i, so the array follows projection order; three
        // projections yield three transformers.
        for (int i = 0; i < projections.size(); i++) {
            dateFilterTransformers[i] = projections.get(i).accept(visitor);
        }
        return dateFilterTransformers;
    }
}
