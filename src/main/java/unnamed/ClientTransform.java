/*
 * Mode 1: turns a packet from the local client ('5', then the bytes read) into the data frame sent
 * to the relay. The packet is token-compressed with the HTTP table and with the mail table, and the
 * shorter result goes, its first byte naming the table: 0 for HttpDefaults, 1 for MailProtocol.
 * Both tables hold "5" as code 0, so the mark itself compresses too. A packet that neither makes
 * smaller goes as it is, starting with '5'.
 */
package unnamed;

import calrarel.CalraRel;

public final class ClientTransform implements FrameTransform {
    private final Compressor http = new HttpDefaults();
    private final Compressor mail = new MailProtocol();

    static {
        CalraRel.classLoaded("bf");
    }

    public final ByteChunk transform(ByteBuffer packet, int guessingUpperBound) {
        ByteBuffer frame = http.compress(packet.data, packet.position, 1);
        ByteBuffer mailFrame = mail.compress(packet.data, packet.position, 1);
        if (mailFrame != null && (frame == null || mailFrame.position < frame.position)) {
            mailFrame.data[0] = 1;
            frame = mailFrame;
        }
        if (frame == null) frame = packet;
        return new ByteChunk(frame.data, 0, frame.position);
    }

    public final int getMode() {
        return 1;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bf");
    }

    public static void staticSuperCleaningRoutine() {}
}
