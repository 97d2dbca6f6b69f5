/*
 * Wraps another EntryInfoConf and answers every EntryInfoConf getter except getDriverType by
 * forwarding to it, while reporting its own CONF_ANALYSIS driver type. Alongside the wrapped entry
 * it stores its own escape map, operator bean list and database field list. The wrapped holder is
 * created with null as its default, so setEntryInfoConf must run before any forwarded getter.
 * There are no setters for the forwarded values, which change only through the wrapped object.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.direct.persist.conf.entryinfo.DirectParamConf;
import com.solberix.direct.persist.conf.entryinfo.EntryInfoConf;
import com.solberix.direct.persist.conf.entryinfo.parameter.DirectParamImplConf;
import com.solberix.direct.persist.conf.fieldinfo.FieldConf;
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
    /**
     * Kept separate from the wrapped entry's escape map, which is what getEscapeMap returns;
     * nothing here merges the two maps.
     */
    @Identifier("analysisEscapeMap")
    private MapConf<Map<String, String>> analysisEscapeMap = Holders.map(new HashMap<String, String>(), String.class, String.class);
    /**
     * Built the same way as the bean list in AnalysisEntryInfoConf, but with no
     * CompatibleProcessor registered.
     */
    @Identifier("beans")
    private ObjectColConf<Collection<OperatorBeanConf>> beans = Holders.objCollection(new ArrayList<OperatorBeanConf>(), OperatorBeanConf.class, true);
    @Identifier("dbFields")
    private ObjectColConf<Collection<FieldConf>> dbFields = Holders.objCollection(new ArrayList<FieldConf>(), FieldConf.class, true);

    /**
     * The cast to List relies on the holder returning a List, as the ArrayList default and the
     * List-typed setter provide.
     */
    public List<FieldConf> getDbFields() {
        return (List<FieldConf>) dbFields.get();
    }

    public void setDbFields(List<FieldConf> dbFields) {
        this.dbFields.set(dbFields);
    }

    @Override
    public DriverType getDriverType() {
        return DefaultDriverTypes.CONF_ANALYSIS;
    }

    @Override
    public String getEntryId() {
        // Each forwarded getter calls getEntryInfoConf() again, so replacing the wrapped entry
        // changes every later answer at once.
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
        return getEntryInfoConf().getEscapeMap();
    }

    @Override
    public Map<String, DirectParamConf> getDefaultValueMap() {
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
        this.entryInfoConf.set(entryInfoConf);
    }

    public List<OperatorBeanConf> getBeans() {
        // A raw, unchecked List cast, like the other collection getters in this class.
        return (List) beans.get();
    }

    public void setBeans(List<OperatorBeanConf> beans) {
        this.beans.set(beans);
    }
}
