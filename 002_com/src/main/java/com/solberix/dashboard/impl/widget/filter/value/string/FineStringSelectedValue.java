/*
 * Holds a string filter selection: an integer selection type, the chosen values and an assist
 * list. Both lists pass through CollectionUtils.ensureNotNull when stored. The getters hand out
 * read-only views, so callers cannot change the lists through them. Equality and hashing use all
 * three fields.
 */
package com.solberix.dashboard.impl.widget.filter.value.string;

import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;

public class FineStringSelectedValue {
    private int selectionType;

    private List<String> values;

    private List<String> assist;

    public FineStringSelectedValue(int selectionType,
                                   List<String> values,
                                   List<String> assist) {
        this.selectionType = selectionType;
        this.values = CollectionUtils.ensureNotNull(values);
        this.assist = CollectionUtils.ensureNotNull(assist);
    }

    public int getSelectionType() {
        return selectionType;
    }

    public List<String> getValues() {
        // Any write through the returned view throws UnsupportedOperationException; the result is
        // a view, not a copy.
        return Collections.unmodifiableList(values);
    }

    public List<String> getAssist() {
        return Collections.unmodifiableList(assist);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FineStringSelectedValue
                && AssistUtils.equals(this.selectionType, ((FineStringSelectedValue) o).selectionType)
                && AssistUtils.equals(this.values, ((FineStringSelectedValue) o).values)
                && AssistUtils.equals(this.assist, ((FineStringSelectedValue) o).assist);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal selections hash alike.
        return AssistUtils.hashCode(selectionType, values, assist);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
