/*
 * Describes a table used by join steps. It holds a name, a transfer name, an int type, a list of
 * field beans and an ordered string map of fields. JoinBeanValue holds one of these and calls its
 * equals, hashCode and clone when doing its own.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.join;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class JoinUnionBeanValueTable implements Bean {
    private String name;
    private List<JoinUnionBeanValueTableField> fields;
    /**
     * Declared as LinkedHashMap, so insertion order survives when the map is read or cloned
     * through BeanCloneUtils.
     */
    private LinkedHashMap<String, String> fieldsMap;
    private String transferName;
    private int type;

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public List<JoinUnionBeanValueTableField> getFields() {
        return fields;
    }

    public void setFields(List<JoinUnionBeanValueTableField> fields) {
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LinkedHashMap<String, String> getFieldsMap() {
        return fieldsMap;
    }

    public void setFieldsMap(LinkedHashMap<String, String> fieldsMap) {
        this.fieldsMap = fieldsMap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // Compares all five fields, matching the set passed to hashCode. The type int is compared
        // first, so a mismatch there ends the comparison early.
        return o instanceof JoinUnionBeanValueTable && AssistUtils.equals(type, ((JoinUnionBeanValueTable) o).type) &&
                AssistUtils.equals(name, ((JoinUnionBeanValueTable) o).name) &&
                AssistUtils.equals(fields, ((JoinUnionBeanValueTable) o).fields) &&
                AssistUtils.equals(fieldsMap, ((JoinUnionBeanValueTable) o).fieldsMap) &&
                AssistUtils.equals(transferName, ((JoinUnionBeanValueTable) o).transferName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, fields, fieldsMap, transferName, type);
    }

    @Override
    public JoinUnionBeanValueTable clone() {
        // The map and the list of field beans go through BeanCloneUtils, using clone for the map
        // and cloneBeans for the bean list. The strings and the int are set directly, since they
        // are immutable or primitive. The new table is built fresh, and the caller owns it.
        JoinUnionBeanValueTable bean = new JoinUnionBeanValueTable();
        bean.setFieldsMap(BeanCloneUtils.clone(fieldsMap));
        bean.setFields(BeanCloneUtils.cloneBeans(fields));
        bean.setName(name);
        bean.setTransferName(transferName);
        bean.setType(type);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
