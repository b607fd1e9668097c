/*
 * Maps the code a class registers with CalraRel.classLoaded to a direct static call on it, so callers
 * can act on per-class static state without reflection. reinitClass and cleanClass test the same
 * 74 names in the same order. The first calls each class's staticClinitSuperClone and the second
 * calls its staticSuperCleaningRoutine. Neither method keeps state of its own, and each makes at
 * most one call per invocation. A name that matches nothing does nothing and reports nothing, and
 * because the class is abstract with only static members it is used without an instance.
 */
package calrarel;

import unnamed.ClientForm;
import unnamed.HandlerUI;
import unnamed.WebClient;
import unnamed.a;
import unnamed.aa;
import unnamed.ab;
import unnamed.ad;
import unnamed.ah;
import unnamed.ai;
import unnamed.aj;
import unnamed.ak;
import unnamed.al;
import unnamed.am;
import unnamed.an;
import unnamed.ao;
import unnamed.ap;
import unnamed.aq;
import unnamed.at;
import unnamed.au;
import unnamed.av;
import unnamed.aw;
import unnamed.b;
import unnamed.Request;
import unnamed.ByteChunk;
import unnamed.ByteCodec;
import unnamed.ClientTransform;
import unnamed.bf$1;
import unnamed.ServerTransform;
import unnamed.RelaySession;
import unnamed.SocketSession;
import unnamed.ServerSelector;
import unnamed.RsaCipher;
import unnamed.Compressor;
import unnamed.TokenTrie;
import unnamed.TrafficStats;
import unnamed.SocketListener;
import unnamed.HttpDefaults;
import unnamed.HttpStrings;
import unnamed.bz;
import unnamed.c;
import unnamed.SettingsStore;
import unnamed.StatusDisplay;
import unnamed.ServerEntry;
import unnamed.ObjectPool;
import unnamed.ByteBuffer;
import unnamed.MailProtocol;
import unnamed.CommandStrings;
import unnamed.Config;
import unnamed.PatternMatcher;
import unnamed.CipherHolder;
import unnamed.InflateStream;
import unnamed.InfTree;
import unnamed.InflateCodes;
import unnamed.Session;
import unnamed.Checksum;
import unnamed.e;
import unnamed.f;
import unnamed.g;
import unnamed.h;
import unnamed.j;
import unnamed.l;
import unnamed.m;
import unnamed.n;
import unnamed.o;
import unnamed.p;
import unnamed.q;
import unnamed.s;
import unnamed.t;
import unnamed.u;
import unnamed.v;
import unnamed.w;
import unnamed.x;
import unnamed.y;
import unnamed.z;

// Dispatches static re-initialisation and cleanup to a class chosen by its name.
public abstract class ClassManager {
    /**
     * Runs the hook of the one class whose registered code equals className, using String.equals, so
     * the match is exact and case-sensitive: "A" or "unnamed.a" match no branch. Because equals is
     * called on the argument, a null className throws NullPointerException before any class is
     * reached. Each branch is a static call bound at compile time, so every class listed here must
     * be imported above and must declare staticClinitSuperClone, or this file does not compile.
     */
    public static void reinitClass(String className) {
        // Branches are tested top to bottom and the first match ends the chain. Since no two names
        // are equal, the order changes only the cost, not the outcome. For example "a" costs one
        // comparison, while "cs" or a name not in the list costs all 74.
        if (className.equals("a")) {
            // The engine's classes and WebClient, HandlerUI and ClientForm are named by their code;
            // the proxy's classes (RelaySession for "bi", and so on) are not.
            a.staticClinitSuperClone();
        } else if (className.equals("aa")) {
            aa.staticClinitSuperClone();
        } else if (className.equals("ab")) {
            ab.staticClinitSuperClone();
        } else if (className.equals("ad")) {
            ad.staticClinitSuperClone();
        } else if (className.equals("ah")) {
            ah.staticClinitSuperClone();
        } else if (className.equals("ai")) {
            ai.staticClinitSuperClone();
        } else if (className.equals("aj")) {
            aj.staticClinitSuperClone();
        } else if (className.equals("ak")) {
            ak.staticClinitSuperClone();
        } else if (className.equals("an")) {
            an.staticClinitSuperClone();
        } else if (className.equals("ao")) {
            ao.staticClinitSuperClone();
        } else if (className.equals("ap")) {
            ap.staticClinitSuperClone();
        } else if (className.equals("aq")) {
            aq.staticClinitSuperClone();
        } else if (className.equals("at")) {
            at.staticClinitSuperClone();
        } else if (className.equals("au")) {
            au.staticClinitSuperClone();
        } else if (className.equals("av")) {
            av.staticClinitSuperClone();
        } else if (className.equals("aw")) {
            aw.staticClinitSuperClone();
        } else if (className.equals("b")) {
            // The single-letter names b through z follow. The letters d, i, k and r have no
            // branch, so those strings are ignored like any other unknown name.
            b.staticClinitSuperClone();
        } else if (className.equals("c")) {
            c.staticClinitSuperClone();
        } else if (className.equals("e")) {
            e.staticClinitSuperClone();
        } else if (className.equals("f")) {
            f.staticClinitSuperClone();
        } else if (className.equals("g")) {
            g.staticClinitSuperClone();
        } else if (className.equals("h")) {
            h.staticClinitSuperClone();
        } else if (className.equals("j")) {
            j.staticClinitSuperClone();
        } else if (className.equals("l")) {
            l.staticClinitSuperClone();
        } else if (className.equals("m")) {
            m.staticClinitSuperClone();
        } else if (className.equals("n")) {
            n.staticClinitSuperClone();
        } else if (className.equals("o")) {
            o.staticClinitSuperClone();
        } else if (className.equals("p")) {
            p.staticClinitSuperClone();
        } else if (className.equals("q")) {
            q.staticClinitSuperClone();
        } else if (className.equals("s")) {
            s.staticClinitSuperClone();
        } else if (className.equals("t")) {
            t.staticClinitSuperClone();
        } else if (className.equals("u")) {
            u.staticClinitSuperClone();
        } else if (className.equals("v")) {
            v.staticClinitSuperClone();
        } else if (className.equals("w")) {
            w.staticClinitSuperClone();
        } else if (className.equals("x")) {
            x.staticClinitSuperClone();
        } else if (className.equals("y")) {
            y.staticClinitSuperClone();
        } else if (className.equals("z")) {
            z.staticClinitSuperClone();
        } else if (className.equals("al")) {
            // "al" and "am" sit after "z" rather than beside the other names beginning with "a".
            // Anyone checking whether a name is already handled must scan the whole chain rather
            // than assume alphabetical order.
            al.staticClinitSuperClone();
        } else if (className.equals("am")) {
            am.staticClinitSuperClone();
        } else if (className.equals("WebClient")) {
            // Longer names such as WebClient, HandlerUI and ClientForm share the chain with the
            // short ones. The string must equal the simple class name exactly, with no package
            // prefix.
            WebClient.staticClinitSuperClone();
        } else if (className.equals("HandlerUI")) {
            HandlerUI.staticClinitSuperClone();
        } else if (className.equals("bb")) {
            Request.staticClinitSuperClone();
        } else if (className.equals("bc")) {
            ByteChunk.staticClinitSuperClone();
        } else if (className.equals("bd")) {
            ByteCodec.staticClinitSuperClone();
        } else if (className.equals("be")) {
            // This branch is keyed on "be" but calls bf$1, so the string and the called class
            // differ here. A caller that wants bf$1's hook must pass "be", and passing "bf$1"
            // falls through every test and does nothing. The "bf" branch below is separate, so
            // "be" and "bf" reach different classes.
            bf$1.staticClinitSuperClone();
        } else if (className.equals("bf")) {
            ClientTransform.staticClinitSuperClone();
        } else if (className.equals("bg")) {
            ServerTransform.staticClinitSuperClone();
        } else if (className.equals("ClientForm")) {
            ClientForm.staticClinitSuperClone();
        } else if (className.equals("bi")) {
            RelaySession.staticClinitSuperClone();
        } else if (className.equals("bj")) {
            SocketSession.staticClinitSuperClone();
        } else if (className.equals("bl")) {
            ServerSelector.staticClinitSuperClone();
        } else if (className.equals("bo")) {
            RsaCipher.staticClinitSuperClone();
        } else if (className.equals("bq")) {
            Compressor.staticClinitSuperClone();
        } else if (className.equals("bs")) {
            TokenTrie.staticClinitSuperClone();
        } else if (className.equals("bt")) {
            TrafficStats.staticClinitSuperClone();
        } else if (className.equals("bu")) {
            SocketListener.staticClinitSuperClone();
        } else if (className.equals("bv")) {
            HttpDefaults.staticClinitSuperClone();
        } else if (className.equals("bw")) {
            HttpStrings.staticClinitSuperClone();
        } else if (className.equals("bz")) {
            bz.staticClinitSuperClone();
        } else if (className.equals("cb")) {
            // Names beginning with "c" come last and so pay the most comparisons; "cb" is reached
            // only after 59 failed tests.
            SettingsStore.staticClinitSuperClone();
        } else if (className.equals("cc")) {
            StatusDisplay.staticClinitSuperClone();
        } else if (className.equals("cd")) {
            ServerEntry.staticClinitSuperClone();
        } else if (className.equals("ce")) {
            ObjectPool.staticClinitSuperClone();
        } else if (className.equals("cf")) {
            ByteBuffer.staticClinitSuperClone();
        } else if (className.equals("cg")) {
            MailProtocol.staticClinitSuperClone();
        } else if (className.equals("ch")) {
            CommandStrings.staticClinitSuperClone();
        } else if (className.equals("ci")) {
            Config.staticClinitSuperClone();
        } else if (className.equals("cj")) {
            PatternMatcher.staticClinitSuperClone();
        } else if (className.equals("ck")) {
            CipherHolder.staticClinitSuperClone();
        } else if (className.equals("cm")) {
            InflateStream.staticClinitSuperClone();
        } else if (className.equals("cn")) {
            InfTree.staticClinitSuperClone();
        } else if (className.equals("cq")) {
            InflateCodes.staticClinitSuperClone();
        } else if (className.equals("cr")) {
            Session.staticClinitSuperClone();
        } else if (className.equals("cs")) {
            // This is the last test. There is no else branch, so an unknown name returns silently
            // without an exception or log line. Since the method returns void, a caller cannot
            // tell whether any hook ran.
            Checksum.staticClinitSuperClone();
        }
    }

    /**
     * Mirrors reinitClass with the same names in the same order, but calls each class's
     * staticSuperCleaningRoutine. When a class is added or removed, both chains and the import
     * list need the same change. Otherwise one operation will silently skip that class while the
     * other still reaches it. As above, matching is exact, a null name throws
     * NullPointerException, and a name outside the list leaves every class untouched.
     */
    public static void cleanClass(String className) {
        // This is the same linear scan: one comparison for "a", and 74 for "cs" or for a miss.
        if (className.equals("a")) {
            a.staticSuperCleaningRoutine();
        } else if (className.equals("aa")) {
            aa.staticSuperCleaningRoutine();
        } else if (className.equals("ab")) {
            ab.staticSuperCleaningRoutine();
        } else if (className.equals("ad")) {
            ad.staticSuperCleaningRoutine();
        } else if (className.equals("ah")) {
            ah.staticSuperCleaningRoutine();
        } else if (className.equals("ai")) {
            ai.staticSuperCleaningRoutine();
        } else if (className.equals("aj")) {
            aj.staticSuperCleaningRoutine();
        } else if (className.equals("ak")) {
            ak.staticSuperCleaningRoutine();
        } else if (className.equals("an")) {
            an.staticSuperCleaningRoutine();
        } else if (className.equals("ao")) {
            ao.staticSuperCleaningRoutine();
        } else if (className.equals("ap")) {
            ap.staticSuperCleaningRoutine();
        } else if (className.equals("aq")) {
            aq.staticSuperCleaningRoutine();
        } else if (className.equals("at")) {
            at.staticSuperCleaningRoutine();
        } else if (className.equals("au")) {
            au.staticSuperCleaningRoutine();
        } else if (className.equals("av")) {
            av.staticSuperCleaningRoutine();
        } else if (className.equals("aw")) {
            aw.staticSuperCleaningRoutine();
        } else if (className.equals("b")) {
            b.staticSuperCleaningRoutine();
        } else if (className.equals("c")) {
            c.staticSuperCleaningRoutine();
        } else if (className.equals("e")) {
            e.staticSuperCleaningRoutine();
        } else if (className.equals("f")) {
            f.staticSuperCleaningRoutine();
        } else if (className.equals("g")) {
            g.staticSuperCleaningRoutine();
        } else if (className.equals("h")) {
            h.staticSuperCleaningRoutine();
        } else if (className.equals("j")) {
            j.staticSuperCleaningRoutine();
        } else if (className.equals("l")) {
            l.staticSuperCleaningRoutine();
        } else if (className.equals("m")) {
            m.staticSuperCleaningRoutine();
        } else if (className.equals("n")) {
            n.staticSuperCleaningRoutine();
        } else if (className.equals("o")) {
            o.staticSuperCleaningRoutine();
        } else if (className.equals("p")) {
            p.staticSuperCleaningRoutine();
        } else if (className.equals("q")) {
            q.staticSuperCleaningRoutine();
        } else if (className.equals("s")) {
            s.staticSuperCleaningRoutine();
        } else if (className.equals("t")) {
            t.staticSuperCleaningRoutine();
        } else if (className.equals("u")) {
            u.staticSuperCleaningRoutine();
        } else if (className.equals("v")) {
            v.staticSuperCleaningRoutine();
        } else if (className.equals("w")) {
            w.staticSuperCleaningRoutine();
        } else if (className.equals("x")) {
            x.staticSuperCleaningRoutine();
        } else if (className.equals("y")) {
            y.staticSuperCleaningRoutine();
        } else if (className.equals("z")) {
            z.staticSuperCleaningRoutine();
        } else if (className.equals("al")) {
            al.staticSuperCleaningRoutine();
        } else if (className.equals("am")) {
            am.staticSuperCleaningRoutine();
        } else if (className.equals("WebClient")) {
            // WebClient, HandlerUI and ClientForm get the same kind of cleaning call as the
            // short-named classes; nothing in this chain treats them differently.
            WebClient.staticSuperCleaningRoutine();
        } else if (className.equals("HandlerUI")) {
            HandlerUI.staticSuperCleaningRoutine();
        } else if (className.equals("bb")) {
            Request.staticSuperCleaningRoutine();
        } else if (className.equals("bc")) {
            ByteChunk.staticSuperCleaningRoutine();
        } else if (className.equals("bd")) {
            ByteCodec.staticSuperCleaningRoutine();
        } else if (className.equals("be")) {
            // As in reinitClass, the string "be" routes to bf$1 rather than to a class named be,
            // and "bf" routes to bf in the next branch.
            bf$1.staticSuperCleaningRoutine();
        } else if (className.equals("bf")) {
            ClientTransform.staticSuperCleaningRoutine();
        } else if (className.equals("bg")) {
            ServerTransform.staticSuperCleaningRoutine();
        } else if (className.equals("ClientForm")) {
            ClientForm.staticSuperCleaningRoutine();
        } else if (className.equals("bi")) {
            RelaySession.staticSuperCleaningRoutine();
        } else if (className.equals("bj")) {
            SocketSession.staticSuperCleaningRoutine();
        } else if (className.equals("bl")) {
            ServerSelector.staticSuperCleaningRoutine();
        } else if (className.equals("bo")) {
            RsaCipher.staticSuperCleaningRoutine();
        } else if (className.equals("bq")) {
            Compressor.staticSuperCleaningRoutine();
        } else if (className.equals("bs")) {
            TokenTrie.staticSuperCleaningRoutine();
        } else if (className.equals("bt")) {
            TrafficStats.staticSuperCleaningRoutine();
        } else if (className.equals("bu")) {
            SocketListener.staticSuperCleaningRoutine();
        } else if (className.equals("bv")) {
            HttpDefaults.staticSuperCleaningRoutine();
        } else if (className.equals("bw")) {
            HttpStrings.staticSuperCleaningRoutine();
        } else if (className.equals("bz")) {
            bz.staticSuperCleaningRoutine();
        } else if (className.equals("cb")) {
            SettingsStore.staticSuperCleaningRoutine();
        } else if (className.equals("cc")) {
            StatusDisplay.staticSuperCleaningRoutine();
        } else if (className.equals("cd")) {
            ServerEntry.staticSuperCleaningRoutine();
        } else if (className.equals("ce")) {
            ObjectPool.staticSuperCleaningRoutine();
        } else if (className.equals("cf")) {
            ByteBuffer.staticSuperCleaningRoutine();
        } else if (className.equals("cg")) {
            MailProtocol.staticSuperCleaningRoutine();
        } else if (className.equals("ch")) {
            CommandStrings.staticSuperCleaningRoutine();
        } else if (className.equals("ci")) {
            Config.staticSuperCleaningRoutine();
        } else if (className.equals("cj")) {
            PatternMatcher.staticSuperCleaningRoutine();
        } else if (className.equals("ck")) {
            CipherHolder.staticSuperCleaningRoutine();
        } else if (className.equals("cm")) {
            InflateStream.staticSuperCleaningRoutine();
        } else if (className.equals("cn")) {
            InfTree.staticSuperCleaningRoutine();
        } else if (className.equals("cq")) {
            InflateCodes.staticSuperCleaningRoutine();
        } else if (className.equals("cr")) {
            Session.staticSuperCleaningRoutine();
        } else if (className.equals("cs")) {
            // This is the final branch. Neither method calls the other, so any order the program
            // needs between cleaning and re-initialising a class must be kept by the caller, one
            // name per call.
            Checksum.staticSuperCleaningRoutine();
        }
    }
}
