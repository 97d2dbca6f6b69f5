/*
 * Builds the preview of the levels of a self-referencing hierarchy for an ETL circulate operator,
 * returning one FloorInfoVO per level. getFloorList picks one of two paths. In single-field mode
 * it reads every distinct id, groups them by cut lengths and takes prefixes with a LengthOperator.
 * In id-plus-parent mode it expands each row through a MapParentSelector and CircleDataModelBuild
 * and reads the added columns as levels. Both paths load the whole table through getAllDataModel
 * and finish in makeFloorPreviewItems.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.base.spider.api.CalculateEngineExecutor;
import com.solberix.base.spider.cricle.MapParentSelector;
import com.solberix.base.spider.cricle.constant.SelfCircleUtils;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.model.DefaultPreviewDataModel;
import com.solberix.common.api.datasource.model.PreviewDataModel;
import com.solberix.common.api.helper.DataTransformUtils;
import com.solberix.common.api.vo.etl.operator.basic.CirculateOneFieldVO;
import com.solberix.common.api.vo.etl.operator.basic.FloorInfoVO;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.mem.MemoryManagerRestriction;
import com.solberix.mem.MemoryManagerRestrictionFactory;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.conf.helper.operators.DiffLengthOperator;
import com.solberix.spider.common.impl.datasource.conf.helper.operators.LengthOperator;
import com.solberix.spider.common.impl.datasource.conf.helper.operators.SameLengthOperator;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.Primitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SelfCircleDevelopAdapter {


    /**
     * 将Vo转换成层级信息
     * VO包含了ETL配置的所有信息,
     * entryInfo是父层级的ID+parentId配置
     */
    public static List<FloorInfoVO> getFloorList(EntryInfo baseEntryInfo, CirculateOneFieldVO bean) {
        // Type 1 means the hierarchy is encoded in the id values alone; any other type uses a
        // separate parent-id field.
        if (bean.getValue().getType() == 1) {
            //单字段
            String oneFieldCircleBaseFieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getIdField());
            Set<String> ids = getIds(baseEntryInfo, oneFieldCircleBaseFieldName);
            int divideLength = bean.getValue().getDivideLength();
            // divideLength is only used when every id has the same length; otherwise the distinct
            // id lengths are the cut points.
            return getOneFieldFloors(ids, divideLength);
        } else {
            //双字段
            String circleBaseFieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getIdField());
            String circleParentFieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getParentIdField());
            // The whole table is loaded because the parent lookup needs both the id and the
            // parent-id columns of every row.
            PreviewDataModel dataModel = getAllDataModel(baseEntryInfo);
            return getTwoFieldFloors(dataModel, circleBaseFieldName, circleParentFieldName);
        }
    }

    /**
     * 根据最大长度和每层长度，生成每层的结束长度表，仅用于所有id等长、每层有固定长度的层级生成
     *
     * @param totalLength ： 最大长度
     * @param divideLength:   每层长度
     * @return 每层结束长度的集合
     */
    private static TreeSet<Integer> createLengthArrayBySameLengthIDUnion(int totalLength, int divideLength) {
        // Example: totalLength 7 and divideLength 2 give len 3 and tail 1, so the ends are {3, 5,
        // 7}. divideLength must be positive, because zero makes the division throw
        // ArithmeticException.
        int len = totalLength / divideLength;
        int tail = totalLength % divideLength;//余数并入第一层
        TreeSet<Integer> lengthSet = new TreeSet<>();
        for (int i = 0; i < len; i++) {
            lengthSet.add((i + 1) * divideLength + tail);
        }
        return lengthSet;
    }

    /**
     * 生成层级名称
     */
    private static String nameFloor(int count) {
        return "层级" + count;
    }

    private static Set<String> getIds(EntryInfo entryInfo, String idFieldName) {
        PreviewDataModel previewDataModel = getAllDataModel(entryInfo);
        return getTableIdsFromDataModel(previewDataModel, idFieldName);
    }

    private static Set<String> getTableIdsFromDataModel(PreviewDataModel previewDataModel,
                                                        String idFieldName) {
        //已经取到了数据表
        //再取到id对应的Field
        //然后读取该Field的数据
        Set<String> ids = new HashSet<>();
        // A null model, which getAllDataModel returns when the query yields nothing, gives an
        // empty set.
        if (null != previewDataModel) {
            for (int i = 0; i < previewDataModel.getColumnSize(); i++) {
                // Every column whose name equals idFieldName contributes values, so duplicate
                // column names are merged into one set.
                if (CompareUtils.isEqual(previewDataModel.getColumnName(i), idFieldName)) {
                    for (int j = 0; j < previewDataModel.getRowSize(); j++) {
                        String temp = SelfCircleUtils.parseToStringTrim(previewDataModel.getObject(j, i));
                        // Null cells are stored as an empty string, so they still count toward the
                        // id lengths, as length 0.
                        ids.add(temp == null ? "" : temp);
                    }
                }
            }
        }
        return ids;
    }

    private static TreeSet<Integer> getLengthSetFromID(Set<String> set) {
        TreeSet<Integer> intSet = new TreeSet<>();
        for (String ob : set) {
            //每一个id的长度
            if (ob != null) {
                // The TreeSet keeps lengths distinct and ascending, which later fixes the order of
                // the levels.
                int len = ob.length();
                intSet.add(len);
            }
        }
        return intSet;
    }

    private static PreviewDataModel getAllDataModel(EntryInfo entryInfo) {
        // The driver is chosen by the entry's type; the field info is built with a conf provider
        // from createUnsupported, and the entity is aliased by the entry id.
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo.getType());
        EntityCreateContext build = new EntityCreateContextBuilder()
                .setConfProvider(EntityCreatorConfProviderHelper.createUnsupported()).build();
        FieldInfo fieldInfo = driver.getFieldInfoCreator().create(entryInfo, build);
        Entity entity = driver.getEntityCreator().createEntity(entryInfo, fieldInfo,
                FieldUtils.createEntityAlias(entryInfo.getId()), new EntityCreateContextBuilder().build());
        // The query has no criteria beyond the entity, so all rows are fetched.
        DataModel childDataModel = getChildDataModel(entity);
        //获取以后返回就行
        return childDataModel == null ? null : new DefaultPreviewDataModel(childDataModel, getFieldNames(fieldInfo));
    }

    private static String[] getFieldNames(FieldInfo fieldInfo) {
        Field[] fields = fieldInfo.getFields();
        String[] fieldNames = new String[fields.length];
        for (int i=0;i<fields.length;i++) {
            // Names follow the FieldInfo order and serve as the column names of the preview model.
            fieldNames[i] = fields[i].getName();
        }
        return fieldNames;
    }

    /**
     * 根据idSet生成层级list，并对process传参，比如对divide length判断
     *
     * @param ids：id列表
     * @param divideLength:层级长度
     */
    private static List<FloorInfoVO> getOneFieldFloors(Set<String> ids, int divideLength) {
        // Example: ids {"11", "1101", "110102"} give lengths {2, 4, 6} and use DiffLengthOperator,
        // so each length becomes one level of plain prefixes. An empty id set gives no lengths and
        // no levels.
        TreeSet<Integer> lengthSet = getLengthSetFromID(ids);
        LengthOperator  operator = null;
        // Exactly one distinct length means fixed-width codes; the operator pads and trims against
        // that width.
        if (lengthSet.size() == 1) {
            //所有id等长，按固定每层长度切分
            operator = new SameLengthOperator(lengthSet.first());
            // The lengths of the ids are replaced by the cumulative level ends, with divideLength
            // capped at the id length.
            lengthSet = createLengthArrayBySameLengthIDUnion(lengthSet.first(), getLegalDivideLength(lengthSet.first(), divideLength));
        } else {
            //多级的，一个一个长度来
            operator = new DiffLengthOperator();
        }
        // floorData and lengthSet must line up by index, because makeFloorPreviewItems pairs them
        // in ascending length order.
        List<List<String>> floorData = createOneFieldFloorsByLength(ids, operator, lengthSet);
        return makeFloorPreviewItems(floorData, lengthSet);
    }

    /**
     * 每层长度不超过字符串总长度
     *
     * @param strLength：字符串总长度
     */
    private static int getLegalDivideLength(int strLength, int divideLength) {
        // Example: id length 4 and divideLength 6 give 4, so the result is a single level.
        return divideLength > strLength ? strLength : divideLength;
    }

    /**
     * 构造界面预览，返回层级的VO类
     */
    private static List<FloorInfoVO> makeFloorPreviewItems(List<List<String>> floorData, TreeSet<Integer> lengthSet) {
        List<FloorInfoVO> floorPreviewItems = new ArrayList<>();
        if (!NullUtils.isNull(floorData) && !NullUtils.isNull(lengthSet)) {
            Iterator<Integer> iterator = lengthSet.iterator();
            for (int i = 0; i < floorData.size(); i++) {
                // When there are fewer lengths than levels, the missing lengths are reported as 0;
                // the two-field path passes an empty set, so all its levels get 0.
                int length = iterator.hasNext() ? iterator.next() : 0;
                //接口层级是从1开始，所以是i+1
                floorPreviewItems.add(new FloorInfoVO(nameFloor(i + 1), floorData.get(i), length));
            }
        }
        return floorPreviewItems;
    }

    /**
     * 按各层长度截取id，生成每个层级的数据
     */
    private static List<List<String>> createOneFieldFloorsByLength(Set<String> ids,
            LengthOperator operator, TreeSet<Integer> lengthSet) {
        // The restriction guards against oversized sets while the levels are built and is released
        // in finally even when a check throws.
        MemoryManagerRestriction memoryRestriction = MemoryManagerRestrictionFactory.createMemoryRestriction();
        try {
            int dataCount = 0;
            List<List<String>> floors = new ArrayList<>();
            int[] lengths = toLengthArray(lengthSet);
            for (int length: lengths) {
                Set<String> set = new HashSet<>();
                Iterator it = ids.iterator();
                // j bounds the walk to ids.size() elements; dataCount keeps counting across all
                // levels, not per level.
                for (int j = 0; it.hasNext() && j++ < ids.size(); ) {
                    Object obj = it.next();
                    if (obj != null && obj != Primitive.NULL) {
                        // Example with SameLengthOperator, width 4 and ends [2, 4]: "1100" is
                        // trimmed to "11", so it fits only level 1, where it is padded back to
                        // "1100"; "1101" stays "1101" and fills level 2, while its prefix "11"
                        // becomes "1100" in level 1.
                        String s = operator.getFloorStringInLaw(obj.toString(), lengths);
                        // Ids shorter than this level's end do not reach it, so a shallow code
                        // never appears in a deeper level.
                        if (s.length() >= length) {
                            String result = s.substring(0, length);
                            //按照规则取到候选id,去掉多余
                            set.add(operator.getFloorStringInLaw(result));
                            //出现的数据，只保存一次便可
                        }
                    }
                    //内存限制检查
                    memoryRestriction.restrictiveWithFrequencyAndException(dataCount, set);
                    // The memory check above runs once per visited id, whether or not the id was
                    // added.
                    dataCount++;
                }
                //本层级的所有结点
                floors.add(new ArrayList(set));
            }
           return floors;
        } finally {
            memoryRestriction.release();
        }

    }

    private static List<FloorInfoVO> getTwoFieldFloors(PreviewDataModel dataModel, String idFieldName, String parentIdFieldName) {
        //此处增加nan列过滤
        DataModel floorBuildDataModel = getFloorPreviewBuildDataModel(dataModel, idFieldName);

        // Column indices come from the original preview model; only the id column is checked for
        // existence.
        MapParentSelector selector = new MapParentSelector(dataModel, dataModel.getColumnIndex(idFieldName), dataModel.getColumnIndex(parentIdFieldName));
        CircleDataModelBuild circleDataModelBuild = new CircleDataModelBuild();
        circleDataModelBuild.setSelector(selector);
        circleDataModelBuild.setDataModel(floorBuildDataModel);
        // Only the last column of the build model is shown during expansion.
        circleDataModelBuild.setShowColumns(Collections.singletonList(floorBuildDataModel.getColumnSize() - 1));
        DataModel expandDataModel = circleDataModelBuild.build();
        // The levels come from the columns the build appends after the build model's own columns.
        List<List<String>> floorData = createFloorList(floorBuildDataModel, expandDataModel);
        return makeFloorPreviewItems(floorData, new TreeSet<>());
    }

    private static DataModel getFloorPreviewBuildDataModel(PreviewDataModel dataModel, String idFieldName) {
        int idIndex = dataModel.getColumnIndex(idFieldName);
        // A missing id column yields -1, which is rejected below; values in the id column are
        // passed through NaN filtering and formatting.
        if (idIndex > -1) {
            return new FloorPreviewBuildDataModel(dataModel, idIndex,v -> DataTransformUtils.formatData(DataTransformUtils.getNoNaNData(v)));
        } else {
            throw new RuntimeEngineException("floor preview datamodel construct fail for id field not found: " + idFieldName);
        }
    }

    private static List<List<String>> createFloorList(DataModel dataModel, DataModel expandDataModel) {
        List<List<String>> floors = new ArrayList<>();
        // Each column past the width of the build model is one level, in column order.
        for (int i = dataModel.getColumnSize(); i < expandDataModel.getColumnSize(); i++) {
            Set<String> ids = new HashSet<>();

            // Rows are counted from the build model, so the expanded model must have at least as
            // many rows.
            for (int j = 0; j < dataModel.getRowSize(); j++) {
                Object id = expandDataModel.getObject(j, i);
                if (id != null) {
                    ids.add(id.toString());
                }
            }
            // Columns with no non-null values are dropped, so the level numbers stay contiguous.
            if (!ids.isEmpty()) {
                floors.add(new ArrayList<>(ids));
            }
        }

        return floors;
    }

    private static int[] toLengthArray(Collection<Integer> lengthSet) {
        int[] lengths = new int[lengthSet.size()];
        Iterator<Integer> it = lengthSet.iterator();
        // The ascending order of the TreeSet is kept, so lengths[0] is the shallowest level end.
        for (int i = 0; i < lengthSet.size(); i++) {
            lengths[i] = it.next().intValue();
        }
        return lengths;
    }


    /**
     * Builds criteria holding only the entity and runs a basic query through the calculate engine;
     * the result may be null.
     */
    public static DataModel getChildDataModel(Entity entity) {
        BaseCriteria baseCriteria = new BaseCriteriaBuilder().setEntity(entity).build();
        return CalculateEngineExecutor.basicQuery(baseCriteria);
    }
}
