/*
 * Stores one extra field of an operator: a field id, a type and an integer index. Each is kept
 * under the identifier shown on its holder. The id and type start as null and the index starts at
 * 0.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.FacadeKey;

public class OperatorExtraFieldConf extends FacadeKey {
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple(null);
    @Identifier("type")
    private Conf<String> type = Holders.simple(null);
    @Identifier("index")
    private Conf<Integer> index = Holders.simple(0);

    public String getFieldId() {
        return fieldId.get();
    }

    /**
     * The argument is stored as the field id whatever the parameter is called.
     */
    public void setFieldId(String type) {
        fieldId.set(type);
    }

    public String getType() {
        return type.get();
    }

    public void setType(String type) {
        this.type.set(type);
    }

    public Integer getIndex() {
        return index.get();
    }

    public void setIndex(Integer index) {
        this.index.set(index);
    }
}
