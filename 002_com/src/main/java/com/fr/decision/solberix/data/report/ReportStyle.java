/*
 * A saved report style: its id, name, creator, a global flag and the style content as one string.
 * createEntity copies it into a ReportStyleEntity. equals, hashCode and clone use the same five
 * fields, and toString is built by AssistUtils. Unknown JSON properties are ignored when reading.
 */
package com.fr.decision.solberix.data.report;

import com.fr.decision.solberix.entity.report.ReportStyleEntity;
import com.fr.stable.AssistUtils;
import com.fr.stable.db.data.BaseDataRecord;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportStyle extends BaseDataRecord implements Serializable {

    /**
     * Own id field; getId and setId below have the inherited signatures, so they override the
     * inherited accessors to use this field.
     */
    private String id;

    private String name;

    private String createBy;

    /**
     * Style content held as a plain string; this class does not parse it.
     */
    private String style;

    private boolean global;

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * The id is written both as the entity id and as the style id.
     */
    public ReportStyleEntity createEntity() {
        ReportStyleEntity reportStyleEntity = new ReportStyleEntity();
        reportStyleEntity.setId(id);
        reportStyleEntity.setStyleId(id);
        reportStyleEntity.setName(name);
        reportStyleEntity.setCreateBy(createBy);
        reportStyleEntity.setGlobal(global);
        reportStyleEntity.setStyle(style);
        return reportStyleEntity;
    }

    @Override
    public boolean equals(Object o) {
        // The boolean is boxed for AssistUtils.equals. hashCode uses the same five fields, which
        // keeps the two consistent.
        return (o instanceof ReportStyle)
                && AssistUtils.equals(global, ((ReportStyle) o).global)
                && AssistUtils.equals(createBy, ((ReportStyle) o).createBy)
                && AssistUtils.equals(name, ((ReportStyle) o).name)
                && AssistUtils.equals(id, ((ReportStyle) o).id)
                && AssistUtils.equals(style, ((ReportStyle) o).style);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(createBy, name, id, style, global);
    }

    @Override
    public ReportStyle clone() {
        ReportStyle reportStyle = new ReportStyle();
        reportStyle.setId(id);
        reportStyle.setName(name);
        reportStyle.setStyle(style);
        reportStyle.setGlobal(global);
        reportStyle.setCreateBy(createBy);
        return reportStyle;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
