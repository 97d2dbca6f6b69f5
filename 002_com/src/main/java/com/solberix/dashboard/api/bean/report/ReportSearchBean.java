/*
 * JSON bean for a report search request; properties unknown to the class are ignored when read.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 搜索模板的请求: the keyword and whether folders are searched too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportSearchBean {

    private String keyword;
    /**
     * Defaults to false when the JSON omits it.
     */
    private boolean searchFolder;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isSearchFolder() {
        return searchFolder;
    }

    public void setSearchFolder(boolean searchFolder) {
        this.searchFolder = searchFolder;
    }

}
