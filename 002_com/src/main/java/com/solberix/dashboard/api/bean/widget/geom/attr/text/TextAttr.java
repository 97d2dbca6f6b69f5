/*
 * Adds two text values to AesAttr for Jackson binding. Unknown keys are ignored, and each string
 * is left out of output while it is null. Nothing here falls back from content to defaultContent;
 * the two are stored independently.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.text;

import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TextAttr extends AesAttr {
    private String content;
    private String defaultContent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultContent() {
        return defaultContent;
    }

    public void setDefaultContent(String defaultContent) {
        this.defaultContent = defaultContent;
    }
}
