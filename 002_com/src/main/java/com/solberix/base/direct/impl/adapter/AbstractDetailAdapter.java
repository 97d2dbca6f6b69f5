/*
 * Adapter base for detail widgets, which must also expose their raw widget dimensions through
 * getDirectDimensions.
 */
package com.solberix.base.direct.impl.adapter;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.dimension.Dimension;

import java.util.List;

public abstract class AbstractDetailAdapter extends AbstractBIAdapter {
    public AbstractDetailAdapter(EntityGenerator entityGenerator) {
        super(entityGenerator);
    }

    public abstract List<Dimension> getDirectDimensions();
}
