// Stand-in for the host platform: runs a local command with a time limit.
package com.fr.general.process;

import com.fr.log.FineLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

public class LocalCommandExecutorServiceImpl {

    /**
     * Runs the command (output and errors together); after the timeout (milliseconds) it is killed.
     * A command that cannot start or times out gives exit code -1 and null output.
     */
    public ExecuteResult executeCommand(String[] command, long timeout) {
        if (command == null || command.length == 0) {
            return new ExecuteResult(-1, null);
        }
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            final InputStream in = process.getInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[4096];
                    int n;
                    try {
                        while ((n = in.read(buffer)) > 0) {
                            synchronized (out) {
                                out.write(buffer, 0, n);
                            }
                        }
                    } catch (Exception ignore) {
                        // the process ended
                    }
                }
            });
            reader.setDaemon(true);
            reader.start();
            if (!process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
                process.destroyForcibly();
                return new ExecuteResult(-1, null);
            }
            reader.join(1000);
            synchronized (out) {
                return new ExecuteResult(process.exitValue(), new String(out.toByteArray(), Charset.defaultCharset()));
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
            if (process != null) {
                process.destroyForcibly();
            }
            return new ExecuteResult(-1, null);
        }
    }
}
