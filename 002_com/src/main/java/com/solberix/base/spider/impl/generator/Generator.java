/*
 * Produces a value of type R on each call to generate.
 */
package com.solberix.base.spider.impl.generator;

public interface Generator<R> {

    R generate();

}
