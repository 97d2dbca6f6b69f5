/*
 * Builds relation and relation-path objects and converts them into the simple relation beans used
 * elsewhere. createRelation fills a FineBusinessRelation and then names it through
 * initRelationName, getRelationFieldNames and buildRelationName. createPath takes an ordered chain
 * of relations, lists the tables the chain passes through, and names the path from the first and
 * last of them. The createSimple* methods map relations, and paths of them, field by field into
 * SimpleRelationBean, SimpleRelationPathBean or SimpleRelationPath. Everything is static, and the
 * only shared data are string constants.
 */
package com.solberix.common.api.vo.relation;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelateFieldBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationKeyBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPathBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class RelationVOBuildHelper {

    /**
     * These pieces build both relation names and path names, so changing one changes the stored
     * names of both.
     */
    private static final String RELATION_LEFT_BRACKET = "[";
    private static final String RELATION_COMMA = ",";
    private static final String RELATION_RIGHT_BRACKET = "]";
    private static final String BLANK = " ";
    private static final String FIELD_SEPARATOR = " && ";
    private static final String SLASH = "-";

    /**
     * 创建关联
     */
    public static FineBusinessRelation createRelation(List<FineBusinessField> thisFields, List<FineBusinessField> thatFields,
                                                      String thisTableName, String thisTableTransferName, String thisTableComment,
                                                      String thatTableName, String thatTableTransferName, String thatTableComment,
                                                      int relationType) {
        // The name is set last because initRelationName reads the table names and field lists back
        // from this bean; setting it earlier would read nulls and empty lists.
        FineBusinessRelation bean = new FineBusinessRelation();
        bean.setRelationType(relationType);
        bean.setThatFields(thatFields);
        bean.setThatTableName(thatTableName);
        bean.setThatTableTransferName(thatTableTransferName);
        bean.setThatTableComment(thatTableComment);
        bean.setThisFields(thisFields);
        bean.setThisTableName(thisTableName);
        bean.setThisTableTransferName(thisTableTransferName);
        bean.setThisTableComment(thisTableComment);
        bean.setRelationName(initRelationName(bean));
        return bean;
    }

    /**
     * 打造关联名称
     * (表名 与 字段名) -》 (表名 与 字段名)
     */
    private static String initRelationName(FineBusinessRelation fineBusinessRelation) {
        // (表名 与 字段名 (多字段时加中括号) , (表名 与 字段名 (多字段时加中括号) ))
        List<String> primaryFieldNames = getRelationFieldNames(fineBusinessRelation.getThisFields());
        // The name uses table names only; transfer names and comments do not affect it.
        List<String> foreignFieldNames = getRelationFieldNames(fineBusinessRelation.getThatFields());
        return buildRelationName(fineBusinessRelation.getThisTableName(), fineBusinessRelation.getThatTableName(), primaryFieldNames, foreignFieldNames);
    }

    private static List<String> getRelationFieldNames(List<FineBusinessField> fields) {
        // An empty input gives an empty list. Null elements are not filtered here, unlike in
        // createSimpleRelateFields.
        return CollectionUtils.isEmpty(fields) ? Collections.emptyList() : fields.stream().map(FineBusinessField::getName).collect(Collectors.toList());
    }

    /**
     * An empty name list on either side makes get(0) in the else branch throw
     * IndexOutOfBoundsException. Example: table A with [x] and table B with [u] gives "[A x,B u]";
     * A with [x, y] and B with [u, v] gives "[A [x && y],B [u && v]".
     */
    public static String buildRelationName(String primaryTableId, String foreignTableId, List<String> primaryFieldNames, List<String> foreignFieldNames) {
        StringBuffer nameBuffer = new StringBuffer();
        nameBuffer.append(RELATION_LEFT_BRACKET);
        nameBuffer.append(primaryTableId + BLANK);
        // The bracketed multi-field form is used only when both sides have more than one field.
        // The one-to-one case and mixed counts fall through to the else branch.
        if (primaryFieldNames.size() > 1 && foreignFieldNames.size() > 1) {
            appendRelatedFields(primaryFieldNames, nameBuffer);
            nameBuffer.append(RELATION_COMMA);
            nameBuffer.append(foreignTableId + BLANK);
            appendRelatedFields(foreignFieldNames, nameBuffer);
        } else {
            // Only the first name on each side is used, so for A with [x, y] and B with [u] the
            // result is "[A x,B u]".
            String primaryFieldName = primaryFieldNames.get(0);
            String foreignFieldName = foreignFieldNames.get(0);
            nameBuffer.append(primaryFieldName + RELATION_COMMA);
            nameBuffer.append(foreignTableId + BLANK);
            nameBuffer.append(foreignFieldName);
            nameBuffer.append(RELATION_RIGHT_BRACKET);
        }
        return nameBuffer.toString();
    }

    /**
     * Despite the parameter name, this is called for both sides. No separator follows the last
     * name, so [x, y, z] becomes "[x && y && z]", and an empty list gives "[]".
     */
    private static void appendRelatedFields(List<String> foreignFieldNames, StringBuffer nameBuffer) {
        nameBuffer.append(RELATION_LEFT_BRACKET);
        for (int i = 0; i < foreignFieldNames.size(); i++) {
            nameBuffer.append(foreignFieldNames.get(i));
            if (i < foreignFieldNames.size() - 1) {
                nameBuffer.append(FIELD_SEPARATOR);
            }
        }
        nameBuffer.append(RELATION_RIGHT_BRACKET);
    }

    /**
     * The relations list is stored as given. An empty list yields no related tables, and
     * initPathName then throws on get(0).
     */
    public static FineBusinessRelationPath createPath(List<FineBusinessRelation> relations) {
        FineBusinessRelationPath bean = new FineBusinessRelationPath();
        bean.setRelations(relations);
        List<String> relatedTables = createRelatedTables(relations);
        bean.setRelatedTables(relatedTables);
        bean.setPathName(initPathName(relatedTables));
        return bean;
    }

    /**
     * 打造关系路径名称
     * [首表 - 尾表]
     */
    private static String initPathName(List<String> relatedTables) {
        // Example: tables [A, B, C] give "[A - C]", and a single relation A to B gives "[A - B]".
        // Middle tables do not appear in the name.
        StringBuffer nameBuffer = new StringBuffer();
        nameBuffer.append(RELATION_LEFT_BRACKET).append(relatedTables.get(0));
        nameBuffer.append(BLANK + SLASH + BLANK);
        nameBuffer.append(relatedTables.get(relatedTables.size() - 1)).append(RELATION_RIGHT_BRACKET);
        return nameBuffer.toString();
    }

    /**
     * 创建这条路径下的所有表名
     *
     * @param relations 关联
     */
    private static List<String> createRelatedTables(List<FineBusinessRelation> relations) {

        // An empty relation list yields a new, mutable empty list.
        if (CollectionUtils.isEmpty(relations)) {
            return new ArrayList<>();
        }
        // Collects each relation's this table and then appends only the last relation's that
        // table, so n relations give n + 1 names. For A→B and B→C this is [A, B, C]. The middle
        // that tables are never read, so the chain order of the list matters.
        List<String> relatedTables = relations.stream().map(FineBusinessRelation::getThisTableName).collect(Collectors.toList());
        relatedTables.add(relations.get(relations.size() - 1).getThatTableName());
        return relatedTables;
    }

    public static SimpleRelationBean createSimpleRelation(FineBusinessRelation businessRelation) {
        // Both keys are created with true as the first argument. Each side keeps its name,
        // transfer name and comment, and the relation type passes through unchanged.
        return SimpleRelationBean.create(SimpleRelationKeyBean.create(true,
                businessRelation.getThisTableName(),
                businessRelation.getThisTableTransferName(),
                businessRelation.getThisTableComment(),
                createSimpleRelateFields(businessRelation.getThisFields())),

                SimpleRelationKeyBean.create(true,
                        businessRelation.getThatTableName(),
                        businessRelation.getThatTableTransferName(),
                        businessRelation.getThatTableComment(),
                        createSimpleRelateFields(businessRelation.getThatFields())),
                businessRelation.getRelationType());
    }

    @NotNull
    private static List<SimpleRelateFieldBean> createSimpleRelateFields(List<FineBusinessField> businessFields) {
        // A null list gives an empty list, null elements are dropped, and each remaining field
        // contributes its id, name, transfer name, type, size, enable and usable flags. The result
        // is never null.
        return null == businessFields ? Collections.emptyList() : businessFields.stream().filter(Objects::nonNull)
                .map(i -> SimpleRelateFieldBean.create(i.getId(), i.getName(), i.getTransferName(), i.getType(), i.getSize(), i.isEnable(), i.isUsable()))
                .collect(Collectors.toList());
    }

    public static SimpleRelationPathBean createSimpleRelatePathBean(FineBusinessRelationPath businessTableRelationPath) {
        // Relation order is kept. A null relations list makes the for-each loop throw
        // NullPointerException.
        List<FineBusinessRelation> relations = businessTableRelationPath.getRelations();
        List<SimpleRelationBean> namedRelations = new ArrayList<>();
        for (FineBusinessRelation relation : relations) {
            namedRelations.add(createSimpleRelation(relation));
        }
        // The bean receives the negation of isPathDisable, so a disabled path is passed as false.
        return SimpleRelationPathBean.create(namedRelations, !businessTableRelationPath.isPathDisable());
    }

    public static SimpleRelationPath createSimpleRelatePath(FineBusinessRelationPath businessTableRelationPath) {
        List<FineBusinessRelation> relations = businessTableRelationPath.getRelations();
        List<SimpleRelationBean> namedRelations = new ArrayList<>();
        for (FineBusinessRelation relation : relations) {
            namedRelations.add(createSimpleRelation(relation));
        }
        // Unlike createSimpleRelatePathBean, this passes isPathDisable unnegated, together with a
        // constant true third argument.
        return new SimpleRelationPath(namedRelations, businessTableRelationPath.isPathDisable(), true);
    }

}
