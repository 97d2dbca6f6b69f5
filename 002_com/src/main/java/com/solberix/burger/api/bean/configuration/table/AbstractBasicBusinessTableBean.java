/*
 * Adds a memorize flag to the fields shared by all business table beans, and folds that flag into
 * equality, hashing and copying on top of the parent's versions. Subclasses that call cloneValueTo
 * get both the shared fields and the flag copied in one step.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.fr.stable.AssistUtils;

public abstract class AbstractBasicBusinessTableBean extends AbstractBusinessTableBean implements Memorize {


    private boolean memorize;


    @Override
    public boolean isMemorize() {
        return memorize;
    }


    @Override
    public void setMemorize(boolean memorize) {
        this.memorize = memorize;
    }


    @Override
    public boolean equals(Object obj) {

        return obj instanceof AbstractBasicBusinessTableBean
                && super.equals(obj)
                && AssistUtils.equals(memorize, ((AbstractBasicBusinessTableBean) obj).memorize);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), memorize);
    }

    /**
     * Copies the parent's fields first and then the flag, so a subclass clone only needs this one
     * call before setting its own fields.
     */
    protected AbstractBasicBusinessTableBean cloneValueTo(AbstractBasicBusinessTableBean bean) {
        super.cloneValueTo(bean);
        bean.setMemorize(memorize);
        return bean;
    }
}
