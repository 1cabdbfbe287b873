/*
 * Steps the current script with argument 1, after handing it to ScriptQueue while its queued flag
 * is set, then steps the next script with argument 0. It sleeps 30 ms between passes, or 1000 ms
 * while paused.
 */
package com.zalrovex.lib.scene;

import com.zalrovex.lib.runtime.ScriptQueue;

final class ScriptThread extends Thread {
    public Script current;
    public Script next;
    public boolean running = true;
    public boolean paused = false;

    @Override
    public final void run() {
        setName("script");

        while (this.running) {
            if (this.current != null) {
                if (this.current.queued) {
                    ScriptQueue.getInstance().add(this.current);
                }

                this.current.step((byte) 1);
            }

            if (this.next != null) {
                this.next.step((byte) 0);
            }

            // An interrupt only ends the sleep early; the loop stops only when running is false.
            try {
                Thread.sleep(this.paused ? 1000 : 30);
            } catch (Exception ignored) { }
        }
    }
}
