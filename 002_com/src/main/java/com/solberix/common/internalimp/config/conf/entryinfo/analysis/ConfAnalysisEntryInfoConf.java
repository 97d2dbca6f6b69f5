/*
 * Wraps another EntryInfoConf and answers every entry-info getter except getDriverType by
 * delegating to it, while reporting its own CONF_ANALYSIS driver type. Besides the wrapped conf,
 * it keeps its own analysis escape map, operator beans and database field list. Call
 * setEntryInfoConf before any delegated getter, because the holder for the wrapped conf starts
 * with a null default.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.internalimp.config.conf.entryinfo.DirectParamConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectParamImplConf;
import com.solberix.common.internalimp.config.conf.fieldinfo.FieldConf;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.spider.conf.structure.config.conf.OperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfAnalysisEntryInfoConf extends UniqueKey implements EntryInfoConf {
    @Identifier("entryInfoConf")
    private Conf<EntryInfoConf> entryInfoConf = Holders.obj(null, EntryInfoConf.class);
    @Identifier("analysisEscapeMap")
    private MapConf<Map<String, String>> analysisEscapeMap = Holders.map(new HashMap<String, String>(), String.class, String.class);

    @Identifier("beans")
    private ObjectColConf<Collection<OperatorBeanConf>> beans = Holders.objCollection(new ArrayList<OperatorBeanConf>(), OperatorBeanConf.class, true);

    //数据库表字段需要用到的字段信息
    @Identifier("dbFields")
    private ObjectColConf<Collection<FieldConf>> dbFields = Holders.objCollection(new ArrayList<FieldConf>(), FieldConf.class, true);

    public List<FieldConf> getDbFields() {
        return (List<FieldConf>) dbFields.get();
    }

    public void setDbFields(List<FieldConf> dbFields) {
        this.dbFields.set(dbFields);
    }


    @Override
    public DriverType getDriverType() {
        // The driver type is fixed here and is never taken from the wrapped conf, which may report
        // a different type.
        return DefaultDriverTypes.CONF_ANALYSIS;
    }



    @Override
    public String getEntryId() {
        // Each delegating getter calls getEntryInfoConf() again, so replacing the wrapped conf
        // changes every later result at once. While the holder still holds null, these calls throw
        // NullPointerException.
        return getEntryInfoConf().getEntryId();
    }


    @Override
    public String getName() {
        return getEntryInfoConf().getName();
    }


    @Override
    public String getCreatorName() {
        return getEntryInfoConf().getCreatorName();
    }


    @Override
    public String getTransferName() {
        return getEntryInfoConf().getTransferName();
    }


    @Override
    public Map<String, String> getEscapeMap() {
        // Returns the wrapped conf's escape map, not analysisEscapeMap. The two maps are stored
        // and set separately.
        return getEntryInfoConf().getEscapeMap();
    }


    @Override
    public Map<String, DirectParamConf> getDefaultValueMap() {
        // Only read access reaches the wrapped conf, because no setter in this class writes
        // through to it.
        return getEntryInfoConf().getDefaultValueMap();
    }

    @Override
    public Map<String, DirectParamImplConf> getParameterMap() {
        return getEntryInfoConf().getParameterMap();
    }


    @Override
    public Map<String, Boolean> getFieldUsableMap() {
        return getEntryInfoConf().getFieldUsableMap();
    }


    @Override
    public long getCreatedTime() {
        return getEntryInfoConf().getCreatedTime();
    }


    @Override
    public long getLastUpdateTime() {
        return getEntryInfoConf().getLastUpdateTime();
    }


    @Override
    public long getDataUpdateTime() {
        return getEntryInfoConf().getDataUpdateTime();
    }

    /**
     * Starts as an empty HashMap and is changed only through setAnalysisEscapeMap, never through
     * the wrapped conf.
     */
    public Map<String, String> getAnalysisEscapeMap() {
        return analysisEscapeMap.get();
    }

    public void setAnalysisEscapeMap(Map<String, String> analysisEscapeMap) {
        this.analysisEscapeMap.set(analysisEscapeMap);
    }

    public EntryInfoConf getEntryInfoConf() {
        return entryInfoConf.get();
    }

    public void setEntryInfoConf(EntryInfoConf entryInfoConf) {
        // Replaces the delegate behind all eleven delegated getters, and the wrapped conf is kept
        // as an object in its own holder.
        this.entryInfoConf.set(entryInfoConf);
    }

    public List<OperatorBeanConf> getBeans() {
        return (List<OperatorBeanConf>) beans.get();
    }

    public void setBeans(List<OperatorBeanConf> beans) {
        this.beans.set(beans);
    }
}
