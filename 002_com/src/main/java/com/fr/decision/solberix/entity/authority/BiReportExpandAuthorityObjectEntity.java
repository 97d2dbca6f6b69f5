/*
 * Maps rows of fine_bi_report_expand, each holding a template id beside the id inherited from
 * BaseEntity. The id(...) and templateId(...) methods set a value and return this, so calls can be
 * chained when building a row.
 */
package com.fr.decision.solberix.entity.authority;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

@Entity
@Table(name = "fine_bi_report_expand")
public class BiReportExpandAuthorityObjectEntity extends BaseEntity {
    public static final String COLUMN_TEMPLATE_ID = "templateId";
    /**
     * Declared not nullable while starting as null, so templateId must be set before the row is
     * persisted.
     */
    @Column(name = COLUMN_TEMPLATE_ID, nullable = false)
    private String templateId = null;

    public BiReportExpandAuthorityObjectEntity() {
    }

    public BiReportExpandAuthorityObjectEntity id(String id) {
        this.setId(id);
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public BiReportExpandAuthorityObjectEntity templateId(String templateId) {
        this.setTemplateId(templateId);
        return this;
    }
}
