/*
 * Table update manager for the analysis driver type. It marks analysis entries as complex and as
 * loaded after their father load. It converts between table update beans and direct update info by
 * carrying only the update type. For each entry, it picks a fast save or a full ETL save.
 */
package com.solberix.update.core.impl.datasource.analysis;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.exception.DSLoadException;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.datasource.AbstractTableUpdateManager;
import com.solberix.update.core.impl.datasource.analysis.save.ETLTableSaveProcedure;
import com.solberix.update.core.impl.datasource.analysis.save.FastTableSaveProcedure;
import com.solberix.update.core.impl.utils.EtlFastUtils;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.meta.GenerationInfo;

import java.util.concurrent.Future;

public class DefaultAnalysisTableUpdateManager extends AbstractTableUpdateManager {

    @Override
    public boolean isComplexEntryInfo() {
        return true;
    }

    @Override
    public DirectUpdateInfo createDirectUpdateInfo(TableUpdateInfoBean info) {
        // Only the update type moves into the new GenerationInfo, so a round trip through
        // createTableUpdateInfo keeps that single value and nothing else from the bean.
        GenerationInfo generationInfo = new GenerationInfo();
        generationInfo.setUpdateType(info.getUpdateType());
        return generationInfo;
    }

    @Override
    public TableUpdateInfoBean createTableUpdateInfo(DirectUpdateInfo directUpdateInfo) {
        TableUpdateInfoBean updateInfo = new TableUpdateInfoBean();
        updateInfo.setUpdateType(directUpdateInfo.getUpdateType());
        return updateInfo;
    }

    @Override
    public boolean loadAfterFatherLoad() {
        return true;
    }

    @Override
    public Future<EngineUpdateResult> load(EntryInfo entryInfo, SourceEntity entity, LoadContext loadContext) throws DSLoadException {
        // EtlFastUtils.isFast picks the path. A fast entry goes through FastTableSaveProcedure
        // into a table in the cache database named by the entity alias. Any other entry goes
        // through ETLTableSaveProcedure, which does not receive this entity and rebuilds one from
        // entryInfo.
        if (EtlFastUtils.isFast(entryInfo)) {
            return new FastTableSaveProcedure(entity, loadContext, new TableLocation(ExecuteContext.getCacheDBName(), entity.getAlias())).process(entryInfo);
        } else {
            return new ETLTableSaveProcedure(loadContext).process(entryInfo);
        }
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.ANALYSIS;
    }
}
