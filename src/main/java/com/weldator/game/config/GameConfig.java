/*
 * Holds the game's process-wide settings as mutable static fields: server hosts and ports,
 * identifiers, update and order paths, storage directories and JSON keys. Most are plain defaults.
 * serverHosts is fixed at class load from defaultServerHost, and the push URLs are built from
 * pushServerUrl. Changing either base later therefore does not update the values derived from it.
 */
package com.weldator.game.config;

public class GameConfig
{
    public static boolean isTestMode = false;
    public static boolean isOnline = true;
    public static boolean isOfflineMode = false;
    public static int environment = 0;

    public static boolean isDebugLog = false;
    public static boolean isAutoUpdate = false;
    public static String channelType = "small";

    public static String lbServerHost = "slbsp.gameserver.example";
    public static String testServerHost = "ddztest.gameserver.example";
    public static String accountServerHost = "account.gameserver.example";
    /**
     * This copies lbServerHost's value at class load, and later changes to lbServerHost are not
     * followed.
     */
    public static String defaultServerHost = lbServerHost;
    public static String eventServerUrl = "http://event.gameserver.example:8000";
    public static int serverIndex = 0;
    public static boolean useDefaultServer = true;

    /**
     * The array reference is final, but its entries can still be reassigned.
     */
    public static final String[] serverHosts;
    /**
     * Static initialisers run in textual order after the fields above, so defaultServerHost is
     * already set here and becomes the array's first entry.
     */
    static
    {
        if (defaultServerHost.equals(testServerHost)) serverIndex = 0;
        serverHosts = new String[]{
                defaultServerHost,
                "slb1.gameserver.example",
        };
    }

    public static String[] serverPorts = new String[]{"8000", "8080", "8888", "8000", "8888", "8000"};

    public static boolean isHttpEnabled = true;
    public static int gameId = 1002;
    public static String platformId = "41";
    public static String productId = "10";
    public static String serverPort = "8000";
    public static String socketPort = "6543";
    /**
     * Both update paths end with "version_no=", so the version number is appended directly.
     */
    public static String appUpdatePath = "/app/check-update/?version_no=";
    public static String resUpdatePath = "/res/check-update/?version_no=";
    public static String websiteUrl = "http://gameserver.example/ddz/";
    public static String shareUrl = "http://url.cn/ZRlI46";

    public static String extraParams = "";
    public static String broadcastCategory = "brodcast_Category";

    /**
     * The directory fragments begin and end with a slash, while sdcard2Path below has no trailing
     * slash.
     */
    public static String sdcardPath = "/mnt/sdcard/";
    public static String filesDirPath = "/kugame/files/";
    public static String appsDirPath = "/kugame/apps/";
    public static String resDirPath = "/kugame/res/";
    public static String cacheDirPath = "/kugame/cache/";
    public static String videoDirPath = "/kugame/video/";
    public static String musicDirPath = "/kugame/music/";

    public static String appDataPath = "/data/data/";
    public static String filesSubPath = "/files/";
    public static String wifiUpdatePath = "/player/update-wifi-dhid/";
    public static String sdcard2Path = "/mnt/sdcard2";

    public static String apkSuffix = ".apk";
    public static int retryCount = 7;

    public static String keyName = "name";
    public static String keyIcon = "icon";
    public static String keyUrl = "url";
    public static String keyId = "id";
    public static String keySize = "size";
    public static boolean isVerified = false;


    public static String createOrderPath = "/xpay/create_wifi_order/";

    public static String reportPath = "report.php?";

    public static String analyticsUrl = "http://info.stats.example/ac/";

    public static String adsSettlementPath = "/wifi/ads/settlement/";

    public static String pushServerUrl = "http://push.stats.example:9001/push";
    /**
     * These are concatenated once at class load, e.g. pushServerUrl followed by "/pull/".
     * Reassigning pushServerUrl afterwards leaves them unchanged.
     */
    public static String pushPullUrl = pushServerUrl + "/pull/";
    public static String pushUploadUrl = pushServerUrl + "/upload-event/";

    public static String keyEventType = "event_type";
    public static String statusDownloaded = "downloaded";
    public static String statusInstalled = "installed";

    public static String defaultTitle = "竖屏斗地主";
    public static boolean isInitialized = false;


}
