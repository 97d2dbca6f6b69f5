/*
 * Single-method source of a result of type R, produced by generate.
 */
package com.solberix.base.direct.impl.generator;

public interface Generator<R> {
    R generate();
}
