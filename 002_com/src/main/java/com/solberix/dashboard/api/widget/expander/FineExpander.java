/*
 * A tree node that pairs an id and a display text with a list of child nodes of the same type. The
 * constructor alone sets the fields. Equality, hashing and the string form all go through
 * AssistUtils over the fields.
 */
package com.solberix.dashboard.api.widget.expander;

import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class FineExpander {
    private String did;
    private String text;
    private List<FineExpander> children;

    public FineExpander(String did, String text, List<FineExpander> children) {
        this.did = did;
        this.text = text;
        this.children = children;
    }

    public String getText() {
        return text;
    }

    public String getDid() {
        return did;
    }

    public List<FineExpander> getChildren() {
        // Returns what CollectionUtils.copy yields for the field, not the field itself.
        return CollectionUtils.copy(children);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof FineExpander &&
                AssistUtils.equals(this.did, ((FineExpander) o).did) &&
                AssistUtils.equals(this.text, ((FineExpander) o).text) &&
                AssistUtils.equals(this.children, ((FineExpander) o).children)
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(did, text, children);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
