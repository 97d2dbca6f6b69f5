/*
 * Maps a fine_report_style row, one per styleId, onto fields, and copies them into a ReportStyle
 * bean through createBean. Equality and hashing compare field values through AssistUtils rather
 * than object identity. Two separately loaded entities with the same values therefore compare
 * equal.
 */
package com.fr.decision.solberix.entity.report;

import com.fr.decision.solberix.data.report.ReportStyle;
import com.fr.stable.AssistUtils;
import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Index;
import com.fr.third.javax.persistence.Table;
import com.fr.third.javax.persistence.UniqueConstraint;

@Entity
@Table(name = "fine_report_style",
        uniqueConstraints = @UniqueConstraint(columnNames = {"styleId"}),
        indexes = {@Index(columnList = "styleId")})
public class ReportStyleEntity extends BaseEntity {
    public static final String STYLE_ID = "styleId";
    public static final String NAME = "name";
    public static final String CREATE_BY = "createBy";
    public static final String STYLE = "style";
    public static final String GLOBAL = "global";

    @Column(name = "styleId")
    private String styleId;

    @Column(name = "name")
    private String name;

    @Column(name = "createBy")
    private String createBy;

    // The style text can be up to 2^24 characters long, as the column length declares.
    @Column(name = "style", length = 16777216)
    private String style;

    // This is a primitive boolean, so an entity built without calling setGlobal starts as false.
    @Column(name = "global")
    private boolean global;

    // The local variable named style shadows the field, so this.style in the last setter is what
    // reads the stored text. Without this., the call would pass the bean object instead of the
    // text.
    public ReportStyle createBean() {
        ReportStyle style = new ReportStyle();
        style.setId(styleId);
        style.setName(name);
        style.setCreateBy(createBy);
        style.setGlobal(global);
        style.setStyle(this.style);
        return style;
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

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String id) {
        this.styleId = id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    // Compares global, createBy, name, styleId and style, but not the inherited id. Any instance
    // of a ReportStyleEntity subclass can match. A null argument fails the instanceof check and
    // returns false.
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportStyleEntity && AssistUtils.equals(this.global, ((ReportStyleEntity) obj).global) && AssistUtils.equals(this.createBy, ((ReportStyleEntity) obj).createBy) && AssistUtils.equals(this.name, ((ReportStyleEntity) obj).name) && AssistUtils.equals(this.styleId, ((ReportStyleEntity) obj).styleId) && AssistUtils.equals(this.style, ((ReportStyleEntity) obj).style);
    }

    // Hashes the same five fields that equals compares, in a different order, so entities that are
    // equal still get equal hash codes.
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.createBy, this.name, this.styleId, this.style, this.global);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
