/*
 * Groups a table's header and body font beans with an int type code. Both nested getters
 * substitute a new default when that part is null, so callers can chain into them without null
 * checks. Equals and hashCode still use the stored references.
 */
package com.solberix.dashboard.api.bean.plate.style.table;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateTableFontBean {

    private int type;
    private PlateTableHeaderFontBean header;
    private PlateTableBodyFontBean body;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The default is created anew on each call and not stored: on a bean with no header,
     * getHeader().setFontSize(14) is lost, and a later getHeader().getFontSize() returns 0.
     */
    public PlateTableHeaderFontBean getHeader() {
        if (header == null) {
            return new PlateTableHeaderFontBean();
        }
        return header;
    }

    public void setHeader(PlateTableHeaderFontBean header) {
        this.header = header;
    }

    public PlateTableBodyFontBean getBody() {
        if (body == null) {
            return new PlateTableBodyFontBean();
        }
        return body;
    }

    public void setBody(PlateTableBodyFontBean body) {
        this.body = body;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof PlateTableFontBean
                && AssistUtils.equals(this.type, ((PlateTableFontBean) o).type)
                && AssistUtils.equals(this.header, ((PlateTableFontBean) o).header)
                && AssistUtils.equals(this.body, ((PlateTableFontBean) o).body);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.type, this.header, this.body);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
