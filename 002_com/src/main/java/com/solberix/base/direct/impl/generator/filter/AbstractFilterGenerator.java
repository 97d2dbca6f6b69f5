/*
 * Base for generators that produce a list of criterion conditions through AbstractGenerator.
 */
package com.solberix.base.direct.impl.generator.filter;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.direct.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractFilterGenerator extends AbstractGenerator<List<Condition>> {
}
