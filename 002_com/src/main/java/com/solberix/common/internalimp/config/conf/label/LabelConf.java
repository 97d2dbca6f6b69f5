/*
 * Describes one label by its id, its name and the ids of its values, each kept in a config holder
 * tagged with an @Identifier key. Strings default to empty, and the value-id collection defaults
 * to an empty ArrayList of String.
 */
package com.solberix.common.internalimp.config.conf.label;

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
    private ColConf<Collection<String>> valueIdList = Holders.collection(new ArrayList<String>(), String.class);

    public String getLabelId() {
        return labelId.get();
    }

    public void setLabelId(String labelId) {
        this.labelId.set(labelId);
    }

    public String getLabelName() {
        return labelName.get();
    }

    public void setLabelName(String labelName) {
        this.labelName.set(labelName);
    }

    /**
     * Builds and returns a new ArrayList by casting each stored element to String, so callers get
     * a separate list rather than the holder's collection. An empty holder yields an empty list,
     * and a non-String element throws ClassCastException.
     */
    public Collection<String> getValueIdList() {
        List<String> result = new ArrayList<String>();
        Collection cols = valueIdList.get();
        for (Object col : cols) {
            String value = (String) col;
            result.add(value);
        }
        return result;
    }

    public void setValueIdList(Collection<String> valueIdList) {
        this.valueIdList.set(valueIdList);
    }
}
