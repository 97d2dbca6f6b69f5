/*
 * Names each kind of job in a plan, one constant per visit overload of JobTypeVisitor, each paired
 * with a lowercase label.
 */
package com.solberix.direct.impl.flow.plan.job.type;

public enum JobType {
    SELECT("select"),
    ADD_SELECT("add_select"),
    THEN_SELECT("then_select"),
    CAST_SELECT("cast_select"),
    FILTER("filter"),
    GROUP("group"),
    JOIN("join"),
    UNION("union"),
    LIMIT("limit"),
    RECURSIVE("recursive"),
    FOLD("fold");
    private String type;

    JobType(String type) {
        this.type = type;
    }
}
