/*
 * Compressor set up for HTTP: every instance uses the same static TokenTrie as its matcher and the
 * same PatternMatcher as its codeTable, both built from HttpStrings.tokens;
 * staticSuperCleaningRoutine nulls them.
 */
package unnamed;

import calrarel.CalraRel;

public final class HttpDefaults extends Compressor {

	public static PatternMatcher httpProtocol;
	public static TokenTrie httpHeaders;
	static {
		CalraRel.classLoaded("bv");
		httpProtocol = new PatternMatcher("http", HttpStrings.tokens);
		httpHeaders = new TokenTrie(HttpStrings.tokens);
	}
	
	public HttpDefaults() {
		super();
		dictionary=httpHeaders;
		codeTable=httpProtocol;
	}


	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bv");
		httpProtocol = new PatternMatcher("http", HttpStrings.tokens);
		httpHeaders = new TokenTrie(HttpStrings.tokens);
	}
	public static void staticSuperCleaningRoutine() {
		httpProtocol = null;
		httpHeaders = null;
	}

}
