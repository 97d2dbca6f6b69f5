/*
 * Static converters that turn value objects from the common API into response beans; each method
 * builds a new result and no state is shared, so any method can be called on its own. Most methods
 * copy fields one to one. The table-chooser group converter recurses through sub-groups and
 * packages down to single tables. The parameter and add-info converters pick the bean subtype
 * through a visitor on the source, and engine and my-analysis group names are localized through
 * InterProviderFactory. Apart from convertHangoutType, no converter checks its argument for null.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.burger.api.bean.configuration.formula.FormulaFunctionBean;
import com.solberix.burger.api.bean.configuration.relation.RelationViewBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleMultiPathBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelateTableBean;
import com.solberix.burger.api.bean.configuration.table.parameter.DateParameterBean;
import com.solberix.burger.api.bean.configuration.table.parameter.NumberParameterBean;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.burger.api.bean.configuration.table.parameter.StringParameterBean;
import com.solberix.burger.api.response.configuration.relation.TableChooseEditorGroupBean;
import com.solberix.burger.api.response.configuration.relation.TableChooseEditorPackageBean;
import com.solberix.burger.api.response.configuration.relation.TableChooseEditorTableBean;
import com.solberix.burger.api.response.configuration.table.DBTableAddInfoBean;
import com.solberix.burger.api.response.configuration.table.TableAddInfoBean;
import com.solberix.burger.api.response.configuration.table.TableAddResponseBean;
import com.solberix.burger.api.response.configuration.table.TableAddResultInfoBean;
import com.solberix.burger.api.response.configuration.table.etl.FloorPreviewItemBean;
import com.solberix.common.api.vo.etl.FloorPreviewItemVO;
import com.solberix.common.api.vo.formula.FormulaFunctionVO;
import com.solberix.common.api.vo.relation.RelationViewVO;
import com.solberix.common.api.vo.relation.SimpleMultiPathVO;
import com.solberix.common.api.vo.relation.SimpleRelateTableVO;
import com.solberix.common.api.vo.table.DBTableAddInfo;
import com.solberix.common.api.vo.table.TableAddInfo;
import com.solberix.common.api.vo.table.TableAddInfoVisitor;
import com.solberix.common.api.vo.table.TableAddResultDTO;
import com.solberix.common.api.vo.table.TableAddResultInfo;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.choose.TableChooseEditorGroup;
import com.solberix.common.api.vo.table.choose.TableChooseEditorPackage;
import com.solberix.common.api.vo.table.choose.TableChooseEditorTable;
import com.solberix.common.api.vo.table.parameter.DateParameterVO;
import com.solberix.common.api.vo.table.parameter.NumberParameterVO;
import com.solberix.common.api.vo.table.parameter.ParameterVO;
import com.solberix.common.api.vo.table.parameter.ParameterVOVisitor;
import com.solberix.common.api.vo.table.parameter.StringParameterVO;
import com.solberix.foundation.api.bean.setting.EngineBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.vo.EngineVO;
import com.fr.decision.solberix.data.report.FineHangoutType;
import com.fr.locale.InterProviderFactory;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class VOToBeanConverter {
    /**
     * Copies only the name and params; params is handed over exactly as the getter returns it,
     * without any conversion.
     */
    public static FormulaFunctionBean convertFormulaFunctionVO(FormulaFunctionVO formulaFunctionVO) {
        FormulaFunctionBean formulaFunctionBean = new FormulaFunctionBean();
        formulaFunctionBean.setName(formulaFunctionVO.getName());
        formulaFunctionBean.setParams(formulaFunctionVO.getParams());
        return formulaFunctionBean;
    }

    /**
     * Copies data, length and name into a new FloorPreviewItemBean; no value is changed on the
     * way.
     */
    public static FloorPreviewItemBean convertFloorPreviewItemVO(FloorPreviewItemVO floorPreviewItemVO) {
        FloorPreviewItemBean floorPreviewItemBean = new FloorPreviewItemBean();
        floorPreviewItemBean.setData(floorPreviewItemVO.getData());
        floorPreviewItemBean.setLength(floorPreviewItemVO.getLength());
        floorPreviewItemBean.setName(floorPreviewItemVO.getName());
        return floorPreviewItemBean;
    }

    /**
     * Copies name, availability flag, transfer name and type; the bean keeps the VO's type value
     * as it is.
     */
    public static SimpleRelateTableBean convertSimpleRelateTableVO(SimpleRelateTableVO simpleRelateTableVO) {
        SimpleRelateTableBean relateTableBean = new SimpleRelateTableBean();
        relateTableBean.setName(simpleRelateTableVO.getName());
        relateTableBean.setAvailable(simpleRelateTableVO.isAvailable());
        relateTableBean.setTransferName(simpleRelateTableVO.getTransferName());
        relateTableBean.setType(simpleRelateTableVO.getType());
        return relateTableBean;
    }

    /**
     * Relations and pack tables are passed through unconverted, so the bean holds whatever objects
     * the VO returned.
     */
    public static RelationViewBean convertRelationViewVO(RelationViewVO relationViewVO) {
        RelationViewBean relationViewBean = new RelationViewBean();
        relationViewBean.setRelations(relationViewVO.getRelations());
        relationViewBean.setPackTables(relationViewVO.getPackTables());
        return relationViewBean;
    }

    /**
     * Carries over the last update time and the relations list, both without conversion.
     */
    public static SimpleMultiPathBean convertSimpleMultiPathVO(SimpleMultiPathVO simpleMultiPathVO) {
        SimpleMultiPathBean simpleMultiPathBean = new SimpleMultiPathBean();
        simpleMultiPathBean.setLastUpdateTime(simpleMultiPathVO.getLastUpdateTime());
        simpleMultiPathBean.setRelations(simpleMultiPathVO.getRelations());
        return simpleMultiPathBean;
    }

    /**
     * Builds the bean through its create factory, passing table name, transfer name, init time and
     * comment in that order; convertTableChooseEditorPackage calls this once per table.
     */
    public static TableChooseEditorTableBean convertChooseEditorTableToBean(TableChooseEditorTable chooseEditorTable) {
        return TableChooseEditorTableBean.create(chooseEditorTable.getTableName(), chooseEditorTable.getTransferName(), chooseEditorTable.getInitTime(), chooseEditorTable.getComment());
    }

    public static TableChooseEditorPackageBean convertTableChooseEditorPackage(TableChooseEditorPackage chooseEditorPackage) {
        // Converts each table with convertChooseEditorTableToBean, keeping list order, but passes
        // the VO's own tableCount rather than the size of that list. getTables must not return
        // null, because stream() is called on it directly.
        return TableChooseEditorPackageBean.create(chooseEditorPackage.getId(), chooseEditorPackage.getName(), chooseEditorPackage.getTableCount(), chooseEditorPackage.getTimeStamp(), chooseEditorPackage.getTables().stream().map(VOToBeanConverter::convertChooseEditorTableToBean).collect(Collectors.toList()), chooseEditorPackage.isMyAnalysis());
    }

    /**
     * Recursive: every sub-group goes through this same method, so the whole tree below the group
     * is converted depth first, and packages go through convertTableChooseEditorPackage. Both
     * getPacks and getSubGroups must be non-null, and an empty list becomes an empty list in the
     * bean. Only the name is changed on the way, by getMyAnalysisGroupName.
     */
    public static TableChooseEditorGroupBean convertTableChooseEditorGroup(TableChooseEditorGroup tableChooseEditorGroup) {
        TableChooseEditorGroupBean bean = new TableChooseEditorGroupBean();
        bean.setId(tableChooseEditorGroup.getId());
        bean.setInitTime(tableChooseEditorGroup.getInitTime());
        bean.setName(getMyAnalysisGroupName(tableChooseEditorGroup));
        bean.setMyAnalysis(tableChooseEditorGroup.isMyAnalysis());
        bean.setPacks(tableChooseEditorGroup.getPacks().stream().map(VOToBeanConverter::convertTableChooseEditorPackage).collect(Collectors.toList()));
        bean.setGroups(tableChooseEditorGroup.getSubGroups().stream().map(VOToBeanConverter::convertTableChooseEditorGroup).collect(Collectors.toList()));
        return bean;
    }

    private static String getMyAnalysisGroupName(TableChooseEditorGroup tableChooseEditorGroup) {
        // An id such as "__my_analysis_group__7" gets the localized text for the key
        // "BI-My_Analysis" in place of its stored name, while an id such as "g1" keeps getName().
        // The one-argument getLocText takes no explicit locale, unlike convertEngineVO. A null id
        // throws here.
        if (tableChooseEditorGroup.getId().startsWith("__my_analysis_group__")) {
            return InterProviderFactory.getProvider().getLocText("BI-My_Analysis");
        } else {
            return tableChooseEditorGroup.getName();
        }
    }

    public static ParameterBean convertParameterVO(ParameterVO parameterVO) {
        // Double dispatch: accept calls the visit overload for the VO's concrete class. A number
        // VO becomes a NumberParameterBean, a string VO a StringParameterBean and a date VO a
        // DateParameterBean, and each copies name and value.
        return parameterVO.accept(new ParameterVOVisitor<ParameterBean>() {
            @Override
            public ParameterBean visit(NumberParameterVO bean) {
                NumberParameterBean numberParameterBean = new NumberParameterBean();
                numberParameterBean.setName(bean.getName());
                numberParameterBean.setValue(bean.getValue());
                return numberParameterBean;
            }

            @Override
            public ParameterBean visit(StringParameterVO bean) {
                StringParameterBean stringParameterBean = new StringParameterBean();
                stringParameterBean.setName(bean.getName());
                stringParameterBean.setValue(bean.getValue());
                return stringParameterBean;

            }

            @Override
            public ParameterBean visit(DateParameterVO bean) {
                DateParameterBean dateParameterBean = new DateParameterBean();
                dateParameterBean.setName(bean.getName());
                dateParameterBean.setValue(bean.getValue());
                return dateParameterBean;
            }
        });
    }

    public static EngineBean convertEngineVO(EngineVO engineVO, Locale locale) {
        EngineBean engineBean = new EngineBean();
        // The display text is the engine's internal name looked up as a localization key in the
        // caller's locale. The value is the engine type.
        String locText = InterProviderFactory.getProvider().getLocText(locale, engineVO.getInternalName());
        engineBean.setText(locText);
        engineBean.setValue(engineVO.getType());
        return engineBean;
    }

    /**
     * The dto itself is not null-checked; only its add result is.
     */
    public static TableAddResponseBean createTableAddResponse(@NotNull TableChangeResultDTO dto) {
        TableAddResponseBean responseBean = new TableAddResponseBean();
        TableAddResultDTO tableAddResult = dto.getTableAddResult();
        // With no add result the response comes back with nothing set, so its counts keep the
        // bean's defaults.
        if (null != tableAddResult) {
            responseBean.setTableTransCount(tableAddResult.getTableTransCount());
            responseBean.setFieldTransCount(tableAddResult.getFieldTransCount());
            responseBean.setRelationsCount(tableAddResult.getRelationsCount());
            List<TableAddResultInfo> addInfos = tableAddResult.getAddInfos();
            // setTableAddInfos is called only for a non-empty list; null entries are dropped and
            // order is kept, so [a, null, b] yields two info beans.
            if (CollectionUtils.isNotEmpty(addInfos)) {
                responseBean.setTableAddInfos(addInfos.stream()
                        .filter(Objects::nonNull)
                        .map(VOToBeanConverter::createTableAddResultInfo)
                        .collect(Collectors.toList()));
            }
        }
        return responseBean;
    }

    /**
     * Copies origin name, table name and success flag, then converts the add info through
     * TableAddInfoVisitor.
     */
    private static TableAddResultInfoBean createTableAddResultInfo(TableAddResultInfo addResultInfo) {
        TableAddResultInfoBean tableAddResultInfoBean = new TableAddResultInfoBean();
        tableAddResultInfoBean.setOriginName(addResultInfo.getAddOriginName());
        tableAddResultInfoBean.setTableName(addResultInfo.getTableName());
        tableAddResultInfoBean.setSuccess(addResultInfo.isSuccess());
        TableAddInfo addInfo = addResultInfo.getAddInfo();
        // accept is invoked on getAddInfo, so that value must not be null. A DBTableAddInfo
        // becomes a DBTableAddInfoBean holding the connection name and the DB table name.
        tableAddResultInfoBean.setInfo(addInfo.accept(new TableAddInfoVisitor<TableAddInfoBean>() {
            @Override
            public TableAddInfoBean visit(DBTableAddInfo dbTableAddInfo) {
                DBTableAddInfoBean addInfoBean = new DBTableAddInfoBean();
                addInfoBean.setConnectionName(dbTableAddInfo.getConnectionName());
                addInfoBean.setDbTableName(dbTableAddInfo.getDbTableName());
                return addInfoBean;
            }
        }));
        return tableAddResultInfoBean;
    }

    /**
     * Null input gives null. HANGOUT, NORMAL and APPLYING map to their own names as strings.
     */
    public static String convertHangoutType(FineHangoutType hangout) {
        if (Objects.isNull(hangout)) {
            return null;
        }
        switch (hangout) {
            case HANGOUT:
                return "HANGOUT";
            case NORMAL:
                return "NORMAL";
            case APPLYING:
                return "APPLYING";
            default:
                // Any other constant throws UnsupportedOperationException carrying the constant's
                // text.
                throw new UnsupportedOperationException(hangout.toString());
        }
    }
}
