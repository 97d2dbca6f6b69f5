/*
 * Supplies the spider engine's widget execution services: an executor creator, detail-widget
 * export, result-filter rewriting of summary widgets, exception conversion and user-authorised raw
 * data reads. Nothing is kept between calls, and each method builds the helpers it needs.
 */
package com.solberix.widget.spider.impl.provider.widget;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.spider.impl.SpiderWidgetExecutorCreator;
import com.solberix.base.spider.impl.adapter.component.DetailWidgetAdapter;
import com.solberix.base.spider.impl.parser.page.PageParseUtils;
import com.solberix.base.spider.result.ResultFilterExecutor;
import com.solberix.base.spider.result.ResultFilterParser;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.impl.cell.SpiderBurgerTableDataCell;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.helper.EngineExceptionUtils;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.spider.common.api.license.LicenseVerification;
import com.solberix.widget.api.cell.executor.WidgetExecutorCell;
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;
import com.solberix.widget.spider.impl.manager.DetailWidgetExportExecutor;
import com.fr.record.analyzer.EnableMetrics;

import java.util.Optional;

@EnableMetrics
public class SpiderWidgetExecutorCell implements WidgetExecutorCell {
    @Override
    @LicenseVerification
    public WidgetExecutorCreator widgetExecutor() {
        // Every call returns a new creator, and nothing is cached.
        return new SpiderWidgetExecutorCreator();
    }

    @Override
    public DetailExporter detailExport(DetailWidget detailWidget, EntityGenerator entityGenerator) {
        // Paging is parsed from the widget first because the adapter takes the PageInfo at
        // construction. The adapter wraps the widget, paging and entity generator for the export
        // executor, and the result of execute is returned directly.
        PageInfo pageInfo = PageParseUtils.parseWidgetPageInfo(detailWidget);
        DetailWidgetAdapter detailWidgetAdapter = new DetailWidgetAdapter(detailWidget, pageInfo, entityGenerator);
        return new DetailWidgetExportExecutor(detailWidgetAdapter).execute();
    }

    @Override
    public Optional<AbstractSummaryWidget> parseWidgetResultFilter(AbstractSummaryWidget summaryWidget, EntityGenerator entityGenerator) {
        ResultFilterExecutor resultFilterExecutor = new ResultFilterExecutor(entityGenerator);
        // The parser gets a filter executor bound to the same entity generator. Its result may be
        // null, and ofNullable turns that into an empty Optional instead of a null return.
        AbstractSummaryWidget newWidget = new ResultFilterParser().parse(summaryWidget, resultFilterExecutor);
        return Optional.ofNullable(newWidget);
    }

    @Override
    public FineEngineException handlerException(Exception e) {
        // The converted exception is returned rather than thrown, so the caller decides whether to
        // throw it.
        return EngineExceptionUtils.checkCalculateException(e);
    }

    @Override
    public Optional<BIDetailResult> getRealDataWithAuth(FineBusinessTable fineBusinessTable, ConfLimitInfo limitInfo, FineAuthorityUser authUser) throws FineEngineException {
        // A new SpiderBurgerTableDataCell is built for every call, and the user is translated
        // before the read.
        return new SpiderBurgerTableDataCell().getRealDataWithAuth(fineBusinessTable, limitInfo, AuthorityUserHelper.translate(authUser));
    }
}
