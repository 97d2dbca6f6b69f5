/*
 * Base type for generators whose product is a list of BIOrder objects.
 */
package com.solberix.base.spider.impl.generator.order;

import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.base.spider.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractBIOrderGenerator extends AbstractGenerator<List<BIOrder>> {
}
