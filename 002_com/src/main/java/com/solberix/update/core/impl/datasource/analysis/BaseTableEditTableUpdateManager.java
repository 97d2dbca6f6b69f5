/*
 * Loads a source entity for the analysis-configuration driver type. If the entity is an analysis
 * entity, it runs that entity's own ETL operators through the update engine and writes the result
 * to a table named after the entity alias. Any other entity falls back to the inherited load.
 */
package com.solberix.update.core.impl.datasource.analysis;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.operator.ETLOperator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.etl.impl.entity.AnalysisEntity;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.db.table.sync.loading.TableLoadImpl;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.datasource.AbstractTableUpdateManager;

import java.util.List;
import java.util.concurrent.Future;

public class BaseTableEditTableUpdateManager extends AbstractTableUpdateManager {
    @Override
    public Future<EngineUpdateResult> load(EntryInfo entryInfo, SourceEntity entity, LoadContext loadContext) throws Exception {
        if (entity instanceof AnalysisEntity) {
            List<ETLOperator> etlOperators = ((AnalysisEntity) entity).getEtlOperators();
            String tableName = entity.getAlias();
            // A dummy load swaps the alias for the name TableLoadImpl gives its dummy table, so
            // the ETL output goes there instead of the alias table.
            if (loadContext.isLoadToDummy()) {
                tableName = TableLoadImpl.getDummyName(tableName);
            }
            return UpdateEngineFactory.INSTANCE.provider().etl(entity, etlOperators, tableName);
        } else {
            // Non-analysis entities get the base class behaviour, with entryInfo and loadContext
            // passed through as given.
            return super.load(entryInfo, entity, loadContext);
        }
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.CONF_ANALYSIS;
    }
}
