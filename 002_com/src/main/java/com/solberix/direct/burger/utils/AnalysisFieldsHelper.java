/*
 * Works out the name a field should carry. If the entry exists and the field was among its old
 * names, the entry's escape map is read by real field id. Otherwise the field is traced through
 * the processor chain to its origin table, and that table's escape map is used. When a lookup
 * yields nothing, the field's own name is used, passed through the alias checker only on the
 * processor route.
 */
package com.solberix.direct.burger.utils;

import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.direct.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.List;
import java.util.Map;

public class AnalysisFieldsHelper {
    public static String getFieldTransferName(String entryId, String fieldName, OperatorProcessor linkProcessors, AliasChecker aliasChecker, List<String> allOldFieldNames) {
        String transferName;
        // Both conditions are needed: a new field on an existing entry, or any field when the
        // entry id is null or not found, goes the processor route.
        if (isExist(entryId) && allOldFieldNames.contains(fieldName)) {
            transferName = getTransferNameFromEntryInfo(entryId, fieldName);
        } else {
            transferName = getTransferName(linkProcessors, fieldName, aliasChecker);
        }
        return transferName;
    }

    private static String getTransferName(OperatorProcessor linkProcessors, String fieldName, AliasChecker aliasChecker) {
        // The processor chain gives the field's origin id, which is then turned into a real field
        // id; an empty result means no origin table can be read.
        String originFieldId = IdNameTranslatorFactory.getProvider().getRealFieldId(linkProcessors.getOriginFieldId(fieldName));
        if (StringUtils.isEmpty(originFieldId)) {
            return aliasChecker.getAlias(fieldName);
        }
        EntryInfo entryInfo = CommonConfigManager.getEntryInfoSession().find(FieldIdUtils.getTableIdByFieldID(originFieldId));
        if (entryInfo == null) {
            return aliasChecker.getAlias(fieldName);
        }
        // The origin field's escaped name, when present, is the one passed to the alias checker;
        // otherwise the current field name is.
        String transferName = entryInfo.getEscapeMap().getOrDefault(originFieldId, null);
        return NullUtils.isNull(transferName) ? aliasChecker.getAlias(fieldName) : aliasChecker.getAlias(transferName);
    }

    private static String getTransferNameFromEntryInfo(String entryId, String fieldName) {
        // The caller reaches this only after isExist has found the entry.
        EntryInfo entryInfo = CommonConfigManager.getEntryInfoSession().find(entryId);
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        // This route returns names as they are, without the alias checker.
        if (NullUtils.isNull(escapeMap)) {
            return fieldName;
        }
        String transferName = escapeMap.get(FieldIdUtils.createRealFieldId(entryId, fieldName));
        return NullUtils.isNull(transferName) ? fieldName : transferName;
    }

    private static boolean isExist(String id) {
        return null != id && !NullUtils.isNull(CommonConfigManager.getEntryInfoSession().find(id));
    }
}
