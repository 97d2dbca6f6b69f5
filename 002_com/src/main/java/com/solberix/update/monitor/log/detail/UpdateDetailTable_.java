/*
 * Static JPA metamodel for UpdateDetailTable. Each public static volatile attribute is filled in
 * by the persistence provider and lets query code refer to entity attributes with type checking
 * instead of by string name. The attribute set follows the entity's accessors: three attributes
 * are list-typed, and errorCode is boxed.
 */
package com.solberix.update.monitor.log.detail;

import com.solberix.info.MsgInfo;
import com.fr.third.javax.persistence.metamodel.ListAttribute;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UpdateDetailTable.class)
public abstract class UpdateDetailTable_ {

    /**
     * Declared as a list of strings after the getException and setException accessors, although
     * the entity field holds JSON text.
     */
    public static volatile ListAttribute<UpdateDetailTable, String> exception;
    public static volatile SingularAttribute<UpdateDetailTable, String> loadType;
    public static volatile SingularAttribute<UpdateDetailTable, Long> updateCount;
    public static volatile SingularAttribute<UpdateDetailTable, Long> columns;
    public static volatile SingularAttribute<UpdateDetailTable, String> extra2;
    /**
     * Typed as Integer because generic type arguments cannot be primitive, while the entity field
     * itself is an int.
     */
    public static volatile SingularAttribute<UpdateDetailTable, Integer> errorCode;
    public static volatile SingularAttribute<UpdateDetailTable, String> extra3;
    public static volatile SingularAttribute<UpdateDetailTable, Long> totalCount;
    /**
     * Named after the getFailedSonList and setFailedSonList accessors rather than the failedSonId
     * field that backs them.
     */
    public static volatile ListAttribute<UpdateDetailTable, Integer> failedSonList;
    /**
     * A list of strings, matching getFatherFailedIds rather than the JSON string field of the same
     * name.
     */
    public static volatile ListAttribute<UpdateDetailTable, String> fatherFailedIds;
    public static volatile SingularAttribute<UpdateDetailTable, Long> appendCount;
    public static volatile SingularAttribute<UpdateDetailTable, String> planId;
    public static volatile SingularAttribute<UpdateDetailTable, Long> startTime;
    public static volatile SingularAttribute<UpdateDetailTable, String> state;
    public static volatile SingularAttribute<UpdateDetailTable, Long> openTime;
    public static volatile SingularAttribute<UpdateDetailTable, Long> writeTime;
    public static volatile SingularAttribute<UpdateDetailTable, Long> jdbcTime;
    public static volatile SingularAttribute<UpdateDetailTable, String> loadName;
    public static volatile SingularAttribute<UpdateDetailTable, Long> deleteCount;
    public static volatile SingularAttribute<UpdateDetailTable, String> etlFlow;
    public static volatile SingularAttribute<UpdateDetailTable, Integer> loadId;
    public static volatile SingularAttribute<UpdateDetailTable, String> tableId;
    public static volatile SingularAttribute<UpdateDetailTable, Long> endTime;
    public static volatile SingularAttribute<UpdateDetailTable, Long> effectTime;
    public static volatile SingularAttribute<UpdateDetailTable, Long> time;
    /**
     * Element type MsgInfo matches what getInfos returns after decoding the doubly encoded JSON
     * column.
     */
    public static volatile ListAttribute<UpdateDetailTable, MsgInfo> infos;
    public static volatile SingularAttribute<UpdateDetailTable, String> updateType;
}
