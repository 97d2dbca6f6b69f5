/*
 * Base for detail-style adapters, adding only an abstract accessor for the widget's direct
 * dimensions on top of the inherited criteria pipeline.
 */
package com.solberix.base.spider.impl.adapter;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.dimension.Dimension;

import java.util.List;

public abstract class AbstractDetailAdapter extends AbstractBIAdapter {
    public AbstractDetailAdapter(EntityGenerator entityGenerator) {
        super(entityGenerator);
    }

    public abstract List<Dimension> getDirectDimensions();
}
