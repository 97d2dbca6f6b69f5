// Stand-in for the host platform: the watermark shown over templates.
package com.fr.decision.webservice.bean.security;

import java.io.Serializable;

public class WatermarkBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean valid;
    private String text;

    public WatermarkBean() {
    }

    public WatermarkBean(boolean valid, String text) {
        this.valid = valid;
        this.text = text;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
