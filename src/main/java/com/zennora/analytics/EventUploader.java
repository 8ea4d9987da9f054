/*
 * Sends batches of analytics records as one JSON array, either to the upload URL from AppInfo or,
 * when AppConfig.uploadMode is 2, as an HTML summary to a debug console. uploadOne, uploadEvents
 * and uploadTextRecords build the array, skip records whose seq is in uploadedSeqs, and pass it to
 * uploadArray. uploadArray posts through sendWithRetry, whose request comes from requestUpload and
 * addExtraInfo, and counts a reply with retCd 0 as success. The static seq sets and lastLatency
 * are shared by all callers; the sets are only touched under the class lock.
 */
package com.zennora.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zennora.openapi.common.utils.WkUtils;
import com.zennora.openapi.common.wkid.WKID;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader {

    /**
     * Seqs of the last successful batch plus every seq skipped as a duplicate; records whose seq
     * is here are left out of later batches.
     */
    private static Set<String> uploadedSeqs = new HashSet<String>();
    /**
     * Seqs skipped because they were already in uploadedSeqs. Entries are only added, so each one
     * is copied into uploadedSeqs again after every later success.
     */
    private static Set<String> duplicateSeqs = new HashSet<String>();
    /**
     * Milliseconds taken by the last post that was not retried; 0 until then, and sent as lt only
     * once positive.
     */
    private static long lastLatency = 0L;

    /**
     * uploadArray passes tries 1, so there are at most two posts: the first with shouldRef false
     * and, if it returns null or empty, one more with tries 0 and shouldRef true. Example: first
     * reply empty, second non-empty, so the second reply is returned and its time becomes
     * lastLatency; if both are empty, lastLatency still takes the second post's time. A null or
     * empty request map returns null with no retry.
     */
    private static String sendWithRetry(String url, JSONArray array, Context context, int tries, boolean uploadStats) {
        String result = null;
        if (array == null || array.length() == 0) {
            return result;
        }

        HashMap<String, String> params = requestUpload(array, context, tries != 1, uploadStats);
        if (params == null || params.isEmpty()) {
            return result;
        }

        StopWatch latencyWatch = new StopWatch();
        latencyWatch.start();
        HttpClient client = new HttpClient(url);
        result = client.postText(ParamUtil.encode(params));
        if ((result == null || result.length() == 0) && tries > 0) {
            result = sendWithRetry(url, array, context, tries - 1, uploadStats);
        } else {
            lastLatency = latencyWatch.getElapsed();
        }

        return result;

    }

    /**
     * Builds the HTML for the debug console: a header line with time, last latency, user bucket,
     * network mode, Wi-Fi info and, with uploadStats, upload statistics and the record count, then
     * one line per record.
     */
    private static String buildDebugHtml(JSONArray array, Context context, boolean shouldRef, boolean uploadStats) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        StringBuilder builder = new StringBuilder();
        builder.append("<br/>");

        Date uploadDate = new Date(System.currentTimeMillis());
        builder.append("ts:").append("<font color=\"#70865D\">").append(dateFormat.format(uploadDate)).append("</font>");

        if (lastLatency > 0) {
            builder.append("&nbsp;&nbsp;&nbsp;&nbsp;").append("lt:").append("<font color=\"#70865D\">")
                    .append(lastLatency).append("</font>");
        }

        UserBucket userBucket = UserBucket.getBucket(context, shouldRef);
        builder.append("&nbsp;&nbsp;&nbsp;&nbsp;").append("ub:").append("<font color=\"#70865D\">")
                .append(userBucket.toString()).append("</font>");

        String netModel = NetworkUtil.getNetworkMode(context);
        builder.append("&nbsp;&nbsp;&nbsp;&nbsp;").append("netModel:").append("<font color=\"#70865D\">")
                .append(netModel).append("</font>");

        WifiEvent wifiEvent = WifiCollector.getWifiEvent(context);
        builder.append("&nbsp;&nbsp;&nbsp;&nbsp;").append("WiFi:").append("<font color=\"#70865D\">")
                .append(wifiEvent.wifiInfo).append("</font>");

        if (uploadStats) {
            Pair<Long, int[]> stats = UploadStats.getInstance(context).getStats();
            builder.append("&nbsp;&nbsp;&nbsp;&nbsp;").append("uSeq:").append("<font color=\"#70865D\">")
                    .append(String.valueOf(stats.first))
                    .append("</font>");
            builder.append("&nbsp;&nbsp;&nbsp;&nbsp;").append("count:").append("<font color=\"#70865D\">")
                    .append(array.length()).append("</font>");
            builder.append("&nbsp;&nbsp;&nbsp;&nbsp;").append("hisCounts:").append("<font color=\"#70865D\">")
                    .append(Arrays.toString(stats.second))
                    .append("</font>");
        }

        builder.append("<br/>");

        for (int i = 0; i < array.length(); i++) {
            try {
                // Each record object is changed in place inside the array: vName, vCode, sdk and
                // chid are removed, cts is shown as HH:mm:ss.SSS, and seq, funId and ext are
                // wrapped in colored font tags.
                JSONObject json = array.getJSONObject(i);
                json.remove("vName");
                json.remove("vCode");
                json.remove("sdk");
                json.remove("chid");

                long cts = Long.parseLong(json.getString("cts"));
                json.put("cts", "<font color=\"#70865D\">" + dateFormat.format(new Date(cts)) + "</font>");
                if (json.has("sid")) {
                    String sid = json.getString("sid");
                    if (!TextUtils.isEmpty(sid)) {
                        // For a 32-character session id this keeps the last 5 characters.
                        json.put("sid", sid.substring(27));
                    }
                }
                if (json.has("seq")) {
                    json.put("seq", "<font color=\"#7FA483\">" + json.getString("seq") + "</font>");
                }

                json.put("funId", "<font color=\"#FF5733\">" + json.getString("funId") + "</font>");

                String ext = json.getString("ext");
                JSONObject extJson = new JSONObject(ext);
                if (extJson.has("rb")) {
                    // rb is shown as the BitArray string instead of its raw text.
                    extJson.put("rb", new BitArray(extJson.getString("rb")).toString());
                }
                json.put("ext", "<font color=\"#9B7FA4\">" + extJson.toString() + "</font>");

                builder.append(json.toString());
                builder.append("<br/>");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // add return line
        builder.append("<br/>");
        // remove redundancy char
        return builder.toString().replaceAll("\\\\", "");

    }

    /**
     * Adds mapSP, a JSON string with lt once a latency is known, vc and vn from WkUtils, the user
     * bucket in hex and, with uploadStats, the statistics plus cc, the record count. An exception
     * is only logged, and whatever was filled in before it is still sent.
     */
    private static void addExtraInfo(HashMap<String, String> params, Context context, boolean shouldRef,
                                     boolean uploadStats, int total) {
        if (params != null) {
            JSONObject json = new JSONObject();
            try {
                if (lastLatency > 0) {
                    json.put("lt", String.valueOf(lastLatency));
                }
                json.put("vc",
                        String.valueOf(WkUtils.getVersionCode(context)));
                json.put("vn",
                        WkUtils.getVersionName(context));
                UserBucket userBucket = UserBucket.getBucket(context, shouldRef);
                json.put("ub", userBucket.getBucketHex());

                if (uploadStats) {
                    Pair<Long, int[]> stats = UploadStats.getInstance(context).getStats();
                    json.put("us",
                            String.valueOf(stats.first));
                    json.put("hc",
                            Arrays.toString(stats.second));
                    json.put("cc", total);
                }
            } catch (Throwable e) {
                WkLog.e(e);
            }

            params.put("mapSP", json.toString());
        }
    }


    /**
     * Wraps one event in a list so it takes the same path as uploadEvents; null gives false.
     */
    static boolean uploadOne(Event event, Context context, boolean uploadStats) {
        if (event == null) {
            return false;
        } else {
            List<Event> events = new ArrayList<Event>();
            events.add(event);
            return uploadEvents(events, context, uploadStats);
        }
    }

    /**
     * Each string must parse as a JSON object; others are logged and dropped. Seq dedup applies
     * whenever a record has a seq, and the batch always counts toward UploadStats.
     */
    static boolean uploadTextRecords(List<String> records, Context context) {
        if (records == null || records.size() == 0) {
            return false;
        }
        List<String> seqs = new ArrayList<String>();
        JSONArray array = new JSONArray();

        for (String record : records) {
            JSONObject object = null;
            try {
                object = new JSONObject(record);
                if (object.has("seq")) {
                    String seq = object.getString("seq");
                    synchronized (EventUploader.class) {
                        if (uploadedSeqs.contains(seq)) {
                            duplicateSeqs.add(seq);
                            continue;
                        }
                    }
                    seqs.add(seq);
                }
                JSONObject ext = new JSONObject();
                if (object.has("ext")) {
                    // ext may be held as an object or a string; parsing its string form covers
                    // both, then txt 1 is added and ext is stored back as a string.
                    ext = new JSONObject(object.get("ext").toString());
                }
                ext.put("txt", "1");
                object.put("ext", ext.toString());

            } catch (JSONException e) {
                WkLog.warn(e, "text recorder json error");
                // A malformed record is left out; the rest of the batch is sent.
                continue;
            }
            if (object != null) {
                array.put(object);
            }
        }
        return uploadArray(array, seqs, context, true);
    }

    /**
     * Seq dedup and upload statistics apply only when uploadStats is true; otherwise every event
     * is sent. Events whose toJson returns null are dropped.
     */
    static boolean uploadEvents(List<Event> events, Context context, boolean uploadStats) {
        if (events == null || events.size() == 0) {
            return false;
        }
        List<String> seqs = new ArrayList<String>();
        JSONArray array = new JSONArray();
        for (Event event : events) {
            if (uploadStats) {
                String seq = event.seq + "";
                synchronized (EventUploader.class) {
                    if (uploadedSeqs.contains(seq)) {
                        duplicateSeqs.add(seq);
                        continue;
                    }
                }
                seqs.add(event.seq + "");
            }

            JSONObject object = event.toJson();
            if (object != null) {
                array.put(object);
            }
        }
        return uploadArray(array, seqs, context, uploadStats);
    }

    /**
     * Returns true only for a JSON reply with retCd 0, or in console mode for any non-empty reply.
     * On success with uploadStats, uploadedSeqs becomes the duplicates plus this batch's seqs.
     * Example: batch 5,6 succeeds, so uploadedSeqs is {5,6}; the next batch 6,7 skips 6, sends 7,
     * and after success uploadedSeqs is {6,7}.
     */
    private static boolean uploadArray(JSONArray array, List<String> seqs, Context context, boolean uploadStats) {
        if (array == null || array.length() == 0) {
            return false;
        }
        boolean result = false;
        // upload mode 2 sends the events to the debug console
        if (AppConfig.uploadMode == 2) {
            return sendConsoleData(array, seqs, context, uploadStats);
        }
        int count = 1;
        String url = AppInfo.getUploadUrl();
        String res = sendWithRetry(url, array, context, count, uploadStats);
        if (res == null || res.length() == 0) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(res);
            String retCd = object.getString("retCd");
            if ("0".equals(retCd)) {
                if (uploadStats) {
                    UploadStats.getInstance(context).record(array.length());
                    synchronized (EventUploader.class) {
                        uploadedSeqs.clear();
                        uploadedSeqs.addAll(duplicateSeqs);
                        uploadedSeqs.addAll(seqs);
                    }
                }
                result = true;
            } else {
                WkLog.warn("upload event failed, result[%s]", object.toString());
            }
        } catch (JSONException e) {
            // A reply that is not JSON is logged on one line, cut to its first 200 characters.
            res = res.trim().replaceAll("\n", "");
            res = res.length() > 200 ? res.substring(0, 200) : res;
            WkLog.e("upload result error, res = %s", res);
        }
        return result;
    }

    /**
     * The array's JSON text, pid, dcType and mapSP are added to ConfigManager's base params; the
     * map actually sent is the one ConfigManager.request returns, and a null or empty one stops
     * the upload.
     */
    private static HashMap<String, String> requestUpload(JSONArray array, Context context, boolean shouldRef, boolean uploadStats) {
        String message = array.toString();
        HashMap<String, String> params = ConfigManager.getInstance().newParams();
        params.put("pid", AppInfo.getAppId());
        params.put("dcType", "005034");
        params.put("msg", message);
        addExtraInfo(params, context, shouldRef, uploadStats, array.length());
        params = ConfigManager.getInstance().request(AppInfo.getAppId(), params);
        return params;
    }

    /**
     * Posts the HTML from buildDebugHtml with the WKID value as userid. Any non-empty reply counts
     * as success and updates statistics and uploadedSeqs as uploadArray does; the reply itself is
     * not parsed.
     */
    public static boolean sendConsoleData(JSONArray array, List<String> seqs, Context context, boolean uploadStats) {
        boolean result = false;
        String url = "http://console-test.example/sdk-console/console/sendConsoleData";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", WKID.getInstance().get(context));
        params.put("data", buildDebugHtml(array, context, false, uploadStats));
        HttpClient client = new HttpClient(url);
        String res = client.postText(ParamUtil.encode(params));
        if (res == null || res.length() == 0) {
            return false;
        }
        if (uploadStats) {
            UploadStats.getInstance(context).record(array.length());
            synchronized (EventUploader.class) {
                uploadedSeqs.clear();
                uploadedSeqs.addAll(duplicateSeqs);
                uploadedSeqs.addAll(seqs);
            }
        }
        result = true;
        return result;
    }

}
