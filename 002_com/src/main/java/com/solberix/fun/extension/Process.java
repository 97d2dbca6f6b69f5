/*
 * A no-argument action like Runnable that may throw checked exceptions.
 */
package com.solberix.fun.extension;

@FunctionalInterface
public interface Process {

    void run() throws Exception;
}
