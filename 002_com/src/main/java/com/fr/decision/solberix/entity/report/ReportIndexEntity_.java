/*
 * Provides the JPA static metamodel for ReportIndexEntity. The provider fills each static
 * SingularAttribute when the persistence unit starts, and typed criteria queries can then refer to
 * these attributes instead of field-name strings. Each field name here must match the entity field
 * it describes, or the provider leaves it null.
 */
package com.fr.decision.solberix.entity.report;

import com.fr.decision.solberix.data.report.FineHangoutType;
import com.fr.stable.db.entity.BaseEntity_;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

import java.util.ArrayList;

@StaticMetamodel(value = ReportIndexEntity.class)
public abstract class ReportIndexEntity_ extends BaseEntity_ {
    public static volatile SingularAttribute<ReportIndexEntity, Boolean> shared;
    public static volatile SingularAttribute<ReportIndexEntity, Boolean> watermark;
    public static volatile SingularAttribute<ReportIndexEntity, String> reportId;
    public static volatile SingularAttribute<ReportIndexEntity, String> pId;
    public static volatile SingularAttribute<ReportIndexEntity, FineHangoutType> hangout;
    /**
     * The raw ArrayList type stands for the entity's ArrayList<String> field, so queries on this
     * attribute get no checking of the element type.
     */
    public static volatile SingularAttribute<ReportIndexEntity, ArrayList> mountedDirIds;
    public static volatile SingularAttribute<ReportIndexEntity, String> createBy;
    public static volatile SingularAttribute<ReportIndexEntity, Boolean> folder;
    public static volatile SingularAttribute<ReportIndexEntity, String> name;
    public static volatile SingularAttribute<ReportIndexEntity, String> reportPublicLink;
    public static volatile SingularAttribute<ReportIndexEntity, Long> applyTime;
    public static volatile SingularAttribute<ReportIndexEntity, Long> initTime;
    public static volatile SingularAttribute<ReportIndexEntity, Long> lastUpdateTime;
}
