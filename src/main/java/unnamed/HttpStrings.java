/*
 * Supplies the shared word list from which HttpDefaults builds its HTTP matcher and trie. The list
 * holds request methods, protocol versions, header names with their colon and space, common agent
 * and host fragments, day and month names, MIME types, status lines, connection values and CRLF.
 * The array is built once in the static initializer and again, with the same contents, by
 * staticClinitSuperClone, so the two lists must be edited together.
 */
package unnamed;

import calrarel.CalraRel;

public final class HttpStrings {
	
	public static String[] tokens;
	static {
		CalraRel.classLoaded("bw");
		// Element 0 is whatever Config.version holds when this runs, so the fixed HTTP strings
		// start at index 1.
		tokens = new String[] {
			Config.version,
				"GET ","HEAD ","POST ","CONNECT ","HTTP/1.1","HTTP/1.0",
				"Accept: */*\r\n","Accept: ","Accept-Language: en","Accept-Language: ",
				"Accept-Encoding: gzip, deflate","Accept-Encoding: ","Accept-Charset: ","Accept-Ranges: ",
				"Authorization: ","Age: ","Expires: ","ETag: ","Expect: ",
				"User-Agent: Mozilla/","User-Agent: ","Host: ","Server: ","Set-Cookie: ","Proxy-Connection: ",
				"Proxy-Authorization: ","Pragma: ","Cookie: ","Content-Length: ","Content-Type: ","Content-Location: ",
				"Connection: ","Cache-Control: ","From: ","Date: ","Vary: ", "If-Match: ",
				"If-Modified-Since: ", "If-None-Match: ","If-Range: ", "If-Unmodified-Since: ","Last-Modified: ","Max-Forwards: ",
				"Range: ",
				"Referer: ",
				"X-Cache: ","X-Cache: MISS from proxy.example\r\n",
				"Apache","Unix","Windows",
				"Microsoft","Safari",
				"(Unix)","(Linux)","Macintosh","PPC Mac OS X","AppleWebKit","Linux","MSIE","Opera",
				"Symbian OS","SonyEricsson",".NET",
				"http://www.","http://","www.",
				".com/",".com",".org/",".org",".net/",".net",
				"GMT",
				"Mon, ","Tue, ","Wed, ","Thu, ","Fri, ","Sat, ","Sun, ",
				" Jan "," Feb "," Mar "," Apr "," May "," Jun "," Jul "," Aug "," Sep "," Oct "," Nov "," Dec ",
				"2004","2005",
				"image/gif","image/jpeg","image/pjpeg","image/png","image/","text/html","text/","application/","msword","x-shockwave-flash","*/*",
				"negotiate","accept","compatible",
				"gzip","deflate","bytes",
				"200 OK","304 Not Modified","302 Moved Temporarily",
				"from",
				"keep-alive","Keep-Alive","close","no-cache",
				"charset","PHP","iso-8859-1","windows","utf-8",
				"\r\n"
		};
	}
	

	/**
	 * Creates a fresh array rather than refilling the old one, so any reference taken to the
	 * earlier array still points to that object.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bw");
		tokens = new String[] {
				Config.version,
					"GET ","HEAD ","POST ","CONNECT ","HTTP/1.1","HTTP/1.0",
					"Accept: */*\r\n","Accept: ","Accept-Language: en","Accept-Language: ",
					"Accept-Encoding: gzip, deflate","Accept-Encoding: ","Accept-Charset: ","Accept-Ranges: ",
					"Authorization: ","Age: ","Expires: ","ETag: ","Expect: ",
					"User-Agent: Mozilla/","User-Agent: ","Host: ","Server: ","Set-Cookie: ","Proxy-Connection: ",
					"Proxy-Authorization: ","Pragma: ","Cookie: ","Content-Length: ","Content-Type: ","Content-Location: ",
					"Connection: ","Cache-Control: ","From: ","Date: ","Vary: ", "If-Match: ",
					"If-Modified-Since: ", "If-None-Match: ","If-Range: ", "If-Unmodified-Since: ","Last-Modified: ","Max-Forwards: ",
					"Range: ",
					"Referer: ",
					"X-Cache: ","X-Cache: MISS from proxy.example\r\n",
					"Apache","Unix","Windows",
					"Microsoft","Safari",
					"(Unix)","(Linux)","Macintosh","PPC Mac OS X","AppleWebKit","Linux","MSIE","Opera",
					"Symbian OS","SonyEricsson",".NET",
					"http://www.","http://","www.",
					".com/",".com",".org/",".org",".net/",".net",
					"GMT",
					"Mon, ","Tue, ","Wed, ","Thu, ","Fri, ","Sat, ","Sun, ",
					" Jan "," Feb "," Mar "," Apr "," May "," Jun "," Jul "," Aug "," Sep "," Oct "," Nov "," Dec ",
					"2004","2005",
					"image/gif","image/jpeg","image/pjpeg","image/png","image/","text/html","text/","application/","msword","x-shockwave-flash","*/*",
					"negotiate","accept","compatible",
					"gzip","deflate","bytes",
					"200 OK","304 Not Modified","302 Moved Temporarily",
					"from",
					"keep-alive","Keep-Alive","close","no-cache",
					"charset","PHP","iso-8859-1","windows","utf-8",
					"\r\n"
			};
	}
	
	/**
	 * Unlike HttpDefaults, nothing is cleared here, so tokens stays usable after cleaning.
	 */
	public static void staticSuperCleaningRoutine() {
	}

}
