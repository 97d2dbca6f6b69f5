/*
 * Converts any Throwable into a FineEngineException for two kinds of callers: configuration work,
 * through checkException, and calculation, through checkCalculateException. A FineEngineException
 * is returned unchanged. Any other throwable is tested against an ordered handler list, and the
 * first handler whose match accepts it builds the result. When no handler matches, configuration
 * callers get an exception from their fallback function, while calculation callers get a
 * FineWidgetNoDataException. Each handler pairs a match test, mostly an instanceof check, with a
 * constructor call that carries over the message, the cause or a field of the source exception.
 */
package com.solberix.common.impl.helper;

import com.solberix.base.api.exception.SelfCircleInfiniteLoopException;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineDatasourceConnectRejectException;
import com.solberix.common.exception.conf.table.FineSaveIdOutOfLimitException;
import com.solberix.common.exception.conf.table.FineSqlErrorException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.exception.execute.FineExecuteException;
import com.solberix.common.exception.execute.FineExpressionParseException;
import com.solberix.common.exception.execute.FineMedianDistinctMemoryException;
import com.solberix.common.exception.execute.FineOutOfMaxRowException;
import com.solberix.common.exception.execute.FineSelfCircleInfiniteLoopException;
import com.solberix.common.exception.execute.FineUnitOutOfBoundsException;
import com.solberix.common.exception.execute.FineWidgetNoDataException;
import com.solberix.common.exception.license.FineNoChartLicenseException;
import com.solberix.common.exception.license.FineNoChartMapLicenseException;
import com.solberix.common.exception.license.FineNoDataMineLicenseException;
import com.solberix.common.exception.license.FineNoSpiderEngineLicenseException;
import com.solberix.exception.DBConnectionEngineException;
import com.solberix.exception.DSFastDistinctMedianException;
import com.solberix.exception.EngineException;
import com.solberix.exception.MissBaseTargetException;
import com.solberix.exception.NoBIChartLicenseException;
import com.solberix.exception.NoChartMapLicenseException;
import com.solberix.exception.NoDataMineLicenseException;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.exception.NoSpiderEngineLicenseException;
import com.solberix.exception.NoSuchEntryInfoException;
import com.solberix.exception.OutOfBoundsException;
import com.solberix.exception.OutOfMaxSizeException;
import com.solberix.exception.SqlEngineException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.fr.log.FineLoggerFactory;
import com.fr.transaction.ConfigException;

import java.sql.BatchUpdateException;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class EngineExceptionUtils {
    /**
     * Order decides which handler applies when more than one could match, because the loop returns
     * on the first match; the ID-length check runs before the broad
     * EngineException/ConfigException handler.
     */
    private static List<ExceptionHandler> CONFIG_EXCEPTION_HANDLERS = Arrays.asList(
            new TooLongIDExceptionExceptionHandler(),
            new ExecuteExceptionHandler(),
            new DBConnectionExceptionHandler(),
            new SqlExecuteExceptionHandler()
    );
    /**
     * Used only by checkCalculateException and searched in this order, with the first match
     * winning; database and SQL errors are mapped the same way as for configuration.
     */
    private static List<ExceptionHandler> CALCULATE_EXCEPTION_HANDLERS = Arrays.asList(
            new NoSuchEntryInfoExceptionHandler(),
            new NoFieldFoundExceptionHandler(),
            new MissBaseTargetExceptionHandler(),
            new OutOfMaxRowExceptionHandler(),
            new OutOfBoundsExceptionHandler(),
            new DSFastDistinctMedianExceptionHandler(),
            new NoSpiderEngineLicenseExceptionHandler(),
            new NoDataMineLicenseExceptionHandler(),
            new NoBIChartLicenseExceptionHandler(),
            new NoSuchEntryInfoExceptionHandler(),
            new NoChartMapLicenseExceptionHandler(),
            new ExpressionParseExceptionHandler(),
            new DBConnectionExceptionHandler(),
            new SqlExecuteExceptionHandler(),
            new SelfCircleInfiniteLoopExceptionHandler()
    );

    /**
     * Fallback when no handler matches: a FineExecuteException that carries only the original
     * message and does not keep the throwable as its cause.
     */
    public static FineEngineException checkException(Throwable e) {
        return checkException(e, new Function<Throwable, FineEngineException>() {
            @Override
            public FineEngineException apply(Throwable exception) {
                return new FineExecuteException(exception.getMessage());
            }
        });
    }

    /**
     * Fallback when no handler matches: a FineExecuteException that wraps the throwable and
     * carries the given notice message.
     */
    public static FineEngineException checkException(Throwable e, String noticeMsg) {
        return checkException(e, new Function<Throwable, FineEngineException>() {
            @Override
            public FineEngineException apply(Throwable exception) {
                return new FineExecuteException(exception, noticeMsg);
            }
        });
    }

    /**
     * Like the notice-message overload, but also passes the values along with the message to
     * FineExecuteException.
     */
    public static FineEngineException checkException(Throwable e, String noticeMsg, Object... values) {
        return checkException(e, new Function<Throwable, FineEngineException>() {
            @Override
            public FineEngineException apply(Throwable exception) {
                return new FineExecuteException(exception, noticeMsg, values);
            }
        });
    }

    /**
     * Shared by all checkException overloads; exceptionCreator is called only when e is not
     * already a FineEngineException and no configuration handler matches.
     */
    public static FineEngineException checkException(Throwable e, Function<Throwable, FineEngineException> exceptionCreator) {
        if (e instanceof FineEngineException) {
            return (FineEngineException) e;
        }
        for (ExceptionHandler handler : CONFIG_EXCEPTION_HANDLERS) {
            if (handler.match(e)) {
                return handler.handle(e);
            }
        }
        return exceptionCreator.apply(e);
    }

    public static FineEngineException checkCalculateException(Throwable e) {
        if (e instanceof FineEngineException) {
            return (FineEngineException) e;
        }
        // Every non-engine throwable is logged at warn level before it is converted, including
        // ones a handler later maps to a specific exception.
        FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        // Called before the handler loop whatever the outcome, but its result is used only for the
        // message of the fallback exception below.
        Exception handled = EngineExceptionHandlerManager.INSTANCE.handle(e);
        for (ExceptionHandler handler : CALCULATE_EXCEPTION_HANDLERS) {
            if (handler.match(e)) {
                return handler.handle(e);
            }
        }
        return new FineWidgetNoDataException(e, handled.getMessage());
    }

    /**
     * Matches a ConfigException whose cause chain is at least three deep, with a
     * BatchUpdateException as the cause of its cause's cause, and maps it to
     * FineSaveIdOutOfLimitException.
     */
    private static class TooLongIDExceptionExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            // Each level is null-checked before going deeper, so a shorter cause chain returns
            // false instead of failing.
            Throwable causeException = throwable.getCause();
            if (causeException != null) {
                Throwable causeExceptionCause = causeException.getCause();
                if (causeExceptionCause != null) {
                    Throwable expectedCause = causeExceptionCause.getCause();
                    return throwable instanceof ConfigException && expectedCause instanceof BatchUpdateException;
                }
            }
            return false;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineSaveIdOutOfLimitException(throwable);
        }
    }

    /**
     * Broad configuration fallback for any EngineException or ConfigException that the ID-length
     * check did not claim; keeps the throwable as the cause.
     */
    private static class ExecuteExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof EngineException
                    || throwable instanceof ConfigException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineExecuteException(throwable, throwable.getMessage());
        }
    }

    /**
     * Turns a missing entry into FineTableAbsentException, using the entry info ID from the source
     * exception rather than its message.
     */
    private static class NoSuchEntryInfoExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof NoSuchEntryInfoException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineTableAbsentException(((NoSuchEntryInfoException) throwable).getEntryInfoId());
        }
    }

    /**
     * Keeps only the message; the original throwable is not passed on.
     */
    private static class SelfCircleInfiniteLoopExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof SelfCircleInfiniteLoopException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineSelfCircleInfiniteLoopException(throwable.getMessage());
        }
    }

    /**
     * Reports the missing field by the field name taken from the source exception.
     */
    private static class NoFieldFoundExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof NoFieldFoundException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineFieldAbsentException(((NoFieldFoundException) throwable).getFieldName());
        }
    }

    /**
     * Maps a missing base target to the same field-absent exception as a missing field, but passes
     * the message instead of a field name.
     */
    private static class MissBaseTargetExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof MissBaseTargetException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineFieldAbsentException(throwable.getMessage());
        }
    }

    /**
     * Matches OutOfMaxSizeException and reports it as a row-limit error with the same message.
     */
    private static class OutOfMaxRowExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof OutOfMaxSizeException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineOutOfMaxRowException(throwable.getMessage());
        }
    }

    /**
     * Passes on the error code of the source exception together with its message.
     */
    private static class OutOfBoundsExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof OutOfBoundsException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineUnitOutOfBoundsException(((OutOfBoundsException) throwable).getErrorCode(),
                    throwable.getMessage());
        }
    }

    /**
     * Maps the distinct/median failure to a memory exception and keeps only the message.
     */
    private static class DSFastDistinctMedianExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof DSFastDistinctMedianException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineMedianDistinctMemoryException(throwable.getMessage());
        }
    }

    /**
     * Matches the engine license exception and passes its message to the Fine equivalent.
     */
    private static class NoSpiderEngineLicenseExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof NoSpiderEngineLicenseException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineNoSpiderEngineLicenseException(throwable.getMessage());
        }
    }

    /**
     * Still listed among the calculation handlers, so a matching exception is converted here
     * despite the annotation.
     */
    @Deprecated
    private static class NoDataMineLicenseExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof NoDataMineLicenseException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineNoDataMineLicenseException(throwable.getMessage());
        }
    }

    /**
     * Matches the chart license exception and passes its message to the Fine equivalent.
     */
    private static class NoBIChartLicenseExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof NoBIChartLicenseException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineNoChartLicenseException(throwable.getMessage());
        }
    }

    /**
     * Matches the chart map license exception and passes its message to the Fine equivalent.
     */
    private static class NoChartMapLicenseExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof NoChartMapLicenseException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineNoChartMapLicenseException(throwable.getMessage());
        }
    }

    /**
     * Keeps the parse exception as the cause as well as its message.
     */
    private static class ExpressionParseExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof ExpressionParseException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineExpressionParseException(throwable, throwable.getMessage());
        }
    }

    /**
     * Present in both lists, so connection failures map to FineDatasourceConnectRejectException in
     * configuration and calculation alike.
     */
    private static class DBConnectionExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof DBConnectionEngineException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineDatasourceConnectRejectException(throwable, throwable.getMessage());
        }
    }

    /**
     * Present in both lists; wraps the SQL error with its message.
     */
    private static class SqlExecuteExceptionHandler implements ExceptionHandler {
        @Override
        public boolean match(Throwable throwable) {
            return throwable instanceof SqlEngineException;
        }

        @Override
        public FineEngineException handle(Throwable throwable) {
            return new FineSqlErrorException(throwable, throwable.getMessage());
        }
    }

    /**
     * Contract for one mapping: handle is called only after match returned true for the same
     * throwable, so a handler may cast without checking again.
     */
    public interface ExceptionHandler {
        boolean match(Throwable throwable);

        FineEngineException handle(Throwable throwable);
    }
}
