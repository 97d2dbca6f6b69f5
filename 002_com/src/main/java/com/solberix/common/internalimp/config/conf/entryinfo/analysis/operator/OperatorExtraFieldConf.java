/*
 * Holds a field id, a type string and an integer index in config holders for one extra field of an
 * operator. The field id and type start unset (null) and the index starts at 0. Each getter casts
 * the holder's value to its declared type.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.FacadeKey;

/**
 * 操作溯源的额外信息
 *
 */
public class OperatorExtraFieldConf extends FacadeKey {
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple((String) null);
    @Identifier("type")
    private Conf<String> type = Holders.simple((String) null);
    @Identifier("index")
    private Conf<Integer> index = Holders.simple(0);

    public String getFieldId() {
        return (String) this.fieldId.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public String getType() {
        return (String) this.type.get();
    }

    public void setType(String type) {
        this.type.set(type);
    }

    public Integer getIndex() {
        return (Integer) this.index.get();
    }

    public void setIndex(Integer index) {
        this.index.set(index);
    }
}
