/*
 * Supplies widget computation services built on direct engine classes: a creator for widget
 * executors, detail export, result-filter parsing, exception conversion and permission-aware table
 * reads. The class has no fields, and each method builds fresh helper objects per call, so nothing
 * carries over between calls. Detail export first derives paging from the widget, then wraps the
 * widget, its page info and the entity generator in an adapter that the export executor runs.
 */
package com.solberix.widget.direct.impl.provider.widget;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.direct.DirectWidgetExecutorCreator;
import com.solberix.base.direct.impl.adapter.component.DetailWidgetAdapter;
import com.solberix.base.direct.impl.parser.page.PageParseUtils;
import com.solberix.base.direct.result.ResultFilterExecutor;
import com.solberix.base.direct.result.ResultFilterParser;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.helper.EngineExceptionUtils;
import com.solberix.direct.burger.impl.cell.DirectBurgerTableDataCell;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.spider.common.api.license.DirectLicenseVerification;
import com.solberix.widget.api.cell.executor.WidgetExecutorCell;
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.manager.DetailWidgetExportExecutor;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;
import com.fr.record.analyzer.EnableMetrics;

import java.util.Optional;

@EnableMetrics
public class DirectWidgetExecutorCell implements WidgetExecutorCell {
    /**
     * A new DirectWidgetExecutorCreator is returned on every call, so callers never share one
     * creator.
     */
    @Override
    @DirectLicenseVerification
    public WidgetExecutorCreator widgetExecutor() {
        return new DirectWidgetExecutorCreator();
    }

    @Override
    public DetailExporter detailExport(DetailWidget detailWidget, EntityGenerator entityGenerator) {
        // Paging is read from the widget itself by PageParseUtils rather than supplied by the
        // caller, and the adapter needs it as a constructor argument, so this step comes first.
        PageInfo pageInfo = PageParseUtils.parseWidgetPageInfo(detailWidget);
        DetailWidgetAdapter adapter = new DetailWidgetAdapter(detailWidget, pageInfo, entityGenerator);
        return new DetailWidgetExportExecutor(adapter).execute();
    }

    @Override
    public Optional<AbstractSummaryWidget> parseWidgetResultFilter(AbstractSummaryWidget widget, EntityGenerator entityGenerator) {
        ResultFilterExecutor resultFilterExecutor = new ResultFilterExecutor(entityGenerator);
        AbstractSummaryWidget abstractSummaryWidget = new ResultFilterParser().parse(widget, resultFilterExecutor);
        // If the parser returns null, ofNullable turns that into an empty Optional instead of a
        // null return.
        return Optional.ofNullable(abstractSummaryWidget);
    }

    @Override
    public FineEngineException handlerException(Exception exception) {
        // The converted exception is returned, not thrown, so the caller decides whether and where
        // to throw it.
        return EngineExceptionUtils.checkCalculateException(exception);
    }

    @Override
    public Optional<BIDetailResult> getRealDataWithAuth(FineBusinessTable table, ConfLimitInfo limitInfo, FineAuthorityUser authorityUser) throws FineEngineException {
        // A new table data cell is built for each call, and the user is translated before the
        // read.
        return new DirectBurgerTableDataCell().getRealDataWithAuth(table, limitInfo, AuthorityUserHelper.translate(authorityUser));
    }
}
