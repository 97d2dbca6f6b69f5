/*
 * Decides whether two entries carry the same detail settings by dispatching to a checker chosen by
 * driver type, held in a single enum instance. The constructor fills a concurrent map with seven
 * default checkers keyed by their getType, and check picks the checker for the first entry's type.
 * Most checkers extend BaseDetailChecker, which unwraps the second entry from any chain of
 * single-table (CONF_ANALYSIS) wrappers and requires its type to match before comparing
 * type-specific fields. The single-table checker and the old ETL parent comparison call back into
 * INSTANCE.check, so nested entries are compared through the same registry.
 */
package com.solberix.update.core.impl.synchronism;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.server.TableDataInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

import org.jetbrains.annotations.Nullable;

/**
 * @Description: 校验详细配置
 */
public enum  EntryInfoDetailCheckFactory {
    /**
     * The only instance; its map is filled when the enum is initialised.
     */
    INSTANCE;

    /**
     * Keyed by DriverType; a later registration with the same type replaces the earlier checker.
     */
    private final ConcurrentHashMap<DriverType, DetailChecker> checkMap = new ConcurrentHashMap<>();

    EntryInfoDetailCheckFactory() {
        init();
    }

    public interface DetailChecker {
        boolean check(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo);
        DriverType getType();
    }

    public static abstract class BaseDetailChecker implements DetailChecker {

        @Override
        public boolean check(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
            // Only the other side is unwrapped. The factory chose this checker from this side's
            // own type, so this side already has getType().
            EntryInfo thatBaseEntryInfo = getBaseEntryInfo(thatEntryInfo);
            // A missing base entry or a different driver type means the settings differ. For
            // example, a SQL entry compared with a wrapper around a database entry returns false
            // here.
            if (null == thatBaseEntryInfo  || thatBaseEntryInfo.getType() != getType()) {
                return false;
            }
            // Subclasses cast both sides to their entry class on the strength of this type match.
            return checkSetting(thisEntryInfo, thatBaseEntryInfo);
        }

        protected abstract boolean checkSetting(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo);
    }

    /**
     * @Description: 如果是单表模式，判断base entryInfo类型
     */
    @SuppressWarnings("all")
    private static EntryInfo getBaseEntryInfo(EntryInfo entryInfo) {
        // Unwraps recursively, so a wrapper around a wrapper resolves to the innermost non-wrapper
        // entry, or to null if a child is missing.
        if (null != entryInfo && DefaultDriverTypes.CONF_ANALYSIS == entryInfo.getType()) {
            ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo)entryInfo;
            return getBaseEntryInfo(confAnalysisEntryInfo.getChildEntryInfo());
        }
        return entryInfo;
    }

    private static <T> boolean checkList(List<T> thisParents, List<T> thatParents, BiPredicate<List<T>, List<T>> biPredicate) {
        boolean thisEmpty = CollectionUtils.isEmpty(thisParents);
        boolean thatEmpty = CollectionUtils.isEmpty(thatParents);
        // Two non-empty lists go to the predicate. One empty and one non-empty list give false.
        // Two empty lists give true without calling the predicate.
        if (!thisEmpty && !thatEmpty) {
            return biPredicate.test(thisParents, thatParents);
        } else {
            return thisEmpty && thatEmpty;
        }
    }

    /**
     * @Description: 注册checker
     */
    private void init() {
        // Each checker is stored under its own getType, so these seven cover CONF_ANALYSIS, SQL,
        // DATABASE, EXCEL, SERVER, ANALYSIS and OLD_ETL. Any other type makes check return false.
        regist(new ConfAnalysisChecker());
        regist(new SQLChecker());
        regist(new DBChecker());
        regist(new ExcelChecker());
        regist(new TableDataChecker());
        regist(new AnalysisChecker());
        regist(new OldETLChecker());
    }

    /**
     * @Description: 注册checker
     */
    public void regist(DetailChecker checker) {
        // A checker without a type is ignored without notice, since it could never be looked up.
        if (null == checker || null == checker.getType()) {
            return;
        }
        checkMap.put(checker.getType(), checker);
    }

    /**
     * @Description: 清除注册表
     */
    public void clear() {
        // Re-running init after clearing restores the seven defaults. Checkers added through
        // regist are dropped, but the built-in ones stay available.
        checkMap.clear();
        init();
    }

    /**
     * @Description: 判断settings是否一样
     */
    public boolean check(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
        if (null == thisEntryInfo || null == thatEntryInfo) {
            return false;
        }
        // Dispatch depends only on the first entry's type; the chosen checker checks the second
        // entry's type later.
        DetailChecker detailChecker = checkMap.get(thisEntryInfo.getType());
        if (null == detailChecker) {
            return false;
        }
        return detailChecker.check(thisEntryInfo, thatEntryInfo);
    }

    /**
     * @Description: 判断是否为单表分析
     */
    private static class ConfAnalysisChecker implements DetailChecker {

        @Override
        public boolean check(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
            // After unwrapping, this side is no longer CONF_ANALYSIS, so the recursive call
            // dispatches to the base type's checker, which unwraps the other side in turn. A
            // missing child gives null and therefore false.
            EntryInfo thisBaseEntryInfo = getBaseEntryInfo(thisEntryInfo);
            return EntryInfoDetailCheckFactory.INSTANCE.check(thisBaseEntryInfo, thatEntryInfo);
        }


        @Override
        public DriverType getType() {
            return DefaultDriverTypes.CONF_ANALYSIS;
        }
    }

    private static class SQLChecker extends BaseDetailChecker {

        @Override
        protected boolean checkSetting(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
            SqlInfo thisTypeEntryInfo = (SqlInfo) thisEntryInfo;
            SqlInfo thatTypeEntryInfo = (SqlInfo) thatEntryInfo;

            return CompareUtils.isEqual(thisTypeEntryInfo.getDataSourceName(), thatTypeEntryInfo.getDataSourceName())
                    && isSqlEqual(thisTypeEntryInfo.getSql(), thatTypeEntryInfo.getSql());
        }

        private boolean isSqlEqual(String thisSql, String thatSql) {
            boolean thisEmpty = StringUtils.isEmpty(thisSql);
            boolean thatEmpty = StringUtils.isEmpty(thatSql);
            // Example: "select 1 " and " select 1" are equal after trimming, but differences
            // inside the text, such as extra spaces between words, still count.
            if (!thisEmpty && !thatEmpty) {
                // 去除首尾空格后比对sql
                return CompareUtils.isEqual(thisSql.trim(), thatSql.trim());
            } else {
                // Both empty counts as equal; one empty and one non-empty counts as a difference.
                return thisEmpty && thatEmpty;
            }

        }

        @Override
        public DriverType getType() {
            return DefaultDriverTypes.SQL;
        }
    }

    private static class DBChecker extends BaseDetailChecker {

        @Override
        protected boolean checkSetting(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
            DatabaseEntryInfo thisTypeEntryInfo = (DatabaseEntryInfo) thisEntryInfo;
            DatabaseEntryInfo thatTypeEntryInfo = (DatabaseEntryInfo) thatEntryInfo;

            // A database entry matches only when the data source, the schema and the table name
            // are all equal.
            return CompareUtils.isEqual(thisTypeEntryInfo.getDataSourceName(), thatTypeEntryInfo.getDataSourceName())
                    && CompareUtils.isEqual(thisTypeEntryInfo.getSchema(), thatTypeEntryInfo.getSchema())
                    && CompareUtils.isEqual(thisTypeEntryInfo.getDbTableName(), thatTypeEntryInfo.getDbTableName());
        }

        @Override
        public DriverType getType() {
            return DefaultDriverTypes.DATABASE;
        }
    }

    private static class ExcelChecker extends BaseDetailChecker {

        @Override
        protected boolean checkSetting(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
            ExcelEntryInfo thisTypeEntryInfo = (ExcelEntryInfo) thisEntryInfo;
            ExcelEntryInfo thatTypeEntryInfo = (ExcelEntryInfo) thatEntryInfo;

            // Base fields are compared as whole lists only when both are non-empty; two empty
            // lists match each other.
            return checkList(thisTypeEntryInfo.getBaseFields(), thatTypeEntryInfo.getBaseFields(), CompareUtils::isEqual)
                    && CompareUtils.isEqual(thisTypeEntryInfo.getExcelSource(), thatTypeEntryInfo.getExcelSource())
                    && CompareUtils.isEqual(thisTypeEntryInfo.isDataAnalysis(), thatTypeEntryInfo.isDataAnalysis());
        }

        @Override
        public DriverType getType() {
            return DefaultDriverTypes.EXCEL;
        }
    }

    private static class TableDataChecker extends BaseDetailChecker {

        @Override
        protected boolean checkSetting(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
            TableDataInfo thisTypeEntryInfo = (TableDataInfo) thisEntryInfo;
            TableDataInfo thatTypeEntryInfo = (TableDataInfo) thatEntryInfo;

            // Only the source name decides; no other field of a server table entry is compared.
            return CompareUtils.isEqual(thisTypeEntryInfo.getSourceName(), thatTypeEntryInfo.getSourceName());
        }

        @Override
        public DriverType getType() {
            return DefaultDriverTypes.SERVER;
        }
    }

    private static class OldETLChecker extends BaseDetailChecker {

        @Override
        protected boolean checkSetting(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
            OldETLEntryInfo thisTypeEntryInfo = (OldETLEntryInfo) thisEntryInfo;
            OldETLEntryInfo thatTypeEntryInfo = (OldETLEntryInfo) thatEntryInfo;

            // The dummy flag and the dummy parent are compared directly. Parents, before fields,
            // after fields and operator wrappers go through checkList, so two empty lists match.
            return CompareUtils.isEqual(thisTypeEntryInfo.isDummy(), thatTypeEntryInfo.isDummy())
                    && checkList(thisTypeEntryInfo.getParents(), thatTypeEntryInfo.getParents(), this::checkParent)
                    && CompareUtils.isEqual(thisTypeEntryInfo.getDummyParent(), thatTypeEntryInfo.getDummyParent())
                    && checkList(thisTypeEntryInfo.getBeforeFields(), thatTypeEntryInfo.getBeforeFields(), CompareUtils::isEqual)
                    && checkList(thisTypeEntryInfo.getAfterFields(), thatTypeEntryInfo.getAfterFields(), CompareUtils::isEqual)
                    && checkList(thisTypeEntryInfo.getOperatorBeanWrapper(), thatTypeEntryInfo.getOperatorBeanWrapper(), CompareUtils::isEqual);
        }

        @Nullable
        private boolean checkParent(List<EntryInfo> thisParents, List<EntryInfo> thatParents) {
            // Parents are matched by position, so the same parents in a different order count as
            // different. Each pair is dispatched through the factory by the parent's own type.
            if (thisParents.size() == thatParents.size()) {
               for (int i = 0; i < thisParents.size(); i++) {
                   if (!EntryInfoDetailCheckFactory.INSTANCE.check(thisParents.get(i), thatParents.get(i))) {
                       return false;
                   }
               }
               return true;
            }
            return false;
        }

        @Override
        public DriverType getType() {
            return DefaultDriverTypes.OLD_ETL;
        }
    }
}
