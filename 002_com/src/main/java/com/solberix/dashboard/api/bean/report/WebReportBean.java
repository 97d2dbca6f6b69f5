/*
 * Response bean for a report shown on a web page. It holds the report definition, its status, a
 * target path, style and script tag strings, a display name, a free-form parameter map and an edit
 * flag. The session id is not a field of its own but an entry in the parameter map, and that map
 * is created lazily on the first setSessionId call. toParam builds a separate map from the report
 * definition and the two tags.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class WebReportBean implements RespondReportBean {
    private ReportBean reportBean;
    private ReportStatusBean status;
    private String targetPath;
    private String styleTag;
    private String scriptTag;

    private String displayName;
    /**
     * 用于存放sessionId参数等等
     */
    private Map<String, Object> param;

    /**
     * 是否编辑报表
     */
    private boolean edit;

    /**
     * A no-argument constructor lets the bean be built by setters, as in deserialization; param
     * stays null until setSessionId or setParam is called.
     */
    public WebReportBean() {
    }

    /**
     * displayName, param and edit are not set here and keep their defaults of null, null and
     * false.
     */
    public WebReportBean(ReportBean reportBean, String targetPath, String styleTag, String scriptTag,ReportStatusBean status) {
        this.reportBean = reportBean;
        this.targetPath = targetPath;
        this.styleTag = styleTag;
        this.scriptTag = scriptTag;
        this.status = status;
    }

    @Override
    public ReportBean getReportBean() {
        return reportBean;
    }

    @Override
    public ReportStatusBean getStatus() {
        return status;
    }

    @Override
    public void setSessionId(String sessionId){
        // Creates the map on demand, so setSessionId works even on a bean built without a
        // parameter map; an existing map, including one passed to setParam, is reused and may be
        // modified in place.
        ensureParamNotNull();
        param.put("sessionId", sessionId);
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    private void ensureParamNotNull(){
        if (param == null){
            param = new HashMap<>();
        }
    }

    public void setStatus(ReportStatusBean status) {
        this.status = status;
    }

    @Override
    public int getType() {
        // The type code for this implementation is always 1.
        return 1;
    }

    public void setReportBean(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getStyleTag() {
        return styleTag;
    }

    public void setStyleTag(String styleTag) {
        this.styleTag = styleTag;
    }

    public String getScriptTag() {
        return scriptTag;
    }

    public void setScriptTag(String scriptTag) {
        this.scriptTag = scriptTag;
    }

    /**
     * Returns a new map with exactly three entries. "designConfigure" holds reportBean serialized
     * to a JSON string by a new ObjectMapper, and styleTag and scriptTag are copied as they are.
     * The param map, status and targetPath are not included. Any serialization error is thrown to
     * the caller.
     */
    public Map<String, Object> toParam() throws Exception {
        Map<String, Object> ret = new HashMap<String, Object>();
        ret.put("designConfigure", new ObjectMapper().writeValueAsString(reportBean));
        ret.put("styleTag", styleTag);
        ret.put("scriptTag", scriptTag);
        return ret;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }

    @Override
    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (!(o instanceof WebReportBean)){
            return false;
        }
        WebReportBean that = (WebReportBean) o;
        // Equality covers all eight fields, including param and displayName; hashCode hashes the
        // same eight fields, so equal beans hash alike.
        return AssistUtils.equals(this.edit, that.edit)&&
                AssistUtils.equals(this.reportBean, that.reportBean) &&
                AssistUtils.equals(this.status, that.status) &&
                AssistUtils.equals(this.targetPath, that.targetPath) &&
                AssistUtils.equals(this.styleTag, that.styleTag) &&
                AssistUtils.equals(this.scriptTag, that.scriptTag) &&
                AssistUtils.equals(this.displayName, that.displayName) &&
                AssistUtils.equals(this.param, that.param);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(reportBean, status, targetPath, styleTag, scriptTag, displayName, param, edit);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
