/*
 * Computes the maps that make up a report pool for one user. These are static and styled
 * configuration, system info, logged-in user row data, display names for tables and fields, table
 * data with relations, and forbidden tables and fields. The constructor copies user, watermark,
 * locale, IP and tables from a FineReportPoolBean and derives the authority user once. The data,
 * auth and user-info pools read that authority user, while styles and row values use the raw user.
 * Failures inside the per-provider and per-table loops are caught, so one bad provider leaves the
 * rest of a pool intact.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.burger.api.response.dashboard.DashboardTableInfoResponseBean;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.dashboard.api.UserTypeManager;
import com.solberix.dashboard.impl.service.FineDashboardRelationService;
import com.solberix.dashboard.impl.service.helper.FineDashBoardTableHelper;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.io.FileUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.conf.TableWithCommonAnalysisConfWidgetCell;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.authority.data.User;
import com.fr.decision.copyright.CopyrightFactory;
import com.fr.decision.solberix.config.BiStyleConfig;
import com.fr.decision.webservice.bean.security.WatermarkBean;
import com.fr.decision.webservice.utils.controller.data.LoginField;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.security.SecurityConfig;
import com.fr.stable.StableUtils;
import com.fr.web.utils.WebUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FineReportPoolHelper {

    private final User user;
    private final WatermarkBean watermarkBean;
    private final Locale locale;
    private final String ip;
    private final List<String> tables;
    /**
     * Filled by init from user at the end of construction; the data, auth and user-info pools all
     * read it.
     */
    private FineAuthorityUser authorityUser;

    public FineReportPoolHelper(FineReportPoolBean bean) {
        this.user = bean.getUser();
        this.watermarkBean = bean.getWatermarkBean();
        this.locale = bean.getLocale();
        this.ip = bean.getIp();
        this.tables = bean.getTables();
        // Must run after user is assigned, since init wraps that field.
        this.init();
    }

    /**
     * Raw offset of the JVM default zone in milliseconds, ignoring daylight saving; for UTC+8 this
     * is 28800000.
     */
    public static int getTimeZone() {
        return TimeZone.getDefault().getRawOffset();
    }

    /**
     * Request-independent settings, also used as the base of getBasicConfPool. A new map is built
     * on each call, so callers may add to it.
     */
    public static Map<String, Object> getBasicStaticConfPool() {
        Map<String, Object> confPool = new HashMap<>();
        confPool.put("timeZone", getTimeZone());
        confPool.put("startOfWeek", PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek().getConf());
        confPool.put("holiday", createHolidayMap());
        return confPool;
    }

    public static Map<String, Boolean> createHolidayMap() {
        String path = StableUtils.pathJoin("assets", "extdata", "holiday.csv");
        // Each line of the holiday CSV becomes a key mapped to true, and a repeated line keeps its
        // first entry. A missing file yields an empty map.
        return ResourceIOUtils.exist(path) ? FileUtils.readDataByLine(path).stream().collect(Collectors.toMap(str -> str, str -> true, (oldValue, newValue) -> oldValue)) : Collections.emptyMap();
    }

    private TableWithCommonAnalysisConfWidgetCell getDashBoardConfManager(String tableName) throws FineUnknownEngineException {
        return WidgetCellCreator.getCellProviderByTable(tableName).tableWithCommonAnalysisConfWidgetCell();
    }

    public Map<String, Object> getCustomDataPool() throws Exception {
        Map<String, Object> dataPool = new HashMap<>();
        // Both lookups take the authority user, so what they return depends on that user's rights.
        Map<String, DashboardTableInfoResponseBean> tablesBeanWithAuth = FineDashBoardTableHelper.getTablesBeanWithAuth(tables, authorityUser);
        dataPool.put("tables", tablesBeanWithAuth);
        dataPool.put("relations", FineDashboardRelationService.getTableRelations(tables, authorityUser));
        dataPool.put("abnormalTables", getAbnormalTables());
        return dataPool;
    }

    private List<String> getAbnormalTables() {
        if (CollectionUtils.isEmpty(tables)) {
            return new ArrayList<>();
        }
        // Each table is checked alone with its own engine's provider. If finding the provider or
        // the check throws, that table contributes nothing, and null names are dropped.
        return tables.stream().flatMap(
                (table) -> {
                    try {
                        return getDashBoardConfManager(table).getAbnormalTables(CollectionUtils.list(table)).stream();
                    } catch (Exception e) {
                        return Stream.empty();
                    }
                }
        ).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public Map<String, Object> getCustomUsedTransferNamesPool() {
        Map<String, String> fieldTransferNameMap = new HashMap<>();
        Map<String, String> tableTransferNameMap = new HashMap<>();
        // Results are merged across tables into two flat maps; a key returned for more than one
        // table keeps the value from the later table.
        for (String tableName : tables) {
            Map<String, String> fieldNameMap = getFieldTransferNameMapWithoutAuth(tableName);
            if (CollectionUtils.isNotEmptyMap(fieldNameMap)) {
                fieldTransferNameMap.putAll(fieldNameMap);
            }
            tableTransferNameMap.putAll(getTransferNameWithoutAuth(tableName));
        }
        Map<String, Object> transferNames = new HashMap<>();
        transferNames.put("fields", fieldTransferNameMap);
        transferNames.put("tables", tableTransferNameMap);
        return transferNames;
    }

    /**
     * Every provider is asked, and because put overwrites, the last provider giving a non-empty
     * name wins: names A then B give B.
     */
    private Map<String, String> getTransferNameWithoutAuth(String tableName) {
        Map<String, String> tableTransferNameMap = new HashMap<>();
        List<WidgetCellProvider> cellProviders = WidgetCellCreator.getCellProviders();
        for (WidgetCellProvider cellProvider : cellProviders) {
            try {
                Optional<String> transferName = cellProvider.tableCell().getTransferNameWithoutAuth(tableName);
                if (transferName.isPresent() && StringUtils.isNotEmpty(transferName.get())) {
                    tableTransferNameMap.put(tableName, transferName.get());
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().debug(cellProvider.getClass().getName() + " is error ! ", e);
            }
        }
        return tableTransferNameMap;

    }

    private Map<String, String> getFieldTransferNameMapWithoutAuth(String tableName) {
        List<WidgetCellProvider> cellProviders = WidgetCellCreator.getCellProviders();
        Map<String, String> fieldTransfers = new HashMap<>();
        for (WidgetCellProvider cellProvider : cellProviders) {
            try {
                // Later providers overwrite earlier ones on duplicate field keys; a throwing
                // provider is logged at debug level and skipped.
                fieldTransfers.putAll(cellProvider.tableCell().getFieldTransferNameMapWithoutAuth(tableName));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().debug(cellProvider.getClass().getName() + " is error ! ", e);
            }
        }
        return fieldTransfers;
    }

    public Map<String, Object> getBasicConfPool() {
        Map<String, Object> confPool = getBasicStaticConfPool();
        // 报表的 plateConfig
        confPool.put("plateConfig", BiStyleConfig.getInstance().getSelectStyle());
        confPool.put("plateChartColor", FineTemplateStyleUtils.getPlateChartColors());
        confPool.put("plateStyleList", FineTemplateStyleUtils.getPlateStyleList());

        // 仪表盘新样式
        confPool.put("templateConfig", FineTemplateStyleUtils.getBISelectStyle());
        confPool.put("templateStyleList", FineTemplateStyleUtils.getGlobalTemplateStyleList());
        // The only style entry keyed to the user, looked up by user id.
        confPool.put("userStyleList", FineTemplateStyleUtils.getUserStyleList(user.getId()));

        // watermark
        confPool.put("watermark", watermarkBean);
        //前台的用户
        confPool.put("userInfo", UserTypeManager.INSTANCE.getProxy().getUserTypeBean(user));

        confPool.put("frontSeed", SecurityConfig.getInstance().getFrontSeed());
        return confPool;
    }

    public Map<String, Object> getCustomSystemPool() {
        Map<String, Object> systemMap = new HashMap<>();
        try {
            systemMap.put("copyright", CopyrightFactory.getCopyrightInfoByLocale(locale));
            systemMap.put("isLocalHost", WebUtils.isLocalHost(ip));
        } catch (Exception e) {
            //ignore
        }
        return systemMap;
    }

    public Map<String, Object> customReportAuthPool() throws Exception {
        Map<String, Object> authFieldPool = new HashMap<>();
        // Copying into a set removes duplicate table names before the lookups.
        Set<String> allTables = new HashSet<>(tables);
        authFieldPool.put("noAuthTables", FineDashBoardUtils.getDashBoardNoAuthTablesByUser(authorityUser, allTables));
        authFieldPool.put("noAuthFields", FineDashBoardUtils.getDashBoardNoAuthFieldsByUser(authorityUser, allTables));
        return authFieldPool;
    }

    public Map<String, Object> getLoginUserInfoPool() {
        Map<String, Object> userInfoPool = new HashMap<String, Object>();
        Map<String, List<Object>> rowValue = new HashMap<String, List<Object>>();
        // Starts with empty data and an empty tableName, so both keys exist even if no provider
        // matches.
        userInfoPool.put("data", new HashMap<>());
        userInfoPool.put("tableName", "");
        for (WidgetCellProvider cellProvider : WidgetCellCreator.getCellProviders()) {
            try {
                LoginField currentLogin = cellProvider.getAuthorityWidgetCell().getCurrentLogin(authorityUser.getUserId());
                // Only a login field that names a table counts. Its table id is resolved to a
                // business table name that must exist, and then that name replaces tableName, so
                // the last matching provider wins.
                if (currentLogin != null && StringUtils.isNotEmpty(currentLogin.getTableName())) {
                    String belongTableId = currentLogin.getTableId();
                    String belongTableName = FineDashBoardTableHelper.getCommonBusinessTable(belongTableId).getName();
                    if (FineDashBoardTableHelper.isTableExistWithoutAuth(belongTableName)) {
                        userInfoPool.put("tableName", belongTableName);
                        // Row values come from the raw user, not the authority user. They are
                        // merged, so a later provider overwrites keys shared with earlier ones.
                        Map<String, List<Object>> rowValueByUserAuthority = cellProvider.etlDataCell().getRowValueByUserAuthority(user);
                        rowValue.putAll(rowValueByUserAuthority);
                    }
                }
            } catch (Exception e) {
                // A failure after tableName was set leaves that name in place without its rows.
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", cellProvider.getClass().getName());
            }
        }
        // Replaces the empty placeholder with the merged rows, which are empty when no provider
        // matched.
        userInfoPool.put("data", rowValue);
        return userInfoPool;

    }


    /**
     * Wraps the raw user once, so every pool method shares the same authority user.
     */
    private void init() {
        this.authorityUser = AuthorityUserCreator.create(this.user);
    }
}
