/*
 * Abstract base for generators whose result is a list of BIOrder entries.
 */
package com.solberix.base.direct.impl.generator.order;

import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.base.direct.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractBIOrderGenerator extends AbstractGenerator<List<BIOrder>> {
}
