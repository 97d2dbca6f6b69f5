/*
 * Singleton holding the current SpiderClusterManager; until register replaces it, a default
 * manager answers false to both checks.
 */
package com.solberix.provider.api;

public enum SpiderClusterManagerProvider {

    INSTANCE;

    private SpiderClusterManager spiderClusterManager = new SpiderClusterManager() {
        @Override
        public boolean checkService() {
            return false;
        }

        @Override
        public boolean checkSparkService(String... addresses) {
            return false;
        }
    };

    public SpiderClusterManager getSpiderClusterManager() {
        return spiderClusterManager;
    }

    /**
     * Replaces the previous manager, so the last call wins; passing null makes
     * getSpiderClusterManager return null.
     */
    public void register(SpiderClusterManager spiderClusterManager) {
        this.spiderClusterManager = spiderClusterManager;
    }
}
