/*
 * JSON bean pairing a widget id with a dimension id; two items are equal exactly when both ids
 * match, with nulls matching nulls.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * 联动组中的一项: a widget and the dimension it links by.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkGroupItem {

    private String wId;
    private String dId;

    /**
     * The lower-case letter after get makes bean-property naming yield wId rather than wid, which
     * matches the field; getdId does the same for dId.
     */
    public String getwId() {
        return wId;
    }

    public void setwId(String wId) {
        this.wId = wId;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LinkGroupItem)) {
            return false;
        }
        LinkGroupItem that = (LinkGroupItem) o;
        return Objects.equals(wId, that.wId) &&
                Objects.equals(dId, that.dId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(wId, dId);
    }

}
