/*
 * Holds one detail-table value; equals and hashCode both pass that value to AssistUtils, so cells
 * are compared purely by their data.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.BIDetailCell;
import com.fr.stable.AssistUtils;

public class DetailCell implements BIDetailCell {

    private Object object;

    public DetailCell(Object object) {
        this.object = object;
    }

    @Override
    public Object getData() {
        return object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DetailCell && AssistUtils.equals(this.object, ((DetailCell) o).object);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.object});
    }
}
