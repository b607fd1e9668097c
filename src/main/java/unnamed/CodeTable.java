/*
 * Maps byte sequences to small integer codes, and codes back to their bytes.
 */
package unnamed;

public interface CodeTable
{
    public int    lookup(byte bytes[],          int offset);
    public byte[] getCodeBytes(int code);
}
