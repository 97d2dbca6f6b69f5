/*
 * Builds a detail exporter for a detail widget. The adapter's criteria get a row limit and are
 * rewritten by the relation parser, then offered to the stream exporter. When that yields null,
 * the detail query runs at once and its DataModel is wrapped in a DetailMemoryExporter. Nothing is
 * cached, so every call reruns the whole path.
 */
package com.solberix.widget.direct.impl.manager;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.bicriteria.page.NullPageInfo;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.SimpleBITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.impl.adapter.component.DetailWidgetAdapter;
import com.solberix.base.direct.relation.RelationEntityParser;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.config.SystemConfigManager;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.expander.AllExpander;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.direct.impl.excel.stream.DetailTable2StreamExporter;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.stream.IntStream;

public class DetailWidgetExportExecutor implements WidgetExecutor<DetailExporter, DetailExporter> {


    /**
     * Read once when the class loads, so later changes to the configured row limit are not picked
     * up; a configured limit of 1000 gives 1001.
     */
    private static final int DEFAULT_LIMIT = SystemConfigManager.getSystemConfig().getResultSetRowLimit() + 1;

    private DetailWidgetAdapter adapter;

    public DetailWidgetExportExecutor(DetailWidgetAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public DetailExporter execute() {
        // getCriteria reads the adapter again and applies DEFAULT_LIMIT, so the criteria used
        // below always carry that limit.
        BICriteria criteria = getCriteria();
        CriteriaProperty criteriaProperty = adapter.getCriteriaProperty();

        // The key is the hash code of the limited criteria as a string, taken before relation
        // parsing, so criteria with equal hash codes share a key.
        BITableKey biMultiTableKey = getExportTableKey(criteria);

        BICriteria relationCriteria = parseBICriteria(criteria, criteriaProperty);

        // A null here selects the in-memory path; the stream exporter receives the relation-parsed
        // criteria with all dimensions selected.
        DetailExporter detailExporter = getStreamExporter(relationCriteria);
        if (detailExporter != null) {
            preCheckCell(biMultiTableKey, relationCriteria);
            FineLoggerFactory.getLogger().debug("detail table exporter using stream data");
            return detailExporter;
        } else {
            FineLoggerFactory.getLogger().debug("detail table exporter using default procedure");
            return getMemoryExport(biMultiTableKey, relationCriteria);
        }
    }


    private void preCheckCell(BITableKey biMultiTableKey, BICriteria relationCriteria) {
    }

    private int getResultCount(BITableKey biTableKey, BICriteria relationCriteria) {
        BICriteria countCriteria = buildBICountCriteria(relationCriteria);
        Tree tree = BITableExecutor.executeGroup(biTableKey, countCriteria, new CriteriaProperty.Builder().build());
        double count = tree.getSummary(0);
        if (NullUtils.isNull(count) || NullUtils.isIllegal(count)) {
            count = 0;
        }
        return (int) count;

    }


    /**
     * count函数
     */
    private BICriteria buildBICountCriteria(BICriteria biCriteria) {
        AggregateBasicFunctionProjection sumProjection = BaseProjections.count();

        return new BICriteriaBuilder().setBaseCriteria(new BaseCriteriaBuilder(biCriteria.getBaseCriteria())
                        .setProjections(CollectionUtils.list(new Projection[]{sumProjection}))
                        .setGroups(new ArrayList<>())
                        .setOrders(new ArrayList<>())
                        .build())
                .addBITarget(new BIBasicTarget(sumProjection, BIBasicTargetFunction.COUNT))
                .setYPageInfo(new NullPageInfo())
                .setYExpander(new AllExpander())
                .build();
    }

    private DetailExporter getMemoryExport(BITableKey biMultiTableKey, BICriteria relationCriteria) {
        // No extra limit is applied here; the row cap comes only from the limit set in
        // getCriteria.
        BICriteria limitCriteria = relationCriteria;
        DataModel dataModel = BITableExecutor.executeDetail(biMultiTableKey, limitCriteria, new CriteriaProperty.Builder().build());
        DetailMemoryExporter memoryExporter = new DetailMemoryExporter(dataModel);
        // The memory exporter later returns these relation-parsed criteria from getBICriteria.
        memoryExporter.setAdapter(relationCriteria);
        return memoryExporter;
    }


    private BICriteria setLimit(BICriteria biCriteria) {

        // Only the base criteria's limit is replaced; the rest of the criteria goes to the
        // builders as given.
        return new BICriteriaBuilder(biCriteria).setBaseCriteria(new BaseCriteriaBuilder(biCriteria.getBaseCriteria()).setLimit(BaseRestrictions.limit(DEFAULT_LIMIT)).build()).build();
    }

    private BICriteria parseBICriteria(BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        return new RelationEntityParser().parse(biCriteria, criteriaProperty.getRelationProperty());
    }

    private DetailExporter getStreamExporter(BICriteria biCriteria) {
        Entity baseEntity = biCriteria.getBaseCriteria().getEntity();
        // Selects every dimension by position, in order; for example, three dimensions give [0, 1,
        // 2].
        int[] arr = IntStream.range(0, biCriteria.getBIDimensions().size()).toArray();
        return new DetailTable2StreamExporter().createStreamExporter(baseEntity, biCriteria, arr);
    }

    @Override
    public DetailExporter getResult() {
        // Same as execute(): each call builds a new exporter and runs the query again.
        return execute();
    }

    @Override
    public BICriteria getCriteria() {
        return setLimit(adapter.getCriteria());
    }

    private BITableKey getExportTableKey(BICriteria biCriteria) {
        return SimpleBITableKey.create(String.valueOf(biCriteria.hashCode()));
    }
}
