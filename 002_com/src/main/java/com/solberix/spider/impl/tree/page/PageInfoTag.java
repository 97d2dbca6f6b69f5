package com.solberix.spider.impl.tree.page;

/**
 * Paging actions, each with a fixed code; All_PAGE uses -1.
 */
public enum PageInfoTag {
	All_PAGE(-1),//全部分页的标志
	REFRESH(0),//刷新
	NEXT(1),//下一页
	LAST(2),//上一页
	LEFT(3),//左调整
	RIGHT(4),//右调整
	CURRENT(5);//当前页
	private int value;

	PageInfoTag(int value) {
		this.value = value;
	}
}
