/*
 * Old ETL table entry that adds its parent entries, the operator chain, the fields before and
 * after the operators, and the dummy flag and dummy parent to the shared entry state. It reports
 * the old ETL driver type and extends equals and hashCode with every added field, so any change to
 * parents, operators or fields makes two entries differ.
 */
package com.solberix.spider.common.api.structure.entryinfo.oldetl;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.AbstractEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the old ETL: its parent tables, the operators run on them and the fields before and
 * after. A dummy table stands for its dummy parent.
 */
public class OldETLEntryInfo extends AbstractEntryInfo {
    private boolean dummy;
    private String dummyParent;
    /**
     * Holds parent entries in full, so equals compares them recursively through their own equals.
     */
    private List<EntryInfo> parents = new ArrayList<EntryInfo>();
    private List<OperatorBeanWrapper> operatorBeanWrapper = new ArrayList<OperatorBeanWrapper>();
    /**
     * Nested lists of fields, stored and returned as given; equals compares them through the
     * lists' own equals.
     */
    private List<List<OldETLField>> beforeFields = new ArrayList<List<OldETLField>>();
    private List<OldETLField> afterFields = new ArrayList<OldETLField>();

    public boolean isDummy() {
        return dummy;
    }

    public void setDummy(boolean dummy) {
        this.dummy = dummy;
    }

    public String getDummyParent() {
        return dummyParent;
    }

    public void setDummyParent(String dummyParent) {
        this.dummyParent = dummyParent;
    }

    public List<EntryInfo> getParents() {
        return parents;
    }

    /**
     * Sets the list that getParents returns, stored as given without copying.
     */
    public void setParentTables(List<EntryInfo> parents) {
        this.parents = parents;
    }

    public List<OperatorBeanWrapper> getOperatorBeanWrapper() {
        return operatorBeanWrapper;
    }

    public void setOperatorBeanWrapper(List<OperatorBeanWrapper> operatorBeanWrapper) {
        this.operatorBeanWrapper = operatorBeanWrapper;
    }

    public List<List<OldETLField>> getBeforeFields() {
        return beforeFields;
    }

    public void setBeforeFields(List<List<OldETLField>> beforeFields) {
        this.beforeFields = beforeFields;
    }

    public List<OldETLField> getAfterFields() {
        return afterFields;
    }

    public void setAfterFields(List<OldETLField> afterFields) {
        this.afterFields = afterFields;
    }

    @Override
    public DriverType getType() {
        // Fixed per class and reported for every old ETL entry.
        return DefaultDriverTypes.OLD_ETL;
    }

    @Override
    public boolean equals(Object o) {
        // Reached only after super.equals's exact class check, so the casts are to the right type;
        // the three timestamps stay out of the comparison.
        return super.equals(o)
                && dummy == ((OldETLEntryInfo) o).dummy
                && AssistUtils.equals(dummyParent, ((OldETLEntryInfo) o).dummyParent)
                && AssistUtils.equals(parents, ((OldETLEntryInfo) o).parents)
                && AssistUtils.equals(operatorBeanWrapper, ((OldETLEntryInfo) o).operatorBeanWrapper)
                && AssistUtils.equals(beforeFields, ((OldETLEntryInfo) o).beforeFields)
                && AssistUtils.equals(afterFields, ((OldETLEntryInfo) o).afterFields);
    }

    @Override
    public int hashCode() {
        // Starts from super.hashCode, which omits the timestamps, then mixes in every field that
        // equals adds.
        return AssistUtils.hashCode(super.hashCode(), dummy, dummyParent, parents, operatorBeanWrapper, beforeFields, afterFields);
    }
}
