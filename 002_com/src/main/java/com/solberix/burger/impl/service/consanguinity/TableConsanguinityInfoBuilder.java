/*
 * Builds the lineage view of one business table: its ancestor and descendant tables as trees, the
 * reports that use it, its group path, its display fields and its status. The constructor wraps
 * the given provider in TableConsanguinityConfigCacheProvider, and builds a
 * GroupPathNamesCacheProvider bound to the user id. Those same wrapped instances are passed into
 * TableTreeInfoBuilder, so every lookup in one build goes through them. TableTreeInfoBuilder walks
 * the father and son name maps recursively and builds a SimpleUsageTable for each related table.
 * Report usage is attached only to son tables, and only when containReportUsage is set.
 */
package com.solberix.burger.impl.service.consanguinity;

import com.solberix.burger.api.bean.configuration.consanguinity.SimpleUsageReport;
import com.solberix.burger.api.bean.configuration.consanguinity.SimpleUsageTable;
import com.solberix.burger.api.bean.configuration.consanguinity.TableConsanguinityInfo;
import com.solberix.burger.impl.service.helper.group.DefaultGroupPathNamesProvider;
import com.solberix.burger.impl.service.helper.group.GroupPathNamesCacheProvider;
import com.solberix.burger.impl.service.helper.group.GroupPathNamesProvider;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class TableConsanguinityInfoBuilder {

    private TableConsanguinityConfigProvider configProvider;
    /**
     * When false, son tables are built without report usage. The root table's own usage is fetched
     * in build either way.
     */
    private boolean containReportUsage;
    private GroupPathNamesProvider groupPathNamesProvider;

    private UserAuthority authorityUser;

    public TableConsanguinityInfoBuilder(TableConsanguinityConfigProvider configProvider, UserAuthority authorityUser) {
        // Defaults to including report usage for son tables.
        this(configProvider, true, authorityUser);
    }

    public TableConsanguinityInfoBuilder(TableConsanguinityConfigProvider configProvider, boolean containReportUsage, UserAuthority authorityUser) {
        this.configProvider = new TableConsanguinityConfigCacheProvider(configProvider);
        this.containReportUsage = containReportUsage;
        this.authorityUser = authorityUser;
        // The user is read here through getOptional().orUnknown(), but build reads getInfo(). The
        // group path provider stays bound to this user id for the builder's lifetime.
        UserInfo userInfo = authorityUser.getUser().getOptional().orUnknown();
        this.groupPathNamesProvider = new GroupPathNamesCacheProvider(
                new DefaultGroupPathNamesProvider(userInfo.getUserId()));
    }

    /**
     * A FineEngineException from getTable propagates out of build. A null table still gives a
     * result carrying the name, usage and position, but with empty father and son lists, status 0,
     * and no transfer name, comment or creator.
     */
    public TableConsanguinityInfo build(String tableName) throws FineEngineException {
        UserInfo userInfo = authorityUser.getUser().getInfo();

        FineBusinessTable table = configProvider.getTable(tableName);
        TableTreeInfo tableTreeInfo = getConsanguinityInfo(tableName, authorityUser, userInfo);
        TableConsanguinityInfo tableConsanguinityInfo = new TableConsanguinityInfo();
        tableConsanguinityInfo.setFatherTables(tableTreeInfo.getFatherTables());
        tableConsanguinityInfo.setSonTables(tableTreeInfo.getSonTables());

        tableConsanguinityInfo.setUsage(
                TableConsanguinityInfoBuildHelper.getSingleTableUsageReports(configProvider, tableName, userInfo.getUserId()));
        tableConsanguinityInfo.setPosition(TableConsanguinityInfoBuildHelper.getPathNameByTableName(tableName, groupPathNamesProvider));

        tableConsanguinityInfo.setName(tableName);
        if (table != null) {
            tableConsanguinityInfo.setTransferName(table.getTransferName());
            tableConsanguinityInfo.setComment(table.getComment());

            // The creator is stored as an id and is shown here as a username.
            tableConsanguinityInfo.setCreateBy(configProvider.getUsernameByUserId(table.getCreateByWithId()));
        }
        tableConsanguinityInfo.setStatus(tableTreeInfo.getStatus());

        return tableConsanguinityInfo;
    }

    /**
     * Creates a new TableTreeInfoBuilder on every call, so no tree is shared between two builds.
     */
    private TableTreeInfo getConsanguinityInfo(String tableName, UserAuthority authorityUser, UserInfo userInfo) {
        return new TableTreeInfoBuilder(
                tableName, authorityUser, userInfo, containReportUsage, configProvider, groupPathNamesProvider).build();
    }

    /**
     * Builds one TableTreeInfo lazily and keeps it; later build calls return that same object
     * without doing any lookups again.
     */
    public static class TableTreeInfoBuilder {
        private String tableName;
        private UserAuthority authorityUser;
        private UserInfo userInfo;
        private TableConsanguinityConfigProvider configProvider;
        private boolean containReportUsage;
        private GroupPathNamesProvider groupPathNamesProvider;
        private TableTreeInfo tableTreeInfo;
        /**
         * Set inside build before any recursion starts. createFatherTable and createSonTable read
         * it, so they only work once build has loaded it.
         */
        private TableNameDependenceInfo contextWrapper;


        public TableTreeInfoBuilder(String tableName, UserAuthority authorityUser, UserInfo userInfo, boolean containReportUsage, TableConsanguinityConfigProvider configProvider, GroupPathNamesProvider groupPathNamesProvider) {
            this.tableName = tableName;
            this.configProvider = configProvider;
            this.authorityUser = authorityUser;
            this.userInfo = userInfo;
            this.containReportUsage = containReportUsage;
            this.groupPathNamesProvider = groupPathNamesProvider;
        }

        public TableTreeInfo build() {
            if (null == tableTreeInfo) {
                tableTreeInfo = new TableTreeInfo(tableName);

                Optional<FineBusinessTable> fineBusinessTable = getFineBusinessTable(tableName);
                // If the root table is missing, the tree keeps its empty lists and the default
                // status 0.
                if (fineBusinessTable.isPresent()) {
                    contextWrapper = configProvider.getTableDepandanceInfo();
                    // Father entries recurse only through the father map and son entries only
                    // through the son map, so each side of the tree grows in one direction only.
                    tableTreeInfo.setFatherTables(getUsageTables(tableName, contextWrapper.getTableFatherNamesMap(), this::createFatherTable));
                    tableTreeInfo.setSonTables(getUsageTables(tableName, contextWrapper.getTableSonNamesMap(), this::createSonTable));
                    tableTreeInfo.setStatus(getTableStatus(fineBusinessTable.get()));
                }
            }
            return tableTreeInfo;
        }

        /**
         * Looks up the names attached to tableName; a missing entry or an empty set gives a new
         * empty list. Each name goes through tableCreator, and a name is dropped if the creator
         * throws an Exception or returns null. For example, with the son map {A=[B], B=[C]}, the
         * sons of A are [B], and B's own children are [C].
         */
        private List<SimpleUsageTable> getUsageTables(String tableName, Map<String, Set<String>> attachTableMap, Function<String, SimpleUsageTable> tableCreator) {
            Set<String> attachTableNames = attachTableMap.get(tableName);
            if (CollectionUtils.isEmpty(attachTableNames)) {
                return new ArrayList<>();
            }
            return attachTableNames.stream()
                    .map(attachTableName -> {
                        try {
                            return tableCreator.apply(attachTableName);
                        } catch (Exception e) {
                            FineLoggerFactory.getLogger().error(e, "get usage tables wrong: {}, table id is {}", e.getMessage(), attachTableName);
                        }
                        return null;
                    }).filter(Objects::nonNull).collect(Collectors.toList());
        }

        /**
         * Father entries get an empty report list, and their status comes from the grammar check.
         */
        private SimpleUsageTable createFatherTable(String tableName) {
            Optional<FineBusinessTable> fineBusinessTable = getFineBusinessTable(tableName);
            if (fineBusinessTable.isPresent()) {
                FineBusinessTable businessTable = fineBusinessTable.get();
                return new SimpleUsageTable(tableName, businessTable.getTransferName(), businessTable.getComment(), businessTable.getType(),
                        configProvider.getUsernameByUserId(businessTable.getCreateByWithId()),
                        TableConsanguinityInfoBuildHelper.getPathNameByTableName(tableName, groupPathNamesProvider),
                        isTableAllowed(tableName), new ArrayList<>(),
                        getUsageTables(tableName, contextWrapper.getTableFatherNamesMap(), this::createFatherTable), getTableStatus(tableName));
            }
            // A father name with no business table still appears, as a placeholder entry.
            return getMissTable(tableName);
        }

        /**
         * A son name with no business table returns null, and getUsageTables then drops it; a
         * missing father is kept instead.
         */
        private SimpleUsageTable createSonTable(String tableName) {
            Optional<FineBusinessTable> fineBusinessTable = getFineBusinessTable(tableName);
            if (fineBusinessTable.isPresent()) {
                FineBusinessTable businessTable = fineBusinessTable.get();
                List<SimpleUsageReport> usageReports = new ArrayList<>();
                if (containReportUsage) {
                    usageReports = TableConsanguinityInfoBuildHelper.getSingleTableUsageReports(configProvider, tableName, userInfo.getUserId());
                }
                // Son entries pass status 0 without running a grammar check.
                return new SimpleUsageTable(tableName, businessTable.getTransferName(), businessTable.getComment(), businessTable.getType(),
                        configProvider.getUsernameByUserId(businessTable.getCreateByWithId()),
                        TableConsanguinityInfoBuildHelper.getPathNameByTableName(tableName, groupPathNamesProvider),
                        isTableAllowed(tableName), usageReports,
                        getUsageTables(tableName, contextWrapper.getTableSonNamesMap(), this::createSonTable), 0);
            }
            return null;
        }

        private SimpleUsageTable getMissTable(String tableName) {
            // The placeholder uses the provider's transfer name, and passes the fixed values 1, an
            // empty list, true and 2 to the constructor.
            return new SimpleUsageTable(tableName, configProvider.getTableTransfer(tableName), 1,
                    Collections.emptyList(), true, 2);
        }

        /**
         * Returns 1 when the table exists but fails the grammar check, and 0 otherwise; a missing
         * table counts as 0.
         */
        private int getTableStatus(String tableName) {
            Optional<FineBusinessTable> businessTable = getFineBusinessTable(tableName);
            if (businessTable.isPresent()) {
                if (!configProvider.isTableGrammarChecked(businessTable.get())) {
                    return 1;
                }
            }
            return 0;
        }

        /**
         * Runs the same check on a table the caller already holds, so the table is not fetched
         * again.
         */
        private int getTableStatus(@NotNull FineBusinessTable businessTable) {
            if (!configProvider.isTableGrammarChecked(businessTable)) {
                return 1;
            }
            return 0;
        }

        /**
         * Both a null table and a FineEngineException give an empty Optional; other runtime
         * exceptions propagate to the caller.
         */
        private Optional<FineBusinessTable> getFineBusinessTable(String tableName) {
            try {
                return Optional.ofNullable(configProvider.getTable(tableName));
            } catch (FineEngineException e) {
                return Optional.empty();
            }
        }

        /**
         * Any Throwable from the authority check is logged, and the table is then treated as not
         * allowed.
         */
        private boolean isTableAllowed(String tableName) {
            try {
                return authorityUser.isTableAvailable(TableNode.table(tableName));
            } catch (Throwable t) {
                FineLoggerFactory.getLogger().error(t.getMessage(), t);
            }
            return false;
        }
    }
}
