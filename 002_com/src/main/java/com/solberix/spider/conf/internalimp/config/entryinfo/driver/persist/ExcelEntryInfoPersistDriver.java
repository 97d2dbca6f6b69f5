/*
 * Converts an Excel entry between stored JSON bytes, the runtime ExcelEntryInfo and
 * ExcelEntryInfoConf. On the JSON path, the source goes through ExcelSourcePersistHelper and the
 * base field list goes through EntryInfoPersistHelper. On the conf path, both go through
 * ExcelPersistUtils. The data analysis flag is copied directly in every direction. persist must
 * stay symmetric with parse, and parseToConf with toEntryInfo, so that any key or field added on
 * one side has a reader on the other.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist;

import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.EntryInfoPersistHelper;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.ExcelPersistUtils;
import com.solberix.spider.conf.internalimp.config.entryinfo.excel.ExcelSourcePersistHelper;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryInfoConfUtils;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.common.internalimp.config.conf.entryinfo.excel.ExcelEntryInfoConf;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelSource;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.Optional;

/**
 * Persist driver for ExcelEntryInfo. It stores common entry info fields, the Excel source, the
 * base fields and the data analysis flag.
 */
public class ExcelEntryInfoPersistDriver implements PersistDriver {
    @Override
    public byte[] persist(EntryInfo entryInfo) {
        // Unlike the database driver, this driver casts before any JSON is built, so a wrong entry
        // type fails before any helper runs.
        ExcelEntryInfo excelInfo = (ExcelEntryInfo) entryInfo;
        JSONObject jo = EntryInfoPersistHelper.createJsonByEntryInfo(excelInfo);
        // Stored as a boolean and read back in parse with optBoolean.
        jo.put("dataAnalysis", excelInfo.isDataAnalysis());
        ExcelSource excelSource = excelInfo.getExcelSource();
        // A null source is written as null; otherwise the stored value is whatever
        // ExcelSourcePersistHelper.toJson returns.
        jo.put("excelSource", Optional.ofNullable(excelSource).map(ExcelSourcePersistHelper::toJson).orElse(null));
        Optional<JSONArray> fields = EntryInfoPersistHelper.baseFieldToJson(excelInfo.getBaseFields());
        // A null base field list makes baseFieldToJson return empty, so the key is written with a
        // null value. optJSONArray in parse then gives no array, and the base fields come back as
        // null.
        jo.put("baseFields", fields.orElse(null));
        return EntryInfoPersistHelper.parseBytesFromJson(jo);
    }

    @Override
    public EntryInfo parse(byte[] bytes) {
        JSONObject jo = EntryInfoPersistHelper.parseJSONFromBytes(bytes);
        ExcelEntryInfo excelInfo = new ExcelEntryInfo();
        EntryInfoPersistHelper.parseAbstractEntryInfo(excelInfo, jo);
        // The source is read back with optString and handed to ExcelSourcePersistHelper.toObject,
        // which therefore receives the text form of what toJson wrote.
        String source = jo.optString("excelSource");
        excelInfo.setExcelSource(Optional.ofNullable(source).map(ExcelSourcePersistHelper::toObject).orElse(null));
        JSONArray fields = jo.optJSONArray("baseFields");
        // Base fields use the same helper pair as persist; a missing array gives null base fields.
        excelInfo.setBaseFields(EntryInfoPersistHelper.parseBaseField(fields).orElse(null));
        // A missing "dataAnalysis" key reads as false.
        excelInfo.setDataAnalysis(jo.optBoolean("dataAnalysis"));
        return excelInfo;
    }

    @Override
    public EntryInfoConf parseToConf(EntryInfo entryInfo) {
        // initConfByEntryInfo fills the shared conf fields before the Excel-specific setters run
        // on the same object.
        ExcelEntryInfoConf conf = new ExcelEntryInfoConf();
        ExcelEntryInfo excelInfo = (ExcelEntryInfo) entryInfo;
        EntryInfoConfUtils.initConfByEntryInfo(excelInfo, conf);
        // Base fields and source are converted by ExcelPersistUtils, whose getBaseField and
        // getExcelSource do the reverse in toEntryInfo.
        conf.setBaseFields(ExcelPersistUtils.getBaseFieldConf(excelInfo.getBaseFields()));
        conf.setExcelSourceConf(ExcelPersistUtils.getExcelSourceConf(excelInfo.getExcelSource()));
        conf.setDataAnalysis(excelInfo.isDataAnalysis());
        return conf;

    }

    @Override
    public EntryInfo toEntryInfo(EntryInfoConf conf) {
        ExcelEntryInfo info = new ExcelEntryInfo();
        // The conf must be an ExcelEntryInfoConf, and its data analysis value is passed unchanged
        // to the entry.
        ExcelEntryInfoConf excelConf = (ExcelEntryInfoConf) conf;
        EntryInfoConfUtils.initEntryInfoByConf(info, excelConf);
        info.setBaseFields(ExcelPersistUtils.getBaseField(excelConf.getBaseFields()));
        info.setExcelSource(ExcelPersistUtils.getExcelSource(excelConf.getExcelSourceConf()));
        info.setDataAnalysis(excelConf.getDataAnalysis());
        return info;

    }
}
