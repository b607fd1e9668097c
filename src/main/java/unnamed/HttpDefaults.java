/*
 * Compressor set up for HTTP: every instance uses the same static TokenTrie as its matcher and the
 * same PatternMatcher as its codeTable, both built from HttpStrings.tokens;
 * staticSuperCleaningRoutine nulls them.
 */
package unnamed;

import calrarel.CalraRel;

public final class HttpDefaults extends Compressor {

	public static PatternMatcher httpMatcher;
	public static TokenTrie httpTrie;
	static {
		CalraRel.classLoaded("bv");
		httpMatcher = new PatternMatcher("http", HttpStrings.tokens);
		httpTrie = new TokenTrie(HttpStrings.tokens);
	}
	
	public HttpDefaults() {
		super();
		dictionary=httpTrie;
		codeTable=httpMatcher;
	}


	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bv");
		httpMatcher = new PatternMatcher("http", HttpStrings.tokens);
		httpTrie = new TokenTrie(HttpStrings.tokens);
	}
	public static void staticSuperCleaningRoutine() {
		httpMatcher = null;
		httpTrie = null;
	}

}
