/*
 * Holds the tokens used to build and parse join relation names and relation table names. Several
 * tokens come from the client configuration and are read once, when the class initializes, so that
 * configuration must be available before first use. getFromSql turns a stored relation name into a
 * string for a from clause.
 */
package com.solberix.spider.compute.join.struct;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSSystemException;
import com.solberix.spider.compute.join.util.JoinNameUtils;
import com.solberix.spider.db.DB;
import com.fr.stable.StringUtils;

public class JoinConstants {

        public static final String ROOTL = "ROOT";
        public static final String ROOTA = "/ROOT";
        public static final String DB = "JOINDB";
        public static final String ALIAS = "SparkSQL";
        public static final String RELATION = "_R_";
        public static final String SHUFFLE = "$";
        public static final String ASSEMBLE = "%";
        public static final String UNDERLINE = "_";
        public static final String COMBINEC = ".";
        public static final String COMBINET = "";
        public static final String COMBINEC_FOR_RELATION_NAME = ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_DOT_CONSTANT);
        public static final String JOINL = ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_RIGHT_SQUARE_BRACKET_CONSTANT);
        public static final String JOINI = ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_EQUAL_CONSTANT);
        public static final String JOINR = ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_LEFT_SQUARE_BRACKET_CONSTANT);
        public static final String JOINF = JOINL + JOINR;
        /**
         * Each regex form puts a backslash in front of the token, so that split and replaceAll
         * match a one-character configured token literally.
         */
        public static final String COMBINEC_REGEX = "\\" + COMBINEC_FOR_RELATION_NAME;
        public static final String JOINL_REGEX = "\\" + JOINL;
        public static final String JOINI_REGEX = "\\" + JOINI;
        public static final String JOINR_REGEX = "\\" + JOINR;
        public static final String LBRACKET = ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_LEFT_BRACKET_CONSTANT);
        public static final String RBRACKET = ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_RIGHT_BRACKET_CONSTANT);
        public static final String LBRACKET_REGEX = "\\" + LBRACKET;
        public static final String RBRACKET_REGEX = "\\" + RBRACKET;

    public static final String RELATION_TABLE_SEPARATOR = "#";
    public static final String RELATION_TABLE_PREFIX = "##R#";
    public static final String RELATION_TEMP_TABLE_PREFIX = "##RT#";

    public static final String RELATION_NAME_FILE = "relation-name";
    public static final String RELATION_FIELD_NAME_PREFIX = "##RF#";

    /**
     * Looks up the relation name behind a table name and keeps the part after the relation
     * separator. It rewrites bracket tokens as underscores, then strips join and dot tokens. An
     * empty or missing relation name throws DSSystemException.
     */
    public static String getFromSql(DB db, String relationTableName) {
        String relationName = JoinNameUtils.fetchRelationNameIfRelation(db, relationTableName);
        if (StringUtils.isNotEmpty(relationName)) {
            // There is no split limit, so only the segment between the first separator and any
            // second one is used.
            String[] splits = relationName.split(JoinConstants.RELATION);

            String fromSql = splits[1].replaceAll(LBRACKET_REGEX, UNDERLINE);
            fromSql = fromSql.replaceAll(RBRACKET_REGEX, UNDERLINE);
            fromSql = fromSql.replaceAll(JOINL, "");
            fromSql = fromSql.replaceAll(COMBINEC_REGEX, "");

            return fromSql;
        } else {
            throw new DSSystemException();
        }
    }
}
