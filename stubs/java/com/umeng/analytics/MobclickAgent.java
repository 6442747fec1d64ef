package com.umeng.analytics;

/**
 * Stand-in for Umeng's page statistics (not served by any registry): it keeps the page mode the app
 * sets and sends nothing.
 */
public final class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    static PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
