/*
 * Provides the static metamodel for ReportWarningEntity, which the JPA provider fills at startup.
 * It lists the four column fields, and the inherited attributes come from BaseEntity_.
 */
package com.fr.decision.solberix.entity.report;

import com.fr.stable.db.entity.BaseEntity_;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(value = ReportWarningEntity.class)
public abstract class ReportWarningEntity_ extends BaseEntity_ {
    public static volatile SingularAttribute<ReportWarningEntity, String> reportId;
    public static volatile SingularAttribute<ReportWarningEntity, String> widgetId;
    public static volatile SingularAttribute<ReportWarningEntity, String> description;
    public static volatile SingularAttribute<ReportWarningEntity, String> warningId;
}
