/*
 * Declares no members, so concrete subclasses supply ProjectionGenerator's methods.
 */
package com.solberix.base.direct.impl.generator.order;

import com.solberix.base.direct.impl.generator.ProjectionGenerator;

public abstract class AbstractGistOrderProjectionGenerator implements ProjectionGenerator {
}
