/*
 * Stand-in for the browser engine's start-up steps, which are not rebuilt here: the members
 * WebClient uses, with no settings of their own.
 */
package unnamed;

public class Startup {
    public static void initParams() {}

    public static void initData() {}

    public static void initSettings() {}

    public static Object loadConfig(AppController controller) {
        return null;
    }

    public static void applyConfig(WebClient midlet, Object config) {}

    public static boolean isOptionEnabled(int option) {
        return option != 0;
    }
}
