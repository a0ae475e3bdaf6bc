/*
 * Tests three library helpers. The first checks that the init-process singleton calls init at once
 * and delayInit only after the main looper advances. The second checks that the crash helper calls
 * its callback with a wrapped error and then passes the original error to the earlier default
 * handler. The third checks MusicInfo's clone and copyFrom, including how a zero speed is handled.
 */
package com.syrifen.liblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.init.IInitProcess;
import com.syrifen.liblibrary.init.InitProcess;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void initRunsTasksThenDelayedInitOnMainThread() {
        final List<String> calls = new ArrayList<>();
        InitProcess.getInstance().addProcess(new IInitProcess() {
            @Override
            public void init(android.content.Context context, InitProcess process) {
                calls.add("init");
            }

            @Override
            public void delayInit(android.content.Context context, InitProcess process) {
                calls.add("delayInit");
            }
        });
        // init must already have run when start returns, while delayInit must wait until the main
        // looper has been idled, here by one second.
        InitProcess.getInstance().start();
        assertEquals("[init]", calls.toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[init, delayInit]", calls.toString());
    }

    @Test
    public void crashGoesToCallbackThenPreviousHandler() {
        final List<Throwable> seen = new ArrayList<>();
        // The JVM-wide default handler is saved here and restored in finally, so the fake handlers
        // do not outlive this test.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // This handler plays the earlier default handler that LibCrashHelper.init is expected to
        // chain to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            LibCrashHelper.init(e -> seen.add(e));
            Error error = new Error("boom");
            // Calls whatever default handler init installed, just as an uncaught crash would.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            assertEquals(2, seen.size());
            // The callback sees a throwable whose cause is the error, and then the earlier handler
            // receives the error itself.
            assertSame(error, seen.get(0).getCause());
            assertSame(error, seen.get(1));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void musicInfoCloneAndCopyFromFollowTheirRules() {
        MusicInfo src = new MusicInfo();
        src.setTitle("t");
        src.setDisplayName("n");
        // A speed of 0 is set on purpose: the clone reports 0.1 and copyFrom gives a positive
        // speed, so zero is replaced instead of copied.
        src.setSpeed(0);
        src.setLyrics("la");
        src.setTag("tag");
        src.setVolume(0.5f);
        src.setClipEnd(9);
        src.setPlayPosition(7);
        MusicInfo clone = src.clone();
        assertEquals("t", clone.getTitle());
        assertEquals("n", clone.getDisplayName());
        assertEquals(0.1, clone.getSpeed(), 1e-9);
        assertEquals("la", clone.getLyrics());
        assertEquals("tag", clone.getTag());
        assertEquals(0.5f, clone.getVolume(), 0);
        assertEquals(9, clone.getClipEnd());
        assertEquals(7, clone.getPlayPosition());

        MusicInfo dest = new MusicInfo();
        dest.setLyrics("own");
        // copyFrom overwrites the destination's own lyrics with the source's.
        dest.copyFrom(src);
        assertEquals("la", dest.getLyrics());
        assertEquals("tag", dest.getTag());
        assertTrue(dest.getSpeed() > 0);
    }
}
