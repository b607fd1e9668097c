/*
 * Chooses an upstream relay connection. The last winning host is reused for 30 minutes if a socket
 * to it still opens. Otherwise every listed host is probed in turn, and the open connection of the
 * highest scorer is kept while the rest are closed. State is static and select is synchronized, so
 * all callers share one cache and probe one at a time.
 */
package unnamed;

import calrarel.CalraRel;

public final class ServerSelector {
    static {
        CalraRel.classLoaded("bl");
    }

    /**
     * 30*60*1000 ms is 1,800,000 ms.
     */
    private static long cacheTimeout=30*60*1000;
    private static String cachedHost=null;
    private static int cachedPort=-1;
    private static long cachedAt=0L;
	private static String[] hosts={"relay-a1.example","relay-a2.example","relay-b1.example","relay-b2.example"};
	/**
	 * Paired by index with hosts.
	 */
	private static int[]    ports={8080,8081,8081,8080};
	private static HostProbe probes[]=null;
	
	public static final synchronized Request select(StatusDisplay displayProgress)
    {// the last chosen server is reused for 30 minutes
    	Request con=null;
		if (cachedPort!=-1 && System.currentTimeMillis()-cachedAt<cacheTimeout) {
			try   { con=new Request(HostProbe.openSocket(cachedHost, cachedPort)); }
			catch (Exception ex)   { con=null; }
		}
		if(con!=null) return(con);
    	probes=new HostProbe[hosts.length];
    	byte bestScore=(byte)(-1); int best=-1;
        for (int i=0; i<hosts.length; i++){
        	if (displayProgress!=null) displayProgress.appendText(".");
			probes[i]=new HostProbe(hosts[i], ports[i]);
			probes[i].score=probes[i].measure();
			// Ties keep the earlier host, and since bestScore starts at -1, a failed probe never
			// wins.
			if (probes[i].score>bestScore) {
				bestScore=probes[i].score;
				// Closing the previous best leaves at most one probe connection open.
				if (best>=0) probes[best].disconnect();
				best=i;
			} else probes[i].disconnect();
        }
        // When every probe fails, the cache is left as it was and null is returned.
        if (best>=0) {
        	cachedHost=probes[best].host; cachedPort=probes[best].port;
        	cachedAt=System.currentTimeMillis();
        	return(probes[best].getConnection());
        }
		return(null);
	}

    /**
     * Restores every static field to its initial value.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bl");
        cacheTimeout=30*60*1000;
        cachedHost=null;
        cachedPort=-1;
        cachedAt=0L;
        hosts=new String[]{"relay-a1.example","relay-a2.example","relay-b1.example","relay-b2.example"};
        ports=new int[]{8080,8081,8081,8080};
        probes=null;
    }

    public static void staticSuperCleaningRoutine() {
        cacheTimeout=0L;
        cachedHost=null;
        cachedPort=0;
        cachedAt=0L;
        hosts=null;
        ports=null;
        probes=null;
    }
}
