// Stand-in for the host platform: the outcome of a local command (exit code, output).
package com.fr.general.process;

public class ExecuteResult {

    private final int exitCode;
    private final String executeOut;

    public ExecuteResult(int exitCode, String executeOut) {
        this.exitCode = exitCode;
        this.executeOut = executeOut;
    }

    /**
     * The exit code; -1 when the command could not run or timed out.
     */
    public int getExitCode() {
        return exitCode;
    }

    public String getExecuteOut() {
        return executeOut;
    }
}
