/*
 * Holds one string key and one string value in two config holders, each starting as an empty
 * string. The getters read the holders and the setters replace their contents, with no other
 * logic.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class FieldsMapConf extends UniqueKey {
    @Identifier("fieldKey")
    private Conf<String> fieldKey = Holders.simple("");
    @Identifier("fieldValue")
    private Conf<String> fieldValue = Holders.simple("");

    public String getFieldKey() {
        return fieldKey.get();
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey.set(fieldKey);
    }

    public String getFieldValue() {
        return fieldValue.get();
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue.set(fieldValue);
    }
}
