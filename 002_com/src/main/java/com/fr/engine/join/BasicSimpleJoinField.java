/*
 * Mutable value for one join field, with a name, an alias and a date group, compared and hashed on
 * all three.
 */
package com.fr.engine.join;

import com.fr.stable.AssistUtils;

/**
 * A selected join field: the column name in its table, the alias it is selected under, and the date group
 * applied to it (0 for none).
 */
public class BasicSimpleJoinField implements SimpleJoinField {

    private String name;
    private String alias;
    /**
     * 0 means no date grouping; any other value is stored as given.
     */
    private int group;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    @Override
    public boolean equals(Object o) {
        // Two fields with the same name but different aliases or groups count as different
        // entries.
        return o instanceof BasicSimpleJoinField && AssistUtils.equals(name, ((BasicSimpleJoinField) o).name)
                && AssistUtils.equals(alias, ((BasicSimpleJoinField) o).alias)
                && group == ((BasicSimpleJoinField) o).group;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, alias, group);
    }

    @Override
    public String toString() {
        // Example: name a, alias x and group 0 print as BasicSimpleJoinField{name=a, alias=x,
        // group=0}.
        return "BasicSimpleJoinField{name=" + name + ", alias=" + alias + ", group=" + group + "}";
    }
}
