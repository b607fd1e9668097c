/*
 * Stand-in for a class of the browser engine, which is not rebuilt here: its registration with
 * CalraRel and the two reset hooks that ClassManager calls.
 */
package unnamed;

import calrarel.CalraRel;

public final class a {
    static {
        CalraRel.classLoaded("a");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("a");
    }

    public static void staticSuperCleaningRoutine() {}
}
