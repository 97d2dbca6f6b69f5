/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.solberix.base.direct.api;

public class AdaptConstants {
}
