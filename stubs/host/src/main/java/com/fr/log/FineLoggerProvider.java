// Stand-in for the host platform: the logger handed out by FineLoggerFactory.
package com.fr.log;

/**
 * Logger with slf4j-style "{}" placeholders.
 */
public interface FineLoggerProvider {

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    void debug(String msg);

    void debug(String format, Object... args);

    void debug(String msg, Throwable e);

    void info(String msg);

    void info(String format, Object... args);

    void info(String msg, Throwable e);

    void warn(String msg);

    void warn(String format, Object... args);

    void warn(String msg, Throwable e);

    void warn(Throwable e, String format, Object... args);

    void error(String msg);

    void error(String format, Object... args);

    void error(String msg, Throwable e);

    void error(Throwable e, String format, Object... args);
}
