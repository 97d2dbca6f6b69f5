/*
 * Abstract projection generator that declares nothing beyond the ProjectionGenerator contract.
 */
package com.solberix.base.spider.impl.generator.order;

import com.solberix.base.spider.impl.generator.ProjectionGenerator;

public abstract class AbstractGistOrderProjectionGenerator implements ProjectionGenerator {
}
