/*
 * Stand-in for the suite's own big-integer class, whose place java.math.BigInteger takes here: its
 * registration with CalraRel and the two reset hooks that ClassManager calls.
 */
package unnamed;

import calrarel.CalraRel;

public final class bz {
    static {
        CalraRel.classLoaded("bz");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bz");
    }

    public static void staticSuperCleaningRoutine() {}
}
