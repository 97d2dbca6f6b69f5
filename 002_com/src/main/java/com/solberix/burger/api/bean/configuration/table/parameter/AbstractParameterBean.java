/*
 * Holds the name shared by every SQL parameter kind and defines equality as matching type plus
 * matching name, with subclasses adding their own value on top. Subclasses build their clone by
 * creating a new instance and passing it to cloneValueTo.
 */
package com.solberix.burger.api.bean.configuration.table.parameter;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Base of the SQL parameter beans: the parameter's name.
 */
public abstract class AbstractParameterBean implements ParameterBean {
    private String name;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copies the name onto a target the subclass has just created and returns it.
     */
    protected AbstractParameterBean cloneValueTo(AbstractParameterBean bean) {
        bean.setName(name);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        // getType() is called on both sides, so parameters of different kinds never match here,
        // even when their names are the same.
        return o instanceof AbstractParameterBean
                && AssistUtils.equals(getType(), ((AbstractParameterBean) o).getType())
                && AssistUtils.equals(name, ((AbstractParameterBean) o).name);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getType(), name);
    }

    @Override
    public abstract Bean clone();
}
