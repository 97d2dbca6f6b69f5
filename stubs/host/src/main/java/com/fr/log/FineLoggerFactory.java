// Stand-in for the host platform: the logger factory; logs through java.util.logging (console, stderr).
package com.fr.log;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Hands out the one platform logger.
 */
public class FineLoggerFactory {

    private static final FineLoggerProvider LOGGER = new JulLogger(Logger.getLogger("com.fr"));

    public static FineLoggerProvider getLogger() {
        return LOGGER;
    }

    /**
     * Replaces each "{}" in the format by the next argument, as slf4j does.
     */
    static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        while (i < args.length) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(format, from, at).append(args[i++]);
            from = at + 2;
        }
        sb.append(format.substring(from));
        return sb.toString();
    }

    private static class JulLogger implements FineLoggerProvider {
        private final Logger logger;

        JulLogger(Logger logger) {
            this.logger = logger;
        }

        private void log(Level level, Throwable e, String format, Object... args) {
            if (!logger.isLoggable(level)) {
                return;
            }
            Throwable thrown = e;
            if (thrown == null && args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                    && (format == null || countHoles(format) < args.length)) {
                thrown = (Throwable) args[args.length - 1];
            }
            LogRecord record = new LogRecord(level, format(format, args));
            record.setThrown(thrown);
            record.setLoggerName(logger.getName());
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                if (!element.getClassName().startsWith(FineLoggerFactory.class.getName())) {
                    record.setSourceClassName(element.getClassName());
                    record.setSourceMethodName(element.getMethodName());
                    break;
                }
            }
            logger.log(record);
        }

        private static int countHoles(String format) {
            int n = 0;
            int at = format.indexOf("{}");
            while (at >= 0) {
                n++;
                at = format.indexOf("{}", at + 2);
            }
            return n;
        }

        public boolean isDebugEnabled() {
            return logger.isLoggable(Level.FINE);
        }

        public boolean isInfoEnabled() {
            return logger.isLoggable(Level.INFO);
        }

        public void debug(String msg) {
            log(Level.FINE, null, msg);
        }

        public void debug(String format, Object... args) {
            log(Level.FINE, null, format, args);
        }

        public void debug(String msg, Throwable e) {
            log(Level.FINE, e, msg);
        }

        public void info(String msg) {
            log(Level.INFO, null, msg);
        }

        public void info(String format, Object... args) {
            log(Level.INFO, null, format, args);
        }

        public void info(String msg, Throwable e) {
            log(Level.INFO, e, msg);
        }

        public void warn(String msg) {
            log(Level.WARNING, null, msg);
        }

        public void warn(String format, Object... args) {
            log(Level.WARNING, null, format, args);
        }

        public void warn(String msg, Throwable e) {
            log(Level.WARNING, e, msg);
        }

        public void warn(Throwable e, String format, Object... args) {
            log(Level.WARNING, e, format, args);
        }

        public void error(String msg) {
            log(Level.SEVERE, null, msg);
        }

        public void error(String format, Object... args) {
            log(Level.SEVERE, null, format, args);
        }

        public void error(String msg, Throwable e) {
            log(Level.SEVERE, e, msg);
        }

        public void error(Throwable e, String format, Object... args) {
            log(Level.SEVERE, e, format, args);
        }
    }
}
