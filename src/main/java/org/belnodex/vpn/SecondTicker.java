package org.belnodex.vpn;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SecondTicker {
    private final String className = SecondTicker.class.getSimpleName();
    // Shared by all tickers: stop only cancels a ticker's task, so a pool per ticker would keep
    // its threads for good.
    static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
    private long startTime = 0;
    private boolean running;
    private TickListener listener = null;
    ScheduledFuture<?> task;
    private int interval = 1;
    /**
     * start the timer
     */
    public final void start() {
        // Cancelling any earlier task first keeps only one tick task running at a time.
        this.stop();
        startTime = System.currentTimeMillis();
        running = true;
        // Initial delay 0 sends the first tick at once with 0 elapsed seconds, then one tick per
        // second.
        task = scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                if ( listener != null )
                    listener.onTick( getElapsedSeconds() );
            }
        }, 0, 1, TimeUnit.SECONDS );
    }

    /**
     * stop the timer
     */
    public final void stop() {
        if (running) {
            // cancel(false) lets a tick already in progress finish.
            try { task.cancel(false); } catch( Exception e ) { e.printStackTrace(); }
            running = false;
        }
    }

    /**
     * get the elapsed time
     *
     * @return
     */
    public final long getElapsedSeconds() {
        // Integer division truncates: 1999 ms since start gives 1 second.
        return (System.currentTimeMillis() - startTime) / 1000L;
    }

    /**
     * the tick listener interface
     */
    public interface TickListener {
        void onTick(Long totalSeconds);
    }

    /**
     * store the listener
     *
     * @param _listener
     */
    public final void setListener( TickListener _listener ) {
        listener = null;
        listener = _listener;
    }

}
