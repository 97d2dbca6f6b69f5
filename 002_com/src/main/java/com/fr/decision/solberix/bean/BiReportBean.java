/*
 * Wraps an Authority record as a tree-node bean. The Authority constructor hands the record to
 * EntryBean, marks the node closed and a leaf, and copies the template id out of the record's
 * expand data. The no-argument constructor leaves templateId null until setTemplateId is called.
 */
package com.fr.decision.solberix.bean;

import com.fr.decision.authority.data.Authority;
import com.fr.decision.solberix.data.BiReportExpandRecord;
import com.fr.decision.webservice.bean.entry.EntryBean;

/**
 * 处理表格层级树节点的实体类.
 */
public class BiReportBean extends EntryBean {
    private static final long serialVersionUID = -5937974989760777483L;
    private String templateId;

    public BiReportBean(){
    }

    public BiReportBean(Authority authority){
        super(authority);
        setOpen(false);
        setIsParent(false);
        setTemplateId(getTemplateId(authority));
    }

    /**
     * Returns false whatever setOpen stored, so every node of this type reports itself closed.
     */
    public boolean isOpen() {
        return false;
    }

    /**
     * Returns false whatever setIsParent stored, so every node of this type reports itself a leaf.
     */
    public boolean isIsParent() {
        return false;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Throws ClassCastException if the expand record is not a BiReportExpandRecord, and
     * NullPointerException if authority or its expand record is null.
     */
    public String getTemplateId(Authority authority){
        BiReportExpandRecord biReportExpandRecord =
                (BiReportExpandRecord)authority.getExpandDataRecord();
        return biReportExpandRecord.getTemplateId();
    }
}
