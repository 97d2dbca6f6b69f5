/*
 * A pair of rewrites used around one query: the criteria on the way out, and the returned data on
 * the way back.
 */
package com.solberix.common.api.datasource.export;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;

/**
 * Rewrites a criteria before it goes to a source, and the data the source gives back to match
 * the original criteria.
 */
public interface BaseCriteriaAndDataModelTransfer {

    BaseCriteria transBaseCriteria(BaseCriteria originCriteria);

    DataModel transDataModel(DataModel originDataModel);
}
