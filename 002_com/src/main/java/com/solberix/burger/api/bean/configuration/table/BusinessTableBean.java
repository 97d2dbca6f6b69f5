/*
 * Defines the contract shared by all business table beans, so callers can handle them
 * polymorphically or through a BusinessTableBeanVisitor. The Jackson annotations read the bean's
 * existing type property and resolve it through BusinessTableBeanTypeIdResolver. AnalysisTableBean
 * is the default class when the type is missing. Each implementation's getType must therefore
 * return the id that the resolver maps back to its class.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.property.Editable;
import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true, defaultImpl = AnalysisTableBean.class)
@JsonTypeIdResolver(BusinessTableBeanTypeIdResolver.class)
public interface BusinessTableBean extends Editable, Bean {

    List<OperatorBean> getOperators();

    void setOperators(List<OperatorBean> operators);

    /**
     * This value is the JSON type id, for example 1 for DBTableBean and 7 for DataMiningTableBean.
     */
    int getType();

    String getName();

    void setName(String name);

    String getTransferName();

    void setTransferName(String transferName);

    int getSelected();

    double getUsedSpace();

    void setUsedSpace(double usedSpace);

    String getCreateBy();

    void setCreateBy(String createBy);

    String getPack();

    <T> T accept(BusinessTableBeanVisitor<T> businessTableBeanVisitor) throws Exception;

    boolean isMovable();

    void setMovable(boolean movable);

    String getComment();

    void setComment(String comment);
}
