/*
 * Filters a table's fields down to the ones a user may see, and answers the same question per
 * field name for column blocking. Both public entry points go through isBlocked, which turns a
 * field name into the real base field ids of its bunch with resolveBaseFields and then checks each
 * id with isBaseFieldAvailable. That check turns a real field id into a fine field id through the
 * AuthConfigProvider. When the source table itself inherits column privileges, it recurses into
 * that table's own bunch. One visited set per checked field stops cycles between tables, and a
 * runtime failure while following a source table counts as not visible.
 */
package com.solberix.common.impl.authority;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.FieldNode;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldBunch;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.utils.FieldIdUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Column (field) privileges of derived tables. A field of a table built from other tables is
 * visible only when every base field it is computed from is visible to the user. The field
 * bunch of the table maps each field, step by step, to the fields it comes from; the bottom
 * step names real field ids of source tables. When a source table is itself derived and inherits
 * column privileges, its own bunch is followed too. A null user sees everything.
 */
public final class AuthColumnUtils {

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private AuthColumnUtils() {
    }

    /**
     * A copy of the table keeping only the fields the user may see: the field itself must be
     * available, and, when the bunches inherit column privileges, so must every base field it
     * comes from.
     */
    public static FineBusinessTable updateFieldsWithPrivilege(FineBusinessTable businessTable, UserAuthority authorityUser,
                                                              FieldBunchesInfo bunchesInfo, AuthConfigProvider configProvider,
                                                              BunchInfoCreateContext createContext) {
        // A null table or user returns the given table itself rather than a clone, with every
        // field kept.
        if (null == businessTable || null == authorityUser) {
            return businessTable;
        }
        // Only the clone gets the new field list; the fields of the input table are only read
        // here.
        FineBusinessTable copy = businessTable.clone();
        List<FineBusinessField> visible = new ArrayList<>();
        // Computed once for all fields; without a bunch to follow, only the field's own
        // availability decides.
        boolean inherit = null != bunchesInfo && bunchesInfo.isColumnInherit() && null != bunchesInfo.getFieldBunch();
        if (null != businessTable.getFields()) {
            for (FineBusinessField field : businessTable.getFields()) {
                // Null fields are dropped, and a field unavailable by its own id is dropped before
                // any bunch lookup.
                if (null == field || !authorityUser.isFieldAvailable(FieldNode.field(field.getId()))) {
                    continue;
                }
                // The bunch is searched by the field's name, because resolve matches end nodes on
                // that value.
                if (inherit && isBlocked(authorityUser, bunchesInfo.getFieldBunch(), field.getName(), configProvider, createContext)) {
                    continue;
                }
                visible.add(field);
            }
        }
        // Even when the table had no field list, the copy gets an empty one.
        copy.setFields(visible);
        return copy;
    }

    /**
     * For each field name, in order: true when the user may see it (every base field it comes from
     * is available), as ColumnBlockUtils reads it.
     */
    public static List<Boolean> getColumnPrivilegeBlockList(UserAuthority authorityUser, OriginFieldBunch fieldBunch, List<String> fieldNames,
                                                            AuthConfigProvider configProvider, BunchInfoCreateContext createContext) throws FineEngineException {
        // One entry per name in the same order, so entry i answers fieldNames.get(i).
        List<Boolean> result = new ArrayList<>();
        if (null == fieldNames) {
            return result;
        }
        for (String name : fieldNames) {
            // A null user or null bunch makes every entry true. Example: for names [a, b], where b
            // comes from an unavailable base field, the result is [true, false].
            result.add(null == authorityUser || null == fieldBunch || !isBlocked(authorityUser, fieldBunch, name, configProvider, createContext));
        }
        return result;
    }

    private static boolean isBlocked(UserAuthority authorityUser, OriginFieldBunch bunch, String fieldName,
                                     AuthConfigProvider configProvider, BunchInfoCreateContext createContext) {
        // A base field reached twice, through two origins or through a cycle between derived
        // tables, is checked only once for this field.
        Set<String> visited = new HashSet<>();
        // A field with no resolvable base fields runs no iterations and is not blocked.
        for (String baseFieldId : resolveBaseFields(bunch, fieldName)) {
            if (!isBaseFieldAvailable(authorityUser, baseFieldId, configProvider, createContext, visited)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Real field ids at the bottom of the bunch that the named field comes from.
     */
    static Set<String> resolveBaseFields(OriginFieldBunch bunch, String fieldName) {
        // A linked set keeps the base fields in the order they are found and drops repeats.
        Set<String> result = new LinkedHashSet<>();
        resolve(bunch, fieldName, result, 0);
        return result;
    }

    private static void resolve(OriginFieldBunch bunch, String fieldName, Set<String> result, int depth) {
        // Guards against bunches that nest too deep or loop; past this depth the branch adds
        // nothing.
        final int maxDepth = 512;
        if (null == bunch || depth > maxDepth) {
            return;
        }
        // Children are the next lower step of the bunch; only a bunch without children yields real
        // ids.
        List<OriginFieldBunch> children = bunch.getChildrenBunches();
        for (FieldEndNode node : bunch.getFieldEndNodes()) {
            if (null == node || !AssistUtils.equals(fieldName, node.getFieldId())) {
                continue;
            }
            // Example: field a maps to origins x and y. With no children the result is {x, y}.
            // With one child whose end node x maps to t.x and that has no node for y, the result
            // is {t.x}, and y adds nothing.
            for (String origin : node.getOriginFieldIds()) {
                if (null == origin) {
                    continue;
                }
                if (null == children || children.isEmpty()) {
                    result.add(origin);
                } else {
                    // Each origin is looked up in every child bunch, and each child follows its
                    // own children one level deeper.
                    for (OriginFieldBunch child : children) {
                        resolve(child, origin, result, depth + 1);
                    }
                }
            }
        }
    }

    private static boolean isBaseFieldAvailable(UserAuthority authorityUser, String realFieldId, AuthConfigProvider configProvider,
                                                BunchInfoCreateContext createContext, Set<String> visited) {
        // A repeated id is either still being checked or already passed, because an unavailable
        // one would have ended the check, so it counts as available.
        if (!visited.add(realFieldId)) {
            return true;
        }
        String tableId = FieldIdUtils.getTableIdByFieldID(realFieldId);
        String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(realFieldId);
        String tableName = null == configProvider ? null : configProvider.getTableName(tableId);
        // Without a provider or a known table name, the fine field id is built from the table id
        // instead.
        String fineFieldId = ServiceFieldIdUtils.createFineFieldId(null == tableName ? tableId : tableName, fieldName);
        if (!authorityUser.isFieldAvailable(FieldNode.field(fineFieldId))) {
            return false;
        }
        // Without a provider, source tables cannot be followed, so the field's own check decides.
        if (null == configProvider) {
            return true;
        }
        try {
            Optional<EntryInfo> entryInfo = configProvider.getEntryInfo(tableId);
            // A source table that is unknown, or that does not inherit column privileges, adds no
            // further condition.
            if (!entryInfo.isPresent()) {
                return true;
            }
            FieldBunchesInfo bunchesInfo = configProvider.getFieldBunchesInfo(entryInfo.get(), createContext);
            if (null == bunchesInfo || !bunchesInfo.isColumnInherit() || null == bunchesInfo.getFieldBunch()) {
                return true;
            }
            // The field's name is resolved in the source table's own bunch. A base equal to the id
            // being checked is skipped because it is this same field.
            for (String base : resolveBaseFields(bunchesInfo.getFieldBunch(), fieldName)) {
                if (!AssistUtils.equals(base, realFieldId)
                        && !isBaseFieldAvailable(authorityUser, base, configProvider, createContext, visited)) {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            // Failures while reading the source table's configuration are logged, and the field is
            // treated as unavailable, so it is hidden.
            FineLoggerFactory.getLogger().warn(e, "column privilege of field {} can not be inherited: {}", realFieldId, e.getMessage());
            return false;
        }
        return true;
    }
}
