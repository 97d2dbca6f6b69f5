/*
 * Base type for generators that produce a list of widget Filter objects rather than conditions.
 */
package com.solberix.base.spider.impl.generator.filter;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.spider.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractDirectFilterGenerator extends AbstractGenerator<List<Filter>> {

}
