/*
 * Holds a connection name and a query string for a request body, with the query bound to the JSON
 * key "sql"; equality, hashing, text output and copying are all built from just these two fields.
 */
package com.solberix.burger.api.request.configuration.update;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class UpdateTablePreviewRequestBean implements Bean {
    @JsonProperty("connectionName")
    private String connectionName;
    /**
     * The JSON name is "sql" while the Java field and its accessors say query, so renaming either
     * side alone breaks the JSON binding.
     */
    @JsonProperty("sql")
    private String query;

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public boolean equals(Object o) {

        return o instanceof UpdateTablePreviewRequestBean
                && AssistUtils.equals(this.connectionName, ((UpdateTablePreviewRequestBean) o).connectionName)
                && AssistUtils.equals(this.query, ((UpdateTablePreviewRequestBean) o).query);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(connectionName, query);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdateTablePreviewRequestBean clone() {
        // Both values are Strings, which are immutable, so the original and the copy can share
        // them.
        UpdateTablePreviewRequestBean clone = new UpdateTablePreviewRequestBean();
        clone.setConnectionName(connectionName);
        clone.setQuery(query);
        return clone;
    }
}
