/*
 * One scheduled callback. Each time it comes due, update calls its target with the id, the
 * parameter and the remaining count, then its mode decides whether the event stays registered.
 */
package com.valvolia.utils;

class TimerEvent {
    public short id;
    public ITimerCallback target;
    private byte mode;
    public Object param;
    /**
     * Absolute deadline in epoch milliseconds; step is the gap added after each firing.
     */
    public long millis;
    public int step;
    private int remaining;
    public boolean paused;

    public TimerEvent(short id,
                      ITimerCallback target,
                      long millis,
                      int step,
                      byte mode,
                      int times,
                      Object param) {
        this.id = id;
        this.target = target;
        this.mode = mode;
        this.param = param;
        this.millis = millis;
        this.step = step;
        this.remaining = times;
        this.paused = false;
    }

    public boolean update() {
        boolean keeping = false;

        // The count is passed before the decrement, so a count-down of 3 reports 3, 2, 1 and then
        // ends, while a count of 0 or less still fires once.
        target.onTimesUp(id, param, remaining);

        switch (mode) {
            case TimerManager.TIMER_MODE_LOOP:
                keeping = true;
                break;
            case TimerManager.TIMER_MODE_COUNT_DOWN:
                keeping = --remaining > 0;
                break;
            case TimerManager.TIMER_MODE_ONCE:
                keeping = false;
                break;
            default:
                keeping = false;
                break;
        }

        return keeping;
    }
}
