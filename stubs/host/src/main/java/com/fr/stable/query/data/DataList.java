// Stand-in for the host platform: one page of query results with the total count of matching rows.
package com.fr.stable.query.data;

import java.util.ArrayList;
import java.util.List;

public class DataList<T> {

    private List<T> list = new ArrayList<T>();
    private long totalCount;

    public DataList() {
    }

    public DataList(List<T> list, long totalCount) {
        this.list = list;
        this.totalCount = totalCount;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
