// Stand-in for the host platform: registration information with its product-specific part.
package com.fr.decision.webservice.bean.register;

import java.io.Serializable;

public class RegisterGenericBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T registerInfo;

    public RegisterGenericBean() {
    }

    public RegisterGenericBean(T registerInfo) {
        this.registerInfo = registerInfo;
    }

    public T getRegisterInfo() {
        return registerInfo;
    }

    public void setRegisterInfo(T registerInfo) {
        this.registerInfo = registerInfo;
    }
}
