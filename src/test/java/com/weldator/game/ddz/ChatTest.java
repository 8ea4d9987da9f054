/*
 * Drives MainActivity's chat entry points the way Lua calls them (room, friend and group text,
 * pictures, voice clips, user info) and checks the answers recorded in
 * Cocos2dxLuaJavaBridge.calls, a list of "call" and "release" entries keyed by Lua function id.
 * setUp gives each test a fresh MainActivity with player p1 logged in, so a message sent to "p1"
 * comes back to the same player and reaches the arriving-message callbacks. Uploads and downloads
 * go through StandInServer, whose objects map and request log are checked afterwards. Most work
 * finishes on other threads or on the main looper, so results are read through waitFor, which
 * keeps idling the looper and polling until a value shows up.
 */
package com.weldator.game.ddz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.service.ZIMClient;
import com.zenist.zimsdk.service.ZIMMessageService;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;

import standin.StandInServer;

/** Chat jobs started as Lua starts them, against the chat replacement and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Kept so a test can drive the activity's lifecycle, as groupRecordStopsOnPause does with
     * pause.
     */
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Reset after start so objects and requests hold only this test's traffic;
        // imageUploadFails' isEmpty check and the keySet reads in the picture tests depend on it.
        StandInServer.reset();
        // Cleared so luaValue, count and released see only this test's callbacks; count(24) == 1
        // in arrivingMessagesReachLua would fail if an earlier test's calls were left in the list.
        Cocos2dxLuaJavaBridge.calls.clear();
        // Logged out before the activity is built so the previous test's ZIMClient login cannot
        // carry over.
        ZIMClient.logout();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Everything later sends to "p1", the id logged in here, so sent messages loop back as
        // arriving ones.
        MainActivity.IM_login("p1", "Me", "http://img/me.png", 1);
        // Lets the login's posted work finish before a test starts sending.
        idle();
    }

    @Test
    public void roomText() throws Exception {
        // A room must be entered first; the message's recipient checked below is this room id.
        MainActivity.IM_enterroom("room1");
        MainActivity.IM_sendroomtext("hello", 11);
        // On success the callback is given the sent text itself, "hello".
        assertEquals("hello", waitFor(() -> luaValue(11)));
        // The callback is one-shot: after answering, its Lua function id is released.
        assertTrue(released(11));
        // The message id is read from the first log entry under the tag "zim txt result", then
        // used to look the message up in ZIMMessageService.
        String msgId = ShadowLog.getLogsForTag("zim txt result").get(0).msg;
        ZIMMessage message = ZIMMessageService.getMessage(msgId);
        assertEquals("hello", message.getContent());
        assertEquals("p1", message.getFrom());
        assertEquals("room1", message.getTo());
        assertEquals(ZIMEnum.ChatType.CHAT_ROOM, message.getChatType());

        // Not logged in: the error path hands the text back and shows the failed toast.
        ZIMClient.logout();
        MainActivity.IM_sendroomtext("again", 12);
        // On failure the same callback still gets the unsent text back, here "again", so Lua can
        // offer it for resending.
        assertEquals("again", waitFor(() -> luaValue(12)));
        assertEquals("消息发送失败，请尝试重新发送!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arrivingMessagesReachLua() throws Exception {
        // Registers the callbacks before the message arrives: 21 gets each arriving text as JSON,
        // 22 is told to show the red mark, 26 refreshes the open chat.
        MainActivity.setFriendMsgNotifyReq(21);
        MainActivity.setIsShowFriendRed(22);
        MainActivity.IM_setfriend("p1", "Me");
        MainActivity.setRefreshFriendPChatCallback(26);
        // A friend hello sent to p1, the player itself, arrives as a text message with a fixed
        // greeting in its content.
        MainActivity.IM_sendfriendhello("p1", "{}");
        JSONObject text = new JSONObject(waitFor(() -> luaValue(21)));
        assertEquals("我们已经是好友啦，可以开始聊天了，也可以一起打牌哦！", text.getString("content"));
        assertEquals("p1", text.getString("playerid"));
        assertEquals("txt", text.getString("type"));
        // The red-mark callback is called with an empty string.
        assertEquals("", waitFor(() -> luaValue(22)));
        assertEquals(luaValue(21), waitFor(() -> luaValue(26))); // the open chat refreshed ($120)

        MainActivity.IM_getfriendmsglist("p1", 23);
        JSONArray list = new JSONArray(waitFor(() -> luaValue(23)));
        // The arrived message is the newest one in p1's history, so it is compared with the list's
        // last entry by msgId.
        assertEquals(text.getString("msgId"), new JSONObject(list.getString(list.length() - 1)).getString("msgId"));
        MainActivity.IM_getfriendmsglist("nobody", 27);
        // Asking for the history of an unknown friend answers "0" rather than an empty JSON array.
        assertEquals("0", waitFor(() -> luaValue(27)));

        // Joining g1 is what lets g1's group messages be delivered at all; see the g2 case below.
        MainActivity.IM_joingroup("g1");
        Zimgroup.setGroupInviteMsgNotifyReq(24);
        Zimgroup.setGroupHongbaoNotifyReq(25);
        // Custom group messages are routed by their third argument: "invite" goes to callback 24
        // and "hongbao" to callback 25.
        ZIMMessageService.sendMessage("g1", "join us", "invite", ZIMEnum.ChatType.CHAT_GROUP, ZIMEnum.MessageType.CUSTOM, null);
        ZIMMessageService.sendMessage("g1", "8.88", "hongbao", ZIMEnum.ChatType.CHAT_GROUP, ZIMEnum.MessageType.CUSTOM, null);
        assertEquals("join us", new JSONObject(waitFor(() -> luaValue(24))).getString("content"));
        assertEquals("g1", new JSONObject(waitFor(() -> luaValue(25))).getString("groupid"));

        // A group the player is not in delivers nothing.
        ZIMMessageService.sendMessage("g2", "other", "invite", ZIMEnum.ChatType.CHAT_GROUP, ZIMEnum.MessageType.CUSTOM, null);
        // Idles first because delivery runs through the main looper; counting without it could
        // pass even if g2's message were delivered later.
        idle();
        assertEquals(1, count(24));
    }

    @Test
    public void friendInfo() throws Exception {
        // Logging in as f1 with gender 2 makes f1 a known user, then p1 logs in again so p1 is the
        // current player for the lookup.
        ZIMClient.login("f1", "Amy", "http://img/amy.png", 2, null);
        MainActivity.IM_login("p1", "Me", "http://img/me.png", 1);
        // Arguments: user id, text carried along ("hi"), a flag echoed back as "isneed", an empty
        // string, and the Lua callback id.
        MainActivity.IM_getuserinfo("f1", "hi", true, "", 31);
        JSONObject info = new JSONObject(waitFor(() -> luaValue(31)));
        assertEquals("Amy", info.getString("name"));
        // Gender 2 given at f1's login comes back as "female".
        assertEquals("female", info.getString("gender"));
        assertEquals("http://img/amy.png", info.getString("avatarurl"));
        assertEquals("friend", info.getString("chattype"));
        assertEquals("hi", info.getString("content"));
        assertTrue(info.getBoolean("isneed"));
        // A successful lookup also marks the user in map_userisgetinfo with "1".
        assertEquals("1", MainActivity.map_userisgetinfo.get("f1"));
        assertTrue(released(31));
        // A lookup that fails still answers Lua, with "".
        MainActivity.IM_getuserinfo("nobody", "hi", true, "", 32);
        assertEquals("", waitFor(() -> luaValue(32)));
        assertTrue(released(32));
    }

    @Test
    public void pictureUploadAndDownload() throws Exception {
        // 30000 random bytes, enough for the upload to report progress; bytes() is seeded by size
        // so the same size always gives the same data.
        byte[] picture = bytes(30000);
        File local = new File(MainActivity.getSDCardDirectory() + "pic1.jpg");
        Files.write(local.toPath(), picture);
        MainActivity.setRefreshprogress(41);
        MainActivity.setPicMsgNotifyReq(42);
        // Sends the picture to p1, the player itself, with the local id "local-1"; callback 43
        // gets the message id.
        MainActivity.IM_sendpic("p1", "Me", local.getPath(), "friend", "local-1", 43);

        // Uploaded with write credentials, sent to p1 (the player), downloaded with read ones.
        JSONObject notify = new JSONObject(waitFor(() -> luaValue(42)));
        String key = null;
        // Keeps the last key the loop visits; after setUp's reset the only object is this upload.
        for (String k : StandInServer.objects.keySet()) {
            key = k;
        }
        // The object key is the bucket, then "pic/", then the recipient id and an underscore.
        assertTrue(key, key.startsWith(MainActivity.ossBucket + "/pic/p1_"));
        assertArrayEquals(picture, StandInServer.objects.get(key));
        // The first request for the key is the upload, a PUT carrying one of the write tokens in
        // x-oss-security-token.
        StandInServer.Request put = StandInServer.requests("/" + key).get(0);
        assertEquals("PUT", put.method);
        assertTrue(StandInServer.writeTokens.contains(put.header("x-oss-security-token")));
        // The last request for the key is the download, a GET carrying a read token, so each
        // direction uses its own credentials.
        StandInServer.Request get = last(StandInServer.requests("/" + key));
        assertEquals("GET", get.method);
        assertTrue(StandInServer.readTokens.contains(get.header("x-oss-security-token")));

        // The notification's content is the downloaded file's local path, whose bytes must equal
        // what was uploaded.
        File saved = new File(notify.getString("content"));
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        assertEquals("p1", notify.getString("playerid"));
        // Progress callback 41 ends at "100" once the upload is complete.
        assertEquals("100", luaValue(41));
        ZIMMessage message = ZIMMessageService.getMessage(notify.getString("msgId"));
        assertEquals(ZIMEnum.MessageType.IMAGE, message.getMessageType());
        assertEquals(saved.getPath(), message.getContent());
        assertEquals(message.getMsgId(), luaValue(43));
    }

    @Test
    public void pictureResend() throws Exception {
        byte[] picture = bytes(20000);
        File local = new File(MainActivity.getSDCardDirectory() + "pic2.jpg");
        Files.write(local.toPath(), picture);
        // A picture message that did not go out (not logged in) is stored and resent after upload.
        ZIMClient.logout();
        String msgId = ZIMMessageService.sendMessage("p1", local.getPath(), "90", ZIMEnum.ChatType.CHAT_FRIEND,
                ZIMEnum.MessageType.IMAGE, null);
        MainActivity.IM_login("p1", "Me", "http://img/me.png", 1);
        MainActivity.setPicMsgNotifyReq(62);
        // Arguments: recipient, name, local file, the stored message's id, then three Lua callback
        // ids (61, 64, 63); 61 and 63 both get the message id back.
        MainActivity.IM_resendpic("p1", "Me", local.getPath(), msgId, 61, 64, 63);
        assertEquals(msgId, waitFor(() -> luaValue(61)));
        assertEquals(msgId, luaValue(63));
        assertEquals(msgId, new JSONObject(waitFor(() -> luaValue(62))).getString("msgId"));
        String key = StandInServer.objects.keySet().iterator().next();
        assertArrayEquals(picture, StandInServer.objects.get(key));
        assertEquals("p1", ZIMMessageService.getMessage(msgId).getFrom());
        assertEquals("http://" + key.substring(key.indexOf('/') + 1), ZIMMessageService.getMessage(msgId).getExt());
    }

    @Test
    public void uploadForResend() throws Exception {
        byte[] picture = bytes(8000);
        File local = new File(MainActivity.getSDCardDirectory() + "pic3.jpg");
        Files.write(local.toPath(), picture);
        // Sets p1 as the current friend; the resend goes to this friend.
        MainActivity.IM_setfriend("p1", "Me");
        MainActivity.setRefreshprogress(81);
        MainActivity.setPicMsgNotifyReq(82);
        // Arguments: local file, object key "pic/r1.jpg", then 0, 2 and 1, which the test reads as
        // part 1 of 2.
        MainActivity.IM_uploadforresend(local.getPath(), "pic/r1.jpg", 0, 2, 1);
        // Uploaded, then sent to the friend (p1, the player) by Zim.reSendMessage: part 1 of 2.
        JSONObject notify = new JSONObject(waitFor(() -> luaValue(82)));
        assertArrayEquals(picture, StandInServer.objects.get(MainActivity.ossBucket + "/pic/r1.jpg"));
        assertEquals("p1", notify.getString("playerid"));
        // Progress for part 1 of 2 is "50".
        assertEquals("50", luaValue(81));
    }

    @Test
    public void pickedPictureReachesLua() throws Exception {
        // The picked file sits in the app's cache folder so its file Uri can be handed back as the
        // picker's result.
        File picked = new File(MainActivity.mActivity.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), bytes(5000));
        // Starts a picture picker for result; nothing reaches Lua until the result is delivered
        // below.
        MainActivity.IM_getchatpic(91);
        ShadowActivity shadow = shadowOf(MainActivity.mActivity);
        // Feeds the picker's result straight back to the activity with RESULT_OK and the file's
        // Uri, as the system would after a choice.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        String path = waitFor(() -> luaValue(91));
        // The chosen picture is copied into chatpic/ under the SD card folder; callback 91 gets
        // the copy's path.
        assertTrue(path, path.startsWith(MainActivity.getSDCardDirectory() + "chatpic/"));
        // bytes(5000) is seeded by its size, so calling it again gives the same array that was
        // written to the picked file.
        assertArrayEquals(bytes(5000), Files.readAllBytes(new File(path).toPath()));
        assertTrue(released(91));
    }

    @Test
    public void missingPictureIsNotSaved() throws Exception {
        MainActivity.setPicMsgNotifyReq(44);
        // An image message whose url names an object the server does not hold.
        ZIMMessageService.sendMessage("p1", "http://pic/none.jpg", "{}", ZIMEnum.ChatType.CHAT_FRIEND,
                ZIMEnum.MessageType.IMAGE, null);
        // The store answers 404 with OSS's error XML, which the SDK reads into its ServiceException.
        assertEquals("NoSuchKey", waitFor(() -> ShadowLog.getLogsForTag("ErrorCode").isEmpty() ? null
                : ShadowLog.getLogsForTag("ErrorCode").get(0).msg));
        // Idles once more so a late notification would have been counted before checking that none
        // came.
        idle();
        assertEquals(0, count(44));
        assertTrue(!new File(MainActivity.getSDCardDirectory() + "chatpic/none.jpg").exists());

        // A picture whose cache file cannot be written (a folder stands in its place) is not reported.
        StandInServer.objects.put(MainActivity.ossBucket + "/pic/dir.jpg", bytes(3000));
        // Making chatpic/dir.jpg a folder with a child in it keeps the downloaded copy from being
        // written under that name.
        new File(MainActivity.getSDCardDirectory() + "chatpic/dir.jpg/x").mkdirs();
        ZIMMessageService.sendMessage("p1", "http://pic/dir.jpg", "{}", ZIMEnum.ChatType.CHAT_FRIEND,
                ZIMEnum.MessageType.IMAGE, null);
        // The "zim Content-Length" log shows the download has started; the copy is expected to
        // fail right after.
        waitFor(() -> ShadowLog.getLogsForTag("zim Content-Length").isEmpty() ? null : "");
        Thread.sleep(300); // the copy fails at once
        idle();
        assertEquals(0, count(44));
    }

    @Test
    public void failedUploadsSendNothing() throws Exception {
        // A picture: the progress hears "101"; no message goes out, so no message id either.
        MainActivity.setRefreshprogress(45);
        // The local file does not exist, so the upload fails and progress callback 45 gets "101".
        MainActivity.IM_sendpic("p1", "Me", MainActivity.getSDCardDirectory() + "none.jpg", "friend", "local-2", 46);
        assertEquals("101", waitFor(() -> luaValue(45)));
        idle();
        // With no message sent, callback 46 must never be called.
        assertEquals(0, count(46));
        // A voice: the record and send callbacks hear "" and nothing arrives.
        MainActivity.IM_setfriend("p1", "Me");
        MainActivity.setFriendVoiceMsgNotifyReq(47);
        // Record mode 1 is the friend chat here, with record callback 48.
        MainActivity.IM_startrecord(1, 48);
        MainActivity.IM_sendvoice(MainActivity.getSDCardDirectory() + "none.amr", 3000, 1, 49);
        assertEquals("", waitFor(() -> luaValue(49)));
        assertEquals("", luaValue(48));
        // Gives the failed upload's background work time to finish before checking that no voice
        // message arrived.
        Thread.sleep(300);
        idle();
        assertEquals(0, count(47));
    }

    @Test
    public void voiceUploadDownloadAndPlay() throws Exception {
        // Every clip the MediaPlayer shadow opens reports 3000 ms, so playback can start and end
        // in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        byte[] voice = bytes(12000);
        File local = new File(MainActivity.getSDCardDirectory() + "v1.amr");
        Files.write(local.toPath(), voice);
        MainActivity.IM_setfriend("p1", "Me");
        MainActivity.setFriendVoiceMsgNotifyReq(51);
        MainActivity.IM_startrecord(1, 52);
        // Arguments: file, duration in milliseconds, mode 1 (friend, as in startrecord), and the
        // send callback 53, which gets the message id.
        MainActivity.IM_sendvoice(local.getPath(), 3000, 1, 53);

        String msgId = waitFor(() -> luaValue(53));
        // In friend mode the record callback only gets an empty string.
        assertEquals("", waitFor(() -> luaValue(52)));
        JSONObject arrived = new JSONObject(waitFor(() -> luaValue(51)));
        assertEquals(msgId, arrived.getString("msgId"));
        // 3000 ms is shown as "3''", whole seconds followed by two single quotes.
        assertEquals("3''", arrived.getString("messagetime"));
        ZIMMessage message = ZIMMessageService.getMessage(msgId);
        assertEquals(ZIMEnum.MessageType.VOICE, message.getMessageType());
        assertEquals(3000, message.getDuration());
        // objectKeyOf turns the message's url into the object key; the server stores it under
        // bucket plus "/" plus that key.
        String key = MainActivity.objectKeyOf(message.getUrl());
        assertArrayEquals(voice, StandInServer.objects.get(MainActivity.ossBucket + "/" + key));

        // Lua plays it: downloaded into chatvoice/ and played, Lua told its path (MainActivity$115).
        MainActivity.IM_playvoice(message.getUrl(), 54);
        File saved = new File(MainActivity.getSDCardDirectory() + "chatvoice/" + key);
        // mmediaPlayer is a static field, read once and polled until it reports playing.
        MediaPlayer player = MainActivity.mmediaPlayer;
        waitFor(() -> player.isPlaying() ? "" : null);
        assertEquals(saved.getPath(), luaValue(54));
        assertArrayEquals(voice, Files.readAllBytes(saved.toPath()));
        assertEquals(DataSource.toDataSource(saved.getPath()), shadowOf(player).getDataSource());
        int resumes = org.cocos2dx.lib.Cocos2dxHelper.backgroundMusicResumes;
        // Moves the main looper 4 s ahead, past the 3 s clip, so its end is handled and background
        // music resumes exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(resumes + 1, org.cocos2dx.lib.Cocos2dxHelper.backgroundMusicResumes);

        // Played again at once (MainActivity$117), after the first clip has ended.
        MainActivity.IM_downloadvoice(message.getUrl(), true);
        waitFor(() -> player.isPlaying() ? "" : null);

        // In the group, the record callback gets the record's JSON.
        MainActivity.IM_joingroup("g1");
        // Mode 2 is the group chat, after joining g1; in this mode the record callback 56 gets
        // JSON instead of an empty string.
        MainActivity.IM_startrecord(2, 56);
        MainActivity.IM_sendvoice(local.getPath(), 3000, 2, 58);
        JSONObject record = new JSONObject(waitFor(() -> luaValue(56)));
        // The record's content is the message id that the send callback 58 was given.
        assertEquals(luaValue(58), record.getString("content"));
        assertEquals("3''", record.getString("messagetime"));
    }

    @Test
    public void roomVoicePlaysByItself() throws Exception {
        // Room clips report 2000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        File local = new File(MainActivity.getSDCardDirectory() + "v2.amr");
        Files.write(local.toPath(), bytes(6000));
        MainActivity.IM_enterroom("room1");
        MainActivity.IM_startrecord(0, 55);
        // Mode 0 is the room; -1 passes no send callback.
        MainActivity.IM_sendvoice(local.getPath(), 2000, 0, -1);
        // Lua gets the record info; the clip arriving in the room plays by itself.
        JSONObject record = new JSONObject(waitFor(() -> luaValue(55)));
        assertEquals("p1", record.getString("playerid"));
        // In the room the duration is given as plain seconds, "2", unlike the "3''" used for
        // friend and group records.
        assertEquals("2", record.getString("messagetime"));
        // The record's content is the message id, which leads to the url and so to the object key.
        String key = MainActivity.objectKeyOf(ZIMMessageService.getMessage(record.getString("content")).getUrl());
        MediaPlayer player = MainActivity.mmediaPlayer;
        // No play call is made: a voice arriving in the room is downloaded and played on its own.
        waitFor(() -> player.isPlaying() ? "" : null);
        assertEquals(DataSource.toDataSource(MainActivity.getSDCardDirectory() + "chatvoice/" + key),
                shadowOf(player).getDataSource());
    }

    @Test
    public void groupRecordStopsOnPause() throws Exception {
        // Callback 57 is told when a group recording is stopped because the activity pauses.
        MainActivity.setGroupStopRecord_pause(57);
        controller.pause(); // MainActivity$34
        assertEquals("", waitFor(() -> luaValue(57)));
        // Set back to -1 because the static registration would otherwise outlive this test.
        MainActivity.setGroupStopRecord_pause(-1);
    }

    @Test
    public void imageUpload() throws Exception {
        byte[] picture = bytes(10000);
        File local = new File(MainActivity.getSDCardDirectory() + "head.jpg");
        Files.write(local.toPath(), picture);
        MainActivity.setRefreshprogress(71);
        // Arguments: local file, object key, success callback 72, failure callback 73.
        MainActivity.IM_uploadimg(local.getPath(), "head/p1.jpg", 72, 73);
        assertEquals("", waitFor(() -> luaValue(72)));
        assertEquals("100", luaValue(71));
        assertTrue(released(72));
        // The failure callback must not have been called.
        assertEquals(null, luaValue(73));
        assertArrayEquals(picture, StandInServer.objects.get(MainActivity.ossBucket + "/head/p1.jpg"));
    }

    @Test
    public void imageUploadFails() throws Exception {
        MainActivity.setRefreshprogress(74);
        // The file is missing, so failure callback 76 gets "" and success callback 75 is never
        // called.
        MainActivity.IM_uploadimg(MainActivity.getSDCardDirectory() + "none.jpg", "head/p2.jpg", 75, 76);
        assertEquals("", waitFor(() -> luaValue(76)));
        // Progress "101" marks a failed upload, as for pictures.
        assertEquals("101", luaValue(74));
        assertTrue(released(76));
        assertEquals(null, luaValue(75));
        // Nothing is stored when the upload fails.
        assertTrue(StandInServer.objects.isEmpty());
    }

    // ---- helpers ----

    static void idle() {
        // Runs every task already posted to the main looper; work still on other threads is not
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until supplier gives a value (10 s at most). */
    static <T> T waitFor(Supplier<T> supplier) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give about 10 s before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        // The failure message lists every recorded Lua call to show what did arrive.
        throw new AssertionError("timed out; Lua calls: " + Cocos2dxLuaJavaBridge.calls);
    }

    /** What Lua function id last received, or null. */
    static String luaValue(int id) {
        String value = null;
        // Callbacks are added from background threads, so the list is read under its own lock.
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (Cocos2dxLuaJavaBridge.Call call : Cocos2dxLuaJavaBridge.calls) {
                // Only "call" entries count, and a later call overwrites an earlier one, so the
                // newest value wins.
                if (call.kind.equals("call") && call.functionId == id) {
                    value = call.value;
                }
            }
        }
        return value;
    }

    static int count(int id) {
        int n = 0;
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (Cocos2dxLuaJavaBridge.Call call : Cocos2dxLuaJavaBridge.calls) {
                // Counts "call" entries only; "release" entries for the same id are not counted.
                n += call.kind.equals("call") && call.functionId == id ? 1 : 0;
            }
        }
        return n;
    }

    static boolean released(int id) {
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (Cocos2dxLuaJavaBridge.Call call : Cocos2dxLuaJavaBridge.calls) {
                // A "release" entry means the Lua function id was freed after its last use.
                if (call.kind.equals("release") && call.functionId == id) {
                    return true;
                }
            }
        }
        return false;
    }

    static <T> T last(List<T> list) {
        // Fails the test rather than throwing on an empty list.
        assertTrue(!list.isEmpty());
        return list.get(list.size() - 1);
    }

    static byte[] bytes(int size) {
        byte[] data = new byte[size];
        // Seeded with the size, so equal sizes always give equal contents and a test can rebuild
        // the expected bytes.
        new java.util.Random(size).nextBytes(data);
        return data;
    }
}
