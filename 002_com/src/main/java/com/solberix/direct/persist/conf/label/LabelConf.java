/*
 * Describes one label as a configuration entry: an id, a name and a list of value ids. Each is
 * kept in a holder under its own identifier and defaults to an empty string or an empty list.
 */
package com.solberix.direct.persist.conf.label;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LabelConf extends UniqueKey {
    @Identifier("labelId")
    private Conf<String> labelId = Holders.simple("");
    @Identifier("labelName")
    private Conf<String> labelName = Holders.simple("");
    @Identifier("valueIdList")
    private ColConf<Collection<String>> valueIdList = Holders.collection(new ArrayList<>(), String.class);

    public String getLabelId() {
        return this.labelId.get();
    }

    public void setLabelId(String labelId) {
        this.labelId.set(labelId);
    }

    public String getLabelName() {
        return this.labelName.get();
    }

    public void setLabelName(String labelName) {
        this.labelName.set(labelName);
    }

    /**
     * Builds a new list by casting each stored element to String, so callers get a separate list.
     * Edits to that list do not reach the holder; changes must go through setValueIdList. An
     * element that is not a String would throw ClassCastException here.
     */
    public Collection<String> getValueIdList() {
        List<String> result = new ArrayList<>();
        Collection collection = this.valueIdList.get();
        for (Object value : collection) {
            result.add((String) value);
        }
        return result;
    }

    public void setValueIdList(Collection<String> valueIdList) {
        this.valueIdList.set(valueIdList);
    }
}
