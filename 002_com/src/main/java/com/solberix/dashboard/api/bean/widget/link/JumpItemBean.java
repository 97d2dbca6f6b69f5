/*
 * Describes one jump action as a set of plain properties plus the list of source-to-target field
 * pairs that travel with it. Jackson binds every field through its accessors. passValue is renamed
 * in JSON by an annotation, and the int fields type and openPosition carry codes not defined in
 * this class.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class JumpItemBean {
    /**
     * 是否传递参数
     */
    @JsonProperty("isPassValue")
    private boolean passValue;
    /**
     * 跳转的名字
     */
    private String name;
    /**
     * 打开位置
     */
    private int openPosition;
    /**
     * 目标跳转的url
     */
    private String targetUrl;
    /**
     * 跳转参数
     */
    private List<JumpSourceTargetFieldBean> sourceTargetFields = new ArrayList<>();
    /**
     * 跳转的类型
     */
    private int type;
    /**
     * 目标模板id
     */
    private String targetTemplateId;

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenPosition(int openPosition) {
        this.openPosition = openPosition;
    }

    /**
     * Replaces the initial empty list outright, so passing null here leaves getSourceTargetFields
     * returning null rather than an empty list.
     */
    public void setSourceTargetFields(List<JumpSourceTargetFieldBean> sourceTargetFields) {
        this.sourceTargetFields = sourceTargetFields;
    }

    /**
     * Any int is accepted; an unset type reads as 0.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setTargetTemplateId(String targetTemplateId) {
        this.targetTemplateId = targetTemplateId;
    }

    public String getName() {
        return name;
    }

    public int getOpenPosition() {
        return openPosition;
    }

    public List<JumpSourceTargetFieldBean> getSourceTargetFields() {
        return sourceTargetFields;
    }

    public int getType() {
        return type;
    }

    public String getTargetTemplateId() {
        return targetTemplateId;
    }


    /**
     * Pairs with the annotated field, so serialization emits the renamed isPassValue key and not
     * passValue.
     */
    public boolean isPassValue() {
        return passValue;
    }

    public void setPassValue(boolean passValue) {
        this.passValue = passValue;
    }

    /**
     * Stored as given; nothing here validates or encodes the URL.
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
