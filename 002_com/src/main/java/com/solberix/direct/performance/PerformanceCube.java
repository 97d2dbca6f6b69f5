/*
 * A public class with no fields or methods, so it has only the implicit no-argument constructor.
 */
package com.solberix.direct.performance;

public class PerformanceCube {
}
