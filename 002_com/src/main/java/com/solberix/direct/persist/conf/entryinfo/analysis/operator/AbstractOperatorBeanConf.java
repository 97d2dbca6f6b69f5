/*
 * Stores the settings every ETL operator shares (custom name, comment, extra fields and a
 * source-to-result field name mapping) in config holders, and copies them onto an operator bean.
 * Subclasses such as AddNewColumnBeanConf build their own bean in getOperatorBean, call
 * setCommonProperties to fill the shared values, then add their own parts. The name mapping is
 * kept as a list of key/value entries. The getter and setter convert between that list and a map.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AbstractOperatorBean;
import com.solberix.direct.persist.conf.entryinfo.StringToStringConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.OperatorBeanConf;
import com.solberix.utils.CollectionUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.FacadeKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractOperatorBeanConf extends FacadeKey implements OperatorBeanConf {
    @Identifier("extrafields")
    private ObjectColConf<Collection<OperatorExtraFieldConf>> extraFields = Holders.objCollection(new ArrayList<OperatorExtraFieldConf>(), OperatorExtraFieldConf.class, true);
    @Identifier("customName")
    private Conf<String> customName = Holders.simple("");
    @Identifier("comment")
    private Conf<String> comment = Holders.simple("");
    @Identifier("sourceToResultFieldNameMap")
    private ObjectColConf<Collection<StringToStringConf>> sourceToResultFieldNameMap = Holders.objCollection(new ArrayList<StringToStringConf>(), StringToStringConf.class, true);

    @Override
    public void setExtraFields(List<OperatorExtraFieldConf> extraFields) {
        this.extraFields.set(extraFields);
    }

    @Override
    public List<OperatorExtraFieldConf> getExtraFields() {
        return (List<OperatorExtraFieldConf>) extraFields.get();
    }

    /**
     * Each subclass must call this while building its bean, or the bean misses the name, comment
     * and mapping. The mapping passed on is a new map built on each call.
     */
    protected void setCommonProperties(AbstractOperatorBean bean) {
        bean.setCustomName(getCustomName());
        bean.setComment(getComment());
        bean.setSourceToResultFieldNameMap(getSourceToResultFieldNameMap());
    }

    @Override
    public String getCustomName() {
        return customName.get();
    }

    @Override
    public void setCustomName(String customName) {
        this.customName.set(customName);
    }

    @Override
    public String getComment() {
        return comment.get();
    }

    @Override
    public void setComment(String comment) {
        this.comment.set(comment);
    }

    @Override
    public LinkedHashMap<String, String> getSourceToResultFieldNameMap() {
        // A new map is built on each call, so callers can change it without touching the stored
        // entries. Insertion order follows the stored list. For example, entries [a->x, b->y] give
        // {a=x, b=y}. With a repeated key the later entry wins, so [a->x, a->z] gives {a=z}.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (CollectionUtils.isEmpty(sourceToResultFieldNameMap.get())) {
            return map;
        }
        // The loop runs over a copy of the holder's collection, not the collection itself.
        ArrayList<StringToStringConf> confList = new ArrayList<StringToStringConf>(sourceToResultFieldNameMap.get());
        for (StringToStringConf conf : confList) {
            map.put(conf.getKey(), conf.getValue());
        }
        return map;
    }

    @Override
    public void setSourceToResultFieldNameMap(Map<String, String> sourceToResultFieldNameMap) {
        // A null or empty map stores an empty list, which clears any earlier mapping. Otherwise
        // each entry becomes one StringToStringConf, in the map's iteration order.
        List<StringToStringConf> confList = new ArrayList<StringToStringConf>();
        if (sourceToResultFieldNameMap != null && !sourceToResultFieldNameMap.isEmpty()) {
            for (Map.Entry<String, String> entry : sourceToResultFieldNameMap.entrySet()) {
                StringToStringConf conf = new StringToStringConf();
                conf.setKey(entry.getKey());
                conf.setValue(entry.getValue());
                confList.add(conf);
            }
        }
        // Replaces the whole stored collection rather than merging with it.
        this.sourceToResultFieldNameMap.set(confList);
    }
}
