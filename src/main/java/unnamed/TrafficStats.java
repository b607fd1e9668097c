/*
 * Accumulates four byte counters and a status value, and pushes totals to an optional display
 * whenever the status is set. Subclasses supply report.
 */
package unnamed;

import calrarel.CalraRel;

abstract public class TrafficStats
{
    private long readCount=0L;
    private long writeCount=0L;
    private long receivedCount=0L;
    private long sentCount=0L;
    private int  status=0;

    static
    {
        CalraRel.classLoaded("bt");
    }

    abstract public void report(String str);
    public  final long getReadCount()      { return(readCount);}
    public  final long getWriteCount()     { return(writeCount);}
    public  final long getReceivedCount()  { return(receivedCount);}
    public  final long getSentCount()      { return(sentCount);}
    public final void  addRead(int bytes)       { readCount+=bytes;}
    public final void  addWrite(int bytes)      { writeCount+=bytes;}
    public final void  addSent(int bytes)       { sentCount+=bytes;}
    public final void  addReceived(int bytes)   { receivedCount+=bytes;}
    public  final int  getStatus()              { return(status);}
    /**
     * The display gets received plus sent as one total and write plus read as the other, before
     * the value is stored.
     */
    public  final synchronized void  setStatus(int value)
                 {
                     if (listener!=null)
                         listener.showStats(this.getReceivedCount()+this.getSentCount(),this.getWriteCount()+this.getReadCount(),value);
                     status=value;
                 }
    /**
     * When null, setStatus only stores the value.
     */
    StatusDisplay listener=null;
    public  final void setListener(StatusDisplay disp)   { listener=disp;}

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("bt");
    }

    public static void staticSuperCleaningRoutine() {}
}
