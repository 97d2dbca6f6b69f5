/*
 * Defines a hook that can transform an input before some work and its result after it.
 */
package com.solberix.dashboard.impl.aspect;

import com.solberix.common.exception.FineEngineException;

public interface Aspect<B, A> {
    B before(B b) throws FineEngineException;

    A after(B b, A a) throws FineEngineException;
}
