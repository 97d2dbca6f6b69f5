/*
 * JPA static metamodel for UpdateTaskTable: the persistence provider fills each static attribute
 * at runtime, and they stay null until then. Each field name matches a column of the entity, such
 * as the startTime, taskName and planId names MonitorConditionBuilder uses in its restrictions,
 * and the type argument gives that column's Java type.
 */
package com.solberix.update.monitor.log.task;

import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UpdateTaskTable.class)
public abstract class UpdateTaskTable_ {
	public static volatile SingularAttribute<UpdateTaskTable, String> roleId;
	public static volatile SingularAttribute<UpdateTaskTable, String> extra2;
	public static volatile SingularAttribute<UpdateTaskTable, String> extra3;
	public static volatile SingularAttribute<UpdateTaskTable, String> extra1;
	public static volatile SingularAttribute<UpdateTaskTable, String> runningResult;
	public static volatile SingularAttribute<UpdateTaskTable, String> roleName;
	public static volatile SingularAttribute<UpdateTaskTable, String> planId;
	public static volatile SingularAttribute<UpdateTaskTable, String> taskName;
	public static volatile SingularAttribute<UpdateTaskTable, Long> startTime;
	public static volatile SingularAttribute<UpdateTaskTable, Long> endTime;
	public static volatile SingularAttribute<UpdateTaskTable, String> state;
	public static volatile SingularAttribute<UpdateTaskTable, String> triggerType;
	public static volatile SingularAttribute<UpdateTaskTable, Long> time;
}
