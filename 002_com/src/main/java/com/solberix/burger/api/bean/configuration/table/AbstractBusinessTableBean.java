/*
 * Holds the fields that every business table bean shares: name, pack, operator list, transfer
 * name, used space, creator, flags, selection, engine type, init time and comment. It gives them
 * value-based equals and hashCode and a copy helper. Concrete subclasses supply getType, accept
 * and clone. Each subclass clone creates a fresh instance and passes it to cloneValueTo, which
 * fills in these fields before the subclass adds its own. The operator list is copied through
 * BeanCloneUtils.cloneBeans, while the strings and primitives are copied by plain assignment.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public abstract class AbstractBusinessTableBean implements BusinessTableBean {

    private String name;
    private String pack;
    private boolean myAnalysis;
    private List<OperatorBean> operators;
    private String transferName;
    private double usedSpace;
    private String createBy;
    private boolean editable;
    private int selected;
    /**
     * The JSON key is pinned to engineType, so renaming the Java field does not change the
     * serialized name.
     */
    @JsonProperty("engineType")
    private int engineType;
    private long initTime;
    private boolean movable;
    /**
     * The comment is written to JSON even when it is null, whatever inclusion rule applies
     * elsewhere, so readers always receive a comment key.
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    private String comment;


    @Override
    public List<OperatorBean> getOperators() {
        return operators;
    }

    @Override
    public void setOperators(List<OperatorBean> operators) {
        this.operators = operators;
    }

    @Override
    public String getTransferName() {
        return transferName;
    }

    @Override
    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getSelected() {
        return selected;
    }

    /**
     * BusinessTableBean exposes only getSelected, so changing the selection needs a reference
     * typed to this class or a subclass.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public double getUsedSpace() {
        return usedSpace;
    }

    @Override
    public void setUsedSpace(double usedSpace) {
        this.usedSpace = usedSpace;
    }

    @Override
    public String getCreateBy() {
        return createBy;
    }

    @Override
    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setEditable(boolean isEditable) {
        this.editable = isEditable;
    }

    @Override
    public String getPack() {
        return pack;
    }

    /**
     * getPack is declared by the interface but this setter is not, just as with selected.
     */
    public void setPack(String pack) {
        this.pack = pack;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    @Override
    public boolean isMovable() {
        return movable;
    }

    @Override
    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    public void setMyAnalysis(boolean myAnalysis) {
        this.myAnalysis = myAnalysis;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object obj) {

        // Compares all thirteen shared fields through AssistUtils.equals. Because the test is
        // instanceof, any subclass instance can pass here, so each subclass shown adds its own
        // instanceof check and its extra fields on top of super.equals.
        return obj instanceof AbstractBusinessTableBean
                && AssistUtils.equals(usedSpace, ((AbstractBusinessTableBean) obj).usedSpace)
                && AssistUtils.equals(editable, ((AbstractBusinessTableBean) obj).editable)
                && AssistUtils.equals(selected, ((AbstractBusinessTableBean) obj).selected)
                && AssistUtils.equals(engineType, ((AbstractBusinessTableBean) obj).engineType)
                && AssistUtils.equals(initTime, ((AbstractBusinessTableBean) obj).initTime)
                && AssistUtils.equals(name, ((AbstractBusinessTableBean) obj).name)
                && AssistUtils.equals(pack, ((AbstractBusinessTableBean) obj).pack)
                && AssistUtils.equals(operators, ((AbstractBusinessTableBean) obj).operators)
                && AssistUtils.equals(transferName, ((AbstractBusinessTableBean) obj).transferName)
                && AssistUtils.equals(createBy, ((AbstractBusinessTableBean) obj).createBy)
                && AssistUtils.equals(movable, ((AbstractBusinessTableBean) obj).movable)
                && AssistUtils.equals(myAnalysis, ((AbstractBusinessTableBean) obj).myAnalysis)
                && AssistUtils.equals(comment, ((AbstractBusinessTableBean) obj).comment);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, so beans that are equal also get
        // equal hash codes.
        return AssistUtils.hashCode(name, pack, operators, transferName, usedSpace, createBy, editable, selected, engineType, initTime, movable, myAnalysis, comment);
    }

    /**
     * Writes this bean's values into the given target and returns that same target, so subclass
     * overrides can chain through super and then add their own fields.
     */
    protected AbstractBusinessTableBean cloneValueTo(AbstractBusinessTableBean bean) {

        bean.setUsedSpace(usedSpace);
        bean.setEditable(editable);
        bean.setName(name);
        bean.setPack(pack);
        // The operators go through BeanCloneUtils.cloneBeans rather than a direct assignment,
        // unlike every other field copied here.
        bean.setOperators(BeanCloneUtils.cloneBeans(operators));
        bean.setTransferName(transferName);
        bean.setCreateBy(createBy);
        bean.setEngineType(engineType);
        bean.setSelected(selected);
        bean.setInitTime(initTime);
        bean.setMovable(movable);
        bean.setMyAnalysis(myAnalysis);
        bean.setComment(comment);
        return bean;
    }

    /**
     * Redeclared abstract so each concrete subclass must return its own typed copy, built as a new
     * instance and filled by cloneValueTo.
     */
    @Override
    public abstract BusinessTableBean clone();
}
