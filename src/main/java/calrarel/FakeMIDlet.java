/*
 * What a hosted MIDlet extends instead of MIDlet: CalraRel drives its lifecycle, and
 * notifyDestroyed ends the whole suite through CalraRel.
 */
package calrarel;

public abstract class FakeMIDlet {
    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    public final void notifyDestroyed() {
        CalraRel.hostedDestroyed();
    }
}
