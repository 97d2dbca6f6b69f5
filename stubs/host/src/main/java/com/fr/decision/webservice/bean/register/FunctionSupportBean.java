// Stand-in for the host platform: whether the licence supports a function.
package com.fr.decision.webservice.bean.register;

import java.io.Serializable;

public class FunctionSupportBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private boolean support;

    public FunctionSupportBean() {
    }

    public FunctionSupportBean(String name, boolean support) {
        this.name = name;
        this.support = support;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
