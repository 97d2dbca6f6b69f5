/*
 * Gives each widget execution call a fixed empty answer without touching the widget, generator,
 * table, limit or user passed in.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.widget.api.cell.executor.WidgetExecutorCell;
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.Optional;

public class EmptyWidgetExecutorCell implements  WidgetExecutorCell {
    @Override
    public WidgetExecutorCreator widgetExecutor() {
        // Null rather than a creator, so any call chained on the result throws
        // NullPointerException.
        return null;
    }

    @Override
    public DetailExporter detailExport(DetailWidget detailWidget, EntityGenerator entityGenerator) {
        // No exporter is built, so callers must null-check before exporting.
        return null;
    }

    @Override
    public Optional<AbstractSummaryWidget> parseWidgetResultFilter(AbstractSummaryWidget widget, EntityGenerator entityGenerator) {
        return Optional.empty();
    }

    @Override
    public FineEngineException handlerException(Exception e) {
        // Returns null instead of wrapping e, so a caller that throws the result throws
        // NullPointerException and e is not passed on.
        return null;
    }

    @Override
    public Optional<BIDetailResult> getRealDataWithAuth(FineBusinessTable table, ConfLimitInfo confLimitInfo, FineAuthorityUser user) throws FineEngineException {
        // Empty for any table and limits, so no detail rows come back.
        return Optional.empty();
    }
}
