// Stand-in for the host platform: the role data the platform's web services hand out.
package com.fr.decision.webservice.bean.user;

public class RoleBean {

    private String id;
    private String text;
    private String description;

    public RoleBean() {
    }

    public RoleBean(String id, String text, String description) {
        this.id = id;
        this.text = text;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
