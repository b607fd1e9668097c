/*
 * Maps a class's simple name, given as a string, to a direct static call on that class, so callers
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
import unnamed.bb;
import unnamed.bc;
import unnamed.bd;
import unnamed.bf;
import unnamed.bf$1;
import unnamed.bg;
import unnamed.bi;
import unnamed.bj;
import unnamed.bl;
import unnamed.bo;
import unnamed.bq;
import unnamed.bs;
import unnamed.bt;
import unnamed.bu;
import unnamed.bv;
import unnamed.bw;
import unnamed.bz;
import unnamed.c;
import unnamed.cb;
import unnamed.cc;
import unnamed.cd;
import unnamed.ce;
import unnamed.cf;
import unnamed.cg;
import unnamed.ch;
import unnamed.ci;
import unnamed.cj;
import unnamed.ck;
import unnamed.cm;
import unnamed.cn;
import unnamed.cq;
import unnamed.cr;
import unnamed.cs;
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
     * Runs the hook of the one class whose simple name equals className, using String.equals, so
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
            // The string and the called class have the same name here and in every other branch
            // but the one keyed on "be".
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
            bb.staticClinitSuperClone();
        } else if (className.equals("bc")) {
            bc.staticClinitSuperClone();
        } else if (className.equals("bd")) {
            bd.staticClinitSuperClone();
        } else if (className.equals("be")) {
            // This branch is keyed on "be" but calls bf$1, so the string and the called class
            // differ here. A caller that wants bf$1's hook must pass "be", and passing "bf$1"
            // falls through every test and does nothing. The "bf" branch below is separate, so
            // "be" and "bf" reach different classes.
            bf$1.staticClinitSuperClone();
        } else if (className.equals("bf")) {
            bf.staticClinitSuperClone();
        } else if (className.equals("bg")) {
            bg.staticClinitSuperClone();
        } else if (className.equals("ClientForm")) {
            ClientForm.staticClinitSuperClone();
        } else if (className.equals("bi")) {
            bi.staticClinitSuperClone();
        } else if (className.equals("bj")) {
            bj.staticClinitSuperClone();
        } else if (className.equals("bl")) {
            bl.staticClinitSuperClone();
        } else if (className.equals("bo")) {
            bo.staticClinitSuperClone();
        } else if (className.equals("bq")) {
            bq.staticClinitSuperClone();
        } else if (className.equals("bs")) {
            bs.staticClinitSuperClone();
        } else if (className.equals("bt")) {
            bt.staticClinitSuperClone();
        } else if (className.equals("bu")) {
            bu.staticClinitSuperClone();
        } else if (className.equals("bv")) {
            bv.staticClinitSuperClone();
        } else if (className.equals("bw")) {
            bw.staticClinitSuperClone();
        } else if (className.equals("bz")) {
            bz.staticClinitSuperClone();
        } else if (className.equals("cb")) {
            // Names beginning with "c" come last and so pay the most comparisons; "cb" is reached
            // only after 59 failed tests.
            cb.staticClinitSuperClone();
        } else if (className.equals("cc")) {
            cc.staticClinitSuperClone();
        } else if (className.equals("cd")) {
            cd.staticClinitSuperClone();
        } else if (className.equals("ce")) {
            ce.staticClinitSuperClone();
        } else if (className.equals("cf")) {
            cf.staticClinitSuperClone();
        } else if (className.equals("cg")) {
            cg.staticClinitSuperClone();
        } else if (className.equals("ch")) {
            ch.staticClinitSuperClone();
        } else if (className.equals("ci")) {
            ci.staticClinitSuperClone();
        } else if (className.equals("cj")) {
            cj.staticClinitSuperClone();
        } else if (className.equals("ck")) {
            ck.staticClinitSuperClone();
        } else if (className.equals("cm")) {
            cm.staticClinitSuperClone();
        } else if (className.equals("cn")) {
            cn.staticClinitSuperClone();
        } else if (className.equals("cq")) {
            cq.staticClinitSuperClone();
        } else if (className.equals("cr")) {
            cr.staticClinitSuperClone();
        } else if (className.equals("cs")) {
            // This is the last test. There is no else branch, so an unknown name returns silently
            // without an exception or log line. Since the method returns void, a caller cannot
            // tell whether any hook ran.
            cs.staticClinitSuperClone();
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
            bb.staticSuperCleaningRoutine();
        } else if (className.equals("bc")) {
            bc.staticSuperCleaningRoutine();
        } else if (className.equals("bd")) {
            bd.staticSuperCleaningRoutine();
        } else if (className.equals("be")) {
            // As in reinitClass, the string "be" routes to bf$1 rather than to a class named be,
            // and "bf" routes to bf in the next branch.
            bf$1.staticSuperCleaningRoutine();
        } else if (className.equals("bf")) {
            bf.staticSuperCleaningRoutine();
        } else if (className.equals("bg")) {
            bg.staticSuperCleaningRoutine();
        } else if (className.equals("ClientForm")) {
            ClientForm.staticSuperCleaningRoutine();
        } else if (className.equals("bi")) {
            bi.staticSuperCleaningRoutine();
        } else if (className.equals("bj")) {
            bj.staticSuperCleaningRoutine();
        } else if (className.equals("bl")) {
            bl.staticSuperCleaningRoutine();
        } else if (className.equals("bo")) {
            bo.staticSuperCleaningRoutine();
        } else if (className.equals("bq")) {
            bq.staticSuperCleaningRoutine();
        } else if (className.equals("bs")) {
            bs.staticSuperCleaningRoutine();
        } else if (className.equals("bt")) {
            bt.staticSuperCleaningRoutine();
        } else if (className.equals("bu")) {
            bu.staticSuperCleaningRoutine();
        } else if (className.equals("bv")) {
            bv.staticSuperCleaningRoutine();
        } else if (className.equals("bw")) {
            bw.staticSuperCleaningRoutine();
        } else if (className.equals("bz")) {
            bz.staticSuperCleaningRoutine();
        } else if (className.equals("cb")) {
            cb.staticSuperCleaningRoutine();
        } else if (className.equals("cc")) {
            cc.staticSuperCleaningRoutine();
        } else if (className.equals("cd")) {
            cd.staticSuperCleaningRoutine();
        } else if (className.equals("ce")) {
            ce.staticSuperCleaningRoutine();
        } else if (className.equals("cf")) {
            cf.staticSuperCleaningRoutine();
        } else if (className.equals("cg")) {
            cg.staticSuperCleaningRoutine();
        } else if (className.equals("ch")) {
            ch.staticSuperCleaningRoutine();
        } else if (className.equals("ci")) {
            ci.staticSuperCleaningRoutine();
        } else if (className.equals("cj")) {
            cj.staticSuperCleaningRoutine();
        } else if (className.equals("ck")) {
            ck.staticSuperCleaningRoutine();
        } else if (className.equals("cm")) {
            cm.staticSuperCleaningRoutine();
        } else if (className.equals("cn")) {
            cn.staticSuperCleaningRoutine();
        } else if (className.equals("cq")) {
            cq.staticSuperCleaningRoutine();
        } else if (className.equals("cr")) {
            cr.staticSuperCleaningRoutine();
        } else if (className.equals("cs")) {
            // This is the final branch. Neither method calls the other, so any order the program
            // needs between cleaning and re-initialising a class must be kept by the caller, one
            // name per call.
            cs.staticSuperCleaningRoutine();
        }
    }
}
