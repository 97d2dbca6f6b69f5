/*
 * Holds one sheet's name and its list of business fields, and serves as the element type of
 * ExcelAttachStructureBean's sheet list. Instances come from create or the setters. equals and
 * hashCode cover the same two fields. clone rebuilds the field list through BeanCloneUtils and
 * shares the name, because Strings are immutable.
 */
package com.solberix.burger.api.response.configuration.table.excel;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelSheetStructureBean implements Bean {
    private String sheetName;
    private List<FineBusinessField> fields;

    /**
     * Stores the given list as is, so later changes the caller makes to that list also show in
     * this bean; only clone routes the list through BeanCloneUtils.
     */
    public static ExcelSheetStructureBean create(String sheetName, List<FineBusinessField> fields) {
        ExcelSheetStructureBean bean = new ExcelSheetStructureBean();
        bean.setSheetName(sheetName);
        bean.setFields(fields);
        return bean;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelSheetStructureBean &&
                AssistUtils.equals(sheetName, ((ExcelSheetStructureBean) o).sheetName) &&
                AssistUtils.equals(fields, ((ExcelSheetStructureBean) o).fields);
    }

    @Override
    public int hashCode() {
        // The argument order differs from equals, which does no harm: both use the same two
        // fields, so equal beans still hash alike.
        return AssistUtils.hashCode(fields, sheetName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExcelSheetStructureBean clone() {
        ExcelSheetStructureBean bean = new ExcelSheetStructureBean();
        bean.setSheetName(sheetName);
        bean.setFields(BeanCloneUtils.cloneBeans(fields));
        return bean;
    }
}
