/*
 * Acts as the data-source driver for configured analysis tables, which are entries that wrap a
 * child entry info plus a chain of operator beans. It hands out a foundation adapter, a field info
 * creator wrapped in a timeout wrapper, an entity creator and a store helper. Most calls that take
 * an entry info confirm or test that it is a ConfAnalysisEntryInfo. They then either build an
 * operator processor from it or pass its wrapped child to the driver that DataSourceDriverFactory
 * returns for that child. init() registers the self-circle criteria adaptor.
 */
package com.solberix.spider.common.impl.datasource.conf;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.etl.impl.entity.AnalysisEntity;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DataSourceEntityCreator;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.conf.CircleFloorsDriver;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.common.api.vo.etl.operator.basic.CirculateOneFieldVO;
import com.solberix.common.api.vo.etl.operator.basic.FloorInfoVO;
import com.solberix.common.impl.datasource.TimeoutFieldInfoCreator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.DefaultLimitEntity;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.EntryInfoStoreHelper;
import com.solberix.spider.common.api.datasource.modify.ConfAnalysisEntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.conf.expand.SelfCircleCriteriaAdaptor;
import com.solberix.spider.common.impl.datasource.conf.helper.BaseConfOperatorProcessor;
import com.solberix.spider.common.impl.datasource.conf.helper.CircleContextParseUtils;
import com.solberix.spider.common.impl.datasource.conf.helper.ConfOperatorBeanProcessorHelper;
import com.solberix.spider.common.impl.datasource.conf.helper.SelfCircleDevelopAdapter;

import java.util.List;

public class ConfAnalysisDataSourceDriver implements DataSourceDriver, CircleFloorsDriver {

    /**
     * Used both as the driver type this driver reports and as the expected type in the error that
     * check builds.
     */
    private static final DriverType TYPE = DefaultDriverTypes.CONF_ANALYSIS;

    /**
     * Narrows an entry info to the analysis entry type. Any other type, including null, fails the
     * instanceof test, and the exception built by DataSourceDriverHelper is thrown.
     */
    public static ConfAnalysisEntryInfo check(EntryInfo entryInfo) {
        if (entryInfo instanceof ConfAnalysisEntryInfo) {
            return (ConfAnalysisEntryInfo) entryInfo;
        }
        throw DataSourceDriverHelper.createTypeException(entryInfo, TYPE);
    }

    public void init() {
        // Adds a new SelfCircleCriteriaAdaptor to the shared CriteriaAdaptors registry on each
        // call.
        CriteriaAdaptors.register(new SelfCircleCriteriaAdaptor());
    }

    public List<FloorInfoVO> getCircleFloors(EntryInfo baseEntryInfo, CirculateOneFieldVO circleConfBean) {
        // The given entry is first resolved to its circle base entry by CircleContextParseUtils,
        // and the floors are computed from that entry and the circle configuration.
        return SelfCircleDevelopAdapter.getFloorList(CircleContextParseUtils.getCircleBaseEntryInfo(baseEntryInfo), circleConfBean);
    }

    @Override
    public DriverFoundationAdapter getAdapter() {
        // A new adapter is created on every call.
        return new ConfAnalysisDriverFoundationAdapter();
    }

    @Override
    public FieldInfoCreator getFieldInfoCreator() {
        // The analysis creator does the field parsing, and the TimeoutFieldInfoCreator wraps it.
        return new TimeoutFieldInfoCreator(new ConfAnalysisFieldInfoCreator());
    }

    @Override
    public EntryInfoModifier getEntryInfoModifier(EntryInfo entryInfo) {
        // The callback lets the modifier obtain modifiers for nested entries. Each nested entry is
        // routed to the driver the factory picks for it, which may be this driver again for
        // another analysis entry.
        return new ConfAnalysisEntryInfoModifier(
                check(entryInfo),
                entryInfo1 ->
                        DataSourceDriverFactory.getInstance().getDriver(entryInfo1).getEntryInfoModifier(entryInfo1));
    }

    @Override
    public DataSourceEntityCreator getEntityCreator() {
        return new DataSourceEntityCreator() {
            @Override
            public Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
                ConfAnalysisEntryInfo confAnalysisEntryInfo = ConfAnalysisDataSourceDriver.check(entryInfo);
                BaseConfOperatorProcessor processor = ConfOperatorBeanProcessorHelper.createProcessor(confAnalysisEntryInfo, variable, alias);
                return processor.createEntity();
            }

            @Override
            public SourceEntity createLimitEntity(Entity entity, EntityCreateContext variable) {
                // Circle entities are tested first. Both branches wrap the entity in a
                // DefaultLimitEntity using the offset and limit from the context's limit, so that
                // limit must be set.
                if (entity instanceof AbstractCircleEntity) {
                    return new DefaultLimitEntity((AbstractCircleEntity) entity, variable.getLimit().getOffset(), variable.getLimit().getLimit());
                }
                if(entity instanceof AnalysisEntity){
                    // The AnalysisEntity is cast to SourceEntity to fit the DefaultLimitEntity
                    // constructor.
                    return new DefaultLimitEntity((SourceEntity) entity, variable.getLimit().getOffset(), variable.getLimit().getLimit());

                }
                // Any other kind of entity is rejected with the entity's class name in the
                // message.
                throw new UnsupportedEngineException("unsupported entity found in self circle Module," + entity.getClass().getName());
            }

            @Override
            public Entity createLimitEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
                // Uses the same processor setup as createEntity, but asks the processor for its
                // limited entity.
                ConfAnalysisEntryInfo confAnalysisEntryInfo = ConfAnalysisDataSourceDriver.check(entryInfo);
                BaseConfOperatorProcessor processor = ConfOperatorBeanProcessorHelper.createProcessor(confAnalysisEntryInfo, variable, alias);
                return processor.createLimitEntity();
            }
        };
    }

    @Override
    public DriverType getType() {
        return TYPE;
    }

    @Override
    public EntryInfoStoreHelper getEntryInfoStoreHelper() {
        return new EntryInfoStoreHelper() {
            @Override
            public EntryInfo beforeSave(EntryInfo entryInfo) {
                // Only analysis entries are processed; every other entry is returned as given.
                if (entryInfo instanceof ConfAnalysisEntryInfo) {
                    ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo) entryInfo;
                    EntryInfo child = confAnalysisEntryInfo.getChildEntryInfo();
                    // The child is saved through its own driver's store helper. The result
                    // replaces the child on the same analysis entry, which is then returned.
                    EntryInfo newChild = DataSourceDriverFactory.getInstance().getDriver(child).getEntryInfoStoreHelper().beforeSave(child);
                    confAnalysisEntryInfo.setChildEntryInfo(newChild);
                    return confAnalysisEntryInfo;
                }
                return entryInfo;
            }

            @Override
            public void afterDelete(EntryInfo entryInfo) {
                // Deleting an analysis entry triggers the child driver's cleanup; other entries
                // need nothing here.
                if (entryInfo instanceof ConfAnalysisEntryInfo) {
                    ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo) entryInfo;
                    EntryInfo child = confAnalysisEntryInfo.getChildEntryInfo();
                    DataSourceDriverFactory.getInstance().getDriver(child).getEntryInfoStoreHelper().afterDelete(child);
                }
            }
        };
    }
}
