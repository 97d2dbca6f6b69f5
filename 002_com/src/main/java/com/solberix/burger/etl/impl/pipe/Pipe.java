/*
 * Common supertype for start and middle stages of an operator pipe.
 */
package com.solberix.burger.etl.impl.pipe;

public interface Pipe {
}
