/*
 * Static JPA metamodel for PackageRowFilterEntity, with one typed attribute per mapped column that
 * the persistence provider fills. Criteria queries use these handles. For example, matching
 * tableId, roleType and roleId hits the unique key.
 */
package com.fr.decision.solberix.entity.authority;

import com.fr.decision.authority.base.constant.RoleType;
import com.fr.stable.db.entity.BaseEntity_;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PackageRowFilterEntity.class)
public abstract class PackageRowFilterEntity_ extends BaseEntity_ {
   public static volatile SingularAttribute<PackageRowFilterEntity, String> filter;
   public static volatile SingularAttribute<PackageRowFilterEntity, String> roleId;
   public static volatile SingularAttribute<PackageRowFilterEntity, String> packageId;
   public static volatile SingularAttribute<PackageRowFilterEntity, String> tableId;
   /**
    * Typed as the RoleType enum, so queries compare enum values and the converter handles storage.
    */
   public static volatile SingularAttribute<PackageRowFilterEntity, RoleType> roleType;
}
