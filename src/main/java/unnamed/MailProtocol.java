/*
 * Configures a Compressor for mail traffic: its matcher is a TokenTrie and its codeTable a
 * PatternMatcher. Both are built from CommandStrings.protocolKeywords, so a code means the same
 * keyword in each. The static tables are shared by all instances; staticSuperCleaningRoutine nulls
 * them and staticClinitSuperClone rebuilds them.
 */
package unnamed;

import calrarel.CalraRel;

public final class MailProtocol extends Compressor {
    public MailProtocol() {
        dictionary = protocolTrie;
        codeTable  = protocolMatcher;
    }
    static {
        CalraRel.classLoaded("cg");
    }
    public static PatternMatcher protocolMatcher =
                new PatternMatcher("smtppop3",CommandStrings.protocolKeywords);
    public static TokenTrie protocolTrie =
        new TokenTrie(CommandStrings.protocolKeywords);

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cg");
        protocolMatcher = new PatternMatcher("smtppop3",CommandStrings.protocolKeywords);
        protocolTrie = new TokenTrie(CommandStrings.protocolKeywords);
    }

    public static void staticSuperCleaningRoutine() {
        protocolMatcher = null;
        protocolTrie = null;
    }
}
