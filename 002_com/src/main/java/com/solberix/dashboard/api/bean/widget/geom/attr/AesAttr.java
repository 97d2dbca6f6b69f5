package com.solberix.dashboard.api.bean.widget.geom.attr;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import java.util.List;

/**
 * Base of the aesthetic attributes of a geometry: the ids of the dimensions or targets the attribute is bound to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AesAttr {

    private List<String> dimensionIds;

    public List<String> getDimensionIds() {
        return dimensionIds;
    }

    public void setDimensionIds(List<String> dimensionIds) {
        this.dimensionIds = dimensionIds;
    }

}
