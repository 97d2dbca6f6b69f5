/*
 * Builds and parses the names that describe join results, and finds relation tables on disk. build
 * encodes a JoinInfo's join type, table names and linked field names into one string, putting
 * nested join names in brackets; parseJoinInfoListFromName splits such a string at the brackets
 * and decodes each piece back into a JoinInfo. Relation tables are entries under the DB path whose
 * names start with "##R#", and each one stores its relation name in a "relation-name" file, which
 * findRelationTable compares against instead of the entry name.
 */
package com.solberix.spider.compute.join.util;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.io.Input;
import com.solberix.spider.compute.join.struct.DualLinkInfo;
import com.solberix.spider.compute.join.struct.DualLinkInfoListBuilder;
import com.solberix.spider.compute.join.struct.JoinConstants;
import com.solberix.spider.compute.join.struct.JoinInfo;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.io.FileSystem;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public class JoinNameUtils {
    private static final String RELATION_NAME_PREFIX = "##R#";

    /**
     * 构建join的表名：左右表名（嵌套的连接表加括号）与关联字段名拼接，中间用连接类型对应的连接符相连
     *
     * @param joinInfo
     * @param lTName
     * @param rTName
     * @return
     */
    public static String build(JoinInfo joinInfo, String lTName, String rTName) {
        // RIGHT_JOIN, FULL_JOIN and INNER_JOIN get their own connector; LEFT_JOIN and any other
        // type fall through to JOINL.
        String joinType = joinInfo.getJoinType() == JoinType.RIGHT_JOIN ? JoinConstants.JOINR :
                joinInfo.getJoinType() == JoinType.FULL_JOIN ? JoinConstants.JOINF :
                        joinInfo.getJoinType() == JoinType.INNER_JOIN ? JoinConstants.JOINI : JoinConstants.JOINL;
        // Shuffle block names are first reduced to their info table name, so "$%t%c%8" contributes
        // "t".
        String tLeft = ShuffleNameUtil.getOriginalName(lTName);
        // A side that already contains an inner, left or right connector is itself a join result
        // and is bracketed, which is what getJoinPairs later splits on; JOINF is not checked here.
        if (tLeft.contains(JoinConstants.JOINI) || tLeft.contains(JoinConstants.JOINL) || tLeft.contains(JoinConstants.JOINR)) {
            tLeft = addBrackets(tLeft);
        }
        String tRight = ShuffleNameUtil.getOriginalName(rTName);
        if (tRight.contains(JoinConstants.JOINI) || tRight.contains(JoinConstants.JOINL) || tRight.contains(JoinConstants.JOINR)) {
            tRight = addBrackets(tRight);
        }

        DualLinkInfo<String> tLink = joinInfo.getTableLinkInfo();
        List<DualLinkInfo<String>> cLink = joinInfo.getFieldLinkInfoList();
        String cString1 = joinFieldNamesForRelationName(cLink, DualLinkInfo::getLeft);
        String cString2 = joinFieldNamesForRelationName(cLink, DualLinkInfo::getRight);
        // Each side gets its field names appended (or, when bracketed, wrapped around the link
        // table name) so the relation name records which columns were joined; see combineColumn
        // for the exact layouts.
        String tString1 = combineColumn(tLeft, tLink.getLeft(), cString1, true);
        String tString2 = combineColumn(tRight, tLink.getRight(), cString2, false);
        return tString1 + joinType + tString2;
    }

    /**
     * 从关联名中 "_R_" 之后的部分解析出JoinInfo列表
     *
     * @param relationName
     * @return
     */
    public static List<JoinInfo> parseJoinInfoListFromRalationName(String relationName) {
        // Only the text between the first and second "_R_" is parsed; a name without "_R_" gives a
        // one-element array and splits[1] throws.
        final String[] splits = relationName.split("_R_");
        return parseJoinInfoListFromName(splits[1]);
    }

    /**
     * 从名称中解析出JoinInfo列表，每个连接对对应一个JoinInfo
     *
     * @param name
     * @return
     */
    public static List<JoinInfo> parseJoinInfoListFromName(String name) {
        List<String> joinPairs = getJoinPairs(name);
        List<JoinInfo> joinInfos = new ArrayList<>(joinPairs.size());
        for (String joinPair : joinPairs) {
            joinInfos.add(parseJoinPairString(joinPair));
        }
        return joinInfos;
    }

    private static List<String> getJoinPairs(String tName) {
        List<String> result = new ArrayList<>();
        // Splitting on right then left brackets and dropping empty pieces flattens the nesting.
        // With the brackets written as ( and ), "(X)Y" splits into "(X" and "Y", then "(X" into ""
        // and "X", giving [X, Y].
        String[] splits = tName.split(JoinConstants.RBRACKET_REGEX);
        for (String split : splits) {
            if (!StringUtils.isEmpty(split)) {
                String[] splits1 = split.split(JoinConstants.LBRACKET_REGEX);
                for (String split1 : splits1) {
                    if (!StringUtils.isEmpty(split1)) {
                        result.add(split1);
                    }
                }
            }
        }
        return result;
    }

    private static JoinInfo parseJoinPairString(String tName) {
        String[] splits;
        JoinType joinType;
        // JOINL is tested before JOINI, so a piece containing both is decoded as a left join; a
        // piece with neither is split on JOINR and taken as a right join.
        if (tName.contains(JoinConstants.JOINL)) {
            splits = tName.split(JoinConstants.JOINL_REGEX);
            joinType = JoinType.LEFT_JOIN;
        } else if (tName.contains(JoinConstants.JOINI)) {
            splits = tName.split(JoinConstants.JOINI_REGEX);
            joinType = JoinType.INNER_JOIN;
        } else {
            splits = tName.split(JoinConstants.JOINR_REGEX);
            joinType = JoinType.RIGHT_JOIN;
        }
        String[] leftList = splits[0].split(JoinConstants.COMBINEC_REGEX);
        String[] rightList = splits[1].split(JoinConstants.COMBINEC_REGEX);
        // Index 0 of each side is the table name and the rest are field names; fields are paired
        // by position up to the shorter side. Example: left ["A","x","y"] and right ["B","u"] give
        // size 2, one field link (x, u), and table link (A, B).
        int cLinkSize = Math.min(leftList.length, rightList.length);
        DualLinkInfoListBuilder<String> cLinkBuilder = new DualLinkInfoListBuilder<>();
        for (int i = 1; i < cLinkSize; i++) {
            cLinkBuilder.appendLeft(leftList[i]);
            cLinkBuilder.appendRight(rightList[i]);
        }
        DualLinkInfo<String> tLink = new DualLinkInfo<>(leftList[0], rightList[0]);
        return new JoinInfo(tLink, cLinkBuilder.build(), joinType);
    }

    public static boolean isJoinTable(String tName) {
        // Any name containing "dummy" is excluded before the connector check.
        return !tName.contains("dummy") && (tName.contains(JoinConstants.JOINI) || tName.contains(JoinConstants.JOINL) ||
                tName.contains(JoinConstants.JOINR));
    }

    private static String addBrackets(String tName) {
        return JoinConstants.LBRACKET + tName + JoinConstants.RBRACKET;
    }

    /**
     * Four layouts. Plain side: name plus field names, or the name alone when JOIN_NAME_SIMPLE is
     * on. Bracketed side: the link table name goes after the brackets on the left and before them
     * on the right, with field names added next to it unless JOIN_NAME_SIMPLE is on.
     */
    private static String combineColumn(String tNamePart, String tName, String cName, boolean isLeft) {
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.JOIN_NAME_SIMPLE)) {
            if (tNamePart.startsWith(JoinConstants.LBRACKET)) {
                if (isLeft) return tNamePart + "" + tName;
                else return tName + "" + tNamePart;

            } else {
                return tNamePart;
            }
        } else {
            if (tNamePart.startsWith(JoinConstants.LBRACKET)) {
                if (isLeft) return tNamePart + "" + tName + cName;
                else return tName + cName + "" + tNamePart;
            } else {
                return tNamePart + cName;
            }
        }
    }

    /**
     * Prefixes each name with "."; fields [x, y] give ".x.y", and an empty list gives "".
     */
    public static String joinFieldNames(List<DualLinkInfo<String>> cLink, Function<DualLinkInfo<String>, String> getter) {
        StringBuilder stringBuilder = new StringBuilder();
        for (DualLinkInfo<String> link : cLink) {
            stringBuilder.append(".").append(getter.apply(link));
        }
        return stringBuilder.toString();
    }

    public static String joinFieldNamesForRelationName(List<DualLinkInfo<String>> cLink, Function<DualLinkInfo<String>, String> getter) {
        StringBuilder stringBuilder = new StringBuilder();
        for (DualLinkInfo<String> link : cLink) {
            stringBuilder.append(JoinConstants.COMBINEC_FOR_RELATION_NAME).append(getter.apply(link));
        }
        return stringBuilder.toString();
    }

    /**
     * Join entities are identified by their cache name, plain entities by their table name.
     */
    public static String getRelatedName(DSEntity tableRelation) {
        if (tableRelation instanceof DSJoinEntity) {
            return ((DSJoinEntity) tableRelation).getCacheName();
        } else {
            return tableRelation.getTableName();
        }
    }

    /**
     * Returns the first child of the DB path, in listing order, whose name starts with "##R#" +
     * originalTableName + "#" and whose stored relation name equals relationName; entries whose
     * file can't be read are skipped, and null means no match.
     */
    public static String findRelationTable(DB db, String originalTableName, String relationName) {
        Platform platform = db.getPlatform();
        FileSystem fileSystem = platform.getFileSystem();
        for (String tableName : fileSystem.listChildren(db.getDBPath())) {
            if (isRelationTableOf(tableName, originalTableName)) {
                String actualRelationName = fetchRelationName(db, tableName);
                if (StringUtils.isNotEmpty(actualRelationName) && actualRelationName.equals(relationName)) {
                    return tableName;
                }
            }
        }
        return null;
    }

    /**
     * Same search as above but over every relation table, whatever its original table.
     */
    public static String findRelationTable(DB db, String relationName) {
        Platform platform = db.getPlatform();
        FileSystem fileSystem = platform.getFileSystem();
        for (String tableName : fileSystem.listChildren(db.getDBPath())) {
            if (isRelationTable(tableName)) {
                String actualRelationName = fetchRelationName(db, tableName);
                if (StringUtils.isNotEmpty(actualRelationName) && actualRelationName.equals(relationName)) {
                    return tableName;
                }
            }
        }
        return null;
    }

    private static boolean isRelationTableOf(String tableName, String originalTableName) {
        // The trailing "#" stops original name "a" from matching the relation table "##R#ab#...".
        return tableName.startsWith(RELATION_NAME_PREFIX + originalTableName + "#");
    }

    public static boolean isRelationTable(String tableName) {
        return tableName.startsWith(RELATION_NAME_PREFIX);
    }

    /**
     * Non-relation names return null without touching the file system.
     */
    public static String fetchRelationNameIfRelation(DB db, String tableName) {
        if (isRelationTable(tableName)) {
            return fetchRelationName(db, tableName);
        }
        return null;
    }

    /*
     * Reads the relation name stored in the "relation-name" file of the relation table,
     * returns null if it can't be read
     */
    private static String fetchRelationName(DB db, String tableName) {
        Platform platform = db.getPlatform();
        PathManager pathManager = platform.getPathManager();
        String relationNameFilePath = pathManager.join(db.getDBPath(), tableName, "relation-name");
        try {
            // try-with-resources closes the input; failures while opening, reading or closing all
            // reach the outer catch.
            try (Input input = platform.getStreamInput(relationNameFilePath)) {
                return input.readString();
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("error in finding relation table, ignored: {}", e);
        }
        return null;
    }

    /**
     * Follows left children down through nested joins. Example: ((A join B) join C) goes to (A
     * join B), then to A, and returns A's table name.
     */
    public static String getLeftMostTableName(DSJoinEntity dsJoinEntity) {
        DSEntity leftEntity = dsJoinEntity.getLeftEntity();
        return leftEntity instanceof DSJoinEntity ?
                getLeftMostTableName((DSJoinEntity) leftEntity) :
                leftEntity.getTableName();
    }
}
