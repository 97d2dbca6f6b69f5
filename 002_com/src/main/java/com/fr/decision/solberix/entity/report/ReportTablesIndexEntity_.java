/*
 * Provides the static metamodel for ReportTablesIndexEntity. The JPA provider fills both
 * attributes at startup, and their names must match the entity fields.
 */
package com.fr.decision.solberix.entity.report;

import com.fr.stable.db.entity.BaseEntity_;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(value = ReportTablesIndexEntity.class)
public abstract class ReportTablesIndexEntity_ extends BaseEntity_ {
    public static volatile SingularAttribute<ReportTablesIndexEntity, String> tables;
    public static volatile SingularAttribute<ReportTablesIndexEntity, String> reportId;
}
