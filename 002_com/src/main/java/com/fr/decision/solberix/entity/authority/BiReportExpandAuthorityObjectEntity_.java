/*
 * Static JPA metamodel for BiReportExpandAuthorityObjectEntity. The persistence provider fills
 * templateId, giving criteria queries a typed handle on that column.
 */
package com.fr.decision.solberix.entity.authority;

import com.fr.stable.db.entity.BaseEntity_;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BiReportExpandAuthorityObjectEntity.class)
public abstract class BiReportExpandAuthorityObjectEntity_ extends BaseEntity_ {
    public static volatile SingularAttribute<BiReportExpandAuthorityObjectEntity, String> templateId;
}
