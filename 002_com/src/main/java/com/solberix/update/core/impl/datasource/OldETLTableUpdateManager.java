/*
 * Old ETL variant of the table update manager. Its conversions keep only the update type, and
 * loading is handed to a new OldETLTableSaver on each call instead of the engine source path used
 * by the base class. It reports the OLD_ETL driver type, and grammar checking and task creation
 * are inherited.
 */
package com.solberix.update.core.impl.datasource;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.exception.DSLoadException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.meta.GenerationInfo;

import java.util.concurrent.Future;

public class OldETLTableUpdateManager extends AbstractTableUpdateManager {

    @Override
    public DirectUpdateInfo createDirectUpdateInfo(TableUpdateInfoBean info) {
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
    public Future<EngineUpdateResult> load(EntryInfo entryInfo, SourceEntity entity, LoadContext loadContext) throws DSLoadException {
        // entryInfo is ignored; the load context travels to the saver, which applies dummy naming
        // and wraps setup failures in DSLoadException.
        return new OldETLTableSaver(loadContext).process(entity);
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.OLD_ETL;
    }
}
