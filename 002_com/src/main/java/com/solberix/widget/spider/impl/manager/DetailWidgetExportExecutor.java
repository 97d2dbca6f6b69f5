/*
 * Builds the export for a detail table widget. execute takes the adapter's criteria with a row
 * limit and runs them through the self-circle, condition and custom-group parsers. It then asks
 * DetailTable2StreamExporter for a streaming exporter. When one is returned, a count query first
 * checks that rows times columns stays within the Excel cell limit. Otherwise the detail query
 * runs at once and its DataModel is wrapped in a DetailMemoryExporter. getResult simply repeats
 * execute, and each call builds fresh criteria.
 */
package com.solberix.widget.spider.impl.manager;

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
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.api.property.CriteriaProperty;
import com.solberix.base.spider.condition.ConditionParser;
import com.solberix.base.spider.cricle.SelfCircleParser;
import com.solberix.base.spider.customgroup.CustomGroupParser;
import com.solberix.base.spider.impl.adapter.component.DetailWidgetAdapter;
import com.solberix.base.spider.impl.utils.BICriteriaPrintHelper;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.datasource.export.ExcelRestriction;
import com.solberix.common.exception.execute.FineExcelOutOfMaxCellException;
import com.solberix.config.SystemConfigManager;
import com.solberix.exception.EngineException;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.expander.AllExpander;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.spider.impl.excel.stream.DetailTable2StreamExporter;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.stream.IntStream;

public class DetailWidgetExportExecutor implements WidgetExecutor<DetailExporter, DetailExporter> {
    /**
     * One more than the configured result set row limit, read once when the class loads; for
     * example, a limit of 10000 becomes 10001.
     */
    private static final int DEFAULT_LIMIT = SystemConfigManager.getSystemConfig().getResultSetRowLimit() + 1;
    private DetailWidgetAdapter adapter;

    public DetailWidgetExportExecutor(DetailWidgetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public DetailExporter execute() {
        BICriteria widgetCriteria = getCriteria();
        CriteriaProperty criteriaProperty = adapter.getCriteriaProperty();
        BICriteria biCriteria = parseBICriteria(widgetCriteria, criteriaProperty);
        DetailExporter exporter = getStreamExporter(biCriteria);
        // A null result selects the in-memory path.
        if (exporter != null) {
            // Only the streaming path is pre-checked, and it runs a separate count query before
            // the exporter is returned.
            preCheckCell(biCriteria);
            FineLoggerFactory.getLogger().debug("detail table exporter using stream data");
            return exporter;
        } else {
            FineLoggerFactory.getLogger().debug("detail table exporter using default procedure");
            return getMemoryExport(biCriteria);
        }
    }

    /**
     * 预先检查单元格是否越界
     */
    private void preCheckCell(BICriteria biCriteria) {
        int resultCount = getResultCount(biCriteria);
        int columnSize = biCriteria.getBIDimensions().size();
        try {
            // The cast to long keeps the product from overflowing int; for example, 100000 rows
            // times 30 columns gives 3000000 cells. A limit breach is rethrown as an
            // EngineException.
            ExcelRestriction.checkCell((long) resultCount * columnSize);
        } catch (FineExcelOutOfMaxCellException e) {
            throw new EngineException(e);
        }
    }

    /**
     * 获取查出的记录条数
     */
    private int getResultCount(final BICriteria biCriteria) {
        BICriteria countCriteria = buildBICountCriteria(biCriteria);
        Tree tree = BITableExecutor.executeGroup(getExportTableKey(countCriteria), countCriteria, new CriteriaProperty.Builder().build());
        double summary = tree.getSummary(0);
        // A null or illegal summary counts as zero rows, and the double is truncated to int.
        summary = NullUtils.isNull(summary) || NullUtils.isIllegal(summary) ? 0 : summary;
        return (int) summary;
    }

    /**
     * Keeps the source's base criteria but replaces its projections with a single count and clears
     * groups and orders. It then adds a COUNT target with no paging and a fully expanded Y axis,
     * which getResultCount reads back as summary 0.
     */
    private BICriteria buildBICountCriteria(final BICriteria biCriteria) {
        AggregateBasicFunctionProjection count = BaseProjections.count();
        return new BICriteriaBuilder().setBaseCriteria(new BaseCriteriaBuilder(biCriteria.getBaseCriteria())
                .setProjections(CollectionUtils.list(new Projection[]{count}))
                .setGroups(new ArrayList<>())
                .setOrders(new ArrayList<>())
                .build())
                .addBITarget(new BIBasicTarget(count, BIBasicTargetFunction.COUNT))
                .setYPageInfo(new NullPageInfo())
                .setYExpander(new AllExpander())
                .build();
    }

    private DetailExporter getMemoryExport(final BICriteria biCriteria) {
        // The whole limited detail result is loaded into a DataModel here.
        DataModel dataModel = BITableExecutor.executeDetail(biCriteria, new CriteriaProperty.Builder().build());
        DetailMemoryExporter detailMemoryExporter = new DetailMemoryExporter(dataModel);
        detailMemoryExporter.setAdapter(biCriteria);
        return detailMemoryExporter;
    }


    /**
     * 对导出明细表设置行数限制
     */
    private BICriteria setLimit(final BICriteria criteria) {
        // Rebuilds the criteria with the base limit replaced by DEFAULT_LIMIT, copying the rest
        // through the builders.
        return new BICriteriaBuilder(criteria)
                .setBaseCriteria(new BaseCriteriaBuilder(criteria.getBaseCriteria()).setLimit(BaseRestrictions.limit(DEFAULT_LIMIT)).build())
                .build();
    }

    private BICriteria parseBICriteria(BICriteria excelCriteria, CriteriaProperty criteriaProperty) {
        // Order matters here. Self-circle parsing yields both updated criteria and property, which
        // feed the condition parser, and custom groups are resolved last on that result. The final
        // criteria are logged at info level.
        SelfCircleParser.Result result = new SelfCircleParser().parse(excelCriteria, criteriaProperty);
        BICriteria criteria = new ConditionParser().parse(result.getBiCriteria(), result.getCriteriaProperty());
        CustomGroupParser customGroupParser = new CustomGroupParser();
        criteria = customGroupParser.parse(criteria);
        FineLoggerFactory.getLogger().info(BICriteriaPrintHelper.print(criteria));
        return criteria;
    }

    private DetailExporter getStreamExporter(final BICriteria criteria) {
        Entity entity = criteria.getBaseCriteria().getEntity();
        // Selects every dimension in order; for example, three dimensions give index [0, 1, 2].
        int[] index = IntStream.range(0, criteria.getBIDimensions().size()).toArray();
        return new DetailTable2StreamExporter().createStreamExporter(entity, criteria, index);
    }

    @Override
    public DetailExporter getResult() {
        return execute();
    }

    @Override
    public BICriteria getCriteria() {
        return setLimit(adapter.getCriteria());
    }

    private BITableKey getExportTableKey(BICriteria biCriteria) {
        // The key is derived from the criteria hash code, so criteria with equal hashes get the
        // same key.
        return SimpleBITableKey.create(String.valueOf(biCriteria.hashCode()));
    }
}
