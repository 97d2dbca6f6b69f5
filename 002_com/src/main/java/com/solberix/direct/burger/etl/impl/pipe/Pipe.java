/*
 * Marker interface with no methods, extended by both PipeStart and PipeMiddle.
 */
package com.solberix.direct.burger.etl.impl.pipe;

public interface Pipe {

}
