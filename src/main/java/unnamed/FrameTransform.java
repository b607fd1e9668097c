/*
 * Turns a frame into an output chunk, and reports the relay mode its session runs in.
 */
package unnamed;

public interface FrameTransform
{
    public ByteChunk transform         (ByteBuffer packet, int guessingUpperBound);
    public int       getMode();
}
