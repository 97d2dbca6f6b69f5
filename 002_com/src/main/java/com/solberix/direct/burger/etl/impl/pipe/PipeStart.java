/*
 * Marker for the head of a pipe. Unlike PipeMiddle, it declares no way to set a preceding
 * processor.
 */
package com.solberix.direct.burger.etl.impl.pipe;

public interface PipeStart extends Pipe {

}
