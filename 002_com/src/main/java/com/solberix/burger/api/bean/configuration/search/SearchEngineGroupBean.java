/*
 * Wraps one search result of any type T with an id and a name, so results from different groups
 * can be carried side by side; equals and hashCode use all three fields.
 */
package com.solberix.burger.api.bean.configuration.search;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class SearchEngineGroupBean<T> implements Bean {
    private String id;
    private String name;
    private T searchResult;

    public T getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(T searchResult) {
        this.searchResult = searchResult;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchEngineGroupBean
                && AssistUtils.equals(id, ((SearchEngineGroupBean) o).id)
                && AssistUtils.equals(searchResult, ((SearchEngineGroupBean) o).searchResult)
                && AssistUtils.equals(name, ((SearchEngineGroupBean) o).name);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, searchResult);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Declared to return Bean rather than SearchEngineGroupBean, so callers must cast to reach the
     * getters.
     */
    @Override
    public Bean clone() {
        SearchEngineGroupBean searchEngineGroupBean = new SearchEngineGroupBean();
        searchEngineGroupBean.setId(this.id);
        // The result object is assigned, not copied, so the clone and the original share it and a
        // change made through one is seen through the other; id and name are immutable strings.
        searchEngineGroupBean.setSearchResult(this.searchResult);

        searchEngineGroupBean.setName(this.name);
        return searchEngineGroupBean;
    }
}
