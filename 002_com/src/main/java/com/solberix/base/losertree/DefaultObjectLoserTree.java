/*
 * Keeps the k-way pick of the way whose current key comes first cheap to refresh. tree[1..k-1]
 * holds the loser of the match at each internal node and tree[0] the overall winner, while keys
 * and ended hold each way's current head. Only the path from one way's leaf up to the root changes
 * per adjust.
 */
package com.solberix.base.losertree;

/**
 * k路归并用的败者树. 键按自然顺序比较(null最小), 已结束的路排在最后; 相等时路号小者胜.
 * Use: input (or inputEndSignal) every way, build, then after each winner is taken input the
 * winner way's next key (or its end signal) and adjust that way.
 */
public class DefaultObjectLoserTree {

    private final int k;
    private final int[] tree;
    private final Object[] keys;
    private final boolean[] ended;

    private DefaultObjectLoserTree(int k) {
        this.k = k;
        this.tree = new int[Math.max(k, 1)];
        this.keys = new Object[k];
        this.ended = new boolean[k];
    }

    public static DefaultObjectLoserTree create(int k) {
        return new DefaultObjectLoserTree(k);
    }

    public void input(int way, Object key) {
        keys[way] = key;
        ended[way] = false;
    }

    public void inputEndSignal(int way) {
        keys[way] = null;
        ended[way] = true;
    }

    public void build() {
        // k stands for a virtual way that beats every other, so the first adjusts fill the tree.
        for (int i = 0; i < tree.length; i++) {
            tree[i] = k;
        }
        // Each adjust parks its way at the first node on its path that still holds k and sends k
        // on upward; once all k ways have climbed, every slot holds a real way.
        for (int i = k - 1; i >= 0; i--) {
            adjust(i);
        }
    }

    public void adjust(int way) {
        int winner = way;
        // Way w sits as leaf w + k, so its first match is at node (w + k) / 2; for k = 3, way 0
        // starts at node 1 and ways 1 and 2 at node 2.
        int t = (way + k) / 2;
        while (t > 0) {
            // When the stored loser beats the climbing way they swap, so the node keeps whoever
            // lost and the current winner goes on up to node 0.
            if (beats(tree[t], winner)) {
                int loser = winner;
                winner = tree[t];
                tree[t] = loser;
            }
            t /= 2;
        }
        tree[0] = winner;
    }

    public int getWinnerWay() {
        return tree[0];
    }

    public Object getWinnerKey() {
        return keys[tree[0]];
    }

    /**
     * @return true when way a comes before way b
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean beats(int a, int b) {
        if (a == k) {
            return true;
        }
        if (b == k) {
            return false;
        }
        // Ended ways lose to every live way; between two ended ways the lower way number wins.
        if (ended[a] || ended[b]) {
            return ended[a] == ended[b] ? a < b : ended[b];
        }
        Object ka = keys[a];
        Object kb = keys[b];
        int c;
        if (ka == null || kb == null) {
            c = ka == kb ? 0 : (ka == null ? -1 : 1);
        } else {
            c = ((Comparable) ka).compareTo(kb);
        }
        return c < 0 || (c == 0 && a < b);
    }
}
