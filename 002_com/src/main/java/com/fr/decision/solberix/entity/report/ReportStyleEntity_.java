/*
 * Provides the static metamodel for ReportStyleEntity, whose attributes the JPA provider assigns
 * at startup. Here global is typed Boolean although the entity field is a primitive boolean,
 * because JPA metamodels box primitive types.
 */
package com.fr.decision.solberix.entity.report;

import com.fr.stable.db.entity.BaseEntity_;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(value = ReportStyleEntity.class)
public abstract class ReportStyleEntity_ extends BaseEntity_ {
    public static volatile SingularAttribute<ReportStyleEntity, String> createBy;
    public static volatile SingularAttribute<ReportStyleEntity, String> styleId;
    public static volatile SingularAttribute<ReportStyleEntity, String> name;
    public static volatile SingularAttribute<ReportStyleEntity, String> style;
    public static volatile SingularAttribute<ReportStyleEntity, Boolean> global;
}
