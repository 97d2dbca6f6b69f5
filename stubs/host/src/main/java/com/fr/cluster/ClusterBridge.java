// Stand-in for the host platform: the cluster view; the stand-in runs as a single node.
package com.fr.cluster;

import com.fr.cluster.core.ClusterNode;

import java.util.UUID;

public class ClusterBridge {

    private static final ClusterNode SELF = new ClusterNode(System.getProperty("fr.cluster.node", UUID.randomUUID().toString()));
    private static final View VIEW = new View();
    private static final MemberDetector DETECTOR = new MemberDetector();

    public static boolean isClusterMode() {
        // This stub always gives false, so callers take the single-node path; the host platform
        // gives true when it runs as a cluster.
        return false;
    }

    public static View getView() {
        return VIEW;
    }

    public static MemberDetector getMemberDetector() {
        return DETECTOR;
    }

    public static class View {

        public String getCurrentId() {
            return SELF.getID();
        }

        public ClusterNode getCurrent() {
            return SELF;
        }

        /**
         * The node of the id; null for an unknown id (only this node is known).
         */
        public ClusterNode getNodeById(String id) {
            return SELF.getID().equals(id) ? SELF : null;
        }
    }

    public static class MemberDetector {

        public boolean alive(ClusterNode node) {
            return node != null && SELF.getID().equals(node.getID());
        }

        public boolean isExistOtherNode() {
            return false;
        }
    }
}
