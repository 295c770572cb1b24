/*
 * Handles a session-bound JSON request that deletes, updates or inserts one employee group
 * permission row, and answers with a JSStoreResult. The caller sets the bean and the action
 * through the setters before executeSql runs. executeSql then converts the bean to an
 * EmployeeGroupPermission and forces its tenant and company numbers from responder properties. It
 * looks the row up by key through the cached table description, then writes according to the
 * action. Every path that does not throw ends in response.respond, so the action is echoed back
 * even when nothing was written.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.EmployeeGroupPermission;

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
import net.ixvavel.pos.beans.GJSEmployeeGroupPermission;

public class GStoreJSEmployeeGroupPermission extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private GJSEmployeeGroupPermission jsEmployeeGroupPermission;

  private Integer action;

  private String sessionHash;

  /**
   * Returning true means the framework runs this transaction only within a session.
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

  public GJSEmployeeGroupPermission getJsEmployeeGroupPermission() {
    return this.jsEmployeeGroupPermission;
  }

  public void setJsEmployeeGroupPermission( GJSEmployeeGroupPermission jsEmployeeGroupPermission ) {
    this.jsEmployeeGroupPermission = jsEmployeeGroupPermission;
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
    // Without both a bean and an action, all database work is skipped and the response carries
    // only the action.
    if ( jsEmployeeGroupPermission != null && action != null ) {
      this.jsEmployeeGroupPermission.stringToDouble();
      // action -1 deletes, 1 updates an existing row, 2 inserts a new one
      if ( action.intValue() == -1 ) {
        try {
          CacheTable ct = response.getCache().getCacheTable( EmployeeGroupPermission.class.getName() );
          // The column list and table name come from the cache table registered for
          // EmployeeGroupPermission, so this select and the later ct.getResult call work from the
          // same table description.
          String sql = "select " + ct.getColumnList( null ) + " from " + ct.getTableName();

          String where = "";

          where += "  where  tenant_no = ? ";
          where += "  AND  company_no = ? ";
          where += "  AND  employee_group_cd = ? ";
          where += "  AND  permission_cd = ? ";

          System.err.println( new Date() + ">> SQL " + sql + where );
          // The placeholders are tenant, company, group code and permission code. ct.setPrimaryKey
          // fills them from requestObj starting at index qp = 1, so this order has to match the
          // key order it binds.
          ps = c.prepareStatement( sql + where );

          EmployeeGroupPermission requestObj = this.jsEmployeeGroupPermission.toEmployeeGroupPermission();
          int qp = 1;
          // Tenant and company come from the "tenant-no" and "company-no" properties, defaulting
          // to 1, and override whatever the client sent; a setup with neither property works on
          // tenant 1, company 1.
          requestObj.setTenantNo( response.getIntProperty( "tenant-no", 1 ) );
          requestObj.setCompanyNo( response.getIntProperty( "company-no", 1 ) );
          ct.setPrimaryKey( ps, qp, requestObj );

          r = ps.executeQuery();

          EmployeeGroupPermission oldObj = null;
          // Only the first matching row is read; a full key match yields at most one.
          if ( r.next() ) {
            oldObj = new EmployeeGroupPermission();
            ct.getResult( oldObj, r, 1 );
          }

          close( ps );
          close( r );

          if ( oldObj != null ) {
            ct.delete( c, oldObj );
          }

          // Stored is set true even when no row matched, so deleting a permission that does not
          // exist still reports success.
          result.setStored( new Boolean( true ) );
        } catch ( SQLException ex ) {
          // Only SQLException is printed before being rethrown; with any exception the method
          // leaves without sending a response.
          ex.printStackTrace();
          throw ex;
        } finally {
          // Both are closed again here so they are released when the query or a write throws
          // before the explicit closes.
          close( r );
          close( ps );
        }
      } else {
        try {
          CacheTable ct = response.getCache().getCacheTable( EmployeeGroupPermission.class.getName() );
          String sql = "select " + ct.getColumnList( null ) + " from " + ct.getTableName();

          String where = "";

          where += "  where  tenant_no = ? ";
          where += "  AND  company_no = ? ";
          where += "  AND  employee_group_cd = ? ";
          where += "  AND  permission_cd = ? ";

          System.err.println( new Date() + ">> SQL " + sql + where );
          ps = c.prepareStatement( sql + where );

          EmployeeGroupPermission requestObj = this.jsEmployeeGroupPermission.toEmployeeGroupPermission();
          int qp = 1;
          requestObj.setTenantNo( response.getIntProperty( "tenant-no", 1 ) );
          requestObj.setCompanyNo( response.getIntProperty( "company-no", 1 ) );
          ct.setPrimaryKey( ps, qp, requestObj );

          r = ps.executeQuery();

          EmployeeGroupPermission oldObj = null;
          if ( r.next() ) {
            oldObj = new EmployeeGroupPermission();
            ct.getResult( oldObj, r, 1 );
          }

          close( ps );
          close( r );

          // Any action other than -1, 1 or 2 reaches this point, runs the lookup, writes nothing
          // and leaves stored unset.
          if ( action.intValue() == 1 ) {
            if ( oldObj != null ) {
              // An update needs the existing row: ct.update receives both the request and the old
              // object, and its return value is sent back as the stored object.
              EmployeeGroupPermission newObj = (EmployeeGroupPermission)ct.update( c, requestObj, oldObj );
              result.setStoredObject( newObj );
              result.setStored( new Boolean( true ) );
            } else {
              // For an update with no matching row, the result carries the message code
              // "-doesNotExists" and stored stays unset.
              result.setMessageCd( "-doesNotExists" );
            }
          } else if ( action.intValue() == 2 ) {
            if ( oldObj == null ) {
              // The insert runs only when the key is free; an existing row yields "-exists"
              // instead, so a repeated insert never overwrites it.
              EmployeeGroupPermission newObj = (EmployeeGroupPermission)ct.insert( c, requestObj, true );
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
