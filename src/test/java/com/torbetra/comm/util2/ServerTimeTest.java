/*
 * Checks ServerTime against the test server. A sync must store the offset under "span", set
 * "effective" to "true" and match the static timeOffset, and a committed user track must reach the
 * server with the expected fields. The second test drives ServerTimeCallback directly with failed
 * answers and counts the time requests that follow.
 */
package com.torbetra.comm.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.AppTestCase;
import com.torbetra.comm.c.network.ServerApi;

import org.junit.Test;

/** The server clock's offset and the user track. */
public class ServerTimeTest extends AppTestCase {

    @Test
    public void offsetIsStoredAndTrackReachesServer() {
        ServerTime.getInstance(app).syncServerTime();
        await(() -> "true".equals(AppConfig.getString(app, "effective")));
        long span = Long.parseLong(AppConfig.getString(app, "span"));
        assertTrue(Math.abs(span) < 5000);
        assertEquals(span, ServerTime.timeOffset);

        int tracks = server.tracks.size();
        ServerApi.commitUserTrack("open_app", null);
        await(() -> server.tracks.size() > tracks);
        // A split limit of -1 keeps trailing empty strings, so the record's closing ^^ yields a
        // tenth, empty field. That is why fields.length is 10.
        String[] fields = server.tracks.get(tracks).split("\\^\\^", -1);
        assertEquals("1", fields[0]);
        assertTrue(fields[1], fields[1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(AppIdentity.getDeviceInfo().getDeviceId(app), fields[2]);
        assertEquals("open_app", fields[5]);
        assertEquals("1.4.0.137", fields[6]);
        assertEquals("00000005", fields[7]);
        assertEquals("0", fields[8]);
        assertEquals(10, fields.length);
    }

    @Test
    public void failedSyncIsNotEffectiveAndRetriedThreeTimesAtMost() throws Exception {
        ServerTime time = ServerTime.getInstance(app);
        ServerTimeCallback callback = new ServerTimeCallback(time);
        long asked = requests("v_cmd=10");
        // A status of 1 alone marks the offset not effective.
        callback.onResponse("{\"status\":1}");
        assertEquals("false", AppConfig.getString(app, "effective"));
        callback.onResponse("not json");
        callback.onResponse("{\"status\":0}");
        callback.onError();
        callback.onError();
        assertEquals(0, time.retryCount);
        // Five failed answers yield three new time requests in all. 300 ms later there is still no
        // fourth request.
        await(() -> requests("v_cmd=10") == asked + 3);
        Thread.sleep(300);
        assertEquals(asked + 3, requests("v_cmd=10"));
    }
}
