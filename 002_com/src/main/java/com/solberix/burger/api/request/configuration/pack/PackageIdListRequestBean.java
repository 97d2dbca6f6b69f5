/*
 * Wraps a list of package ids for a request. Equality, hash and string form all rest on that one
 * list, and the copy passes it through BeanCloneUtils.clone.
 */
package com.solberix.burger.api.request.configuration.pack;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Request naming packages by id.
 */
public class PackageIdListRequestBean implements Bean {
    /**
     * May be null or empty; the setter stores the caller's list itself, so later changes to that
     * list show through this bean.
     */
    private List<String> packIdList;

    public List<String> getPackIdList() {
        return packIdList;
    }

    public void setPackIdList(List<String> packIdList) {
        this.packIdList = packIdList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageIdListRequestBean
                && AssistUtils.equals(packIdList, ((PackageIdListRequestBean) o).packIdList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(packIdList);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageIdListRequestBean clone() {
        PackageIdListRequestBean bean = new PackageIdListRequestBean();
        bean.setPackIdList(BeanCloneUtils.clone(packIdList));
        return bean;
    }
}
