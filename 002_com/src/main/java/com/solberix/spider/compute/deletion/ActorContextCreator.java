/*
 * Builds the ActorContext that drives a row-by-row delete over one readable section. createDelete
 * is the only entry point: it creates a one-shot creator around the delete criteria, stores the
 * mark wrapper and the section, then adaptDelete assembles the row filter and the delete action.
 * The filter and the mark output both read the stored section and wrapper, so both resources must
 * be set before adaptDelete runs.
 */
package com.solberix.spider.compute.deletion;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.impl.criterion.DeleteCriteria;
import com.solberix.io.Output;
import com.solberix.spider.compute.deletion.context.ActorContext;
import com.solberix.spider.compute.deletion.delete.DeleteImpl;
import com.solberix.spider.compute.deletion.where.Where;
import com.solberix.spider.compute.deletion.where.WhereImpl;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.sparksql.struct.internalRow.FilterFactory;
import com.solberix.spider.sparksql.struct.internalRow.SparkPushDownFilter;
import com.solberix.spider.sparksql.struct.internalRow.column.MarkDeleteWrapper;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class ActorContextCreator {
    /**
     * Criteria whose conditions become the row filter and whose entity supplies the database and
     * platform for mark output.
     */
    private BaseCriteria baseCriteria;
    private ReadableSection section;
    private ActorContext.Builder builder;
    private MarkDeleteWrapper wrapper;

    private enum WhereMarkOption {
        NoMark, NormalQuery, WithMark
    }


    private ActorContextCreator(BaseCriteria baseCriteria) {

        this.baseCriteria = baseCriteria;
        this.builder = new ActorContext.Builder();
    }

    /**
     * Each call uses a fresh creator instance, so no builder state is shared between sections.
     */
    public static ActorContext createDelete(DeleteCriteria deleteCriteria, MarkDeleteWrapper wrapper, ReadableSection section) {
        return new ActorContextCreator(deleteCriteria)
                .setResource(wrapper)
                .setResource(section)
                .adaptDelete()
                .getContext();
    }

    private ActorContextCreator setResource(MarkDeleteWrapper wrapper) {
        this.wrapper = wrapper;
        return this;
    }

    private ActorContextCreator setResource(ReadableSection section) {
        this.section = section;
        return this;
    }

    /**
     * A row must pass every filter: the criteria conditions converted against this section and
     * wrapper, and, when the wrapper has a column read service, a detail value of exactly 1. With
     * no conditions and no read service the result is null.
     */
    private Where adaptWhereImpl() {
        List<SparkPushDownFilter> filters = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(baseCriteria.getConditions())) {
            filters.add(FilterFactory.getFilter(baseCriteria.getConditions(), section, wrapper));
        }
        if(wrapper.getCloReadService() != null){
            filters.add(row -> wrapper.getCloReadService().getDetailValue(row).intValue() == 1);
        }
        if (filters.isEmpty()) {
            return null;
        }
        return new WhereImpl(filters);
    }

    private ActorContextCreator adaptDelete() {
        Where where = adaptWhereImpl();
        assert where != null;
        // Installs the mark creator before the delete object is made from the same wrapper.
        adaptResourceDeleteUpdate();
        builder.setDelete(new DeleteImpl(wrapper));
        builder.setWhere(where);
        return this;
    }

    private void adaptResourceDeleteUpdate() {
        // The lambda only captures the section and criteria; an output is created later, when the
        // wrapper calls the creator and supplies a mark name.
        wrapper.setMarkCreator(() -> wrapper.toOutputStream(markName -> generateOutputForMark(section, markName, (DSEntity) baseCriteria.getEntity())));
    }

    /**
     * The output path comes from the section path plus the mark name and is placed at the
     * section's recorded location. The section's satellite metadata decides whether it is
     * persisted.
     */
    private Output generateOutputForMark(ReadableSection readableSection, String markName, DSEntity dsEntity) {
        DB db = dsEntity.getDB();
        Platform platform = db.getPlatform();
        PathManager pathManager = platform.getPathManager();
        String tempMarkPath = pathManager.getSectionMarkPath(readableSection.getPath(), markName);
        SectionInfo sectionInfo = readableSection.getSectionMeta().getSectionInfo();
        return platform.getOutput(tempMarkPath, sectionInfo.getLocation(), readableSection.getSatelliteMeta().isNeedPersist());
    }

    private ActorContext getContext() {
        return builder.build();
    }

}
