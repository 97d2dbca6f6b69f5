/*
 * Shared registry that picks a controller for each BI feature area according to whether the
 * current user is an administrator. Each of the five controller kinds has its own map keyed by the
 * admin flag, so each kind holds at most two controllers, one for true and one for false.
 * Registration is static and fills these class-wide maps. Lookups go through the lazily created
 * singleton and ask UserService for the user's admin status on every call. A lookup returns null
 * when no controller was registered for that flag. The maps are static, so the single instance
 * carries no state of its own.
 */
package com.fr.decision.webservice.utils;

import com.fr.decision.webservice.utils.controller.AnalysisTableController;
import com.fr.decision.webservice.utils.controller.DashBoardController;
import com.fr.decision.webservice.utils.controller.PackPrivilegeController;
import com.fr.decision.webservice.utils.controller.PackageController;
import com.fr.decision.webservice.utils.controller.TemplateAuthController;
import com.fr.decision.webservice.v10.user.UserService;

import java.util.HashMap;
import java.util.Map;

/**
 * 按用户是否为管理员区分的controller工厂
 */
public class BiControllerFactory {

    /**
     * Keys are Boolean.TRUE for administrators and Boolean.FALSE for everyone else, so each map
     * holds at most two entries.
     */
    private static Map<Boolean, PackageController> packageControllers = new HashMap<Boolean, PackageController>();

    private static Map<Boolean, DashBoardController> dashBoardControllers = new HashMap<Boolean, DashBoardController>();

    private static Map<Boolean, TemplateAuthController> templateAuthControllers = new HashMap<Boolean, TemplateAuthController>();

    private static Map<Boolean, PackPrivilegeController> packPrivilegeControllers = new HashMap<Boolean, PackPrivilegeController>();

    private static Map<Boolean, AnalysisTableController> analysisTableControllers = new HashMap<Boolean, AnalysisTableController>();

    /**
     * volatile makes a thread that sees a non-null reference also see the fully constructed
     * object, which the double-checked creation below relies on.
     */
    private static volatile BiControllerFactory instance;

    public static BiControllerFactory getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (BiControllerFactory.class) {
                if (instance == null) {
                    instance = new BiControllerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Evaluated on every lookup, so if a user's admin status changes, the next call picks the
     * other controller without re-registration.
     */
    private boolean isAdmin(String userId) {
        return UserService.getInstance().isAdmin(userId);
    }

    /**
     * package相关controller注册
     *
     * @param isAdmin
     * @param packageController
     */
    public static void registerPackageController(boolean isAdmin, PackageController packageController) {
        // Null arguments are ignored, so passing null never removes an existing registration; a
        // non-null controller replaces any earlier one for the same flag. The other register
        // methods follow this rule.
        if (packageController != null) {
            packageControllers.put(isAdmin, packageController);
        }
    }

    /**
     * 驾驶舱相关controller注册
     *
     * @param isAdmin
     * @param dashBoardController
     */
    public static void registerDashBoardController(boolean isAdmin, DashBoardController dashBoardController) {
        if (dashBoardController != null) {
            dashBoardControllers.put(isAdmin, dashBoardController);
        }
    }

    /**
     * 用户模板权限相关controller注册
     *
     * @param isAdmin
     * @param templateAuthController
     */
    public static void registerTempAuthController(boolean isAdmin, TemplateAuthController templateAuthController) {
        if (templateAuthController != null) {
            templateAuthControllers.put(isAdmin, templateAuthController);
        }
    }

    /**
     * 用户数据集权限相关controller注册
     *
     * @param isAdmin
     * @param packPrivilegeController
     */
    public static void registerPackPrivilegeController(boolean isAdmin, PackPrivilegeController packPrivilegeController) {
        if (packPrivilegeController != null) {
            packPrivilegeControllers.put(isAdmin, packPrivilegeController);
        }
    }

    /**
     * 分析表相关controller注册
     *
     * @param isAdmin
     * @param analysisTableController
     */
    public static void registerAnalysisTableController(boolean isAdmin, AnalysisTableController analysisTableController) {
        if (analysisTableController != null) {
            analysisTableControllers.put(isAdmin, analysisTableController);
        }
    }

    /**
     * Empties only the package, dashboard and template-auth maps; registrations for pack
     * privileges and analysis tables remain.
     */
    public static void reset() {
        packageControllers.clear();
        dashBoardControllers.clear();
        templateAuthControllers.clear();
    }

    public PackageController getPackageController(String userId) {
        // Example: an administrator's id gives isAdmin true, so the controller registered with
        // true is returned; if only a false one was registered, the result is null.
        return packageControllers.get(isAdmin(userId));
    }

    public DashBoardController getDashBoardController(String userId) {
        return dashBoardControllers.get(isAdmin(userId));
    }

    public TemplateAuthController getTemplateAuthController(String userId) {
        return templateAuthControllers.get(isAdmin(userId));
    }

    public PackPrivilegeController getPackPrivilegeController(String userId) {
        return packPrivilegeControllers.get(isAdmin(userId));
    }

    public AnalysisTableController getAnalysisTableController(String userId) {
        return analysisTableControllers.get(isAdmin(userId));
    }


}
