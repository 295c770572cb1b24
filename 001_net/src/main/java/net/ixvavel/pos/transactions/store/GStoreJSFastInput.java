/*
 * Processes a session-bound JSON request that deletes, updates or inserts a single fast input row,
 * and responds with a JSStoreResult. Callers fill the bean and the action through the setters.
 * executeSql converts the bean to a FastInput, replaces its tenant number with the configured one,
 * and looks up the current row by tenant and fast input code. It then deletes, updates or inserts
 * depending on the action, and returns the action along with any stored object or message code.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.FastInput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSFastInput;

public class GStoreJSFastInput extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private GJSFastInput jsFastInput;

  private Integer action;

  private String sessionHash;

  /**
   * With true, the transaction runs only for requests that carry a session.
   */
  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash( String sessionHash ) {
    this.sessionHash = sessionHash;
  }

  public GJSFastInput getJsFastInput() {
    return this.jsFastInput;
  }

  public void setJsFastInput( GJSFastInput jsFastInput ) {
    this.jsFastInput = jsFastInput;
  }

  public Integer getAction() {
    return this.action;
  }

  public void setAction( Integer action ) {
    this.action = action;
  }

  public void executeSql( Session session, IResponder response, Connection c ) throws Exception {
    JSStoreResult result = new JSStoreResult();
    PreparedStatement ps = null;
    ResultSet r = null;
    result.setAction( action );
    // A missing bean or action produces a response with only the action set and no database
    // access.
    if ( jsFastInput != null && action != null ) {
      this.jsFastInput.stringToDouble();
      // action -1 deletes, 1 updates an existing row, 2 inserts a new one
      if ( action.intValue() == -1 ) {
        try {
          CacheTable ct = response.getCache().getCacheTable( FastInput.class.getName() );
          // Table name and column list come from the cache table for FastInput, the same object
          // later used for binding, reading and writing.
          String sql = "select " + ct.getColumnList( null ) + " from " + ct.getTableName();

          String where = "";

          where += "  where  tenant_no = ? ";
          where += "  AND  fast_input_cd = ? ";

          System.err.println( new Date() + ">> SQL " + sql + where );
          // ct.setPrimaryKey fills the two placeholders, tenant then fast input code, from
          // requestObj starting at index 1.
          ps = c.prepareStatement( sql + where );

          FastInput requestObj = this.jsFastInput.toFastInput();
          int qp = 1;
          // The tenant comes from "tenant-no", defaulting to 1; unlike the other keys, it ignores
          // the client's value.
          requestObj.setTenantNo( response.getIntProperty( "tenant-no", 1 ) );
          ct.setPrimaryKey( ps, qp, requestObj );

          r = ps.executeQuery();

          FastInput oldObj = null;
          // A key lookup gives at most one row, so only the first is mapped.
          if ( r.next() ) {
            oldObj = new FastInput();
            ct.getResult( oldObj, r, 1 );
          }

          close( ps );
          close( r );

          if ( oldObj != null ) {
            ct.delete( c, oldObj );
          }

          // Stored is true even if the code was not found and nothing was deleted.
          result.setStored( new Boolean( true ) );
        } catch ( SQLException ex ) {
          // Besides printing SQLException, no exception is handled here; any failure leaves
          // without a response.
          ex.printStackTrace();
          throw ex;
        } finally {
          // Closing again in finally releases the statement and result set when an exception
          // occurred before the first closes.
          close( r );
          close( ps );
        }
      } else {
        try {
          CacheTable ct = response.getCache().getCacheTable( FastInput.class.getName() );
          String sql = "select " + ct.getColumnList( null ) + " from " + ct.getTableName();

          String where = "";

          where += "  where  tenant_no = ? ";
          where += "  AND  fast_input_cd = ? ";

          System.err.println( new Date() + ">> SQL " + sql + where );
          ps = c.prepareStatement( sql + where );

          FastInput requestObj = this.jsFastInput.toFastInput();
          int qp = 1;
          requestObj.setTenantNo( response.getIntProperty( "tenant-no", 1 ) );
          ct.setPrimaryKey( ps, qp, requestObj );

          r = ps.executeQuery();

          FastInput oldObj = null;
          if ( r.next() ) {
            oldObj = new FastInput();
            ct.getResult( oldObj, r, 1 );
          }

          close( ps );
          close( r );

          // With an action other than -1, 1 or 2, nothing is written after the lookup.
          if ( action.intValue() == 1 ) {
            if ( oldObj != null ) {
              // The updated bean returned by ct.update becomes the stored object in the reply.
              FastInput newObj = (FastInput)ct.update( c, requestObj, oldObj );
              result.setStoredObject( newObj );
              result.setStored( new Boolean( true ) );
            } else {
              // No existing fast input for the key means the update is refused with
              // "-doesNotExists".
              result.setMessageCd( "-doesNotExists" );
            }
          } else if ( action.intValue() == 2 ) {
            if ( oldObj == null ) {
              // An insert is attempted only when the code is unused for this tenant; otherwise
              // "-exists" is returned.
              FastInput newObj = (FastInput)ct.insert( c, requestObj, true );
              result.setStoredObject( newObj );
              result.setStored( new Boolean( true ) );
            } else {
              result.setMessageCd( "-exists" );
            }
          }
        } catch ( SQLException ex ) {
          ex.printStackTrace();
          throw ex;
        } finally {
          close( r );
          close( ps );
        }
      }
    }

    response.respond( result );
  }

}
