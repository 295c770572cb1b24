/*
 * Closes an open cashier session by stamping its end time, then writes a backup. execute reads the
 * session row and rejects it if it has already ended. It then updates a clone carrying the current
 * time against the old row and runs an IssueBackup agent whose file name combines tenant, pos-cd
 * and a timestamp. A failed backup is only logged; other failures answer "-err".
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.IExportProvider;
import de.mibetix.pos.beans.PosSession;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TUpdate;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class FinishCashierSession implements IJsonTransaction {
    private static final long serialVersionUID = 1L;
    private String sessionHash;
    private Integer posSessionId;

    public boolean requiresSession() {
        return true;
    }

    public void execute(Session session, IResponder response) throws Exception {
        // This is thrown before the try, so a missing id reaches the caller as a TransactException
        // with code 14 rather than a "-err" answer.
        if (posSessionId == null) {
            throw new TransactException(14, "no posSessionId given");
        }

        PreparedStatement ps = null;
        ResultSet r = null;

        try {
            response.getCache().getCacheTable(PosSession.class.getName());

            TRead tRead = new TRead();

            PosSession posSession = new PosSession();
            posSession.setTenantNo(response.getIntProperty("tenant-no", 0));
            posSession.setPosCd(response.getProperty("pos-cd"));
            posSession.setPosSessionId(posSessionId);
            posSession.setDrawerNo(session.getDrawerNo());
            tRead.setKey(posSession);
            tRead.setRow(new PosSession());
            // If the read yields no row, posSession is null and the next line throws, which the
            // catch turns into "-err".
            posSession = (PosSession) response.executeAgent(tRead);

            if (posSession.getSessionEndTs() != null) {
                // bereits beendet
                response.respond("-err");
                return;
            }

            // The clone becomes the new row while the unmodified read stays as the old row, so
            // TUpdate receives both versions.
            PosSession newPosSession = (PosSession) posSession.clone();
            newPosSession.setSessionEndTs(new Date());
            
            TUpdate tu = new TUpdate();
            tu.setRow(newPosSession);
            tu.setOldRow(posSession);
            newPosSession.setSessionEndTs(new Date());
                
            response.executeAgent(tu);
            
            IssueBackup issueBackup = new IssueBackup();
            issueBackup.setBackupDir(response.getProperty("backup-dir"));
            
            if (response instanceof IExportProvider) {
                issueBackup.setExportProvider((IExportProvider)response);
            }
            
            SimpleDateFormat todaysDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
            // The name is tenant-no, pos-cd, "_backup_" and the current time as
            // yyyy-MM-dd-HH-mm-ss-SSS; for example, tenant 1 and pos-cd K1 give "1_K1_backup_"
            // followed by that timestamp.
            issueBackup.setFilename(response.getIntProperty("tenant-no", 0) +"_"+response.getProperty("pos-cd") + "_backup_" + todaysDate.format(new Date().getTime()));
            
            // The backup runs only after the session end was written; if it fails, the error is
            // logged and the cashier still receives "+ok".
            try {
                response.executeAgent(issueBackup);
            } catch (TransactException ex) {
                System.err.println("Error while generating the Backup");
                ex.printStackTrace();
            }
            
            response.respond("+ok");
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            response.respond("-err");
        } finally {
            close(r);
            close(ps);
        }
    }

    /**
     * Null-safe close that ignores SQLException; the ResultSet overload below behaves the same
     * way.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException e) {
                // nothing to do
            }
        }
    }

    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            } catch (SQLException e) {
                // nothing to do
            }
        }
    }

	@Override
	public String getSessionHash() {
		return sessionHash;
	}

	@Override
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

}
