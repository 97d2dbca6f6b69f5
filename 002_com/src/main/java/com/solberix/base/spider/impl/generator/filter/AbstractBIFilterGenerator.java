/*
 * Base type for generators whose create step returns a list of BI conditions.
 */
package com.solberix.base.spider.impl.generator.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.base.spider.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractBIFilterGenerator extends AbstractGenerator<List<BICondition>> {
}
