/*
 * First pipe stage; unlike a middle stage, it is given no upstream processor.
 */
package com.solberix.burger.etl.impl.pipe;

public interface PipeStart extends Pipe {
}
