// Stand-in for Tencent LiteAV's VOD player config (the stand-in player caches nothing).
package com.tencent.rtmp;

public class TXVodPlayConfig {
    /**
     * Ignored here, unlike the real config, which caches played files in that folder.
     */
    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int maxCacheItems) {
    }
}
