/*
 * A plain JUnit test with no Robolectric. The ticker's listener feeds a queue, and three ticks
 * must arrive within 5 seconds each, starting at 0, never going down and growing overall. After
 * stop, no tick may come for 1.5 seconds.
 */
package org.belnodex.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class SecondTickerTest {

    @Test
    public void ticksWithGrowingSecondsUntilStopped() throws Exception {
        BlockingQueue<Long> ticks = new LinkedBlockingQueue<>();
        SecondTicker ticker = new SecondTicker();
        ticker.setListener(ticks::add);
        ticker.start();
        // poll returns null on timeout, and unboxing that null to long throws, so a missing tick
        // fails the test.
        long first = ticks.poll(5, TimeUnit.SECONDS);
        long second = ticks.poll(5, TimeUnit.SECONDS);
        long third = ticks.poll(5, TimeUnit.SECONDS);
        ticker.stop();
        assertEquals(0, first);
        assertTrue(first <= second && second <= third && first < third);
        // Lets a tick already on its way land before the queue is cleared, so only ticks fired
        // after stop can fail the check.
        Thread.sleep(200);
        ticks.clear();
        assertNull(ticks.poll(1500, TimeUnit.MILLISECONDS));
    }
}
