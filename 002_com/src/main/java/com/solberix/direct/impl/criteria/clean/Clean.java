package com.solberix.direct.impl.criteria.clean;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;

/**
 * DM--data model
 * This interface is designed for cleaning duplicate items in BaseCriteria ,
 * and rebuillding DataModel.
 *
 */
public interface Clean
{

    /**
     * clean duplicate items in BaseCriteria
     * @param baseCriteria
     * @return cleaned BaseCriteria
     */
    BaseCriteria cleanCriteria(BaseCriteria baseCriteria);

    /**
     * put back duplicate columnar which was removed before
     * @param dataModel
     * @return rebuilded DataModel
     */
    DataModel rebuildDataModel(DataModel dataModel);

}
