/*
 * Carries a message key plus string arguments for later lookup and formatting; the bean itself
 * never resolves the text.
 */
package com.solberix.burger.api.bean.info;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * A message as its i18n key and arguments.
 */
public class MsgInfoBean implements Bean {
    private String key;
    /**
     * The array is held as given by the setter and returned as is, so a caller that changes the
     * array after setting it changes this bean too.
     */
    private String[] args;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MsgInfoBean
                && AssistUtils.equals(key, ((MsgInfoBean) o).key)
                && AssistUtils.equals(args, ((MsgInfoBean) o).args);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(key, args);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public MsgInfoBean clone() {
        MsgInfoBean bean = new MsgInfoBean();
        bean.setKey(key);
        // Cloning the array detaches the copy's arguments from this bean's array; a null array
        // stays null.
        bean.setArgs(args == null ? null : args.clone());
        return bean;
    }
}
