package com.mivonex.gkd.video;

import static org.junit.Assert.assertEquals;

import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.video.fragment.HomeVideoFragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import stubs.server.FanGroupState;
import stubs.server.VideoState;

/**
 * Watching the videos of a creator whose fan group the user is in counts, once the
 * watch timer reaches its threshold, for that group's watch task.
 */
public class WatchTimeTest extends FeedTest {
    static final long AVA = 5001;

    @Test
    public void watchingAFanGroupCreatorsVideoReportsTheGroupsWatchTask() throws Exception {
        // Ben is in Ava's fan group; her free video, the newest, opens his feed. It is a WAV, which ExoPlayer plays
        // under Robolectric with no decoder.
        SERVER.store().putFile("video/ava-lake.wav", "audio/wav", wav(10), AVA);
        SERVER.store().video.add(SERVER.store(), AVA, VideoState.TYPE_VIDEO, 0, 0, "A walk by the lake",
                "video/ava-lake.wav", 10L);
        // The timer's five minutes are cut to one second.
        Field threshold = UpVideoTimeManager.class.getDeclaredField("timeThresholdMillis");
        threshold.setAccessible(true);
        threshold.setLong(UpVideoTimeManager.Companion.getInstance(), 1000L);
        // Ben lets videos play on mobile data (Robolectric's network), as the setting "play without Wi-Fi" does.
        AppPreferences.setVideoNotWifi(false);
        FanGroupState.Member ben = SERVER.store().fanGroups.group(AVA).members.get(BEN);
        int before = ben.score;

        HomeVideoFragment feed = bensFeed();
        waitFor("the lake video", () -> "A walk by the lake".equals(title(shownPage(feed))));
        waitFor("the watch task report", () -> SERVER.calls().contains("POST major-api/task/fans/v1/report/" + AVA));
        assertEquals(before + FanGroupState.WATCH_AWARD, ben.score);
    }

    /** Seconds of 8 kHz mono 16-bit silence as a WAV file. */
    static byte[] wav(int seconds) {
        int data = seconds * 8000 * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        return b.array();
    }
}
