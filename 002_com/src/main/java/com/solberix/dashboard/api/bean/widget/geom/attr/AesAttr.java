/*
 * Shared base for the aesthetic attribute beans. It holds the bound ids and the auto switch that
 * its subclasses inherit, and leaves null fields out when written.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import java.util.List;

/**
 * Base of the aesthetic attributes of a geometry: the ids of the dimensions or targets the attribute is bound to,
 * and whether the attribute is worked out automatically (theme colours, computed values, automatic font size)
 * rather than set by hand; automatic unless the JSON says otherwise.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AesAttr {

    private List<String> dimensionIds;
    /**
     * The initialiser runs before Jackson sets properties, so JSON without auto keeps this true.
     * Subclasses such as SymbolAttr and TooltipAttr inherit this default.
     */
    private boolean auto = true;

    public List<String> getDimensionIds() {
        return dimensionIds;
    }

    public void setDimensionIds(List<String> dimensionIds) {
        this.dimensionIds = dimensionIds;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

}
