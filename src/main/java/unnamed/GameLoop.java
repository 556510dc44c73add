/*
 * Runs a frame loop on its own thread, aiming for one update and repaint every 40 ms. Each pass
 * calls renderGate.await(), then either updates the GameCanvas with the elapsed time and repaints,
 * or waits out the rest of the 40 ms slot on sleepGate. Both gates are static, so every GameLoop
 * shares them, and the getters hand them to other code. After resetting sleepGate for a repaint,
 * the loop calls sleepGate.await(), so it depends on other code setting that gate again.
 */
package unnamed;

public final class GameLoop extends Thread {
    private GameCanvas panel;
    private static final ManualEvent sleepGate = new ManualEvent(false);
    private static final ManualEvent renderGate = new ManualEvent(false);
    /**
     * lastFrameTime starts at 0, so the first pass always takes the update branch, with elapsedMs
     * equal to the whole current clock value.
     */
    private long elapsedMs, lastFrameTime;

    public GameLoop(GameCanvas panel) {
        this.panel = panel;
    }

    public final void run() {
        while(true) {
            renderGate.await();
            long now = System.currentTimeMillis();
            
            elapsedMs = now - lastFrameTime;
            
            // For example, 25 ms after the last frame the loop waits 15 ms and checks again; at 40
            // ms or more it updates now and restarts the slot from this moment.
            if(elapsedMs >= 40) { // 25 FPS
                lastFrameTime = now;
                panel.update(elapsedMs);
                renderGate.await();
                // The reset comes before the repaint request, so that only a set made after this
                // point ends the following wait.
                sleepGate.reset();
                panel.repaint();
                sleepGate.await();
            } else {
                try {
                    // Sleeps the rest of the 40 ms slot, whether or not sleepGate is set.
                    sleepGate.awaitTimeout(40 - elapsedMs);
                } catch(Exception ex) {
                    // A failed wait is only logged, and the loop carries on with the next pass.
                    Log.debug("Thread waitTimeForce : " + ex);
                }
            }
        }
    }
    
    public static final ManualEvent getSleepGate() {
        return sleepGate;
    }
    
    public static final ManualEvent getRenderGate() {
        return renderGate;
    }
}
