/*
 * Holds the stored settings shared by every operator configuration: extra fields, a custom name, a
 * comment and a mapping from source field names to result field names, each kept in a config
 * holder. Subclasses implement getOperatorBean by creating their own operator bean and calling
 * setCommonProperties, which copies the name, comment and mapping onto it. The mapping is stored
 * as a collection of StringToStringConf key/value entries. The accessors convert between that
 * collection and a LinkedHashMap, so the order in which entries were written is the order they are
 * read back.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AbstractOperatorBean;
import com.solberix.common.internalimp.config.conf.entryinfo.StringToStringConf;
import com.solberix.spider.conf.structure.config.conf.OperatorBeanConf;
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
    private ObjectColConf<Collection<OperatorExtraFieldConf>> extraFields = Holders.objCollection(new ArrayList<>(), OperatorExtraFieldConf.class, true);
    @Identifier("customName")
    private Conf<String> customName = Holders.simple("");
    @Identifier("comment")
    private Conf<String> comment = Holders.simple("");
    @Identifier("sourceToResultFieldNameMap")
    private ObjectColConf<Collection<StringToStringConf>> sourceToResultFieldNameMap = Holders.objCollection(new ArrayList<>(), StringToStringConf.class, true);

    @Override
    public void setExtraFields(List<OperatorExtraFieldConf> extraFields) {
        this.extraFields.set(extraFields);
    }

    @Override
    public List<OperatorExtraFieldConf> getExtraFields() {
        return (List<OperatorExtraFieldConf>) extraFields.get();
    }

    /**
     * Copies only the custom name, comment and a newly built field name map onto the bean; extra
     * fields are not copied here. Subclasses call it after creating their operator bean.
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

    /**
     * 维持字段顺序
     *
     * @return: java.util.LinkedHashMap<java.lang.String, java.lang.String>
     */
    @Override
    public LinkedHashMap<String, String> getSourceToResultFieldNameMap() {
        // A new map is built on every call, so changes made to the returned map are not written
        // back to the holder.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (CollectionUtils.isEmpty(sourceToResultFieldNameMap.get())) {
            return map;
        }
        // Entries are put in stored order; if two entries share a key, the later value wins but
        // the key keeps its first position. Example: stored (a,x),(b,y),(a,z) gives {a=z, b=y}.
        ArrayList<StringToStringConf> confList = new ArrayList<>(sourceToResultFieldNameMap.get());
        for (StringToStringConf conf : confList) {
            map.put(conf.getKey(), conf.getValue());
        }
        return map;
    }


    @Override
    public void setSourceToResultFieldNameMap(Map<String, String> sourceToResultFieldNameMap) {
        // A null or empty argument stores an empty list, which clears any mapping set before.
        List<StringToStringConf> confList = new ArrayList<>();
        if (sourceToResultFieldNameMap != null && !sourceToResultFieldNameMap.isEmpty()) {
            // Entries are stored in the argument's iteration order, so passing a LinkedHashMap
            // keeps that order through a later read.
            for (Map.Entry<String, String> entry : sourceToResultFieldNameMap.entrySet()) {
                StringToStringConf conf = new StringToStringConf();
                conf.setKey(entry.getKey());
                conf.setValue(entry.getValue());
                confList.add(conf);
            }
        }
        this.sourceToResultFieldNameMap.set(confList);
    }


}
