/*
 * Serves a session-bound JSON request that deletes, updates or inserts one row linking an employee
 * group to a POS drawer, and replies with a JSStoreResult. The bean and the action are set through
 * the setters first. executeSql converts the bean to an EmployeeGroupPosDrawer and overwrites
 * tenant, company and POS code from responder properties. It reads any existing row with the same
 * five-part key, then deletes, updates or inserts. The result always echoes the action, and it is
 * sent unless an exception escapes.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.EmployeeGroupPosDrawer;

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
import net.ixvavel.pos.beans.GJSEmployeeGroupPosDrawer;

public class GStoreJSEmployeeGroupPosDrawer extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private GJSEmployeeGroupPosDrawer jsEmployeeGroupPosDrawer;

  private Integer action;

  private String sessionHash;

  /**
   * True tells the framework that a session must exist before this transaction runs.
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

  public GJSEmployeeGroupPosDrawer getJsEmployeeGroupPosDrawer() {
    return this.jsEmployeeGroupPosDrawer;
  }

  public void setJsEmployeeGroupPosDrawer( GJSEmployeeGroupPosDrawer jsEmployeeGroupPosDrawer ) {
    this.jsEmployeeGroupPosDrawer = jsEmployeeGroupPosDrawer;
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
    // If the bean or the action is missing, no SQL runs and only the action is returned.
    if ( jsEmployeeGroupPosDrawer != null && action != null ) {
      this.jsEmployeeGroupPosDrawer.stringToDouble();
      // action -1 deletes, 1 updates an existing row, 2 inserts a new one
      if ( action.intValue() == -1 ) {
        try {
          CacheTable ct = response.getCache().getCacheTable( EmployeeGroupPosDrawer.class.getName() );
          // The column list and table name come from the cache table for EmployeeGroupPosDrawer,
          // which also maps the result row back into a bean in ct.getResult.
          String sql = "select " + ct.getColumnList( null ) + " from " + ct.getTableName();

          String where = "";

          where += "  where  tenant_no = ? ";
          where += "  AND  company_no = ? ";
          where += "  AND  employee_group_cd = ? ";
          where += "  AND  pos_cd = ? ";
          where += "  AND  drawer_no = ? ";

          System.err.println( new Date() + ">> SQL " + sql + where );
          // The five placeholders (tenant, company, group code, POS code, drawer number) are
          // filled by ct.setPrimaryKey from requestObj beginning at index 1, so their order must
          // match the key order it uses.
          ps = c.prepareStatement( sql + where );

          EmployeeGroupPosDrawer requestObj = this.jsEmployeeGroupPosDrawer.toEmployeeGroupPosDrawer();
          int qp = 1;
          // Tenant and company default to 1 when the properties are absent.
          requestObj.setTenantNo( response.getIntProperty( "tenant-no", 1 ) );
          requestObj.setCompanyNo( response.getIntProperty( "company-no", 1 ) );
          // The POS code is taken from the "pos-cd" property rather than the client bean, so a
          // request only reaches drawers of the POS this responder is configured for.
          requestObj.setPosCd( response.getProperty( "pos-cd" ) );
          ct.setPrimaryKey( ps, qp, requestObj );

          r = ps.executeQuery();

          EmployeeGroupPosDrawer oldObj = null;
          // Only the first matching row is read, which is enough for a full-key lookup.
          if ( r.next() ) {
            oldObj = new EmployeeGroupPosDrawer();
            ct.getResult( oldObj, r, 1 );
          }

          close( ps );
          close( r );

          if ( oldObj != null ) {
            ct.delete( c, oldObj );
          }

          // Success is reported whether or not a row was there to delete.
          result.setStored( new Boolean( true ) );
        } catch ( SQLException ex ) {
          // An SQLException is printed and rethrown; any thrown exception skips response.respond
          // at the end.
          ex.printStackTrace();
          throw ex;
        } finally {
          // These second closes cover the case where the query or a write throws before the closes
          // inside the try.
          close( r );
          close( ps );
        }
      } else {
        try {
          CacheTable ct = response.getCache().getCacheTable( EmployeeGroupPosDrawer.class.getName() );
          String sql = "select " + ct.getColumnList( null ) + " from " + ct.getTableName();

          String where = "";

          where += "  where  tenant_no = ? ";
          where += "  AND  company_no = ? ";
          where += "  AND  employee_group_cd = ? ";
          where += "  AND  pos_cd = ? ";
          where += "  AND  drawer_no = ? ";

          System.err.println( new Date() + ">> SQL " + sql + where );
          ps = c.prepareStatement( sql + where );

          EmployeeGroupPosDrawer requestObj = this.jsEmployeeGroupPosDrawer.toEmployeeGroupPosDrawer();
          int qp = 1;
          requestObj.setTenantNo( response.getIntProperty( "tenant-no", 1 ) );
          requestObj.setCompanyNo( response.getIntProperty( "company-no", 1 ) );
          requestObj.setPosCd( response.getProperty( "pos-cd" ) );
          ct.setPrimaryKey( ps, qp, requestObj );

          r = ps.executeQuery();

          EmployeeGroupPosDrawer oldObj = null;
          if ( r.next() ) {
            oldObj = new EmployeeGroupPosDrawer();
            ct.getResult( oldObj, r, 1 );
          }

          close( ps );
          close( r );

          // Actions other than 1 and 2 fall through after the lookup without writing, and stored
          // remains unset.
          if ( action.intValue() == 1 ) {
            if ( oldObj != null ) {
              // ct.update receives the request and the stored row and returns the bean that is
              // sent back as the stored object.
              EmployeeGroupPosDrawer newObj = (EmployeeGroupPosDrawer)ct.update( c, requestObj, oldObj );
              result.setStoredObject( newObj );
              result.setStored( new Boolean( true ) );
            } else {
              // Updating a drawer link that does not exist gives "-doesNotExists" and no write.
              result.setMessageCd( "-doesNotExists" );
            }
          } else if ( action.intValue() == 2 ) {
            if ( oldObj == null ) {
              // The insert happens only when no row has the key; otherwise the result gets
              // "-exists" and the existing row is left alone.
              EmployeeGroupPosDrawer newObj = (EmployeeGroupPosDrawer)ct.insert( c, requestObj, true );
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
