/*
 * Turns an older-format union bean into an ETL union operator that stacks the preceding fields on
 * top of one or more right criteria. The basis is a list of column lists. Entry 0 names the left
 * columns, and entry i names the columns of rightCriteriaList entry i-1, aligned by position with
 * the result columns. translate() rejects incomplete beans and converts the bean into a
 * UnionOperatorInfo. It records UnionFieldsInfo with total names, left names and right field ids,
 * then derives column arrays and merged result types for the operator. Empty strings and
 * "__empty_field__" become null slots in every column array.
 */
package com.solberix.burger.etl.impl.translator.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchesInfoUtils;
import com.solberix.burger.etl.impl.processor.helper.inherit.UnionFieldsInfo;
import com.solberix.burger.etl.impl.translator.ETLOperatorTranslatorHelper;
import com.solberix.burger.etl.impl.translator.FineOperatorBeanTranslator;
import com.solberix.burger.etl.impl.translator.OutputTypeVisitor;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionField;
import com.solberix.burger.etl.impl.translator.fieldinfo.union.UnionInfoTable;
import com.solberix.burger.etl.impl.translator.fieldinfo.union.UnionOperatorInfo;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldETLUnionOperatorTranslator {

    private final List<AnalysisField> preFields;

    /**
     * Left side, built in the constructor from the preceding fields; basis entry 0 is resolved
     * against its projections.
     */
    private BaseCriteria criteria;

    private final AliasChecker checker;
    /**
     * Indexed one behind the basis: basis entry i is typed against element i-1.
     */
    private final List<BaseCriteria> rightCriteriaList;
    private final Map<String, String> nameToFieldId = new HashMap<String, String>();

    private UnionFieldsInfo unionFieldsInfo;


    public OldETLUnionOperatorTranslator(List<AnalysisField> preFields, List<BaseCriteria> rightCriteriaList, AliasChecker checker) {
        this.preFields = preFields;
        this.checker = checker;
        this.rightCriteriaList = rightCriteriaList;
        // Must run here because the type lookup in translate uses criteria's projections.
        initLeftCriteria();
    }

    // 同JoinTranslator
    private void initLeftCriteria() {
        List<Projection> leftProjections = new ArrayList<Projection>();
        for (AnalysisField analysisLeftField : preFields) {
            leftProjections.add(BaseProjections.field(analysisLeftField.getName(), analysisLeftField.getType()));
        }
        this.criteria = new BaseCriteriaBuilder().setProjections(leftProjections).build();
    }

    /**
     * Returns null for an incomplete bean. A basis with fewer than two entries, a null right
     * criteria or an unknown basis name throws an EngineException.
     */
    public ETLOperator translate(UnionBean unionBean) {
        // UnionBean会出现一些不完整的结构
        if (isEmptyUnionOperator(unionBean)) {
            return null;
        }

        UnionOperatorInfo info = FineOperatorBeanTranslator.translate(unionBean);

        boolean isTagged = false; //没有tag字段
        // Runs before the arrays below are computed, so unionFieldsInfo reflects this bean even if
        // a later step throws.
        createUnionFieldsInfo(info);
        String[] totalColumns = getTotalCols(info);
        String[] leftColumns = getLeftCols(info);
        Type[] totalTypes = getTotalTypes(info);
        String[][] rightColumns = getRightColMatrix(info);
        // tag值比右侧表数多出一位
        List<Double> tagValues = FieldBunchesInfoUtils.getTagValues(rightColumns.length + 1);

        if (isTagged) {
            return ETLOperators.union(
                    checker.getAlias(OperatorConstants.OPERATOR_NAME.UNION),
                    rightCriteriaList,
                    totalColumns,
                    leftColumns,
                    rightColumns,
                    totalTypes,
                    isTagged,
                    tagValues.toArray(new Double[0])
            );
        }
        return ETLOperators.union(
                checker.getAlias(OperatorConstants.OPERATOR_NAME.UNION),
                rightCriteriaList,
                totalColumns,
                leftColumns,
                rightColumns,
                totalTypes
        );
    }

    /**
     * Unlike the operator arrays, the right side is recorded as field ids, with null wherever a
     * column is empty or its name was not found.
     */
    private void createUnionFieldsInfo(UnionOperatorInfo info) {
        String[] totalColumns = getTotalCols(info);
        String[] leftColumns = getLeftCols(info);
        String[][] rightFieldIds = getRightFieldIds(info);
        List<List<String>> rightColumns = new ArrayList<List<String>>();
        for (String[] fieldIds : rightFieldIds) {
            rightColumns.add(Arrays.asList(fieldIds));
        }
        unionFieldsInfo = new UnionFieldsInfo(Arrays.asList(totalColumns), Arrays.asList(leftColumns), rightColumns);
    }

    public Map<String, String> getNameToFieldId() {
        return nameToFieldId;
    }

    public UnionFieldsInfo getUnionFieldsInfo() {
        return unionFieldsInfo;
    }

    /**
     * The table group whose first table is named "__current_table__" is skipped, and the array has
     * one row fewer than groups. The remaining groups are paired in order with rows of the right
     * column matrix, so their order must follow the basis. Fields of all tables in a group are
     * searched together.
     */
    private String[][] getRightFieldIds(UnionOperatorInfo info) {
        List<List<UnionInfoTable>> rightTables = info.getTables();
        String[][] rightColMatrix = getRightColMatrix(info);
        String[][] rightFieldIds = new String[rightTables.size() - 1][];
        int count = 0;
        for (List<UnionInfoTable> beanTable : rightTables) {
            String tableName = beanTable.get(0).getName();
            if (CompareUtils.isEqual(tableName, "__current_table__")) {
                continue;
            }
            List<UnionField> fields = new ArrayList<UnionField>();
            beanTable.forEach(t -> fields.addAll(t.getFields()));

            int size = rightColMatrix[count].length;
            rightFieldIds[count] = new String[size];

            for (int i = 0; i < size; i++) {
                if (rightColMatrix[count][i] == null) {
                    rightFieldIds[count][i] = null;
                } else {
                    rightFieldIds[count][i] = findFieldId(fields, rightColMatrix[count][i]);
                }
            }
            count++;
        }
        return rightFieldIds;
    }

    /**
     * First equal name wins and null means not found; a field with a null name would throw.
     */
    private String findFieldId(List<UnionField> fields, String fieldName) {
        for (UnionField field : fields) {
            if (field.getName().equals(fieldName)) {
                return field.getId();
            }
        }
        return null;
    }


    /**
     * True for a null bean or value, a null tables list, or a basis or result that is null or
     * empty.
     */
    private boolean isEmptyUnionOperator(UnionBean bean) {
        if (bean == null) {
            return true;
        }

        UnionBeanValue beanValue = bean.getValue();
        return beanValue == null
                || (beanValue.getBasis() == null || beanValue.getBasis().size() <= 0)
                || (beanValue.getResult() == null || beanValue.getResult().size() <= 0)
                || beanValue.getTables() == null;
    }

    /**
     * One slot per result column, filled by position from the basis. Example: basis
     * [[name,val],[nm,"__empty_field__"]] gives slot 0 the merge of the types of name and nm,
     * while slot 1 gets only val's type.
     */
    private Type[] getTotalTypes(UnionOperatorInfo info) {

        Type[] resultTypes = new Type[info.getResult().size()];
        Arrays.fill(resultTypes, null);
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());

        parseTypesByBasis(resultTypes, basis);

        return resultTypes;
    }


    private String[] getLeftCols(UnionOperatorInfo info) {
        List<String> leftBasis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis()).get(0);
        return getFieldStrings(leftBasis);
    }

    private String[] getTotalCols(UnionOperatorInfo info) {
        List<String> totalResults = info.getResult();
        return getFieldStrings(totalResults);
    }

    /**
     * Row i-1 holds the column names of basis entry i. Example: a basis of size 3 gives two rows.
     * Size 1 or 0 throws.
     */
    private String[][] getRightColMatrix(UnionOperatorInfo info) {
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());

        if (basis.size() > 1) {
            String[][] matrix = new String[basis.size() - 1][];

            for (int i = 1; i < basis.size(); i++) {
                // 取右域的每一列
                matrix[i - 1] = getOneRightCols(basis.get(i));
            }
            return matrix;
        } else {
            throw new EngineException("union basis data size error, size is:" + basis.size());
        }
    }

    private String[] getOneRightCols(List<String> strings) {
        return getFieldStrings(strings);
    }

    /**
     * Left and right entries are merged into the same slots in basis order, so each position's
     * type is refined once per input that supplies it.
     */
    private void parseTypesByBasis(Type[] resultTypes, List<List<String>> basis) {

        for (int i = 0; i < basis.size(); i++) {
            if (i == 0) {
                List<String> leftBasis = basis.get(i);
                for (int j = 0; j < leftBasis.size(); j++) {
                    String baseColId = leftBasis.get(j);
                    parseTypeByBaseCol(resultTypes, j, baseColId, criteria);
                }
            } else {
                List<String> rightBasis = basis.get(i);
                BaseCriteria rightCriteria = rightCriteriaList.get(i - 1);
                for (int j = 0; j < rightBasis.size(); j++) {
                    String baseColId = rightBasis.get(j);
                    parseTypeByBaseCol(resultTypes, j, baseColId, rightCriteria);
                }
            }
        }
    }

    /**
     * A null or "__empty_field__" column leaves the slot as it is. Otherwise the first projection
     * with that name supplies the type, and a name no projection has throws.
     */
    private void parseTypeByBaseCol(Type[] resultTypes, int index, String baseCol, BaseCriteria baseCriteria) {
        if (baseCriteria == null) {
            throw new EngineException("union basis getting type error, base criteria is null");
        }

        //对象为null时，类型可以为null
        if (baseCol == null || CompareUtils.isEqual(baseCol, "__empty_field__")) {
            return;
        }

        boolean matchTag = false;

        for (Projection projection : baseCriteria.getProjections()) {
            if (CompareUtils.isEqual(baseCol, projection.getName())) {
                Type inputType = projection.getType();
                Type formerResultType = resultTypes[index];
                resultTypes[index] = updateResultType(formerResultType, inputType);

                matchTag = true;
                break;
            }
        }

        if (!matchTag) {
            throw new EngineException("union basis getting type error, base name is :" + baseCol);
        }

    }

    /**
     * Output keeps the input length and order, with null in place of empty or placeholder entries.
     */
    private String[] getFieldStrings(List<String> list) {

        String[] stringArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (isEmptyField(str)) {
                stringArray[i] = null;
            } else {
                stringArray[i] = str;
            }
        }

        return stringArray;
    }

    private boolean isEmptyField(String field) {
        return StringUtils.isEmpty(field) || CompareUtils.isEqual(field, "__empty_field__");
    }

    /**
     * The former type is null on the first input for a slot; the merge rule itself lives in
     * OutputTypeVisitor.update.
     */
    private Type updateResultType(Type formerResultType, Type inputType) {
        return OutputTypeVisitor.update(formerResultType, inputType);
    }
}
