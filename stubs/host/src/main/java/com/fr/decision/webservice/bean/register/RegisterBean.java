// Stand-in for the host platform: the registration (licence) state of the server.
package com.fr.decision.webservice.bean.register;

import java.io.Serializable;

public class RegisterBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean registered;
    private String companyName;
    private long deadline;

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }
}
