/*
 * Builds a SQL CASE expression that maps the values of a source jOOQ field to group names taken
 * from a CustomGroupColumn. parse walks the groups in order and turns each string or numeric group
 * into a condition. It hands that condition to the current consumer, which creates the CASE on its
 * first call and then swaps itself for one that appends further WHEN branches. The ELSE value is
 * either the configured other name or the source field cast to VARCHAR. The CASE under
 * construction and the active consumer live in instance fields shared by every method here.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.impl.criterion.group.CustomStringGroup;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringEscapeUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.data.core.db.dialect.ClickHouseDialect;
import com.fr.data.core.db.dialect.Dialect;

import java.util.ArrayList;
import java.util.List;

import org.jooq.CaseConditionStep;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

public class JooqCustomGroupParser {

    private Field<Object> originField;

    private CustomGroupColumn customGroupColumn;

    /**
     * Stays null until the first group produces a WHEN branch; parse reads null as "no branch was
     * added".
     */
    private CaseConditionStep<Object> step;

    /**
     * Begins as the first-step consumer and is replaced by the next-step consumer after its first
     * call.
     */
    private ConditionFieldConsumer consumer;

    private Dialect dialect;

    public JooqCustomGroupParser(Field<Object> originField, CustomGroupColumn customGroupColumn, Dialect dialect) {
        this.originField = originField;
        this.customGroupColumn = customGroupColumn;
        this.consumer = firstCustomStepConsumer();
        this.dialect = dialect;
    }

    /**
     * A null column returns the source field unchanged, and an empty group list returns only the
     * ELSE value with no CASE. Example: group A with members {"x","y"} and group B with a closed
     * range [0,10] give CASE WHEN f IN ('x','y') THEN 'A' WHEN f <= 10 AND f >= 0 THEN 'B' ELSE
     * ... END.
     */
    public Field parse() {
        if (customGroupColumn == null) {
            return originField;
        }
        List<CustomGroup> customGroups = customGroupColumn.getCustomGroups();
        if (CollectionUtils.isEmpty(customGroups)) {
            return parseOtherField();
        }
        //field形式为： case  when xxx then xxx when xxx then xxx when xxx then xxx else xxx end
        for (CustomGroup customGroup : customGroups) {
            consumerCustomGroup(customGroup);
        }
        // step is still null when every group was skipped, for example null groups or numeric
        // groups with both bounds null.
        return step == null ? parseOtherField() : step.otherwise(parseOtherField());
    }

    private Field parseOtherField() {
        // Without an other name, unmatched rows keep their own value, cast to VARCHAR; with one,
        // they all collapse into that single name.
        return customGroupColumn.isUserOthers() ? val(customGroupColumn.getOtherName()) : originField.cast(SQLDataType.VARCHAR);
    }

    /**
     * Typing every literal as Object lets group names and the ELSE value share the CASE's
     * Field<Object> type.
     */
    private Field<Object> val(Object object) {
        return DSL.val(object, Object.class);
    }

    /**
     * Null groups are skipped, and an unknown group subtype throws UnsupportedEngineException,
     * which aborts the whole parse.
     */
    private void consumerCustomGroup(CustomGroup customGroup) {
        if (customGroup == null) {
            return;
        }
        if (customGroup instanceof CustomStringGroup) {
            consumerCustomGroup((CustomStringGroup) customGroup);
        } else if (customGroup instanceof CustomNumGroup) {
            consumerCustomGroup((CustomNumGroup) customGroup);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    //when XXX in (member1, member2, member3) then groupName
    private void consumerCustomGroup(CustomStringGroup customStringGroup) {
        String[] members = customStringGroup.getMembers();
        // For ClickHouse each member passes through escapeBackSlash into a new array, so the
        // group's own array is left as it was.
        if (dialect instanceof ClickHouseDialect){
            String[] escapeMember = new String[members.length];
            for (int i=0;i<members.length;i++){
                escapeMember[i] = StringEscapeUtils.escapeBackSlash(members[i]);
            }
            members = escapeMember;
        }
        // IN never matches NULL, so an explicit IS NULL test is ORed in when the group is meant to
        // contain nulls.
        if (customStringGroup.isContainNull()) {
            consumer.accept(originField.in(members).or(originField.isNull()), val(customStringGroup.getGroupName()));
        } else {
            consumer.accept(originField.in(members), val(customStringGroup.getGroupName()));
        }
    }

    //when field <= max and field >= min then groupName
    private void consumerCustomGroup(CustomNumGroup customNumGroup) {
        boolean isMaxNull = NullUtils.isNull(customNumGroup.getMax());
        boolean isMinNull = NullUtils.isNull(customNumGroup.getMin());
        // A group with neither bound contributes no WHEN branch.
        if (isMaxNull && isMinNull) {
            return;
        }
        List<Condition> conditionList = new ArrayList<>();
        // An infinite bound constrains nothing and is dropped; the close flags choose <= or < and
        // >= or >. Example: max 10 closed and min 0 open give f <= 10 AND f > 0.
        if (!isMaxNull && customNumGroup.getMax() != Double.POSITIVE_INFINITY) {
            CollectionUtils.putIfNotNull(conditionList, customNumGroup.isCloseMax() ? originField.le(val(customNumGroup.getMax())) : originField.lt(val(customNumGroup.getMax())));
        }
        if (!isMinNull && customNumGroup.getMin() != Double.NEGATIVE_INFINITY) {
            CollectionUtils.putIfNotNull(conditionList, customNumGroup.isCloseMin() ? originField.ge(val(customNumGroup.getMin())) : originField.gt(val(customNumGroup.getMin())));
        }
        consumer.accept(DSL.and(conditionList), val(customNumGroup.getGroupName()));
    }

    /**
     * The first call starts the CASE with DSL.when and then repoints consumer, so every later
     * group is appended to the same step.
     */
    private ConditionFieldConsumer firstCustomStepConsumer() {
        return (condition, field) -> {
            step = DSL.when(condition, field);
            this.consumer = nextCustomStepConsumer();
        };
    }

    private ConditionFieldConsumer nextCustomStepConsumer() {
        // Depends on step having been set by the first-step consumer.
        return (condition, field) -> step = step.when(condition, field);
    }

    /**
     * Callback that takes a WHEN condition and its THEN value.
     */
    @FunctionalInterface
    private interface ConditionFieldConsumer {

        void accept(Condition condition, Field field);
    }


}
