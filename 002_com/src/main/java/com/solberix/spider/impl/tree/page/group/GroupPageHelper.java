/*
 * Cuts one page of rows out of a tree, starting at a saved position and stopping once the
 * iterator's row count goes past the page size. The constructor takes the page size, end flag and
 * a copy of the position marker from the incoming page info. currentPage reads the next index from
 * the marker, walks a NodeIterator from there, feeds nodes into a PartTreeBuilder, then writes the
 * iterator's stopping index back into the marker. The end flag is shared state between calls: once
 * a page reaches the iterator's end, the next call returns an empty page with the marker reset to
 * the first position.
 */
package com.solberix.spider.impl.tree.page.group;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.GroupPageInfo;
import com.solberix.api.bicriteria.page.PageMarker;
import com.solberix.api.model.Tree;
import com.solberix.spider.impl.tree.page.Info;
import com.solberix.spider.impl.tree.page.NodeIndex;
import com.solberix.spider.impl.tree.page.NodeIterator;
import com.solberix.spider.impl.tree.page.PartTree;
import com.solberix.spider.impl.tree.page.PartTreeBuilder;
import com.solberix.spider.impl.tree.page.SimplePageInfoTree;

public class GroupPageHelper {

    private int pageSize;

    /**
     * 页偏移记录
     */
    private PageMarker marker;
    /**
     * 是否最后一页了
     */
    private boolean end;
    /**
     * 扩展节点
     */
    private Expander expander;

    /**
     * The same page info always yields the same starting index, because the marker, page size and
     * end flag are all read from it here.
     */
    public GroupPageHelper(GroupPageInfo pageInfo, Expander expander) {
        this.pageSize = pageInfo.getPageSize();
        this.expander = expander;
        this.marker = pageInfo.getMarker().copy();
        this.end = pageInfo.isEnd();
    }

    public SimplePageInfoTree getPageTree(Tree tree) {
        return currentPage(tree);
    }


    private SimplePageInfoTree currentPage(Tree tree) {
        if (isEnd()) {
            return buildEmpty();
        } else {
            int[] index = marker.getNext();
            NodeIterator nodeIterator = createNodeIterator(index, tree);
            PartTree partTree = buildPage(nodeIterator);
            // This must come after buildPage, because the iterator's index and end state are final
            // only once the page loop has stopped. It also sets the end flag that the next line
            // puts into the page info.
            marker.markNext(getNextIndex(nodeIterator));
            GroupPageInfo info = new GroupPageInfo(marker.copy(), end, pageSize);
            return new SimplePageInfoTree(partTree, info);
        }
    }

    private int[] getNextIndex(NodeIterator nodeIterator) {
        int[] nextIndex = nodeIterator.getIndex();
        // An exhausted iterator stores PageMarker.END instead of its own index, and the end flag
        // makes the following call return an empty page.
        if (nodeIterator.isEnd()) {
            end = true;
            nextIndex = PageMarker.END;
        } else {
            end = false;
        }
        return nextIndex;
    }

    /**
     * 从迭代器中取节点，直到行数超过页大小
     */
    private PartTree buildPage(NodeIterator nodeIterator) {
        PartTree node = getPageNodeRoot(nodeIterator);
        PartTreeBuilder builder = new PartTreeBuilder(node);
        Info info = nodeIterator.next();
        // The loop ends on Info.NULL or when the row count passes pageSize. With pageSize 20, a
        // node that brings the count to 21 is fetched but not added to this page.
        while (info != Info.NULL && nodeIterator.getRowSize() <= pageSize) {
            builder.addLastNode(info.getDeep(), info.getTree());
            info = nodeIterator.next();
        }
        return builder.build();
    }

    private PartTree getPageNodeRoot(NodeIterator nodeIterator) {
        Tree root = nodeIterator.getRoot();
        return new PartTree(null, root, 0, 0);
    }


    private NodeIterator createNodeIterator(int[] index, Tree tree) {
        NodeIndex nodeIndex = new NodeIndex();
        nodeIndex.setIndex(index);
        return createNodeIterator(nodeIndex, tree);
    }

    private NodeIterator createNodeIterator(NodeIndex index, Tree tree) {
        NodeIterator nodeIterator = new NodeIterator();
        nodeIterator.setRoot(tree);
        nodeIterator.setIndexInfo(index);
        nodeIterator.setExpander(expander);
        return nodeIterator;
    }


    private SimplePageInfoTree buildEmpty() {
        // The end flag is left true, so this empty page still reports the end while its marker
        // points back to FIRST.
        marker = new PageMarker();
        marker.markNext(PageMarker.FIRST);
        GroupPageInfo info = new GroupPageInfo(marker, this.end, pageSize);
        return new SimplePageInfoTree(new PartTreeBuilder().build(), info);
    }

    /**
     * 是否已获得全部数据量
     */
    private boolean isEnd() {
        return this.end;
    }


    public void setPageSize(int size) {
        this.pageSize = size;
    }
}
