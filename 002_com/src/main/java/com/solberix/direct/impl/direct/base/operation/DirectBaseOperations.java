/*
 * Declares an empty class that has no fields or methods.
 */
package com.solberix.direct.impl.direct.base.operation;

public class DirectBaseOperations {
}
