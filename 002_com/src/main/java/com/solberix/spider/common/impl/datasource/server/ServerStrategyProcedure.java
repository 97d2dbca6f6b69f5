/*
 * Pairs the server matching rule with a SourceProcedure, so criteria whose entity is a
 * TableDataEntity are routed to that procedure to produce a DataModel.
 */
package com.solberix.spider.common.impl.datasource.server;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.SourceProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;

public class ServerStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {
    public ServerStrategyProcedure() {
        super(new ServerStrategy(), (TagProcedure) new SourceProcedure());
    }
}
