/*
 * Stand-in for the remote relay server that the proxy sends its traffic through; the real one
 * can't be had here. It is written from the client's calls (RelaySession, HostProbe, ClientTransform,
 * ServerTransform, RsaCipher) and does the real work: it forwards HTTP requests to their origin and
 * carries tunnels to their host:port.
 *
 *   java relay.RelayServer PORT CAPACITY
 *
 * A connection starts with the probe, or, for a relay the client reuses, without it:
 *   probe    client '['; relay '\\' and its score: CAPACITY less the connections it has open
 *   prefix   four bytes, the client's platform
 * then frames both ways, each after its length: one byte, minus the length, below 127; two bytes,
 * most significant first, below 32768; else two zero bytes and four bytes.
 * Client to relay:
 *   'Z' tunnel id (4 bytes)
 *   '1' or '/' "http://host:port": a tunnel to host:port, '/' with ssl; no such frame: the local
 *       HTTP proxy, whose origin each request names (absolute URI; CONNECT opens a raw tunnel)
 *   '?' the session key, RSA-enciphered with the modulus of the relay's '@'
 *   'A' JPEG quality, GIF level, buffer size in KiB (the GIF level is not used here)
 *   data: 0 and the bytes compressed with HttpDefaults' tables, 1 and the bytes compressed with
 *       MailProtocol's, or '5' and the bytes as they are; under ssl the whole frame is
 *       enciphered, and only a 4-byte frame starting with 'A' right after '?' is taken as 'A'
 * Relay to client:
 *   '@' its RSA modulus (512 bits), in answer to '/'
 *   'B' four bytes: how many bytes re-encoding a JPEG saved
 *   data: one whole zlib stream of at most the buffer size less 64 bytes of the origin's bytes
 *       (10 KiB without 'A'); under ssl '>' and the stream enciphered
 * The ciphers are RsaCipher's: RC4 keyed with the session key and 'C' for the client's frames,
 * with the key and 'S' for the relay's.
 */
package relay;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.zip.Deflater;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import unnamed.ByteBuffer;
import unnamed.ByteChunk;
import unnamed.ByteCodec;
import unnamed.Compressor;
import unnamed.HttpDefaults;
import unnamed.MailProtocol;
import unnamed.RsaCipher;

public final class RelayServer implements Runnable {
    private static final BigInteger exponent = BigInteger.valueOf(65537);
    private static final SecureRandom random = new SecureRandom();

    private final ServerSocket server;
    private final int capacity;
    private int open = 0;
    /**
     * Connections that went past the probe: the sessions this relay carried.
     */
    public int carried = 0;

    public static void main(String[] args) throws IOException {
        new RelayServer(Integer.parseInt(args[0]), Integer.parseInt(args[1])).run();
    }

    public RelayServer(int port, int capacity) throws IOException {
        server = new ServerSocket(port);
        this.capacity = capacity;
    }

    public void run() {
        try {
            for (;;) {
                final Socket client = server.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(client);
                    }
                }).start();
            }
        } catch (IOException closed) {
            // the server socket was closed
        }
    }

    public void close() throws IOException {
        server.close();
    }

    private synchronized int score() {
        return Math.max(0, Math.min(127, capacity - open));
    }

    private void serve(Socket client) {
        synchronized (this) {
            open++;
        }
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            int first = in.read();
            if (first == '[') {
                out.write('\\');
                out.write(score());
                out.flush();
                first = in.read();
            }
            if (first < 0 || in.read() < 0 || in.read() < 0 || in.read() < 0) return;
            synchronized (this) {
                carried++;
            }
            new Conversation(client, in, out).run();
        } catch (IOException ended) {
            // either side closed
        } finally {
            synchronized (this) {
                open--;
            }
            close(client);
        }
    }

    static void close(Socket socket) {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * One client connection after its prefix.
     */
    static final class Conversation {
        private final Socket client;
        private final InputStream in;
        private final OutputStream out;
        /** host:port of a tunnel's host frame; null for the local HTTP proxy. */
        private String tunnel = null;
        private BigInteger modulus, privateExponent;
        private RsaCipher cipher = null;
        private boolean dataSeen = false;
        private int quality = 100;
        private int bufferSize = 10 * 1024;
        private Socket origin = null;
        private OutputStream toOrigin = null;
        private ByteArrayOutputStream head = new ByteArrayOutputStream();

        Conversation(Socket client, InputStream in, OutputStream out) {
            this.client = client;
            this.in = in;
            this.out = out;
        }

        void run() throws IOException {
            try {
                byte[] frame;
                while ((frame = readFrame()) != null) {
                    if (cipher != null && !dataSeen && frame.length == 4 && frame[0] == 'A' || cipher == null
                            && frame[0] != 0 && frame[0] != 1 && frame[0] != '5') {
                        header(frame);
                    } else {
                        dataSeen = true;
                        if (cipher != null) cipher.crypt(new ByteChunk(frame, 0, frame.length));
                        deliver(decode(frame));
                    }
                }
            } finally {
                close(origin);
            }
        }

        private void header(byte[] frame) throws IOException {
            switch (frame[0]) {
            case '1':
            case '/':
                tunnel = new String(frame, 1, frame.length - 1, "ISO-8859-1");
                tunnel = tunnel.substring(tunnel.indexOf("//") + 2);
                if (frame[0] == '1') {
                    connect(tunnel, false);
                    break;
                }
                BigInteger p = BigInteger.probablePrime(256, random), q = BigInteger.probablePrime(256, random);
                modulus = p.multiply(q);
                privateExponent = exponent.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
                byte[] n = modulus.toByteArray();
                byte[] offer = new byte[n.length + 1];
                offer[0] = '@';
                System.arraycopy(n, 0, offer, 1, n.length);
                send(offer, offer.length);
                break;
            case '?':
                byte[] key = new byte[frame.length - 1];
                System.arraycopy(frame, 1, key, 0, key.length);
                cipher = new RsaCipher();
                cipher.setKey(new BigInteger(1, key).modPow(privateExponent, modulus).toByteArray());
                if (tunnel != null) connect(tunnel, false);
                break;
            case 'A':
                quality = frame[1] & 0xff;
                bufferSize = (frame[3] & 0xff) * 1024;
                break;
            case 'Z':
                break;
            default:
                throw new IOException("unknown frame " + frame[0]);
            }
        }

        private byte[] decode(byte[] frame) throws IOException {
            ByteBuffer plain;
            if (frame[0] == '5') {
                plain = new ByteBuffer(frame, frame.length);
            } else {
                Compressor tables = frame[0] == 0 ? (Compressor) new HttpDefaults() : new MailProtocol();
                plain = tables.decompress(frame, 1, frame.length, Math.max(bufferSize, 2048) + 2);
            }
            if (plain == null || plain.position == 0 || plain.data[0] != '5') throw new IOException("undecodable frame");
            byte[] bytes = new byte[plain.position - 1];
            System.arraycopy(plain.data, 1, bytes, 0, bytes.length);
            return bytes;
        }

        private void deliver(byte[] bytes) throws IOException {
            if (toOrigin != null) {
                toOrigin.write(bytes);
                toOrigin.flush();
                return;
            }
            head.write(bytes);
            String text = head.toString("ISO-8859-1");
            int end = text.indexOf("\r\n\r\n");
            if (end < 0) return;
            String[] request = text.substring(0, text.indexOf("\r\n")).split(" ");
            byte[] rest = new byte[text.length() - end - 4];
            System.arraycopy(head.toByteArray(), end + 4, rest, 0, rest.length);
            if (request[0].equals("CONNECT")) {
                if (!connect(request[1], false)) return;
                byte[] ok = "HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1");
                sendData(ok, 0, ok.length);
            } else {
                String url = request[1];
                if (!url.startsWith("http://")) throw new IOException("not a proxy request: " + url);
                int slash = url.indexOf('/', 7);
                String authority = slash < 0 ? url.substring(7) : url.substring(7, slash);
                if (!connect(authority.indexOf(':') < 0 ? authority + ":80" : authority, true)) return;
                StringBuffer forward = new StringBuffer(request[0]).append(' ')
                    .append(slash < 0 ? "/" : url.substring(slash)).append(' ').append(request[2]).append("\r\n");
                String[] lines = text.substring(text.indexOf("\r\n") + 2, end).split("\r\n");
                for (int i = 0; i < lines.length; i++) {
                    String name = lines[i].toLowerCase();
                    if (!name.startsWith("connection:") && !name.startsWith("proxy-connection:")
                            && !name.startsWith("keep-alive:") && lines[i].length() > 0)
                        forward.append(lines[i]).append("\r\n");
                }
                forward.append("Connection: close\r\n\r\n");
                toOrigin.write(forward.toString().getBytes("ISO-8859-1"));
            }
            toOrigin.write(rest);
            toOrigin.flush();
            head = null;
        }

        /**
         * Opens the connection to host:port and starts carrying what it sends back, an HTTP
         * response with its JPEG re-encoded; an origin that the local proxy can't reach gets the
         * client a 502 page.
         */
        private boolean connect(String hostPort, final boolean http) throws IOException {
            int colon = hostPort.lastIndexOf(':');
            try {
                origin = new Socket(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
            } catch (IOException unreachable) {
                byte[] page = ("HTTP/1.0 502 Bad Gateway\r\nContent-Type: text/plain\r\nConnection: close\r\n\r\n"
                    + hostPort + " can't be reached\r\n").getBytes("ISO-8859-1");
                if (tunnel == null) sendData(page, 0, page.length);
                close(client);
                return false;
            }
            toOrigin = origin.getOutputStream();
            final InputStream fromOrigin = origin.getInputStream();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        if (http && quality < 100) recodeJpeg(fromOrigin);
                        byte[] buffer = new byte[chunk()];
                        int read;
                        while ((read = fromOrigin.read(buffer)) > 0) sendData(buffer, 0, read);
                    } catch (IOException ended) {
                        // either side closed
                    } finally {
                        close(client);
                    }
                }
            }).start();
            return true;
        }

        /**
         * Reads the origin's response head; for an image/jpeg response reads the body too and
         * sends it again at the 'A' record's quality when that is smaller, with a 'B' frame of the
         * bytes saved. Whatever it read is sent on.
         */
        private void recodeJpeg(InputStream from) throws IOException {
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            int end = -1, c, lastFour = 0;
            while (end < 0 && (c = from.read()) >= 0) {
                response.write(c);
                lastFour = lastFour << 8 | c;
                if (lastFour == 0x0d0a0d0a) end = response.size();
            }
            String head = response.toString("ISO-8859-1");
            if (end > 0 && head.toLowerCase().indexOf("\r\ncontent-type: image/jpeg") >= 0) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = from.read(buffer)) > 0) response.write(buffer, 0, read);
                byte[] all = response.toByteArray();
                byte[] image = new byte[all.length - end];
                System.arraycopy(all, end, image, 0, image.length);
                byte[] smaller = jpeg(image, quality);
                if (smaller != null && smaller.length < image.length) {
                    String newHead = head.replaceAll("(?i)\r\ncontent-length: *[0-9]+", "");
                    newHead = newHead.substring(0, newHead.length() - 2) + "Content-Length: " + smaller.length + "\r\n\r\n";
                    response.reset();
                    response.write(newHead.getBytes("ISO-8859-1"));
                    response.write(smaller);
                    byte[] saved = ByteCodec.encode(image.length - smaller.length);
                    send(new byte[] {'B', saved[0], saved[1], saved[2], saved[3]}, 5);
                }
            }
            byte[] all = response.toByteArray();
            for (int at = 0; at < all.length; at += chunk()) sendData(all, at, Math.min(chunk(), all.length - at));
        }

        static byte[] jpeg(byte[] original, int quality) throws IOException {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(original));
            if (picture == null) return null;
            ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality / 100f);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            MemoryCacheImageOutputStream target = new MemoryCacheImageOutputStream(bytes);
            writer.setOutput(target);
            writer.write(null, new IIOImage(picture, null, null), param);
            target.close();
            writer.dispose();
            return bytes.toByteArray();
        }

        /**
         * The most origin bytes a data frame takes: the client's buffer, less room for the zlib
         * stream's own bytes.
         */
        private int chunk() {
            return bufferSize - 64;
        }

        /**
         * Sends bytes for the local client as one zlib stream, enciphered under ssl.
         */
        private void sendData(byte[] bytes, int offset, int length) throws IOException {
            Deflater deflater = new Deflater();
            deflater.setInput(bytes, offset, length);
            deflater.finish();
            byte[] frame = new byte[length + 64];
            frame[0] = '>';
            int size = 1 + deflater.deflate(frame, 1, frame.length - 1);
            deflater.end();
            if (cipher == null) {
                System.arraycopy(frame, 1, frame, 0, --size);
            } else {
                ByteBuffer enciphered = cipher.crypt(new ByteBuffer(frame, size));
                System.arraycopy(enciphered.data, 0, frame, 1, enciphered.position);
            }
            send(frame, size);
        }

        private synchronized void send(byte[] frame, int length) throws IOException {
            if (length < 0x7f) {
                out.write(-length);
            } else if (length < 0x8000) {
                out.write(length >> 8);
                out.write(length);
            } else {
                out.write(new byte[] {0, 0, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
            }
            out.write(frame, 0, length);
            out.flush();
        }

        private byte[] readFrame() throws IOException {
            int first = in.read();
            if (first < 0) return null;
            int length;
            if (first >= 0x80) {
                length = 256 - first;
            } else {
                int second = in.read();
                if (second < 0) return null;
                length = first << 8 | second;
                if (length == 0) {
                    for (int i = 0; i < 4; i++) length = length << 8 | in.read();
                }
            }
            if (length <= 0) return null;
            byte[] frame = new byte[length];
            for (int at = 0, read; at < length; at += read)
                if ((read = in.read(frame, at, length - at)) < 0) return null;
            return frame;
        }
    }
}
