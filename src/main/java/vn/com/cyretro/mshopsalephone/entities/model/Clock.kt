package vn.com.cyretro.mshopsalephone.entities.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.Calendar

class Clock {


    interface OnClockTickListner {
        fun onSecondTick(currentTime: Calendar?)
        fun onMinuteTick(currentTime: Calendar?)
    }

    private lateinit var Context: Context

    private lateinit var Time: Calendar

    private val OnClockTickListenerList = ArrayList<OnClockTickListner>()

    private  var Handler: Handler? = null

    private var Ticker: Runnable? = null

    private var IntentFilter: IntentFilter? = null

    private var IntentReceiver: BroadcastReceiver? = null


    /**
     * Create a clock with the current time.
     *
     * @param context the calling context
     */
    constructor(context: Context) : this(context, Calendar.getInstance()) {}

    /**
     * Create a clock with the provided start time.
     *
     * @param context the calling context
     * @param startTime start time
     */
    constructor(context: Context, startTime: Calendar) {
        Context = context
        Time = startTime
        // startTickPerSecond must run first. It creates Handler, which registerReceiver then uses
        // to deliver broadcasts on the main looper.
        startTickPerSecond()
        startTickPerMinute()
    }

    /**
     * Start to tick per minute
     */
    private fun startTickPerMinute() {
        IntentReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Each ACTION_TIME_TICK broadcast notifies the minute listeners. Time itself is
                // advanced only by the per-second steps.
                for (listner in OnClockTickListenerList) {
                    listner.onMinuteTick(Time)
                }
            }
        }
        IntentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
        }

        Context.registerReceiver(
            IntentReceiver,
            IntentFilter,
            null,
            Handler
        )
    }

    /**
     * Start to tick per second
     */
    private fun startTickPerSecond() {
        Handler = Handler(Looper.getMainLooper())
        Ticker = object : Runnable {
            override fun run() {
                // This adds a fixed 1000 ms rather than reading the wall clock.
                Tick(1000L)
                val uptime = SystemClock.uptimeMillis()
                val next =
                    uptime + (1000L - uptime % 1000L)
                if (Ticker != null && Handler != null) Handler!!.postAtTime(
                    Ticker!!,
                    next
                )
            }
        }.also { Ticker = it; it.run() }
    }

    /**
     * Move this clock's time forward by deltaMS and notify all listeners.
     *
     * @param deltaMS the number of milliseconds to drive the clock forward.
     */
    private fun Tick(deltaMS: Long) {
        Time.timeInMillis += deltaMS
        NotifyOnTickListners()
    }

    /**
     * Notify all OnTickListners of the currently set time.
     */
    private fun NotifyOnTickListners() {
        // On every per-second tick, each listener gets onSecondTick with the mutable Calendar.
        for (listner in OnClockTickListenerList) {
            listner.onSecondTick(Time)
        }
    }

    /**
     * Get the time this clock is set to.
     *
     * @return the current time.
     */
    fun GetCurrentTime(): Calendar {
        // Returns the live instance, not a copy, so later ticks change it.
        return Time
    }

    /**
     * Add an OnTickListner to the set of registered listeners.  These listeners will get
     * notified on every tick of this clock.
     *
     */
    fun AddClockTickListner(listner: OnClockTickListner) {
        OnClockTickListenerList.add(listner)
    }

    /**
     * Call at most once. The receiver reference is kept, and a second unregisterReceiver call
     * throws IllegalArgumentException.
     */
    fun stopTick() {
        if (IntentReceiver != null && Context != null) Context.unregisterReceiver(IntentReceiver)
        if (Handler != null && Ticker != null && Handler != null) Handler!!.removeCallbacks(
            Ticker!!
        )
    }

}
