/*
 * Serializable holder for one floor of a circulate preview, filled through setters.
 */
package com.solberix.common.api.vo.etl;

import com.solberix.common.api.vo.VO;
import java.util.List;

/**
 * One floor of a circulate preview: its name, the values on it and their length.
 */
public class FloorPreviewItemVO implements VO {
    private String name;
    private List<String> data;
    /**
     * Kept separately from data, so it is whatever the setter put in and is not computed from the
     * list.
     */
    private int length;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
