/*
 * Both getObject overloads box the result of getInt through CastUtils, so a subclass only has to
 * implement the two getInt overloads.
 */
package com.solberix.spider.db.table.function;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.utils.CastUtils;

public abstract class AbstractDate2NumberFunctionCast extends AbstractFunctionCast {

    @Override
    public Object getObject(Columnar columnar, int row) {
        return CastUtils.toObject(getInt(columnar, row));
    }

    @Override
    public Object getObject(ColReadService colReadService, int row) {
        return CastUtils.toObject(getInt(colReadService, row));
    }
}
