/*
 * Collects the findings of a grammar check on a table configuration in five lists, each starting
 * empty. isMissInfo summarises only the first three lists, while equals, hashCode and clone cover
 * all five. ConfSelectFieldParseResultBean extends this bean and replaces isMissInfo with its own
 * flag.
 */
package com.solberix.burger.api.bean.configuration.table.grammar;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class GrammarCheckResultBean implements Bean {
	/**
	 * 缺失字段封装类
	 */
	private List<MissFieldInfo> missFieldInfo = new ArrayList<>();
	/**
	 * 缺失连接关系封装类
	 */
	private List<MissTableInfo> missTableInfo = new ArrayList<>();
	/**
	 * 缺失表达式封装类
	 */
	private List<MissFormulateInfo> missFormulateInfo = new ArrayList<>();
	/**
	 * 语法检测列行达标上限封装类
	 */
	private List<DSOutOfBoundsInfo> dsOutOfBoundsInfo = new ArrayList<>();
	/**
	 * 分布式表 中位数、去重计算判定封装类
	 */
	private List<MedianDistinctInfo> medianDistinctInfo = new ArrayList<>();

	@JsonIgnore
	public boolean isMissInfo() {
		return CollectionUtils.isNotEmpty(missFieldInfo)
				|| CollectionUtils.isNotEmpty(missTableInfo)
				|| CollectionUtils.isNotEmpty(missFormulateInfo);
	}

	public List<MissFieldInfo> getMissFieldInfo() {
		return missFieldInfo;
	}

	public void setMissFieldInfo(List<MissFieldInfo> missFieldInfo) {
		this.missFieldInfo = missFieldInfo;
	}

	public List<MissTableInfo> getMissTableInfo() {
		return missTableInfo;
	}

	public void setMissTableInfo(List<MissTableInfo> missTableInfo) {
		this.missTableInfo = missTableInfo;
	}

	public List<MissFormulateInfo> getMissFormulateInfo() {
		return missFormulateInfo;
	}

	public void setMissFormulateInfo(List<MissFormulateInfo> missFormulateInfo) {
		this.missFormulateInfo = missFormulateInfo;
	}

	public List<DSOutOfBoundsInfo> getDsOutOfBoundsInfo() {
		return dsOutOfBoundsInfo;
	}

	public void setDsOutOfBoundsInfo(List<DSOutOfBoundsInfo> dsOutOfBoundsInfo) {
		this.dsOutOfBoundsInfo = dsOutOfBoundsInfo;
	}

	public List<MedianDistinctInfo> getMedianDistinctInfo() {
		return medianDistinctInfo;
	}

	public void setMedianDistinctInfo(List<MedianDistinctInfo> medianDistinctInfo) {
		this.medianDistinctInfo = medianDistinctInfo;
	}

	/**
	 * Compares all five lists, including the two that isMissInfo ignores.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof GrammarCheckResultBean)
				&& AssistUtils.equals(missFieldInfo, ((GrammarCheckResultBean) o).missFieldInfo)
				&& AssistUtils.equals(missTableInfo, ((GrammarCheckResultBean) o).missTableInfo)
				&& AssistUtils.equals(missFormulateInfo, ((GrammarCheckResultBean) o).missFormulateInfo)
				&& AssistUtils.equals(dsOutOfBoundsInfo, ((GrammarCheckResultBean) o).dsOutOfBoundsInfo)
				&& AssistUtils.equals(medianDistinctInfo, ((GrammarCheckResultBean) o).medianDistinctInfo);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(missFieldInfo, missTableInfo, missFormulateInfo, dsOutOfBoundsInfo, medianDistinctInfo);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	/**
	 * Each of the five lists goes through BeanCloneUtils.cloneBeans. The subclass does not call
	 * this method and copies the lists itself with explicit null handling.
	 */
	@Override
	public GrammarCheckResultBean clone() {
		GrammarCheckResultBean clone = new GrammarCheckResultBean();
		clone.setMissTableInfo(BeanCloneUtils.cloneBeans(missTableInfo));
		clone.setMissFieldInfo(BeanCloneUtils.cloneBeans(missFieldInfo));
		clone.setMissFormulateInfo(BeanCloneUtils.cloneBeans(missFormulateInfo));
		clone.setDsOutOfBoundsInfo(BeanCloneUtils.cloneBeans(dsOutOfBoundsInfo));
		clone.setMedianDistinctInfo(BeanCloneUtils.cloneBeans(medianDistinctInfo));
		return clone;
	}
}
