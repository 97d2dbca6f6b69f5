/*
 * Works out which tables a package contains, as a set of table ids or of table names. Extensions
 * added through extend are tried in the order they were added, and the first one whose match
 * accepts the package supplies the answer. When none matches, the package's own table id list is
 * used, and names are looked up through the shared TableNameTranslator. The share extension
 * handles packages shared to a user. It reads that user's shared entries from the authority
 * context and keeps those that pass a predicate.
 */
package com.solberix.common.impl.helper.pack;

import com.solberix.common.api.cell.user.authority.UserAuthorityContext;
import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.common.impl.helper.TableNameTranslator;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 对一些扩展pakcageInfo做包含表的处理
 */
public class PackageContainTableHelper {

    /**
     * Registration order matters here, because the first matching extension wins and later ones
     * are never asked; null is never stored.
     */
    private final List<Extension> extensions = new ArrayList<>();
    private final TableNameTranslator tableNameTranslator;

    private PackageContainTableHelper(@NotNull TableNameTranslator tableNameTranslator) {
        this.tableNameTranslator = tableNameTranslator;
    }

    /**
     * Starts with no extensions, so a bare helper always takes the default path; chain extend
     * calls to add behaviour.
     */
    public static PackageContainTableHelper createDefault(@NotNull TableNameTranslator tableNameTranslator) {
        return new PackageContainTableHelper(tableNameTranslator);
    }

    /**
     * If context, userId or predicate is null, the extension still matches shared packages but
     * always answers with an empty set.
     */
    public static Extension shareExtension(UserAuthorityContext context, String userId, Predicate<String> tableBelongToMyAnalysis) {
        return new ShareToMeExtension(context, userId, tableBelongToMyAnalysis);
    }

    /**
     * Returns this so calls can be chained; a null extension is silently ignored.
     */
    public PackageContainTableHelper extend(Extension extension) {
        if (null != extension) {
            extensions.add(extension);
        }

        return this;
    }

    /**
     * A null package gives an empty set; on the default path, null ids are dropped and duplicates
     * collapse, so ["a", null, "a"] gives {"a"}.
     */
    public Set<String> getPackageTableIds(PackageInfo packageInfo) {
        if (null != packageInfo) {
            for (Extension extension : extensions) {
                if (extension.match(packageInfo)) {
                    return extension.getPackageTableIds(packageInfo, tableNameTranslator);
                }
            }

            // 默认走包含表id的字段
            List<String> tableIds = packageInfo.getTableIds();
            return null == tableIds ? Collections.emptySet() : tableIds.stream().filter(Objects::nonNull).collect(Collectors.toSet());
        }

        return Collections.emptySet();
    }

    /**
     * On the default path, an id that the translator cannot resolve, or that resolves to an empty
     * name, is dropped rather than failing the whole set.
     */
    public Set<String> getPackageTableNames(PackageInfo packageInfo) {
        if (null != packageInfo) {
            for (Extension extension : extensions) {
                if (extension.match(packageInfo)) {
                    return extension.getPackageTableNames(packageInfo, tableNameTranslator);
                }
            }

            // 默认走包含表id的字段
            List<String> tableIds = packageInfo.getTableIds();
            return null == tableIds ? Collections.emptySet() : tableIds.stream().filter(Objects::nonNull).map(tableNameTranslator::getTableNameById).filter(Optional::isPresent).map(Optional::get).filter(StringUtils::isNotEmpty).collect(Collectors.toSet());
        }

        return Collections.emptySet();
    }

    /**
     * match decides ownership of a package, and both lookups receive the helper's translator
     * rather than holding their own.
     */
    public interface Extension {
        boolean match(PackageInfo packageInfo);

        Set<String> getPackageTableIds(PackageInfo packageInfo, TableNameTranslator tableNameTranslator);

        Set<String> getPackageTableNames(PackageInfo packageInfo, TableNameTranslator tableNameTranslator);
    }

    public static class ShareToMeExtension implements Extension {
        private final UserAuthorityContext context;

        private final String userId;

        private final Predicate<String> tableBelongToMyAnalysis;

        private ShareToMeExtension(UserAuthorityContext context, String userId, Predicate<String> tableBelongToMyAnalysis) {
            this.context = context;
            this.userId = userId;
            this.tableBelongToMyAnalysis = tableBelongToMyAnalysis;
        }

        @Override
        public boolean match(PackageInfo packageInfo) {
            // Matching is delegated entirely to the shared-package check, so only packages shared
            // to the current user reach this extension.
            return PackageGroupHelper.isShareToMePackage(packageInfo);
        }

        @Override
        public Set<String> getPackageTableIds(PackageInfo packageInfo, TableNameTranslator tableNameTranslator) {
            // Ids are derived from the name result, so entries the translator cannot map back to
            // an id are lost.
            return getPackageTableNames(packageInfo, tableNameTranslator).stream().map(tableNameTranslator::getTableIdByName).filter(Optional::isPresent).map(Optional::get).collect(Collectors.toSet());
        }

        @Override
        public Set<String> getPackageTableNames(PackageInfo packageInfo, TableNameTranslator tableNameTranslator) {
            // Any Throwable from the authority context is logged and turned into an empty set, so
            // a failure here never reaches the helper's callers.
            try {
                if (null != this.context && null != this.userId && null != this.tableBelongToMyAnalysis) {
                    Collection<String> sharedTableIds = context.getSharedTableIds(this.userId);
                    return null == sharedTableIds ? Collections.emptySet() : sharedTableIds.stream().filter(this.tableBelongToMyAnalysis).collect(Collectors.toSet());
                }
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, "get share to me table names failed: {}", e.getMessage());
            }

            return Collections.emptySet();
        }
    }
}
