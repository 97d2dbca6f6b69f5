/*
 * Id and name of one widget in a template, as returned in a report response. Both are plain
 * strings, and unknown JSON properties are skipped.
 */
package com.solberix.dashboard.api.response.report.dashboard;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 模板中一个控件的id与名字
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportWidgetInfoBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
