/*
 * Base for generators that produce a list of widget filters through AbstractGenerator.
 */
package com.solberix.base.direct.impl.generator.filter;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.direct.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractDirectFilterGenerator extends AbstractGenerator<List<Filter>> {
}
