/*
 * Looks up display names for the terminal and drawer attached to the current session and returns
 * them in one JSSessionData. Each lookup runs only when the session carries the matching id, and
 * it is keyed by pos-cd and tenant-no (default 0) from the responder properties. The two reads are
 * independent: a TransactException in one is printed and leaves that name unset without stopping
 * the other. The response is sent in every case.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosTerminal;

import java.sql.Connection;

import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSSessionData;

public class LoadSessionTerminalDrawer extends AbstractJsonSqlTransaction {

    private String sessionHash;

    private static final long serialVersionUID = 1L;

    /**
     * @return the sessionHash
     */
    public String getSessionHash() {
        return sessionHash;
    }

    /**
     * @param sessionHash
     *            the sessionHash to set
     */
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public boolean requiresSession() {
        return true;
    }

    @Override
    public void executeSql(Session session, IResponder response, Connection c)
            throws Exception {

        JSSessionData result = new JSSessionData();

        if (session.getTerminalCd() != null) {

            // read terminal detail
            TRead tr = new TRead();
            PosTerminal t = new PosTerminal();
            t.setPosCd(response.getProperty("pos-cd"));
            t.setTenantNo(response.getIntProperty("tenant-no", 0));
            t.setTerminalCd(session.getTerminalCd());
            tr.setKey(t);
            PosTerminal terminal = new PosTerminal();
            tr.setRow(terminal);

            try {
                // The agent's return value replaces the row object; a null result leaves the
                // terminal name unset.
                terminal = (PosTerminal) response.executeAgent(tr);
                if (terminal != null) {
                    result.setTerminalNm(terminal.getTerminalNm());
                }
            } catch (TransactException ex) {
                ex.printStackTrace();
            }
        }

        if (session.getDrawerNo() != null) {

            // read drawer detail
            TRead tr = new TRead();
            PosDrawer t = new PosDrawer();
            t.setPosCd(response.getProperty("pos-cd"));
            t.setTenantNo(response.getIntProperty("tenant-no", 0));
            t.setDrawerNo(session.getDrawerNo());
            tr.setKey(t);
            PosDrawer drawer = new PosDrawer();
            tr.setRow(drawer);

            try {
                // Same pattern as the terminal read: only a non-null drawer supplies the drawer
                // name.
                drawer = (PosDrawer) response.executeAgent(tr);
                if (drawer != null) {
                    result.setDrawerNm(drawer.getDrawerNm());
                }
            } catch (TransactException ex) {
                ex.printStackTrace();
            }
        }

        // Sent even when the session has neither id, in which case both names stay unset.
        response.respond(result);

    }

}
