/*
 * Writes connection status into a form StringItem: appendText adds to the current text, while
 * showStats replaces it with a prefixed block of traffic figures.
 */
package unnamed;

import javax.microedition.lcdui.StringItem;

import calrarel.CalraRel;

public final class StatusDisplay {
    StringItem display;
    String prefix;

    static {
        CalraRel.classLoaded("cc");
    }

    public StatusDisplay(StringItem si, String prefix) {
        this.display = si;
        this.prefix = prefix;
    }

    final synchronized void appendText(String s) {
        display.setText(display.getText() + s);
    }

    final void showStats(long bytesDown, long bytesDecompressed, int load) {
        // No decompressed bytes yet means nothing to show, and returning here also avoids dividing
        // by zero.
        if (bytesDecompressed == 0) return;

        // Integer percent saved, e.g. 300 bytes received for 1000 decompressed gives 100 - 30 =
        // 70.
        long comprReduction =  100 - 100 * bytesDown/bytesDecompressed ;

        String s =
            prefix + "compressed: "+Config.formatSize(bytesDown)+Config.sizeSuffix(bytesDown)+"\n"+
            "uncompressed: "+Config.formatSize(bytesDecompressed)+Config.sizeSuffix(bytesDecompressed)+"\n"+
            "compr. ratio: "+comprReduction+"%\n"+
            "load: "+load;

        display.setText(s);
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cc");
    }

    public static void staticSuperCleaningRoutine() {}
}
