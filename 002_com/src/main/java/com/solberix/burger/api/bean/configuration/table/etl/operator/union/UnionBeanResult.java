/*
 * Holds one output column of a union step as a name, a transfer name and an integer type.
 * Equality, hashing and copying all work over exactly those three fields, and the bean is filled
 * through its setters.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.union;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class UnionBeanResult implements Bean {
	private String name;
	private String transferName;
	private int type;

	public String getTransferName() {
		return transferName;
	}

	public void setTransferName(String transferName) {
		this.transferName = transferName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Two results are equal only when type, name and transferName all match, and hashCode below
	 * combines the same three values so equal beans hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof UnionBeanResult)
				&& AssistUtils.equals(type, ((UnionBeanResult) o).type)
				&& AssistUtils.equals(name, ((UnionBeanResult) o).name)
				&& AssistUtils.equals(transferName, ((UnionBeanResult) o).transferName);
	}


	@Override
	public int hashCode() {
		return AssistUtils.hashCode(transferName, name, type);
	}

	/**
	 * Copies field by field into a new bean. The strings are shared, which causes no aliasing
	 * since String is immutable.
	 */
	@Override
	public UnionBeanResult clone() {
		UnionBeanResult bean = new UnionBeanResult();
		bean.setName(name);
		bean.setTransferName(transferName);
		bean.setType(type);
		return bean;
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
