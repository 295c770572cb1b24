/*
 * Runs a session-bound JSON request that deletes, updates or inserts one group row, keyed by
 * tenant and group name, and replies with a JSStoreResult. The setters provide the bean and the
 * action. executeSql converts the bean to a Group, sets its tenant from configuration, and selects
 * any current row with that key. Delete removes it if present, update needs it to exist, and
 * insert needs it to be absent. The action is echoed in every reply.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Group;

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
import net.ixvavel.pos.beans.GJSGroup;

public class GStoreJSGroup extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private GJSGroup jsGroup;

  private Integer action;

  private String sessionHash;

  /**
   * The framework runs this transaction only inside a session because this returns true.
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

  public GJSGroup getJsGroup() {
    return this.jsGroup;
  }

  public void setJsGroup( GJSGroup jsGroup ) {
    this.jsGroup = jsGroup;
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
    // If either the bean or the action is null, no SQL is run and the reply carries only the
    // action.
    if ( jsGroup != null && action != null ) {
      this.jsGroup.stringToDouble();
      // action -1 deletes, 1 updates an existing row, 2 inserts a new one
      if ( action.intValue() == -1 ) {
        try {
          CacheTable ct = response.getCache().getCacheTable( Group.class.getName() );
          // The cache table for Group supplies the columns and table name, and also maps the row
          // back in ct.getResult.
          String sql = "select " + ct.getColumnList( null ) + " from " + ct.getTableName();

          String where = "";

          where += "  where  tenant_no = ? ";
          where += "  AND  group_nm = ? ";

          System.err.println( new Date() + ">> SQL " + sql + where );
          // The placeholders are tenant and group name, bound by ct.setPrimaryKey from requestObj
          // starting at index 1.
          ps = c.prepareStatement( sql + where );

          Group requestObj = this.jsGroup.toGroup();
          int qp = 1;
          // The tenant is forced from "tenant-no" (default 1), so a client cannot address another
          // tenant's groups through the bean.
          requestObj.setTenantNo( response.getIntProperty( "tenant-no", 1 ) );
          ct.setPrimaryKey( ps, qp, requestObj );

          r = ps.executeQuery();

          Group oldObj = null;
          if ( r.next() ) {
            oldObj = new Group();
            ct.getResult( oldObj, r, 1 );
          }

          close( ps );
          close( r );

          if ( oldObj != null ) {
            ct.delete( c, oldObj );
          }

          // Deleting a group name that is not present still yields stored true.
          result.setStored( new Boolean( true ) );
        } catch ( SQLException ex ) {
          // Only SQLException is printed; any exception is passed on, and no response is sent.
          ex.printStackTrace();
          throw ex;
        } finally {
          // These closes handle the paths where an exception struck before the closes in the try.
          close( r );
          close( ps );
        }
      } else {
        try {
          CacheTable ct = response.getCache().getCacheTable( Group.class.getName() );
          String sql = "select " + ct.getColumnList( null ) + " from " + ct.getTableName();

          String where = "";

          where += "  where  tenant_no = ? ";
          where += "  AND  group_nm = ? ";

          System.err.println( new Date() + ">> SQL " + sql + where );
          ps = c.prepareStatement( sql + where );

          Group requestObj = this.jsGroup.toGroup();
          int qp = 1;
          requestObj.setTenantNo( response.getIntProperty( "tenant-no", 1 ) );
          ct.setPrimaryKey( ps, qp, requestObj );

          r = ps.executeQuery();

          Group oldObj = null;
          if ( r.next() ) {
            oldObj = new Group();
            ct.getResult( oldObj, r, 1 );
          }

          close( ps );
          close( r );

          // Other action values end after the lookup with no write and no message code.
          if ( action.intValue() == 1 ) {
            if ( oldObj != null ) {
              Group newObj = (Group)ct.update( c, requestObj, oldObj );
              result.setStoredObject( newObj );
              result.setStored( new Boolean( true ) );
            } else {
              // Updating a group name that is not stored returns "-doesNotExists".
              result.setMessageCd( "-doesNotExists" );
            }
          } else if ( action.intValue() == 2 ) {
            if ( oldObj == null ) {
              // The group is inserted only when its name is free for the tenant; otherwise
              // "-exists" is returned.
              Group newObj = (Group)ct.insert( c, requestObj, true );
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
