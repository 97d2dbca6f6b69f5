/*
 * Pairs a list of connection preview beans with one boolean that is serialized under the key
 * hasServerDataSetPrivilege. create builds a filled bean in one call. clone rebuilds it, passing
 * the list through BeanCloneUtils.cloneBeans, and equals and hashCode compare both fields.
 */
package com.solberix.burger.api.bean.configuration.table.connection;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DataBaseConnectionInfoBean implements Bean {
    @JsonProperty("connections")
    private List<DataBaseConnectionPreviewBean> connections;
    /**
     * The JSON key stays hasServerDataSetPrivilege whatever this Java field is named, so renaming
     * the field does not change the serialized form.
     */
    @JsonProperty("hasServerDataSetPrivilege")
    private boolean serverDataAccessible;

    /**
     * Stores the given list reference directly; only clone routes the list through BeanCloneUtils.
     */
    public static DataBaseConnectionInfoBean create(List<DataBaseConnectionPreviewBean> connections, boolean serverDataAccessible) {
        DataBaseConnectionInfoBean bean = new DataBaseConnectionInfoBean();
        bean.setServerDataAccessible(serverDataAccessible);
        bean.setConnections(connections);
        return bean;
    }

    @Override
    public DataBaseConnectionInfoBean clone() {
        DataBaseConnectionInfoBean clone = new DataBaseConnectionInfoBean();
        clone.setServerDataAccessible(serverDataAccessible);
        // The primitive flag is copied by value, and the list of nested beans goes through
        // cloneBeans.
        clone.setConnections(BeanCloneUtils.cloneBeans(connections));
        return clone;
    }

    public List<DataBaseConnectionPreviewBean> getConnections() {
        return connections;
    }

    public void setConnections(List<DataBaseConnectionPreviewBean> connections) {
        this.connections = connections;
    }

    public boolean isServerDataAccessible() {
        return serverDataAccessible;
    }

    public void setServerDataAccessible(boolean serverDataAccessible) {
        this.serverDataAccessible = serverDataAccessible;
    }

    @Override
    public boolean equals(Object obj) {
        // The boolean is boxed for AssistUtils.equals, so true matches only true.
        return obj instanceof DataBaseConnectionInfoBean &&
                AssistUtils.equals(connections, ((DataBaseConnectionInfoBean) obj).connections) &&
                AssistUtils.equals(serverDataAccessible, ((DataBaseConnectionInfoBean) obj).serverDataAccessible);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(connections, serverDataAccessible);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
