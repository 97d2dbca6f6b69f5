/*
 * Holds the result of a search over tables and their fields: table results and business-field
 * lists, each split into a match group and a find group, plus an ordered string map named
 * fieldTableMapper. Jackson writes each field under its JsonProperty key. Equality, hashing and
 * cloning cover all five fields, and clone keeps null fields null.
 */
package com.solberix.burger.api.bean.configuration.search;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TableFieldsSearchResultBean implements Bean {
    @JsonProperty(value = "tableMatchResult")
    private TableSearchResultBean matchTablesResult;
    @JsonProperty(value = "tableFindResult")
    private TableSearchResultBean findTablesResult;
    @JsonProperty(value = "fieldMatchResult")
    private List<FineBusinessField> matchFieldsResult;
    @JsonProperty(value = "fieldFindResult")
    private List<FineBusinessField> findFieldsResult;
    /**
     * Serialized under fieldTableMapper; as a LinkedHashMap it keeps insertion order through
     * serialization.
     */
    @JsonProperty(value = "fieldTableMapper")
    private LinkedHashMap<String, String> fieldTableMapper;

    public TableSearchResultBean getMatchTablesResult() {
        return matchTablesResult;
    }

    public TableSearchResultBean getFindTablesResult() {
        return findTablesResult;
    }

    public List<FineBusinessField> getMatchFieldsResult() {
        return matchFieldsResult;
    }

    public List<FineBusinessField> getFindFieldsResult() {
        return findFieldsResult;
    }

    public LinkedHashMap<String, String> getFieldTableMapper() {
        return fieldTableMapper;
    }

    public void setMatchTablesResult(TableSearchResultBean matchTablesResult) {
        this.matchTablesResult = matchTablesResult;
    }

    public void setFindTablesResult(TableSearchResultBean findTablesResult) {
        this.findTablesResult = findTablesResult;
    }

    public void setMatchFieldsResult(List<FineBusinessField> matchFieldsResult) {
        this.matchFieldsResult = matchFieldsResult;
    }

    public void setFindFieldsResult(List<FineBusinessField> findFieldsResult) {
        this.findFieldsResult = findFieldsResult;
    }

    public void setFieldTableMapper(LinkedHashMap<String, String> fieldTableMapper) {
        this.fieldTableMapper = fieldTableMapper;
    }

    /**
     * Leaves every field null, which is also the state Jackson starts from before filling in
     * properties.
     */
    public TableFieldsSearchResultBean() {
    }


    @Override
    public boolean equals(Object o) {
        // Equal only when all five fields match; hashCode uses the same five, so equal beans hash
        // alike.
        return o instanceof TableFieldsSearchResultBean
                && AssistUtils.equals(matchTablesResult, ((TableFieldsSearchResultBean) o).matchTablesResult)
                && AssistUtils.equals(findTablesResult, ((TableFieldsSearchResultBean) o).findTablesResult)
                && AssistUtils.equals(matchFieldsResult, ((TableFieldsSearchResultBean) o).matchFieldsResult)
                && AssistUtils.equals(findFieldsResult, ((TableFieldsSearchResultBean) o).findFieldsResult)
                && AssistUtils.equals(fieldTableMapper, ((TableFieldsSearchResultBean) o).fieldTableMapper)
                ;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(matchTablesResult, findTablesResult, matchFieldsResult, findFieldsResult, fieldTableMapper);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableFieldsSearchResultBean clone() {
        TableFieldsSearchResultBean clone = new TableFieldsSearchResultBean();
        // Table results are cloned through TableSearchResultBean.clone, which hands both of its
        // lists to BeanCloneUtils; the null check keeps a missing result missing instead of
        // throwing.
        clone.setFindTablesResult(null == this.findTablesResult ? null : this.findTablesResult.clone());
        clone.setMatchTablesResult(null == this.matchTablesResult ? null : this.matchTablesResult.clone());
        // A new ArrayList copies only the list: the clone can add or remove fields without
        // touching the original, but both lists hold the same FineBusinessField objects.
        clone.setFindFieldsResult(null == this.findFieldsResult ? null : new ArrayList(this.findFieldsResult));
        clone.setMatchFieldsResult(null == this.matchFieldsResult ? null : new ArrayList(this.matchFieldsResult));
        // The mapper is passed to BeanCloneUtils as it is, null included.
        clone.setFieldTableMapper(BeanCloneUtils.clone(this.fieldTableMapper));
        return clone;
    }
}
