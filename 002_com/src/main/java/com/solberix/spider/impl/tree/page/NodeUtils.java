/*
 * Provides a shared empty placeholder tree and a check that treats null and that placeholder the
 * same.
 */
package com.solberix.spider.impl.tree.page;

import com.solberix.api.model.Tree;

public class NodeUtils {
	public static final Tree NULL = new PageTree("");

	public boolean isNull(Tree tree) {
		return tree == null || tree == NULL;
	}
}
