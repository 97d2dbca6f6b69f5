/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.solberix.direct.conf.internalimp.config.entryinfo;

public interface EntryInfoHandler {
}
