/*
 * Carries a single storage path string, built through create, with equality, hashing and cloning
 * all based on that path.
 */
package com.solberix.burger.api.bean.configuration.update;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The path the extracted data is stored under.
 */
public class StorePathInfoBean implements Bean {
    /**
     * Stored as given; nothing here checks or normalises the path, so two spellings of the same
     * location are held as different values.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static StorePathInfoBean create(String path) {
        StorePathInfoBean bean = new StorePathInfoBean();
        bean.setPath(path);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorePathInfoBean
                && AssistUtils.equals(path, ((StorePathInfoBean) o).path);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(path);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StorePathInfoBean clone() {
        StorePathInfoBean bean = new StorePathInfoBean();
        // Strings are immutable, so sharing the reference keeps the clone independent.
        bean.setPath(path);
        return bean;
    }
}
