/*
 * Checks InflateStream against java.util.zip.Deflater: deflate makes whole zlib streams from
 * sample inputs, inflate feeds one stream through a single InflateStream in fixed slices of output
 * room until the status stops being 0, and the tests compare the result with the input. A second
 * test damages streams and expects -3 with the message naming the stage that failed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.Deflater;

import org.junit.Test;

public class InflateTest {
    /**
     * Produces one complete zlib stream, two header bytes and Adler-32 trailer included, draining
     * the Deflater 4096 bytes a call until it reports finished.
     */
    static byte[] deflate(byte[] data, int level) {
        Deflater deflater = new Deflater(level);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) out.write(buffer, 0, deflater.deflate(buffer));
        return out.toByteArray();
    }

    /** Inflates through InflateStream, giving it room bytes of output a call; the status at the end. */
    static int inflate(byte[] stream, int room, ByteArrayOutputStream result) {
        InflateStream z = new InflateStream();
        z.start(stream, 0, stream.length);
        byte[] out = new byte[room];
        int r;
        do {
            z.output = out;
            z.outPos = 0;
            z.outAvail = room;
            // 0 means progress with room used up, so the loop goes on; 1, -3 or -5 ends it and is
            // returned.
            r = z.inflate();
            // Only the outPos bytes filled by this call are kept, since outPos is reset to 0 and
            // out reused on each pass.
            result.write(out, 0, z.outPos);
        } while (r == 0);
        return r;
    }

    static byte[] words(int count) {
        String[] words = {"alpha ", "beta ", "gamma ", "proxy ", "relay ", "tunnel\r\n"};
        // The fixed seed gives the same text every run, so the expected block types stay true.
        Random random = new Random(7);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) text.append(words[random.nextInt(words.length)]);
        return text.toString().getBytes();
    }

    @Test
    public void deflaterStreamsInflateBackToTheirInput() {
        byte[] shortText = "hello hello hello, inflate me".getBytes();
        byte[] longText = words(40000); // about 250 KiB: the 32 KiB window wraps many times
        byte[] noise = new byte[70000];
        new Random(3).nextBytes(noise);
        // Rooms of 1000 and 777 bytes make inflate return 0 and resume many times in one stream.
        Object[][] cases = {
            // input, level, block type of the first block, output room a call
            {shortText, 6, 1, 1 << 16}, {longText, 0, 0, 1 << 16}, {longText, 9, 2, 1 << 20},
            {longText, 6, 2, 1000}, {noise, 6, 0, 777},
        };
        for (Object[] c : cases) {
            byte[] input = (byte[]) c[0];
            byte[] stream = deflate(input, (Integer) c[1]);
            // The byte after the header starts the first block: bit 0 is the last-block flag, bits
            // 1 and 2 the type, 0 stored, 1 fixed, 2 dynamic.
            assertEquals("block type", c[2], (stream[2] >> 1) & 3);
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            assertEquals(1, inflate(stream, (Integer) c[3], result));
            assertArrayEquals(input, result.toByteArray());
        }
    }

    @Test
    public void badStreamsAreReportedNotReturned() {
        byte[] good = deflate(words(3000), 6);
        byte[] badCheck = good.clone();
        // Only the trailer changes, so the blocks decode and the Adler-32 comparison fails.
        badCheck[good.length - 1] ^= 1;
        byte[] badFlag = good.clone();
        // 0x78 0x9c read as one number is a multiple of 31; flipping this bit breaks that.
        badFlag[1] ^= 1;
        // In 0x79 the low four bits give method 9, not 8.
        Object[][] cases = {
            {badCheck, "incorrect data check"},
            {badFlag, "incorrect header check"},
            {new byte[] {0x79, (byte) 0x9c}, "unknown compression method"},
            // a last block of the reserved type 3
            {new byte[] {0x78, (byte) 0x9c, 0x07, 0, 0, 0, 0, 1}, "invalid block data"},
            // a stored block whose length and its complement disagree
            {new byte[] {0x78, (byte) 0x9c, 0x01, 5, 0, 0, 0, 'a'}, "invalid block data"},
            // a dynamic block whose code length codes all have length 0
            {new byte[] {0x78, (byte) 0x9c, 0x05, (byte) 0xe0, 0, 0, 0, 0, 0}, "invalid block data"},
        };
        for (Object[] c : cases) {
            byte[] bad = (byte[]) c[0];
            InflateStream z = new InflateStream();
            z.start(bad, 0, bad.length);
            // 64 KiB holds all the output these streams reach before failing, so no case stops
            // early with 0.
            z.output = new byte[1 << 16];
            z.outAvail = z.output.length;
            assertEquals((String) c[1], -3, z.inflate());
            assertEquals(c[1], z.message);
        }
    }
}
