/*
 * Declares the execution entry points for widgets: a factory of per-widget executors, exporting
 * detail widgets, filtering summary widget results, converting arbitrary exceptions into engine
 * exceptions, and reading table data under a user's row and column limits.
 */
package com.solberix.widget.api.cell.executor;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.Optional;

public interface WidgetExecutorCell {

    /**
     * 获得Executor的创建器
     * @return
     */
    WidgetExecutorCreator widgetExecutor();

    DetailExporter detailExport(DetailWidget widget, EntityGenerator generator);

    /**
     * Callers must handle an empty result, which means no filtered widget is returned.
     */
    Optional<AbstractSummaryWidget> parseWidgetResultFilter(AbstractSummaryWidget widget, EntityGenerator entityGenerator);

    /**
     * Returns the converted exception instead of throwing it, so the caller decides whether to
     * throw.
     */
    FineEngineException handlerException(Exception e);

    /**
     * 获取用户的真实权限行列限制后的数据
     *
     * @param table
     * @param confLimitInfo
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    Optional<BIDetailResult> getRealDataWithAuth(FineBusinessTable table, ConfLimitInfo confLimitInfo, FineAuthorityUser authorityUser) throws FineEngineException;

}
