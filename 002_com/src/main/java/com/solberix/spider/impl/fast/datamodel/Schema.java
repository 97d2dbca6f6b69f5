/*
 * Describes a frame's columns as an ordered list of projections; addProjection and clone both
 * return a Schema.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.api.criterion.projection.Projection;

import java.util.List;

public interface Schema extends Cloneable {
    List<Projection> getAllProjections();

    /**
     * @param name projection 名称
     * @return projection的序号
     */
    int index(String name);


    Schema addProjection(Projection projection);

    Schema clone();
}
