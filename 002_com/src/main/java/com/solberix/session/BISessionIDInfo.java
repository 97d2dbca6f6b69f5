/*
 * Subclass of the dashboard session ID info type that adds no members.
 */
package com.solberix.session;

public class BISessionIDInfo extends com.solberix.dashboard.api.structure.session.BISessionIDInfo {

}
