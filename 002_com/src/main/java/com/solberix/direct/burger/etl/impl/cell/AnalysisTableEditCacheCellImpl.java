/*
 * Fetches preview data for an analysis table being edited. getAnalysisTableData builds an entity
 * context from the user's name, the user's row authority and a fixed limit of 5000, runs the
 * table's ETL operator chain, then drops hidden columns, applies column blocking for the user,
 * cuts the rows to the edit limit and pages the result. The chain must start with a select-table
 * operator, whose entity seeds the ETL context.
 */
package com.solberix.direct.burger.etl.impl.cell;

import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.page.AnalysisEditLimitInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.platform.FineUnknownUserException;
import com.solberix.common.exception.platform.FineUserExecuteException;
import com.solberix.common.impl.helper.data.BurgerTablePreviewResult;
import com.solberix.common.impl.structure.value.ContextCreator;
import com.solberix.direct.api.ETLExecutorManager;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.ColumnBlockUtils;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.direct.burger.etl.impl.helper.OperatorUtils;
import com.solberix.direct.burger.etl.impl.processor.helper.authorityinherit.HideFieldDataModelUtils;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.impl.datamodel.LimitDataModel;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.utils.TimerStamp;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;

/**
 * 用于获取分析表编辑时获取数据
 */
public class AnalysisTableEditCacheCellImpl implements AnalysisTableEditCacheCell {
    private static final String BUSINESS_SESSION_KEY = "AnalysisCache";

    @Override
    public Optional<BIDetailResult> getAnalysisTableData(FineAnalysisTable table,
                                                         AnalysisEditLimitInfo limitInfo,
                                                         ConfPageInfo confPageInfo,
                                                         UserAuthority authorityUser) throws FineEngineException {
        // Row authority uses the analysis auth config provider; it goes into the context and,
        // through getETLOperator, into the operator context as well.
        UserRowAuthority authority = AuthRowUtils.getUserRowAuthority(authorityUser,
                new DefaultAuthConfigProviderForAnalysis());

        EntityCreateContextBuilder builder = new EntityCreateContextBuilder().setParam(getParameterContext(authorityUser))
                .setRowAuth(authority);
        // 限制最多查询返回多少条数据
        builder.setLimit(5000);
        EntityCreateContext variables = builder.build();
        // 结果数据
        DataModel resultDataModel = getPreviewResultDataModel(table, variables);
        // 进行隐藏列处理
        DataModel hideFieldDataModel = hideFieldDataModel(resultDataModel, table);
        // 屏蔽列权限处理
        DataModel blockDataModel = ColumnBlockUtils.getBlockDataModelForEdit(hideFieldDataModel,
                table,
                authorityUser);
        // The edit limit is applied to the blocked model first, and paging with confPageInfo works
        // on that limited model.
        BurgerTablePreviewResult result = BurgerTablePreviewResult.pageDataModel(
                LimitDataModel.create(blockDataModel,limitInfo.getResultLimit()),
                confPageInfo);
        // The Optional is never empty here; failures surface as exceptions instead.
        return Optional.of(result);
    }

    @Override
    public void releaseCache() {
    }

    private DataModel getPreviewResultDataModel(FineAnalysisTable table, EntityCreateContext variable) {
        List<OperatorBean> fineOperators = table.getOperatorBeans();
        List<ETLOperator> operatorList = getETLOperator(fineOperators, variable, table.isInheritPermissionAndRelation());
        // An empty chain yields an empty data model without running the executor.
        if (operatorList.isEmpty()) {
            return EmptyDataModel.create();
        }
        TimerStamp time = new TimerStamp();
        ETLOperator etlOperator = operatorList.get(0);
        // Index 0 must be the select-table operator; its base criteria entity becomes the ETL
        // context's entity.
        if (!(etlOperator instanceof ETLSelectTableOperator)) {
            throw new IllegalArgumentException("[DIRECT_ETL] illegal context: must select table firstly");
        }
        ETLContext etlContext = new ETLContext.Builder(operatorList)
                .setEntity(((ETLSelectTableOperator) etlOperator).getBaseCriteria().getEntity())
                .limit(variable.getLimit().getLimit())
                .build();
        DataModel execute = executeETLPreview(etlContext);
        // Elapsed time of the ETL run is logged at debug level only.
        FineLoggerFactory.getLogger().debug("get etl preview data:{}ms", time.calDuration());
        return execute;
    }

    private DataModel executeETLPreview(ETLContext etlContext) {
        return ETLExecutorManager.INSTANCE.createETLExecutor(etlContext).execute();
    }

    private List<ETLOperator> getETLOperator(List<OperatorBean> operators,
                                             EntityCreateContext variable,
                                             boolean isInherit) {
        // Same conversion as for the range query: wrapped beans, the variable with its own row
        // authority, and the inherit flag.
        return OperatorProcessorManager.INSTANCE.getHandler().createETLOperators(
                OperatorUtils.createWrapperByOperatorBean(operators),
                OperatorProcessorContext.create().setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)).setInherit(isInherit));
    }

    private ParameterContext getParameterContext(UserAuthority authorityUser) throws FineUnknownUserException, FineUserExecuteException {
        // The user's name becomes the parameter context; failing to resolve the user surfaces as
        // the declared exceptions.
        return ContextCreator.createParameterContext(authorityUser.getUser().getInfo().getUserName());
    }

    /**
     * 隐藏列处理
     */
    private DataModel hideFieldDataModel(DataModel dataModel, FineAnalysisTable table) {
        // Indexes of the columns to hide come from the table configuration and are applied to the
        // ETL result.
        int[] filterIndex = HideFieldDataModelUtils.getFilterIndex(table);
        return HideFieldDataModelUtils.getHideDataModel(dataModel, filterIndex);
    }
}
