/*
 * JPA static metamodel for HoneypotItem, with one typed SingularAttribute per persistent field for
 * building type-checked criteria queries against it.
 */
package com.solberix.honeypot.api.service.structure;

import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(HoneypotItem.class)
public abstract class HoneypotItem_ {
    /**
     * These fields start null and are filled in by the persistence provider when it initialises
     * the metamodel, so they are static volatile rather than final. Each name must match a
     * HoneypotItem field.
     */
    public static volatile SingularAttribute<HoneypotItem, String> companyName;
    public static volatile SingularAttribute<HoneypotItem, String> userDisplayName;
    public static volatile SingularAttribute<HoneypotItem, String> userName;
    public static volatile SingularAttribute<HoneypotItem, String> version;
    public static volatile SingularAttribute<HoneypotItem, String> transferName;
    public static volatile SingularAttribute<HoneypotItem, String> tableName;
    public static volatile SingularAttribute<HoneypotItem, String> target;
    public static volatile SingularAttribute<HoneypotItem, String> tableId;
    public static volatile SingularAttribute<HoneypotItem, String> comment;
    public static volatile SingularAttribute<HoneypotItem, String> userType;
    public static volatile SingularAttribute<HoneypotItem, String> id;
    /**
     * time is the only attribute typed Long; all the others map to String, including describe.
     */
    public static volatile SingularAttribute<HoneypotItem, Long> time;
    public static volatile SingularAttribute<HoneypotItem, String> describe;
    public static volatile SingularAttribute<HoneypotItem, String> projectName;
    public static volatile SingularAttribute<HoneypotItem, String> addr;
}
