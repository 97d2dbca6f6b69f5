/*
 * Lets services handle any table kind through one type. It offers getters and setters for the
 * common state, accept to branch on the concrete kind through a visitor, and clone to copy a table
 * without knowing its class.
 */
package com.solberix.common.api.vo.table;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.common.api.vo.VO;

import java.util.List;

/**
 * A business table as the configuration services hand it out. The type code tells the kind:
 * 1 database table, 2 SQL data set, 3 Excel, 4 analysis table, 5 server data set, 6 old ETL table.
 */
public interface FineBusinessTable extends VO {

    <T> T accept(FineBusinessTableVisitor<T> visitor) throws Exception;

    int getType();

    String getId();

    void setId(String id);

    String getName();

    void setName(String name);

    String getTransferName();

    void setTransferName(String transferName);

    List<FineBusinessField> getFields();

    void setFields(List<FineBusinessField> fields);

    String getCreateByWithId();

    void setCreateByWithId(String createByWithId);

    String getComment();

    void setComment(String comment);

    int getEngineType();

    void setEngineType(int engineType);

    long getInitTime();

    void setInitTime(long initTime);

    long getLastUpdateTime();

    void setLastUpdateTime(long lastUpdateTime);

    List<OperatorBean> getOperatorBeans();

    void setOperatorBeans(List<OperatorBean> operatorBeans);

    List<ParameterBean> getParamSetting();

    void setParamSetting(List<ParameterBean> paramSetting);

    /**
     * Redeclared here without a throws clause, so callers of the interface get a copy without
     * handling CloneNotSupportedException; a class may narrow the return type, as the table
     * classes do.
     */
    FineBusinessTable clone();
}
