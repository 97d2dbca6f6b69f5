/*
 * Base for generators whose product is a list of BI conditions, built through AbstractGenerator.
 */
package com.solberix.base.direct.impl.generator.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.base.direct.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractBIFilterGenerator extends AbstractGenerator<List<BICondition>> {
}
