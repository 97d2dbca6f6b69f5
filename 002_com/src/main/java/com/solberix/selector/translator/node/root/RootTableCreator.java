package com.solberix.selector.translator.node.root;

import com.solberix.selector.translator.node.NodeTableCreator;

/**
 * The creator for any node no more specific strategy takes: the general node creator, building the node's
 * group table, its summary tables and its child nodes.
 */
public class RootTableCreator extends NodeTableCreator {
}
