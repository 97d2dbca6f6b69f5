/*
 * Finds the field ids of a table that take part in row authority, and classifies analysis fields
 * as enabled or used. For an analysis entry that inherits permission and relation, the ids come
 * from bunch end nodes marked for auth inheritance. For any other entry they come from the fields
 * named in the table's row filters, kept only when they belong to that table. The public entry
 * points catch every exception, log it and return an empty set. Only the package-level
 * getAuthorityFieldsByFilter lets exceptions through.
 */
package com.solberix.direct.burger.etl.api.helper;

import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.impl.authority.AuthFilterUtils;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.AnalysisTableAuthorityHelper;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.exception.NoSuchEntryInfoException;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldIdUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class HideFieldUtils {
    /**
     * addAll runs only after the lookup succeeds, so a failure returns an empty set, never a
     * partial one.
     */
    public static Set<String> getAuthorityFieldsByTableId(String tableId, BunchInfoCreateContext analysisCacheContext, EntityCreatorConfProvider confProvider) {
        Set<String> fieldIds = new HashSet<>();
        try {
            fieldIds.addAll(getAuthorityFieldsByFilter(tableId, analysisCacheContext, confProvider));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("get authorityFields by table error!", e);
        }
        return fieldIds;
    }

    /**
     * Narrows the result to ids present in the table's field info; a table with no field info
     * gives an empty set.
     */
    public static Set<String> getAuthorityFieldsByTableId(String tableId, BunchInfoCreateContext analysisCacheContext, EntityCreateContext context) {
        try {
            EntityCreatorConfProvider confProvider = context.getEntityCreatorConfProvider();
            Optional<FieldInfo> fieldInfo = confProvider.getFieldInfo(tableId, context);
            if (fieldInfo.isPresent()) {
                // Includes unused fields, so an authority field that is currently unused still
                // survives the filter.
                Set<String> existFieldIds = Arrays.stream(fieldInfo.get().getFieldsIncludingUnused()).map(Field::getID).collect(Collectors.toSet());
                return getAuthorityFieldsByFilter(tableId, analysisCacheContext, confProvider).stream().filter(existFieldIds::contains).collect(Collectors.toSet());
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("get authorityFields by table error!", e);
        }
        return new HashSet<>();
    }

    static Set<String> getAuthorityFieldsByFilter(String tableId, BunchInfoCreateContext analysisCacheContext, EntityCreatorConfProvider confProvider) throws PackageConfigAbsentException {
        Set<String> fieldIds = new HashSet<>();
        Optional<EntryInfo> optionalEntryInfo = confProvider.getEntryInfo(tableId);
        if (!optionalEntryInfo.isPresent()) {
            // Thrown when the entry is unknown; both public overloads catch it and return an empty
            // set.
            throw new NoSuchEntryInfoException("can not find entryInfo by tableId " + tableId);
        }
        EntryInfo entryInfo = optionalEntryInfo.get();
        if (entryInfo instanceof DefaultAnalysisEntryInfo
                && ((DefaultAnalysisEntryInfo) entryInfo).isInheritPermissionAndRelation()) {
            FieldBunchesInfo fieldBunchesInfo = AnalysisTableAuthorityHelper.getFieldBunchesInfo((DefaultAnalysisEntryInfo) entryInfo,
                    analysisCacheContext, confProvider);
            // Only end nodes flagged for auth inheritance add their field id.
            for (FieldEndNode node : fieldBunchesInfo.getFieldBunch().getFieldEndNodes()) {
                if (node.isForAuthInherit()) {
                    fieldIds.add(node.getFieldId());
                }
            }
        } else {
            for (String fieldId : getFieldsByRowFilter(tableId)) {
                // Row filters can name fields from other tables, so only ids whose table part
                // equals tableId are kept.
                if (tableId.equals(FieldIdUtils.getTableIdByFieldID(fieldId))) {
                    fieldIds.add(fieldId);
                }
            }
        }
        return fieldIds;
    }

    private static Set<String> getFieldsByRowFilter(String tableId) {
        Set<String> result = new HashSet<>();

        try {
            // Resolves the table name, reads that table node's row filters from the authority
            // cell, and collects the field ids those filters use.
            Set<String> fieldsByAuthFilters = AuthFilterUtils.getFineFieldIdsInAuthFilters(CellCreator.getCellProvider().userCellProvider().authorityCell().getContext().nodeRowFilters(TableNode.table(IdNameTranslatorFactory.getProvider().getTableName(tableId))));
            for (String fineFieldId : fieldsByAuthFilters) {
                result.add(IdNameTranslatorFactory.getProvider().getRealFieldId(fineFieldId));
            }
        } catch (Exception e) {
            // Any failure discards ids translated so far, so the caller gets an empty set, never a
            // partial one.
            result.clear();
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }


        return result;
    }

    /**
     * Enabled means used and not hidden, for example used=true and hidden=true gives false.
     */
    public static boolean isAnalysisFieldEnable(AnalysisField field) {
        return field.isUsed() && !field.isHidden();
    }

    /**
     * A hidden field counts as used even when isUsed is false: used=false and hidden=true gives
     * true here but false in isAnalysisFieldEnable.
     */
    public static boolean isAnalysisFieldUsed(AnalysisField f) {
        return f.isUsed() || f.isHidden();
    }
}
