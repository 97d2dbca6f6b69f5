/*
 * Value holder that pairs a list of targets with a list of filter dimensions, with setters that
 * return this for chaining. Its target list holds Target items, unlike the FilterTarget list that
 * ResultFilterParser reads from widgets. Equality and hash code combine both lists, so two
 * properties are equal only when both their target lists and their filter dimension lists match.
 */
package com.solberix.base.direct.result;

import com.solberix.base.api.widget.dimension.FilterDimension;
import com.solberix.base.api.widget.targets.Target;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ResultFilterProperty {
    private List<Target> filterTargets;
    private List<FilterDimension> filterDimensions;

    public List<Target> getFilterTargets() {
        return filterTargets;
    }

    public ResultFilterProperty setFilterTargets(List<Target> filterTargets) {
        this.filterTargets = filterTargets;
        return this;
    }

    public List<FilterDimension> getFilterDimensions() {
        return filterDimensions;
    }

    public ResultFilterProperty setFilterDimensions(List<FilterDimension> filterDimensions) {
        this.filterDimensions = filterDimensions;
        return this;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof ResultFilterProperty && AssistUtils.equals(this.filterTargets, ((ResultFilterProperty) object).filterTargets) && AssistUtils.equals(this.filterDimensions, ((ResultFilterProperty) object).filterDimensions);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(filterTargets, filterDimensions);
    }
}
