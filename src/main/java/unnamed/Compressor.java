/*
 * Encodes a packet as a stream of one-byte dictionary codes and literal runs, and decodes that
 * stream back. A non-negative byte is a code, and its bytes come from codeTable. A negative byte
 * -n is followed by n literal bytes. compress needs both tables set: dictionary finds each match,
 * and codeTable gives that match's length.
 */
package unnamed;

import calrarel.CalraRel;

abstract public class Compressor
{
    public CodeTable dictionary=null;
    public CodeTable codeTable=null;

    static
    {
        CalraRel.classLoaded("bq");
    }

    public final ByteBuffer compress(byte[] packet, int length, int mode)
    {
        int processed=0;
        final ByteBuffer out=new ByteBuffer(length);
        // A nonzero mode puts one zero byte in front of the encoded data.
        if (mode!=0) out.writeByte((byte)0);
        int matching=0;
        int rawBytes=0;
        int rawStart=0;
        for(;processed<length; )
        {
            // lookup returns -1 when no dictionary entry starts at processed.
            if ((matching=dictionary.lookup(packet,processed))!=(-1))
            {
                // Pending literals are flushed before the code is written, so the output keeps the
                // input's order.
                if (rawBytes!=0)
                {
                    if (!out.writeByte((byte)(rawBytes*(-1)))) return(null);
                    if (!out.writeBytes(packet,rawStart,rawBytes)) return(null);
                    rawBytes=0;
                }
                // The code is written as a single byte, so only codes from 0 to 127 survive as
                // non-negative.
                if (!out.writeByte((byte)matching)) return(null);
                processed+=codeTable.getCodeBytes(matching).length;
            }
            else
            {
                if (rawBytes==0) rawStart=processed;
                // A run is capped at 126 bytes. At 126, the run is flushed without advancing, so
                // the unmatched byte starts a new run on the next pass and its header -126 still
                // fits a byte.
                if (rawBytes> 125)
                {
                    if (!out.writeByte((byte)(rawBytes*(-1)))) return(null);
                    if (!out.writeBytes(packet,rawStart,rawBytes)) return(null);
                    rawBytes=0;
                }
                else
                    { rawBytes++; processed++; }
            }
        }
        if (rawBytes!=0)
        {
            if (!out.writeByte((byte)(rawBytes*(-1)))) return(null);
            if (!out.writeBytes(packet,rawStart,rawBytes)) return(null);
        }
        // Any failed write returns null instead of a partial result.
        return(out);
    }
    public final ByteBuffer decompress(byte[] packet, int pos, int end, int maxLen)
    {
        final ByteBuffer out=new ByteBuffer(maxLen);
        for (int i=pos; i<end; i++)
            if (packet[i]>=0)
            {
                final byte[] seq=codeTable.getCodeBytes(packet[i]);
                if (seq==null) return(null);
                if (!out.writeBytes(seq,0,seq.length)) return(null);
            }
            else
            {
                // A header of -3 copies bytes i+1 to i+3, and the loop then resumes at i+4.
                if (!out.writeBytes(packet,i+1,(-1)*packet[i])) return(null);
                i+=(-1)*packet[i];
            }               
        return(out);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("bq");
    }

    public static void staticSuperCleaningRoutine() {}
}
