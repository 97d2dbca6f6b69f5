/*
 * Converts analysis entries between three forms: the entry object, JSON bytes and an
 * AnalysisEntryInfoConf. persist and parse form one pair over JSON; parseToConf and toEntryInfo
 * form another over the conf. Each method handles the common entry fields first through a shared
 * helper, then the analysis-specific ones. Every key comes from JsonPersistConstants.ANALYSIS, so
 * persist and parse must use the same key for each field, or a stored value will read back as its
 * default.
 */
package com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist;

import com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.utils.AnalysisPersistUtils;
import com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.utils.EntryInfoPersistHelper;
import com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.utils.JsonPersistConstants;
import com.solberix.direct.conf.internalimp.config.store.entryinfo.conf.EntryInfoConfUtils;
import com.solberix.direct.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.direct.persist.conf.entryinfo.EntryInfoConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.AnalysisEntryInfoConf;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.fr.json.JSONObject;

import java.util.ArrayList;

/**
 * Persist driver for analysis (self-service) tables: the common entry fields plus the operator beans, the
 * inherit flag, the data analysis flag, the limit type and the result-to-identify-name map.
 */
public class AnalysisEntryInfoPersistDriver implements PersistDriver {

    @Override
    public byte[] persist(EntryInfo entryInfo) {
        // Any entry that is not a DefaultAnalysisEntryInfo fails here with a ClassCastException.
        DefaultAnalysisEntryInfo info = (DefaultAnalysisEntryInfo) entryInfo;
        // Starts from the common entry fields, so the analysis fields below sit beside them in one
        // JSON object.
        JSONObject jo = EntryInfoPersistHelper.createJsonByEntryInfo(info);
        jo.put(JsonPersistConstants.ANALYSIS.INHERIT_PERMISSION_AND_RELATION, info.isInheritPermissionAndRelation());
        // When beansToJson yields nothing, null is stored under the beans key. On reading, an
        // empty result from parseBeans becomes a new empty list.
        jo.put(JsonPersistConstants.ANALYSIS.BEANS, EntryInfoPersistHelper.beansToJson(info.getBeanWrappers()).orElse(null));
        jo.put(JsonPersistConstants.ANALYSIS.DATA_ANALYSIS, info.isDataAnalysis());
        jo.put(JsonPersistConstants.ANALYSIS.LIMIT_TYPE, info.getLimitType());
        // The name map is turned into a nested JSON object, which parse reads back through
        // AnalysisPersistUtils.parseStringMap.
        jo.put(JsonPersistConstants.ANALYSIS.RESULT_TO_IDENTIFY_NAME_MAP, JSONObject.mapFrom(info.getResultToIdentifyNameMap()));
        return EntryInfoPersistHelper.parseBytesFromJson(jo);
    }

    @Override
    public EntryInfo parse(byte[] bytes) {
        // The bytes are decoded into JSON by the same helper that persist encodes with.
        JSONObject jo = EntryInfoPersistHelper.parseJSONFromBytes(bytes);
        DefaultAnalysisEntryInfo info = new DefaultAnalysisEntryInfo();
        // The common fields must be filled before the analysis fields, mirroring the order persist
        // wrote them in.
        EntryInfoPersistHelper.parseAbstractEntryInfo(info, jo);
        // A key absent from the bytes gets the opt default instead of failing; for booleans such
        // as this flag that default is false.
        info.setInheritPermissionAndRelation(jo.optBoolean(JsonPersistConstants.ANALYSIS.INHERIT_PERMISSION_AND_RELATION));
        info.setBeanWrappers(EntryInfoPersistHelper.parseBeans(jo.optJSONArray(JsonPersistConstants.ANALYSIS.BEANS)).orElse(new ArrayList<>()));
        info.setDataAnalysis(jo.optBoolean(JsonPersistConstants.ANALYSIS.DATA_ANALYSIS));
        // A missing limit type reads as 1, while the flags around it read as false when missing.
        info.setLimitType(jo.optInt(JsonPersistConstants.ANALYSIS.LIMIT_TYPE, 1));
        info.setResultToIdentifyNameMap(AnalysisPersistUtils.parseStringMap(jo.optJSONObject(JsonPersistConstants.ANALYSIS.RESULT_TO_IDENTIFY_NAME_MAP)));
        return info;
    }

    @Override
    public EntryInfoConf parseToConf(EntryInfo entryInfo) {
        // Same cast as in persist; a conf can only be built from a DefaultAnalysisEntryInfo.
        DefaultAnalysisEntryInfo info = (DefaultAnalysisEntryInfo) entryInfo;
        AnalysisEntryInfoConf conf = new AnalysisEntryInfoConf();
        // Copies the common conf fields first. The operator beans and the name map are then
        // converted into their conf forms by AnalysisPersistUtils.
        EntryInfoConfUtils.initConfByEntryInfo(info, conf);
        conf.setBeanList(AnalysisPersistUtils.toOperatorBeanConfs(info.getBeanWrappers()));
        conf.setInheritPermissionAndRelation(info.isInheritPermissionAndRelation());
        conf.setDataAnalysis(info.isDataAnalysis());
        conf.setLimitType(info.getLimitType());
        conf.setResultToIdentifyNameMap(AnalysisPersistUtils.toStringConf(info.getResultToIdentifyNameMap()));
        return conf;
    }

    @Override
    public EntryInfo toEntryInfo(EntryInfoConf conf) {
        // Expects the conf that parseToConf builds; any other conf type fails here with a
        // ClassCastException.
        AnalysisEntryInfoConf analysisConf = (AnalysisEntryInfoConf) conf;
        DefaultAnalysisEntryInfo info = new DefaultAnalysisEntryInfo();
        // Mirrors parseToConf in reverse. A field added to one of these methods must also be added
        // to the other, and to persist and parse, to survive a round trip.
        EntryInfoConfUtils.initEntryInfoByConf(info, analysisConf);
        info.setBeanWrappers(AnalysisPersistUtils.toOperatorBeanWrappers(analysisConf.getBeanList()));
        info.setInheritPermissionAndRelation(analysisConf.getInheritPermissionAndRelation());
        info.setDataAnalysis(analysisConf.getDataAnalysis());
        info.setLimitType(analysisConf.getLimitType());
        info.setResultToIdentifyNameMap(AnalysisPersistUtils.toStringMap(analysisConf.getResultToIdentifyNameMap()));
        return info;
    }
}
