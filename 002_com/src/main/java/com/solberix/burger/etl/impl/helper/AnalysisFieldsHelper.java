/*
 * Resolves the escaped display name of an analysis table field from the escape maps in table
 * configuration. When the entry has configuration and the name is among the known old field names,
 * the entry's own escape map is read directly. Otherwise the field is traced to its origin field
 * through the operator processor, the origin table's escape map is used, and the result goes
 * through the alias checker.
 */
package com.solberix.burger.etl.impl.helper;

import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 分析表字段的转义公用方法
 */
public class AnalysisFieldsHelper {
    public static String getFieldTransferName(String entryId, String fieldName, OperatorProcessor linkProcessors,
                                              AliasChecker aliasChecker, List<String> allOldFieldNames) {
        String transferName;
        // The entry-based lookup applies only when entryId is non-empty, its configuration exists
        // and allOldFieldNames contains the name. Every other case takes the origin-field path.
        if (isExist(entryId) && allOldFieldNames.contains(fieldName)) {
            transferName = getTransferNameFromEntryInfo(entryId, fieldName);
        } else {
            transferName = getTransferName(linkProcessors, fieldName, aliasChecker);
        }
        return transferName;
    }

    private static String getTransferName(OperatorProcessor linkProcessors, String fieldName, AliasChecker aliasChecker) {
        // Each early return gives the alias of the original field name. Only a non-empty escaped
        // name from the origin table replaces it, and that name also passes through aliasChecker.
        String originFieldId = IdNameTranslatorFactory.getProvider().getRealFieldId(linkProcessors.getOriginFieldId(fieldName));
        if (StringUtils.isEmpty(originFieldId)) {
            return aliasChecker.getAlias(fieldName);
        }
        Optional<EntryInfo> optionalEntryInfo = ConfManager.table(FieldIdUtils.getTableIdByFieldID(originFieldId)).getEntryInfo();
        if (!optionalEntryInfo.isPresent()) {
            return aliasChecker.getAlias(fieldName);
        }
        Map<String, String> escapeMap = optionalEntryInfo.get().getEscapeMap();
        if (escapeMap == null || escapeMap.isEmpty()) {
            return aliasChecker.getAlias(fieldName);
        }
        String transferName = escapeMap.getOrDefault(originFieldId, null);
        return StringUtils.isEmpty(transferName) ? aliasChecker.getAlias(fieldName) : aliasChecker.getAlias(transferName);
    }

    private static String getTransferNameFromEntryInfo(String entryId, String fieldName) {
        Optional<EntryInfo> optionalEntryInfo = ConfManager.table(entryId).getEntryInfo();
        if (!optionalEntryInfo.isPresent()) {
            return fieldName;
        }
        Map<String, String> escapeMap = optionalEntryInfo.get().getEscapeMap();
        if (escapeMap == null || escapeMap.isEmpty()) {
            return fieldName;
        }
        // The escape map is keyed by the real field id built from entryId and fieldName. A missing
        // or empty value leaves the name unchanged, and no alias check is applied on this path.
        String transferName = escapeMap.get(FieldIdUtils.createRealFieldId(entryId, fieldName));
        return StringUtils.isEmpty(transferName) ? fieldName : transferName;
    }

    private static boolean isExist(String id) {
        return StringUtils.isNotEmpty(id) && ConfManager.table(id).isConfigExist();
    }

}
