/*
 * Answers every request with a newly constructed JSBackupStatus. The session and connection are
 * not read and no fields are set here, so the reply carries only what the bean holds after
 * construction.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSBackupStatus;

public class GetBackupStatus extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    private String sessionHash;

    public boolean requiresSession() {
        return true;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        JSBackupStatus jsBackupStatus = new JSBackupStatus();
        response.respond(jsBackupStatus);
    }

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }
}
