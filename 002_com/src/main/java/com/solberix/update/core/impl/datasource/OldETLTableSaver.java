/*
 * Saves an old ETL entity asynchronously. It checks that the entity's driver type is OLD_ETL,
 * picks the target name (the alias, or its dummy name when the load context asks for a dummy
 * load), and runs the save executor with the entity's parent criteria and ETL operators. The
 * saved-info future is then mapped to an engine update result. The LoadContext given at
 * construction decides dummy naming for every entity this instance processes.
 */
package com.solberix.update.core.impl.datasource;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.etl.impl.entity.OldETLEntity;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.common.api.datasource.exception.WrongTypeException;
import com.solberix.exception.DSLoadException;
import com.solberix.procedure.Procedure;
import com.solberix.spider.db.table.sync.loading.TableLoadImpl;
import com.solberix.spider.impl.etl.oldetl.DefaultOldETLSaveExecutor;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.load.bean.DefaultEngineUpdateResult;

import java.util.concurrent.Future;

public class OldETLTableSaver implements Procedure<SourceEntity, Future<EngineUpdateResult>> {
    private LoadContext loadContext;

    public OldETLTableSaver(LoadContext loadContext) {
        this.loadContext = loadContext;
    }

    @Override
    public Future<EngineUpdateResult> process(SourceEntity entity) {
        return saveTableInDistribute(entity);
    }

    /**
     * The type check runs before the cast, so a wrong entity raises WrongTypeException instead of
     * ClassCastException; either way the catch below wraps it in DSLoadException.
     */
    private Future<EngineUpdateResult> saveTableInDistribute(SourceEntity entity) {
        try {
            checkOldETLDriverType(entity.getEntityType());
            OldETLEntity oldETLEntity = (OldETLEntity) entity;
            String tableName = oldETLEntity.getAlias();
            if (loadContext.isLoadToDummy()) {
                tableName = TableLoadImpl.getDummyName(tableName);
            }
            // The TableSavedInfo is discarded and a new DefaultEngineUpdateResult takes its place.
            // Only exceptions thrown while starting the save reach the catch; failures inside the
            // returned future are not wrapped here.
            return FutureFactory.futureAndThen(new DefaultOldETLSaveExecutor().execute(tableName, oldETLEntity.getParentBaseCriterias(), oldETLEntity.getEtlOperators()),
                    (TableSavedInfo savedInfo) -> {
                        return new DefaultEngineUpdateResult();
                    });
        } catch (Exception e) {
            throw new DSLoadException(e);
        }
    }

    private void checkOldETLDriverType(DriverType driverType) {
        // Compares by reference against the OLD_ETL constant.
        if (driverType != DefaultDriverTypes.OLD_ETL) {
            throw new WrongTypeException(driverType, DefaultDriverTypes.OLD_ETL);
        }
    }
}
