/*
 * Builds table locations and source entities for update loads. A source entity is made from an
 * entry info through its data source driver. Field info is read from the stored configuration, or
 * created by the driver and saved when absent. The driver then creates the entity, using an alias
 * derived from the entry id and a creation context from getVariableAggregation. For analysis and
 * old ETL entries that context carries the creator's row authority, plus the optional load context
 * and configuration provider.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.db.table.sync.loading.TableLoadImpl;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.exception.ConfigAbsentException;
import com.solberix.utils.CompareUtils;

import java.util.Optional;

public class UpdateEntityUtils {

    public static TableLocation getTableLocation(String dsTableName, String dbName) {
        // TableLocation takes the database name first and the table name second, the reverse of
        // this method's parameter order.
        return new TableLocation(dbName, dsTableName);
    }


    public static TableLocation getDummyTableLocation(String entityAlias, String dbName, boolean isDummy) {
        if (isDummy) {
            // When isDummy is set, the alias is mapped through TableLoadImpl.getDummyName before
            // the location is built; otherwise the alias itself is the table name.
            String dummyName = TableLoadImpl.getDummyName(entityAlias);
            return getTableLocation(dummyName, dbName);
        }
        return getTableLocation(entityAlias, dbName);
    }


    public static SourceEntity getSourceEntityWithRefreshField(String entryInfoId, LoadContext loadContext) {
        // An unknown entry id fails with ConfigAbsentException instead of returning null.
        EntryInfo entryInfo = UpdateCoreService.bundle().common().getEntryInfo(entryInfoId).orElseThrow(ConfigAbsentException::new);
        return getSourceEntityWithEntryInfo(entryInfo, loadContext);
    }

    public static SourceEntity getSourceEntityWithEntryInfo(EntryInfo entryInfo, LoadContext loadContext) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        Optional<FieldInfo> optional = UpdateCoreService.bundle().common().getFieldInfo(entryInfo.getId(), loadContext);
        FieldInfo fieldInfo;
        EntityCreatorConfProvider confProviderForAnalysis = UpdateCoreService.bundle().provider().getEntityCreatorConfProviderForTransition();
        // This context is used only to create missing field info; the entity below gets a second
        // context built by the same call with the same arguments.
        EntityCreateContext createContext = getVariableAggregation(entryInfo, loadContext, confProviderForAnalysis);

        // Field info is created and saved only when none is stored, so later calls for the same
        // entry can reuse the saved copy.
        if (!optional.isPresent()) {
            fieldInfo = driver.getFieldInfoCreator().create(entryInfo, createContext);
            UpdateCoreService.bundle().common().saveFieldInfo(fieldInfo);
        } else {
            fieldInfo = optional.get();
        }
        Entity entity = driver.getEntityCreator().createEntity(entryInfo, fieldInfo, FieldUtils.createEntityAlias(entryInfo.getId()),
                getVariableAggregation(entryInfo, loadContext, confProviderForAnalysis));
        // Any entity type other than SourceEntity is rejected with UnsupportedEngineException.
        if (entity instanceof SourceEntity) {
            return (SourceEntity) entity;
        }
        throw new UnsupportedEngineException("TableLoadConfig:unsupported entity Type found in local module");
    }


    public static EntityCreateContext getVariableAggregation(EntryInfo entryInfo, LoadContext loadContext, EntityCreatorConfProvider confProvider) {

        EntityCreateContextBuilder build;

        // For analysis and old ETL entries the context applies the row authority of the entry's
        // creator, found by creator name. A creator without an authority falls back to the null
        // authority, and the limit is set to -1. Other entry types get a plain builder.
        if (CompareUtils.isEqual(entryInfo.getType(), DefaultDriverTypes.ANALYSIS) || CompareUtils.isEqual(entryInfo.getType(), DefaultDriverTypes.OLD_ETL)) {
            UserCellProvider userCellProvider = SpiderCellCreator.getCellProvider().userCellProvider();
            UserAuthority userAuthority = userCellProvider.authorityCell()
                    .getUserAuthorityOptional(userCellProvider.userCell().construct(entryInfo.getCreatorName())).orElse(userCellProvider.authorityCell().getNullAuthority());
            UserRowAuthority userRowAuthority = AuthRowUtils.getUserRowAuthority(userAuthority, UpdateCoreService.bundle().provider().getAuthConfigProviderWithTransition());
            build = new EntityCreateContextBuilder().setLimit(-1).setRowAuth(userRowAuthority);
        } else {
            build = new EntityCreateContextBuilder();
        }
        // A null load context or configuration provider is skipped, leaving that field unset on
        // the builder.
        if (loadContext != null) {
            build.setLoadContext(loadContext);
        }
        if (confProvider != null) {
            build.setConfProvider(confProvider);
        }
        return build.build();
    }
}
