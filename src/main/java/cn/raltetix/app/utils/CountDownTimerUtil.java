/*
 * Counts down on the main looper. start fixes a deadline and posts a message; each handled message
 * then either calls onFinish, or calls onTick and schedules the next message. cancel, start and
 * the handler share the object's lock and the mCancelled flag, so a cancel also stops a message
 * already queued.
 */
package cn.raltetix.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A copy of android.os.CountDownTimer whose start() returns this class, so that
 * {@code timer = new CountDownTimerUtil(..){..}.start()} compiles. Callbacks run on the main thread.
 */
public abstract class CountDownTimerUtil {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    /**
     * Measured on elapsedRealtime, which changes to the wall clock do not move.
     */
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized final CountDownTimerUtil start() {
        mCancelled = false;
        // A zero or negative length calls onFinish at once on the calling thread, with no onTick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // The first tick is handled straight away rather than after one interval.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerUtil.this) {
                if (mCancelled) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    if (millisLeft < mCountdownInterval) {
                        // Last partial interval: waits only for the time left, minus the tick's
                        // own time. With 400 ms left and a 50 ms tick, the delay is 350.
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // Takes off the tick's own time, and if onTick ran longer than an
                        // interval, skips whole intervals: an interval of 1000 with a 2300 ms tick
                        // goes -1300, then -300, then waits 700.
                        delay = mCountdownInterval - lastTickDuration;
                        while (delay < 0) delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
