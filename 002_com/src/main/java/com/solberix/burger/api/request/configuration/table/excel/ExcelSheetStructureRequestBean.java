/*
 * Request holding a list of attachIds strings. Equality and hashing run over that list, and clone
 * copies it.
 */
package com.solberix.burger.api.request.configuration.table.excel;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class ExcelSheetStructureRequestBean implements Bean {
    private List<String> attachIds;

    public List<String> getAttachIds() {
        return attachIds;
    }

    public void setAttachIds(List<String> attachIds) {
        this.attachIds = attachIds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelSheetStructureRequestBean
                && AssistUtils.equals(attachIds, ((ExcelSheetStructureRequestBean) o).attachIds);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(attachIds);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExcelSheetStructureRequestBean clone() {
        ExcelSheetStructureRequestBean clone = new ExcelSheetStructureRequestBean();
        // A null list stays null in the clone. Otherwise a new ArrayList holds the same strings,
        // so adding or removing entries on either bean leaves the other unchanged. Strings are
        // immutable, so sharing the elements is enough.
        clone.setAttachIds(null == attachIds ? null : new ArrayList<String>(attachIds));
        return clone;
    }
}
