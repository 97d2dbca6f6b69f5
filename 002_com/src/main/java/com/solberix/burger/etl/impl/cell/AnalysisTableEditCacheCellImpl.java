/*
 * Serves paged preview data for an analysis table under edit, reusing a per-session cache between
 * edits. Each request loads the session object under one key and discards it if it is not valid
 * for the current operators and limits. A kept cache has its context refreshed and its operators
 * replaced up to the selected index, then yields that index's data model. The model has hidden
 * fields removed, is blocked for editing and is paged, with releaseCache passed to
 * FastResourceUtils as the clean-up action.
 */
package com.solberix.burger.etl.impl.cell;

import com.solberix.api.model.DataModel;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.burger.etl.api.cache.SessionBasedCacheManager;
import com.solberix.burger.etl.impl.cache.AnalysisCacheContext;
import com.solberix.burger.etl.impl.cache.AnalysisSessionCache;
import com.solberix.burger.etl.impl.cache.AnalysisSessionCacheImpl;
import com.solberix.burger.etl.impl.cache.DefaultAnalysisCacheContext;
import com.solberix.burger.etl.impl.cache.strategy.AnalysisCacheStrategy;
import com.solberix.burger.etl.impl.cache.strategy.AnalysisCacheStrategyFactory;
import com.solberix.burger.etl.impl.helper.ColumnBlockUtils;
import com.solberix.burger.etl.impl.processor.helper.inherit.HideFieldDataModelUtils;
import com.solberix.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.page.AnalysisEditLimitInfo;
import com.solberix.common.impl.helper.data.BurgerTablePreviewResult;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.spider.unsafe.FastResourceUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class AnalysisTableEditCacheCellImpl implements AnalysisTableEditCacheCell {

    /**
     * getDataModel and releaseCache share this key, so release drops exactly the cache that reads
     * create.
     */
    private static final String BUSINESS_SESSION_KEY = "AnalysisCache";

    @Override
    public Optional<BIDetailResult> getAnalysisTableData(FineAnalysisTable table,
                                                         AnalysisEditLimitInfo limitInfo,
                                                         ConfPageInfo confPageInfo,
                                                         UserAuthority authorityUser
    ) {


        // The supplier and releaseCache are handed to FastResourceUtils; releaseCache is passed as
        // the clean-up action that can remove the session cache.
        DataModel dataModel = getAnalysisTableData(() ->
                getDataModel(table, limitInfo, authorityUser), this::releaseCache);

        // A null page from pageDataModel becomes an empty Optional.
        return Optional.ofNullable(BurgerTablePreviewResult.pageDataModel(dataModel, confPageInfo));

    }

    private DataModel getAnalysisTableData(Supplier<DataModel> howToGetDataModel, Runnable howToClearIfInconsistent) {
        return FastResourceUtils.getDataModelAndRetry(howToGetDataModel, howToClearIfInconsistent);
    }

    private DataModel getDataModel(FineAnalysisTable table, AnalysisEditLimitInfo limitInfo, UserAuthority authorityUser) {
        boolean isNewCache = false;
        // Null when the session holds nothing under the key; the cast assumes only
        // AnalysisSessionCache is stored there.
        AnalysisSessionCache analysisSessionCache = (AnalysisSessionCache) SessionBasedCacheManager.getSessionObj(BUSINESS_SESSION_KEY);
        int index = table.getSelected();
        List<OperatorBean> operatorBeans = table.getOperatorBeans();
        //如果缓存不存在或者过期 或者不满足继续置入的条件
        if (analysisSessionCache != null && !analysisSessionCache.isValid(operatorBeans, limitInfo)) {
            analysisSessionCache = null;
        }

        // A new cache is built from the current operators and limits and stored at once, so it
        // skips the operator replacement below.
        if (analysisSessionCache == null) {
            AnalysisCacheContext context = new DefaultAnalysisCacheContext(authorityUser);
            updateContext(context, limitInfo, table);
            analysisSessionCache = new AnalysisSessionCacheImpl(context, operatorBeans, limitInfo);
            isNewCache = true;
            SessionBasedCacheManager.putSessionObj(BUSINESS_SESSION_KEY, analysisSessionCache);
        }
        //新建缓存之外的所有情况

        //替换修改的算子
        if (!isNewCache) {
            updateCacheOperator(table, operatorBeans, limitInfo, analysisSessionCache, index);
        }
        return calculateDataModel(table, authorityUser, analysisSessionCache, index);
    }

    /**
     * Refreshes the context, then replaces operators from the cache's current length up to and
     * including index. Example: a cache holding 2 with index 4 replaces 2, 3 and 4; with 5 or more
     * held, only 4 is replaced. index must be below operatorBeans.size(), or List.get throws.
     */
    private void updateCacheOperator(FineAnalysisTable table, List<OperatorBean> operatorBeans, AnalysisEditLimitInfo limitInfo, AnalysisSessionCache analysisSessionCache, int index) {
        updateContext(analysisSessionCache.getContext(), limitInfo, table);
        //首先替换未完成更新或者新增的算子
        for (int i = analysisSessionCache.operatorLength(); i < index; i++) {
            OperatorBean operator = operatorBeans.get(i);
            analysisSessionCache.replaceOperator(i, operator);
        }
        //然后替换指定要修改的算子
        OperatorBean operator = operatorBeans.get(index);
        analysisSessionCache.replaceOperator(index, operator);
    }

    @NotNull
    private DataModel calculateDataModel(FineAnalysisTable table, UserAuthority authorityUser, AnalysisSessionCache analysisSessionCache, int index) {
        //计算需要的DataModel
        DataModel dataModel = analysisSessionCache.get(index);
        // Hidden fields are removed before blocking, so the block step works on the reduced model.
        DataModel hideFieldDataModel = hideFieldDataModel(dataModel, table);
        return ColumnBlockUtils.getBlockDataModelForEdit(hideFieldDataModel, table, authorityUser);
    }

    @Override
    public void releaseCache() {
        // Removal failures are logged as warnings and swallowed, so callers never get an exception
        // from here.
        try {
            SessionBasedCacheManager.removeSessionObj(BUSINESS_SESSION_KEY);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("Failed to release analysis cache.", e);
        }
    }

    /**
     * All setters run before the strategy is created, so the factory builds it from the updated
     * table and limits; this runs for both new and reused caches.
     */
    private void updateContext(AnalysisCacheContext context, AnalysisEditLimitInfo limitInfo, FineAnalysisTable table) {
        context.setInheritPermissionAndRelation(table.isInheritPermissionAndRelation());
        context.setPreLimit(limitInfo.getCalculateLimit());
        context.setPostLimit(limitInfo.getResultLimit());
        context.setTable(table);
        AnalysisCacheStrategy strategy = AnalysisCacheStrategyFactory.INSTANCE.getCreator().create(context);
        context.setStrategy(strategy);
    }

    private DataModel hideFieldDataModel(DataModel dataModel, FineAnalysisTable table) {
        int[] filterIndex = HideFieldDataModelUtils.getFilterIndex(table);
        return HideFieldDataModelUtils.getHideDataModel(dataModel, filterIndex);
    }
}
