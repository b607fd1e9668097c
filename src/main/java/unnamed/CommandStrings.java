/*
 * Provides the keyword list for mail protocol compression: SMTP and POP3 commands and replies,
 * common message headers, frequent words, and IMAP commands and flags, with Config.version first.
 * A keyword's position in protocolKeywords is its code, because PatternMatcher.getCodeBytes and
 * lookup use the index directly.
 */
package unnamed;

import calrarel.CalraRel;

public final class CommandStrings {

    static {
        CalraRel.classLoaded("ch");
    }

    /**
     * Order is part of the format: inserting, removing or moving an entry changes the code of
     * every later entry. PatternMatcher.lookup returns the first entry that matches, so "+OK " is
     * found ahead of "+OK" because it is listed first, and likewise "-ERR " before "-ERR". Entry 0
     * is read from Config.version, so initializing this class initializes Config first.
     */
    public static String[] protocolKeywords = new String[] {
        Config.version,
        // SMTP
            "HELO ",
        "EHLO ", "RSET",
        "MAIL FROM:<",
            "RCPT TO:<", "DATA",
            "QUIT", "SEND FROM:<", "VRFY ", "EXPN ",
            // POP3
            "USER ", "PASS ",  "STAT", "LIST", "RETR ", "DELE ",  "TOP ", "UIDL ", "APOP",
            "+OK ", "+OK", "-ERR ", "-ERR",

            // message headers
            "Subject:", "Return-Path:", "Received: from", "MIME-Version:", "Message-ID:",
            "Content-Transfer-Encoding:", "Content-Type:", "Content-Length:",
            "Return-Receipt-To:", "multipart/report;", "report-type=", "X-MimeOLE:",

            "POP3", "mail", "server", "send", "message", "250", "assword ", "octets",
            "required", "visible", "hidden", "ready", "command", "accepted", "deleted", "authorization",

            "+OK 0 0\r\n",

        //imap
            "CHECK", "CLOSE", "EXPUNGE", "EXISTS", "RECENT", "NOOP",
            "APPEND ", "AUTHENTICATE ", "BAD ", "BYE ", "CAPABILITY ", "COPY ", "CREATE ", "DELETE ", "EXAMINE ",
            "FETCH ", "FLAGS ", "LIST ", "LOGOUT ", "LOGIN ", "LSUB ", "NO ", "OK ", "PREAUTH ", "RENAME ", "SEARCH ",
            "SELECT ", "SUBSCRIBE ", "STATUS ", "STORE ", "TEXT ", "UID ", "UNSUBSCRIBE ",
            "ALERT", "ALL", "ANSWERED", "DELETED", "FIELDS", "FLAGGED", "HEADER", "MESSAGES",
            "PARSE", "READ-ONLY", "READ-WRITE", "SEEN", "TEXT", "TRYCREATE", "UIDNEXT", "UIDVALIDITY", "UNANSWERED",
            "UNDELETED", "UNFLAGGED", "UNSEEN",
            "BCC ", "BEFORE ", "BODY ", "CC ", "CHARSET ", "FROM ", "LARGER ", "INTERNALDATE ", "MAILBOX ",
            "PERMANENTFLAGS ", "SENTBEFORE ", "SENTON ", "SENTSINCE ", "SMALLER ", "SUBJECT ", "TO ", "UIDVALIDITY ",
            "UNKEYWORD ", "UNSEEN ",

            "\r\n"

    };
    /**
     * Holds only static data; instances carry no state.
     */
    public CommandStrings() {

    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ch");
        // Builds a new array with the same entries, picking up the current Config.version. Keep it
        // in step with the initializer above, since any difference changes the codes.
        protocolKeywords = new String[] {
            Config.version,
            // SMTP
                "HELO ",
            "EHLO ", "RSET",
            "MAIL FROM:<",
                "RCPT TO:<", "DATA",
                "QUIT", "SEND FROM:<", "VRFY ", "EXPN ",
                // POP3
                "USER ", "PASS ",  "STAT", "LIST", "RETR ", "DELE ",  "TOP ", "UIDL ", "APOP",
                "+OK ", "+OK", "-ERR ", "-ERR",

                // message headers
                "Subject:", "Return-Path:", "Received: from", "MIME-Version:", "Message-ID:",
                "Content-Transfer-Encoding:", "Content-Type:", "Content-Length:",
                "Return-Receipt-To:", "multipart/report;", "report-type=", "X-MimeOLE:",

                "POP3", "mail", "server", "send", "message", "250", "assword ", "octets",
                "required", "visible", "hidden", "ready", "command", "accepted", "deleted", "authorization",

                "+OK 0 0\r\n",

            //imap
                "CHECK", "CLOSE", "EXPUNGE", "EXISTS", "RECENT", "NOOP",
                "APPEND ", "AUTHENTICATE ", "BAD ", "BYE ", "CAPABILITY ", "COPY ", "CREATE ", "DELETE ", "EXAMINE ",
                "FETCH ", "FLAGS ", "LIST ", "LOGOUT ", "LOGIN ", "LSUB ", "NO ", "OK ", "PREAUTH ", "RENAME ", "SEARCH ",
                "SELECT ", "SUBSCRIBE ", "STATUS ", "STORE ", "TEXT ", "UID ", "UNSUBSCRIBE ",
                "ALERT", "ALL", "ANSWERED", "DELETED", "FIELDS", "FLAGGED", "HEADER", "MESSAGES",
                "PARSE", "READ-ONLY", "READ-WRITE", "SEEN", "TEXT", "TRYCREATE", "UIDNEXT", "UIDVALIDITY", "UNANSWERED",
                "UNDELETED", "UNFLAGGED", "UNSEEN",
                "BCC ", "BEFORE ", "BODY ", "CC ", "CHARSET ", "FROM ", "LARGER ", "INTERNALDATE ", "MAILBOX ",
                "PERMANENTFLAGS ", "SENTBEFORE ", "SENTON ", "SENTSINCE ", "SMALLER ", "SUBJECT ", "TO ", "UIDVALIDITY ",
                "UNKEYWORD ", "UNSEEN ",

                "\r\n"

        };
    }

    public static void staticSuperCleaningRoutine() {}
}
