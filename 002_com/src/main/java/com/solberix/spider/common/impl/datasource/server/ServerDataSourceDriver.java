/*
 * Supplies the pieces the data-source layer uses for server table data: an adapter between
 * business tables and entry info, a field reader, an entity creator and an entry-info modifier.
 * Every path here that receives an EntryInfo first passes it through check, which casts it to
 * TableDataInfo or throws a type exception tagged with the server driver type. Each getter returns
 * a new object on each call, and init does no setup, so no call order is required.
 */
package com.solberix.spider.common.impl.datasource.server;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DataSourceEntityCreator;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.common.impl.datasource.TimeoutFieldInfoCreator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.DefaultLimitEntity;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.modify.TableDataInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.server.TableDataInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.server.entity.TableDataEntity;

public class ServerDataSourceDriver implements DataSourceDriver {
    /**
     * Used only to label the type exception thrown by check; getType returns the same constant
     * directly.
     */
    private static final DriverType TYPE = DefaultDriverTypes.SERVER;

    public void init() {
        //do nothing
    }

    @Override
    public DriverFoundationAdapter getAdapter() {
        return new ServerDriverFoundationAdapter();
    }

    @Override
    public FieldInfoCreator getFieldInfoCreator() {
        // Fields are read by TableDataFieldInfoCreator, reached through the
        // TimeoutFieldInfoCreator wrapper rather than directly.
        return new TimeoutFieldInfoCreator(new TableDataFieldInfoCreator());
    }

    @Override
    public DataSourceEntityCreator getEntityCreator() {
        return new DataSourceEntityCreator() {
            @Override
            public Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String name, EntityCreateContext variable) {
                TableDataInfo tableDataInfo = ServerDataSourceDriver.check(entryInfo);
                // The entity carries the parameter value from the creation context, alongside the
                // checked entry info, its name and its field info.
                return TableDataEntity.create(tableDataInfo, name, fieldInfo, variable.getParam());
            }

            @Override
            public SourceEntity createLimitEntity(Entity entity, EntityCreateContext variable) {
                if (entity instanceof TableDataEntity) {
                    // Offset and row count both come from the context's limit; a TableDataEntity
                    // is the only entity type this creator will wrap.
                    return new DefaultLimitEntity((TableDataEntity) entity, variable.getLimit().getOffset(), variable.getLimit().getLimit());
                } else {
                    throw new UnsupportedEngineException("unsupported entity found in server Module," + entity.getClass().getName());
                }
            }
        };
    }

    @Override
    public EntryInfoModifier getEntryInfoModifier(EntryInfo entryInfo) {
        return new TableDataInfoModifier(check(entryInfo));
    }

    /**
     * Public and static so the adapter and the field-info creator in this package apply the same
     * cast-or-throw rule.
     */
    public static TableDataInfo check(EntryInfo entryInfo) {
        if (entryInfo instanceof TableDataInfo) {
            return (TableDataInfo) entryInfo;
        }
        throw DataSourceDriverHelper.createTypeException(entryInfo, TYPE);
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.SERVER;
    }
}
