/*
 * Wraps another lineage provider and memoises each answer in per-instance hash maps that never
 * expire, so repeated lookups during one pass reach the delegate once per key. Misses, nulls and
 * failures are cached too, stored as empty sets, empty Optionals or fallback names. As a result, a
 * failed lookup is not retried by this instance. Most delegate exceptions are logged and
 * swallowed, except for getTable and getPackageIdByTableName, which rethrow the first failure and
 * then serve the cached empty value.
 */
package com.solberix.burger.impl.service.consanguinity;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 对 delegate 查询结果的缓存
 */
public class TableConsanguinityConfigCacheProvider implements TableConsanguinityConfigProvider {
    /**
     * Every cache miss is forwarded here.
     */
    private final TableConsanguinityConfigProvider delegate;
    private Map<String, Set<String>> cacheTableReportsMap = new HashMap<>();
    private Map<String, Optional<ReportIndex>> cacheReportIdToIndexMap = new HashMap<>();
    /**
     * Keys are two-element lists of id and user id; list equality compares elements, so equal
     * pairs hit the same entry.
     */
    private Map<List<String>, Boolean> cacheReportUserAvailableMap = new HashMap<>();
    private Map<List<String>, Boolean> cachePackageUserAvailableMap = new HashMap<>();
    private Map<String, String> cacheUserIdNameMap = new HashMap<>();
    private Map<String, Optional<FineBusinessTable>> cacheTableMap = new HashMap<>();
    private Map<String, Optional<String>> cacheTablePackageIdMap = new HashMap<>();
    private Map<String, String> cacheTableTransnameMap = new HashMap<>();
    private Map<List<String>, List<String>> cacheTablePathNamesMap = new HashMap<>();
    private Map<String, Boolean> cacheTableCheckMap = new HashMap<>();
    /**
     * Filled on the first call and never cleared.
     */
    private TableNameDependenceInfo cacheTableDepandanceInfo = null;

    public TableConsanguinityConfigCacheProvider(@NotNull TableConsanguinityConfigProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Set<String> getTableUsageReportIds(String tableName) {
        Set<String> strings = cacheTableReportsMap.get(tableName);
        if (null == strings) {
            Set<String> tableUsageReportIds = null;
            try {
                tableUsageReportIds = delegate.getTableUsageReportIds(tableName);
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
            // A null or failed delegate answer is cached as an empty set, so this method never
            // returns null.
            strings = null == tableUsageReportIds ? Collections.emptySet() : tableUsageReportIds;
            cacheTableReportsMap.put(tableName, strings);
        }
        return strings;
    }

    @Override
    public Map<String, ReportIndex> getReportIndexById(Set<String> reportIds) {
        // Splits the requested ids into cached ones, answered at once, and uncached ones, sent to
        // the delegate in a single batch.
        Set<String> noCacheReportIds = new HashSet<>();
        Map<String, ReportIndex> result = new HashMap<>();
        for (String reportId : reportIds) {
            Optional<ReportIndex> index = cacheReportIdToIndexMap.get(reportId);
            if (null == index) {
                noCacheReportIds.add(reportId);
            } else {
                // A report cached as absent is still put in the result, with a null value.
                result.put(reportId, index.orElse(null));
            }
        }
        Map<String, ReportIndex> reportIndexById = null;
        try {
            // The uncached set may be empty; its exceptions are logged, leaving the delegate's map
            // null.
            reportIndexById = delegate.getReportIndexById(noCacheReportIds);
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        if (null != reportIndexById) {
            result.putAll(reportIndexById);
        }
        // Records every uncached id, found or not, so a later request for it does not reach the
        // delegate again.
        cacheReportIdToIndexMap.putAll(getCacheUpdate(noCacheReportIds, reportIndexById));
        return result;
    }

    /**
     * If the batch call failed, every id is marked absent; otherwise ids missing from the
     * delegate's answer become empty Optionals.
     */
    private Map<String, Optional<ReportIndex>> getCacheUpdate(Set<String> noCacheReportIds, Map<String, ReportIndex> reportIndexById) {
        Map<String, Optional<ReportIndex>> result = new HashMap<>();
        for (String reportId : noCacheReportIds) {
            Optional<ReportIndex> value;
            if (null == reportIndexById) {
                FineLoggerFactory.getLogger().warn("report get fail, report id: {}", reportId);
                value = Optional.empty();
            } else {
                value = Optional.ofNullable(reportIndexById.get(reportId));
            }
            result.put(reportId, value);
        }
        return result;
    }

    @Override
    public Optional<ReportIndex> getReportIndexById(String reportId) {
        Optional<ReportIndex> indexOptional = cacheReportIdToIndexMap.get(reportId);
        if (null == indexOptional) {
            // Shares its cache with the batch lookup, so either method can serve ids loaded by the
            // other.
            indexOptional = delegate.getReportIndexById(reportId);
            cacheReportIdToIndexMap.put(reportId, indexOptional);
        }
        return indexOptional;
    }

    @Override
    public boolean isReportIndexAvailable(ReportIndex index, String currentUserId) {
        if (null == index) {
            return false;
        }
        // Authority is cached per report and user pair, since the same report may be checked for
        // different users.
        List<String> key = Arrays.asList(index.getId(), currentUserId);
        Boolean hasAuth = cacheReportUserAvailableMap.get(key);
        if (null == hasAuth) {
            hasAuth = delegate.isReportIndexAvailable(index, currentUserId);
            cacheReportUserAvailableMap.put(key, hasAuth);
        }
        return hasAuth;
    }

    @Override
    public String getUsernameByUserId(String userId) {
        String username = cacheUserIdNameMap.get(userId);
        // A null name from the delegate is stored but reads back as a miss, so that user is looked
        // up again next time.
        if (null == username) {
            username = delegate.getUsernameByUserId(userId);
            cacheUserIdNameMap.put(userId, username);
        }
        return username;
    }

    @Override
    public boolean isPackageVisible(UserAuthority authorityUser, String packageId) {
        if (null == authorityUser) {
            return false;
        }
        // The user part of the key goes through orUnknown, so it still yields a user id when the
        // authority's user is absent.
        List<String> key = Arrays.asList(packageId, authorityUser.getUser().getOptional().orUnknown().getUserId());
        Boolean hasAuth = cachePackageUserAvailableMap.get(key);
        if (null == hasAuth) {
            hasAuth = delegate.isPackageVisible(authorityUser, packageId);
            cachePackageUserAvailableMap.put(key, hasAuth);
        }
        return hasAuth;
    }

    @Override
    public FineBusinessTable getTable(String tableName) throws FineEngineException {
        Optional<FineBusinessTable> optional = cacheTableMap.get(tableName);
        if (null == optional) {
            try {
                // A missing table is stored as an empty Optional so it is not looked up again.
                optional = Optional.ofNullable(delegate.getTable(tableName));
                cacheTableMap.put(tableName, optional);
            } catch (FineEngineException e) {
                // The failure is cached as absent before rethrowing, so only this first call
                // throws and later calls return null.
                cacheTableMap.put(tableName, Optional.empty());
                throw e;
            }
        }
        return optional.orElse(null);
    }

    @Override
    public String getTableTransfer(String tableName) {
        String transferName = cacheTableTransnameMap.get(tableName);
        if (null == transferName) {
            transferName = delegate.getTableTransfer(tableName);
            // Empty names are replaced by the table name before caching, so the stored value is
            // never empty.
            transferName = StringUtils.isEmpty(transferName) ? tableName : transferName;
            cacheTableTransnameMap.put(tableName, transferName);
        }
        return transferName;
    }

    @Override
    public String getPackageIdByTableName(String tableName) throws FineEngineException {
        Optional<String> optional = cacheTablePackageIdMap.get(tableName);
        if (null == optional) {
            try {
                optional = Optional.ofNullable(delegate.getPackageIdByTableName(tableName));
                cacheTablePackageIdMap.put(tableName, optional);
            } catch (FineEngineException e) {
                // Same as getTable: the first failure is rethrown, and later calls return the
                // cached null.
                cacheTablePackageIdMap.put(tableName, Optional.empty());
                throw e;
            }
        }
        return optional.orElse(null);
    }

    @Override
    public boolean isTableGrammarChecked(FineBusinessTable fineBusinessTable) {
        if (null == fineBusinessTable) {
            return false;
        }
        String name = fineBusinessTable.getName();
        // Results are keyed by table name, so two table objects with the same name share one
        // answer.
        Boolean check = cacheTableCheckMap.get(name);
        if (null == check) {
            check = delegate.isTableGrammarChecked(fineBusinessTable);
            cacheTableCheckMap.put(name, check);
        }
        return check;
    }

    @Override
    public TableNameDependenceInfo getTableDepandanceInfo() {
        if (null == cacheTableDepandanceInfo) {
            TableNameDependenceInfo tableDepandanceInfo = delegate.getTableDepandanceInfo();
            // A null from the delegate is replaced by an empty dependence info, so callers always
            // receive an object.
            if (tableDepandanceInfo == null) {
                cacheTableDepandanceInfo = new TableNameDependenceInfo();
            } else {
                cacheTableDepandanceInfo = tableDepandanceInfo;
            }
        }
        return cacheTableDepandanceInfo;
    }
}
