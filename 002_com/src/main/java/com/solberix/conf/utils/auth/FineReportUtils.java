/*
 * Declares an empty class with no fields or methods.
 */
package com.solberix.conf.utils.auth;

public class FineReportUtils {

}
