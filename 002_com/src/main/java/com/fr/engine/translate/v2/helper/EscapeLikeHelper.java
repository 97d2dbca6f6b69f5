/*
 * Builds LIKE and NOT LIKE conditions whose pattern is escaped to suit the target dialect. A value
 * is first escaped, then wrapped with % according to the match mode, and finally passed as a bind
 * parameter. An explicit ESCAPE '\' clause is added only for the five dialects named in
 * like(String) and only when the value contains a special character. Every other case relies on
 * the per-dialect escaping in getLikeValue.
 */
package com.fr.engine.translate.v2.helper;

import com.solberix.api.criterion.MatchMode;
import com.solberix.utils.StringEscapeUtils;
import com.fr.data.core.db.dialect.ClickHouseDialect;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.HanaDialect;
import com.fr.data.core.db.dialect.KylinDialect;
import com.fr.data.core.db.dialect.MSSQLDialect;
import com.fr.data.core.db.dialect.OracleDialect;
import com.fr.data.core.db.dialect.PrestoDialect;
import com.fr.data.core.db.dialect.SybaseDialect;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;
import org.jooq.impl.DSL;

/**
 * 特殊字符集合，oracle等需要在使用like的时候添加escape属性，防止出现无法过滤的情况
 */
public class EscapeLikeHelper {

    /**
     * like和not like都在这里操作
     *
     * @param field     受影响的field
     * @param value     比较值
     * @param likeType  like或not like
     * @param matchMode like的匹配模式，start、end、anywhere
     * @param dialect   目标方言
     * @return Condition
     */
    public static Condition like(Field field,
                                 Param value,
                                 LikeType likeType,
                                 MatchMode matchMode,
                                 Dialect dialect) {
        // A null parameter value becomes the four-letter string "null" through String.valueOf, and
        // that text is then used as the pattern.
        String matchValue = String.valueOf(value.getValue());
        return like(field, matchValue, likeType, matchMode, dialect);
    }

    /**
     * like和not like都在这里操作 注意：如果是oracle的话，like需要添加ESCAPE '\'
     *
     * @param field     受影响的field
     * @param value     like的值
     * @param likeType  like或者not like
     * @param matchMode like的匹配模式，start、end、anywhere
     * @param dialect   目标方言
     * @return Condition
     */
    public static Condition like(Field field, String value, LikeType likeType, MatchMode matchMode, Dialect dialect) {
        // The escaped path needs both a special character in the value and one of these five
        // dialects. Every other combination goes through noEscapeKeyWord, including these dialects
        // with plain text.
        if (StringEscapeUtils.hasSpecialWord(value)
                && (dialect instanceof OracleDialect || dialect instanceof KylinDialect || dialect instanceof MSSQLDialect || dialect instanceof SybaseDialect || dialect instanceof PrestoDialect)) {
            return escapeKeyWord(field, value, likeType, matchMode, dialect);
        }

        return noEscapeKeyWord(field, value, likeType, matchMode, dialect);
    }

    /**
     * 不需要转义的like或non like
     */
    private static Condition noEscapeKeyWord(Field field, String value, LikeType likeType, MatchMode matchMode, Dialect dialect) {
        Param<String> matchValueParam = getLikeValue(dialect, value, matchMode);
        switch (likeType) {
            case LIKE:
                return field.like(matchValueParam);
            case NO_LIKE:
                return field.notLike(matchValueParam);
            default:
                // The two current LikeType constants never reach this branch; a null likeType
                // fails earlier with a NullPointerException in the switch.
                throw new IllegalArgumentException();
        }
    }


    /**
     * 转义的like或non like
     */
    private static Condition escapeKeyWord(Field field, String value, LikeType likeType, MatchMode matchMode, Dialect dialect) {
        // Escaping happens before the match-mode wildcards are added, so the % signs from
        // getMatchModeStr stay active while those taken from the value are escaped.
        String likeValueStr = StringEscapeUtils.escapeLikeSpecialWord(value);
        Param<String> matchValueParam = DSL.val(getMatchModeStr(likeValueStr, matchMode));

        switch (likeType) {
            case LIKE:
                // The Java literal '\\' is a single backslash character, declared to the database
                // as the ESCAPE character.
                return field.like(matchValueParam, '\\');
            case NO_LIKE:
                return field.notLike(matchValueParam, '\\');
            default:
                throw new IllegalArgumentException();
        }
    }

    public static Param<String> getLikeValue(Dialect dialect, String value, MatchMode matchMode) {
        String likeStr;
        // Backslashes are escaped first so that the backslashes inserted before % and _ in the
        // next step are not escaped a second time.
        if (dialect instanceof ClickHouseDialect) {
            // 先转义反斜杠，再转义%和_
            value = StringEscapeUtils.escapeWithAttr(value, new String[]{"\\"}, "\\");
            likeStr = StringEscapeUtils.escapeWithAttr(value, new String[]{"%", "_"}, "\\\\");
        } else if (dialect instanceof HanaDialect) {
            // HANA receives the value unescaped, so any % or _ in it acts as a wildcard.
            likeStr = value;
        } else {
            likeStr = StringEscapeUtils.escapeLikeSpecialWord(value);
        }
        return DSL.val(getMatchModeStr(likeStr, matchMode));
    }

    /**
     * 按匹配模式拼接%
     */
    public static String getMatchModeStr(String likeValueStr, MatchMode matchMode) {
        // For example, with value ab: ANYWHERE gives %ab%, START gives ab%, END gives %ab, and any
        // other mode returns ab unchanged.
        switch (matchMode) {
            case ANYWHERE:
                return "%" + likeValueStr + "%";
            case START:
                return likeValueStr + "%";
            case END:
                return "%" + likeValueStr;
            default:
                return likeValueStr;
        }
    }


    public enum LikeType {
        LIKE,
        NO_LIKE
    }
}
