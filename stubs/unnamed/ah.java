/*
 * Stand-in for a class of the browser engine, which is not rebuilt here: its registration with
 * CalraRel and the two reset hooks that ClassManager calls.
 */
package unnamed;

import calrarel.CalraRel;

public final class ah {
    static {
        CalraRel.classLoaded("ah");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ah");
    }

    public static void staticSuperCleaningRoutine() {}
}
