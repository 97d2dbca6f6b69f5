/*
 * Pass-through transfer used by the distributed stream exporter. Both methods return their
 * argument unchanged, so criteria and data models reach the export without conversion.
 */
package com.solberix.update.core.impl.datasource.distribue;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.common.api.datasource.export.BaseCriteriaAndDataModelTransfer;

public class DSSBaseCriteriaAndDataModelTransfer implements BaseCriteriaAndDataModelTransfer {
    private BaseCriteria baseCriteria;

    public DSSBaseCriteriaAndDataModelTransfer(BaseCriteria baseCriteria) {
        this.baseCriteria = baseCriteria;
    }
    
    /**
     * Returns the argument it is given, not the criteria passed to the constructor.
     */
    @Override
    public BaseCriteria transBaseCriteria(BaseCriteria baseCriteria) {
        return baseCriteria;
    }

    @Override
    public DataModel transDataModel(DataModel dataModel) {
        return dataModel;
    }
}
