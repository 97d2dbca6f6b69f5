/*
 * Base controller for the spider conf actions that gives subclasses static access to service
 * beans. Each getter looks up its service by class in the BaseContext taken from StableManager at
 * call time. Nothing is cached here, so every call resolves the bean again. parseNoGroupId turns a
 * reserved group id sent by clients into the real no-group id.
 */
package com.solberix.spider.web.action.v5.conf;

import com.solberix.activate.foundation.StableManager;
import com.solberix.burger.api.service.FineAnalysisTableService;
import com.solberix.burger.api.service.FineConfAnalysisTableService;
import com.solberix.burger.api.service.FineConnectionService;
import com.solberix.burger.api.service.FinePackageGroupService;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.api.service.FinePathService;
import com.solberix.burger.api.service.FineRelationService;
import com.solberix.burger.api.service.FineSqlPreviewService;
import com.solberix.burger.api.service.FineTableLockService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.api.service.FineTableUpdateService;
import com.solberix.burger.api.service.FineUserInfoService;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.foundation.api.service.FineService;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.web.action.v5.conf.BaseConfAction;
import com.fr.third.springframework.stereotype.Controller;

/**
 * 爬虫conf基类
 *
 */
@Controller
public class SpiderConfAction extends BaseConfAction {


    /**
     * Subclasses use this to resolve the caller from an HttpServletRequest, as FineUpdateAction
     * does before triggering updates.
     */
    protected static FineUserInfoService getFineUserInfoService() {
        return getBean(FineUserInfoService.class);
    }

    protected static FineTableLockService getTableLockService() {
        return getBean(FineTableLockService.class);
    }

    protected static FineTableService getTableService() {
        return getBean(FineTableService.class);
    }

    protected static FinePackageService getPackageService() {
        return getBean(FinePackageService.class);
    }

    protected static FinePackageGroupService getGroupService() {
        return getBean(FinePackageGroupService.class);
    }

    protected static FineRelationService getRelationService() {
        return getBean(FineRelationService.class);
    }

    protected static FinePathService getPathService() {
        return getBean(FinePathService.class);
    }

    /**
     * Most endpoints in FineUpdateAction reach the update service through this accessor.
     */
    protected static FineTableUpdateService getTableUpdateService() {
        return getBean(FineTableUpdateService.class);
    }

    protected static FineAnalysisTableService getAnalysisTableService() {
        return getBean(FineAnalysisTableService.class);
    }

    protected static FineConfAnalysisTableService getConfAnalysisTableService() {
        return getBean(FineConfAnalysisTableService.class);
    }

    protected static FineConnectionService getConnectionService() {
        return getBean(FineConnectionService.class);
    }

    protected static FineSqlPreviewService getSqlPreviewService() {
        return getBean(FineSqlPreviewService.class);
    }

    /**
     * The context is fetched anew on every lookup rather than stored in a field.
     */
    private static BaseContext getContext() {
        return StableManager.getContext();
    }

    /**
     * The bound limits lookups to FineService types. The result is whatever bean the context holds
     * for that class.
     */
    private static <T extends FineService> T getBean(Class<T> annotatedClass) {
        return getContext().getServiceBean(annotatedClass);
    }

    /**
     * Maps the literal "__no_group__" to SpiderPackageGroupHelper.getNoGroupId(). Any other value,
     * including null, is returned unchanged because the constant sits on the left of equals. For
     * example, "g1" stays "g1".
     */
    protected static String parseNoGroupId(String groupId) {
        if ("__no_group__".equals(groupId)) {
            return SpiderPackageGroupHelper.getNoGroupId();
        } else {
            return groupId;
        }
    }
}
