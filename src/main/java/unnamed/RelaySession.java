/*
 * Relays one session as a reusable pooled worker thread. attach supplies the connections,
 * listener, codec and optional key state, and run handles the session. It then clears state,
 * returns the slot to the pool and waits to be notified for the next session. In codec mode 1,
 * local data is framed with a length prefix and sent upstream, and the upstream link opens on
 * demand. In mode 2, length-prefixed frames are read from upstream, key and statistics records are
 * handled, and decoded data is written out.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.SecureRandom;

import calrarel.CalraRel;

public final class RelaySession extends Thread
{
    protected TrafficStats   stats     = null;
    protected int            sessid    = -1;
    protected ObjectPool     pool      = null;
    /**
     * Key state shared with the reverse session started by connect; null when ssl is off.
     */
    protected CipherHolder   handshake = null;

    /**
     * Connection written to; in mode 1 it stays null until connect opens the upstream link.
     */
    protected Request        outConn   = null;
    /**
     * Connection read from; it is closed when the session ends.
     */
    protected Request        conn      = null;
    protected SocketListener listener  = null;
    protected InputStream    input     = null;
    protected OutputStream   output    = null;
    protected FrameTransform codec     = null;
    protected String         host      = null;

    static
    {
        CalraRel.classLoaded("bi");
    }

    /**
     * runSession does nothing unless attach supplied stats, conn and listener.
     */
    private boolean isReady()        { return stats!=null && conn!=null && listener!=null;}
    public  RelaySession()           { stats=null; conn=null; outConn=null; input=null; output=null; codec=null; sessid=-1; host=null;}
    /**
     * stats is taken from the listener's log, so all sessions of one listener share counters.
     */
    public  final void attach(Request localConn, Request remoteConn, SocketListener src, FrameTransform ft, String host, CipherHolder handshake)
                                     { stats=src.log; conn=localConn; outConn=remoteConn; listener=src; codec=ft; this.host=host; this.handshake=handshake;}
    /**
     * codec is cleared separately in cleanup, and listener, stats and host stay until the next
     * attach.
     */
    private void reset()             { conn=null; outConn=null; output=null; input=null; handshake=null;}
    public  final void bind(int id, ObjectPool releaseTo)
                                     { sessid=id; pool=releaseTo;}
    
    /**
     * Below 127, one byte holding minus the length is written, so 100 becomes -100. Up to 32767,
     * two big-endian bytes are written with a non-negative first byte, so 300 becomes 0x01 0x2C.
     * Larger lengths are written as two zero bytes followed by a four-byte big-endian value.
     * readLength reverses all three forms.
     */
    private static void writeLength(int length, OutputStream ostream, TrafficStats stats) throws IOException
    {
        if (length<0x7f) {
        	ostream.write((byte)((-1)*(0xff&length)));
        	if (stats!=null) stats.addSent(1);
        }
        else if (length<0x8000) {
        	ostream.write((byte)((0xff)&(length>>8)));
        	ostream.write((byte)((0xff)&(length)));
        	if (stats!=null) stats.addSent(2);
        }
        else {
        	ostream.write(0);
        	ostream.write(0);
        	ostream.write((byte)((0xff)&(length>>24)));
        	ostream.write((byte)((0xff)&(length>>16)));
        	ostream.write((byte)((0xff)&(length>>8)));
        	ostream.write((byte)((0xff)&(length)));
        	if (stats!=null) stats.addSent(6);
        }
    }
    
    /**
     * run holds this monitor, and wait releases it. One thread therefore serves session after
     * session, and sendChallenge's wait(1000) is legal because it runs inside run.
     */
    public final synchronized void run()
    {
        for(;;)
        {
            runSession();
            cleanup();
            try   { this.wait(); }
            catch (InterruptedException ex)   { }
        }
    }

    private void runSession()
    {
        if (isReady()) {
            try {
	            input  = conn.getInputStream(this.codec.getMode()==1);
	            // In mode 1 outConn is still null here, and connect sets output later.
	            if (this.outConn!=null) output = outConn.getOutputStream();
	            if (codec.getMode()==1)
	                relayHttp();
	            else
	            if (codec.getMode()==2)
	                readLoop();
            }
            catch (IOException thrown)
            {
            }
            catch (OutOfMemoryError err)
            {
            }
            catch (ArrayIndexOutOfBoundsException ouch)
            {
            }
            finally
            {   try   {if (input!=null)  input.close();}          catch (Exception casualty) { }
                try   {if (output!=null) output.close();}         catch (Exception casualty) { }
                try   {if (conn!=null) conn.close();}catch (Exception casualty) { }
            }
        }
    }
    /**
     * Returns -1 at end of stream or when the decoded length is zero or negative.
     */
    private int readLength() throws IOException
    {
        byte signbit=0;
        int  value=0;
        int c=0;
        if ((c=(input.read()))==(-1)) return(-1);
        signbit=(byte)(c&0xff);
        int c2=0;
        // A negative first byte is the one-byte form: 0x9C is -100, giving 100.
        if (signbit<0) return((-1)*signbit);
        else
        {
            // Both bytes zero select the four-byte form; a zero first byte with a nonzero second
            // is an ordinary two-byte length.
            if ((c2=input.read())==0 && signbit==0)
            {
                // two zero bytes announce a 32 bit length
            	byte i1=(byte)input.read(), i2=(byte)input.read(), i3=(byte)input.read();
            	int c4=0;
            	if ((c4=input.read())!=(-1))
            		value=(	(i1<<24&~(0x00ffffff))|
            				(i2<<16& (0x00ff0000))|
            				(i3<<8 & (0x0000ff00))|
            				((byte)c4 & (0x000000ff))
            		      ); 
            	else return(-1);
            }
            else
            if (c2!=(-1))
                value=((c<<8&(0xff00)) | (c2&0xff));
            else
                return(-1);
        }
        if (value==0 || value<0) return(-1);
        return(value);
    }
    /**
     * Loops until length bytes are in buffer, and returns -1 if the stream ends first.
     */
    private int  readFully(int length, byte[] buffer) throws IOException
    {
        int debt=length;
        int received=0;
        int read=0;
        while(received<length && (read=input.read(buffer,received,debt))!=(-1))
        {
            received+=read;
            debt-=read;
        }
        if (received<length) return(-1);
        return(received);
    }
    private boolean processFrame(int length, byte[] buffer) throws IOException
    {
    	ByteBuffer finalFrame=new ByteBuffer(buffer,length);
    	// Decryption is chosen by the first byte of the received frame, and only once both key and
    	// cipher are set.
    	if (buffer[0]=='>' && handshake!=null)
    		if (handshake.keyBytes!=null && handshake.cipher!=null)
    			finalFrame=handshake.cipher.crypt(finalFrame);
        ByteChunk unpacked=null;
        // A null result from the codec ends readLoop.
        if ((unpacked=codec.transform(finalFrame, Config.currentBufferSize))==null) return(false);
        output.write(unpacked.bytes, unpacked.offset, unpacked.length);
        stats.addWrite(unpacked.length);
        unpacked.bytes=null; // drop the buffer reference early
        return(true);
    }
    
    /**
     * This runs after every session, including one skipped by isReady, so the slot is always
     * released.
     */
    private void cleanup()
    {
        reset();
        codec=null;
        if (pool!=null)
        {
            pool.release(sessid);
            stats.setStatus(pool.getInUseCount());
        }
    }
    /**
     * Sends the fixed opening of an upstream link: a 4-byte platform prefix, then the tunnel id
     * record, then the host record. Under ssl it follows these with the encrypted key record, and
     * it ends with an optional settings record.
     */
    private void sendHeader() throws IOException {
		output.write(Config.platformPrefix); stats.addSent(4);
		sendPreamble();
    	if (host!=null) { 
    		this.sendHost();
    		if (this.listener.useSsl) {
		        // With ssl on and no key state, the settings record and the final flush are
		        // skipped.
		        if (handshake==null) return;
		        this.output.flush();
		        // The modulus arrives through readLoop of the reverse session, which connect
		        // starts before calling sendHeader.
		        sendChallenge(); // waits until the server key has arrived
		        sendPayload(handshake.encrypt(handshake.keyBytes));
    		}
    	}
        // The settings record is sent only when a value differs from quality 100, compression 0 or
        // a buffer size equal to chunkSize.
        if (100!=Config.getPictureQuality() || 0!=Config.getGifCompression() || Config.bufferSize!=Config.chunkSize)
        {
    		// Length 4 is written as the single byte -4, covering 'A' and the three setting bytes.
    		writeLength(4,output,stats); output.write('A'); // 'A' record: quality, compression, buffer size in KiB
    		output.write(Config.getPictureQuality());
    		output.write(Config.getGifCompression());
    		// write keeps only the low eight bits, so the KiB count must stay below 256.
    		output.write(Config.bufferSize/1024);
        }
    	if (host!=null) this.output.flush();
    }
    /**
     * Picks a server, starts a reverse session that reads from it and writes to the local
     * connection, and then sends the header. If no handler starts, the local connection is closed
     * and false is returned.
     */
    private boolean connect() throws IOException {
    	this.outConn=ServerSelector.select(null);
		if (this.outConn==null) return(false);
		this.output=this.outConn.getOutputStream();
		ServerTransform transform=new ServerTransform();
        if (!listener.startHandler(this.outConn,this.conn,transform,null,handshake)) {
            conn.close();
            return(false);
        }
		sendHeader();
		return(true);
	}

    /**
     * Each packet holds a '5' marker at index 0, the blocking first byte at index 1, and the rest
     * from index 2. toFwd counts only the bytes after the first until 2 is added.
     */
    private void relayHttp() throws IOException {
		int toFwd=0;
		int c=0;
		byte[] packet=null;
		boolean connected=false;
		// Under ssl the link and key exchange are set up before any local data is read.
		if (this.listener!=null && this.listener.useSsl) { // handshake has to be sent before any data
			connected=connect();
			if (!connected) return; 
		}
        for(;;) {
			packet=null; toFwd=0;
			c=input.read();
			Thread.yield();
			if (c!=-1) {
				int avail=input.available();
				if (avail>0) { // take what is already buffered, up to the buffer size
					// With 500 bytes available and a buffer size of 1024, the packet holds 502
					// bytes.
					packet=new byte[( avail+2 > Config.currentBufferSize ? Config.currentBufferSize : avail+2 )];
					toFwd=input.read(packet,2,packet.length-2);
				} else {
					// Unless the platform prefix is one particular four-character value, this
					// blocks for up to 2048 more bytes; otherwise only the first byte is sent.
					if (Config.platformPrefix[0]!='n'||Config.platformPrefix[1]!='o'||Config.platformPrefix[2]!='k'||Config.platformPrefix[3]!='i') {
						packet=new byte[2050];
						toFwd=input.read(packet,2,2048);
					} else {
						packet=new byte[2]; toFwd=0;
					}
				}
				packet[0]='5';
				packet[1]=(byte)c;
			}
			if (toFwd<0||c<0) break; else 
			if (toFwd>15) {
		        if (packet[1]=='G' && packet[2]=='E' && packet[3]=='T' && packet[4]==' ') {
		        	String req=new String(packet,1,toFwd-1);
		        	StringBuffer str=null;
					if ((str=Config.session.handleRequest(req))!=null) {
					    PrintStream out=new PrintStream(conn.getOutputStream());
					    out.print(new String(str));
					    out.flush();
					    Thread.yield();
					    // Drains buffered request bytes before the stream is closed.
					    if (input.available()>0) input.read(packet); // eat GET
		        		 out.close();
		        		return;
		        	}
		        }
			}
			// Without ssl, the upstream link opens only for the first data that is not answered
			// locally.
			if (!connected) {
				connected=connect();
				if (!connected) return;
			}
			toFwd+=2;
			// toFwd-1 is the count of bytes read from the client: the first byte plus the rest,
			// without the marker.
			stats.addRead(toFwd-1);
			if (codec!=null)
			{
			    final ByteBuffer prepacked=new ByteBuffer(packet,toFwd);
			    ByteChunk repacked=codec.transform(prepacked,packet.length);
			    // a connection taken before ssl was switched on has no handshake, and ends here
			    if (repacked==null || (this.listener.useSsl && this.handshake==null)) break;
			    // pass through the session cipher after a handshake
			    if (this.listener.useSsl) repacked=this.handshake.cipher.crypt(repacked);
			    // Results larger than the buffer size end the session instead of being split.
			    if (repacked.length>Config.currentBufferSize) break;
				// A 100-byte result goes out as the byte -100 followed by the data.
				writeLength(repacked.length, output, stats);
			    output.write(repacked.bytes,repacked.offset,repacked.length);
			    stats.addSent(repacked.length);
			    repacked.bytes=null; // drop the buffer reference early
			}
		    output.flush();
		    Thread.yield();
		}
    }
    /**
     * The record uses the two-byte length form, 0 then n, where n counts the 'Z' type byte plus
     * the id.
     */
    private void sendPreamble() throws IOException {
        byte[] preamble=new byte[3];
    	preamble[0]=0;
    	preamble[1]=(byte)(Config.tunnelId.length+1);
    	preamble[2]='Z';
    	output.write(preamble, 0, preamble.length);
    	output.write(Config.tunnelId,0,Config.tunnelId.length);
    	stats.addSent(preamble.length+Config.tunnelId.length);
    }
    /**
     * Builds a 127-bit random key of at most 16 bytes once its sign bit is added. It then polls
     * every second until readLoop of the reverse session stores the modulus; an interrupt stops
     * the wait.
     */
    private void sendChallenge() {
		BigInteger key=new BigInteger(127,new SecureRandom());
		byte[] bytes=key.toByteArray();
		this.handshake.cipher.setKey(bytes);
		this.handshake.keyBytes=bytes;
		while (this.handshake.modulus==null) {
			try { wait(1000); } catch (InterruptedException ix) { break; }
		}
	}
	private void readLoop() throws IOException
    {
        for(;;)
        {
            int    payloadLen=readLength();
            if (payloadLen==(-1)) break;
            byte[] msg=new byte[payloadLen];
            int    received=0;
            if ((received=readFully(payloadLen,msg))==(-1)) break;
			// An '@' record carries the server modulus, which is stored into the shared key state;
			// without key state, the record is skipped.
			if (msg[0]=='@') {
				if (this.handshake==null) continue;
				int len=received-1; byte[] buf=new byte[len];
				System.arraycopy(msg,1,buf,0,len);
				this.handshake.modulus=new BigInteger(buf);
			} else
			if (msg[0]=='B') {
				// A 'B' record carries a count decoded from offset 1 and added to the write
				// counter.
				int savedBytes=ByteCodec.decode(msg,1);
				this.stats.addWrite(savedBytes);	
			} else {
				// The prefix size is added back, so a 200-byte frame counts 202.
				this.stats.addReceived(received+(payloadLen<127 ? 1 : payloadLen<0x8000 ? 2 : 6));
				if (codec!=null) if (!processFrame(received,msg)) break;
				this.output.flush();
			}
            Thread.yield();
        }
    }
    private void sendHost() throws IOException {
		int len=this.host.length();
		// Names of 127 characters or more send nothing; the length byte counts the type byte,
		// which is '/' under ssl and '1' otherwise.
		if (len<127 && this.output!=null) {
			byte[] buf=new byte[len+3];
			byte[] doCpy=this.host.getBytes();
			System.arraycopy(doCpy,0,buf,3,doCpy.length);
			buf[1]=(byte) (len+1);
			buf[2]=(byte) (this.listener.useSsl ? '/' : '1');
			this.output.write(buf,0,buf.length);
			this.stats.addSent(buf.length);
		}
	}
    private void sendPayload(byte[] payload) throws IOException
    {
    	// Payloads of 127 bytes or more are silently not sent.
    	if (payload.length<127 && this.output!=null) {
			output.write((byte) 0);
			output.write((byte) payload.length+1);
			output.write((byte) '?');
			output.write(payload,0,payload.length);
			this.stats.addSent(3+payload.length);
		}
	}

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("bi");
    }

    public static void staticSuperCleaningRoutine() {}
}
