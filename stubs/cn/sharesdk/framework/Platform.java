// Stand-in for ShareSDK's share platform: share(ShareParams) records what is shared in
// ShareSDK.shares and answers through the PlatformActionListener set on it.
package cn.sharesdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    /** The share content: each setter keeps its value under its field name. */
    public static class ShareParams {
        public final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            fields.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setImagePath(String imagePath) {
            fields.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setSite(String site) {
            fields.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            fields.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }
    }

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sharing here only hands the fields and listener to ShareSDK.record; ShareSDK's own
     * Platform.share sends the content out to the platform.
     */
    public void share(ShareParams params) {
        ShareSDK.record("Platform.share", this, params.fields, listener);
    }
}
