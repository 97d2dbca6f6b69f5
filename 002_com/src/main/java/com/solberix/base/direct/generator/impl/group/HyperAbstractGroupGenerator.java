/*
 * Common base for generators whose create result is a list of selector dimensions. It adds no
 * members of its own.
 */
package com.solberix.base.direct.generator.impl.group;

import com.solberix.base.direct.generator.HyperAbstractGenerator;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;

public abstract class HyperAbstractGroupGenerator extends HyperAbstractGenerator<List<Dimension>> {
}
