package com.solberix.dashboard.api.bean.report.consanguinity;

import com.fr.stable.AssistUtils;

/**
 * Lineage node for a server table, type code 5. It adds the server table name to the inherited
 * base fields.
 */
public class ServerTableConsanguinityBean extends AbstractTableConsanguinityBean {
    private String serverTableName;

    public String getServerTableName() {
        return serverTableName;
    }

    public void setServerTableName(String serverTableName) {
        this.serverTableName = serverTableName;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean equals(Object o) {
        // Both sides must be server tables; equality then needs matching base fields and
        // serverTableName.
        return o instanceof ServerTableConsanguinityBean
                && super.equals(o)
                && AssistUtils.equals(this.serverTableName, ((ServerTableConsanguinityBean) o).serverTableName);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with serverTableName, the only field this subclass adds.
        return AssistUtils.hashCode(super.hashCode(), serverTableName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
