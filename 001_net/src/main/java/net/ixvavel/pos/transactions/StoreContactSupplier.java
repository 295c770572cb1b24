/*
 * Stores a contact with its supplier role. Action 1 creates both rows; action 2 updates an
 * existing contact and then inserts or updates its supplier role. executeSql takes the tenant,
 * company and pos code from the responder properties. It does every write on connection c with
 * auto-commit off, so each action commits or rolls back as one unit. Rows are written through the
 * responder's cache tables, and each supplier role change also writes an audit log entry. The
 * outcome goes back as a JSStoreResult, with stored false and a message code when the last name is
 * blank or a step throws.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.SupplierRole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.ErrorMessage;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSupplierRole;
import net.mibetix.pos.beans.JSContact;
import net.mibetix.tools.AuditLog;

public class StoreContactSupplier extends AbstractJsonSqlTransaction {

  /**
   * Action codes expected in the action field; the chosen value is echoed back in the store
   * result.
   */
  public static final int ACTION_UPDATE = 2; 
  public static final int ACTION_NEW    = 1;
  
  private static final long serialVersionUID = 1L;

  /**
   * Incoming contact data; executeSql throws a plain Exception when it is still null.
   */
  private JSContact jsContact;
  /**
   * Compared against ACTION_NEW and ACTION_UPDATE to pick the write path.
   */
  private int action;
  /**
   * Session hash set by the caller and handed back through getSessionHash.
   */
  private String sessionHash;

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean requiresSession() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSessionHash() {
    return this.sessionHash;
  }

  /**
   * {@inheritDoc}
   */
  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    PreparedStatement ps = null;
    ErrorMessage errMsg = null;
    // Starts out as stored; only the blank-name check and the two catch blocks set stored to
    // false.
    JSStoreResult storeResult = new JSStoreResult();
    ResultSet r = null;
    if (this.jsContact == null) {
      throw new Exception("no jsContact");
    }
    storeResult.setAction(this.action);
    storeResult.setStored(true);

    // Used only as an audit log argument.
    String posCd = response.getProperty("pos-cd");
    // A null, empty or whitespace-only last name writes nothing and answers with message code
    // noLastNm.
    if (this.jsContact.getLastNm() != null && !this.jsContact.getLastNm().trim().isEmpty()) {
      if (this.action == ACTION_NEW) {
        try {
          // Auto-commit is turned off so the contact insert, role insert and audit entry commit or
          // roll back together.
          c.setAutoCommit(false);
          // The new contact number is the tenant's highest number plus one, with the tenant number
          // appended into the SQL text. For example, a maximum of 41 gives 42. With no rows the
          // maximum is SQL NULL, getInt reads 0, and the number becomes 1.
          String sql = new StringBuilder().append("select max( contact_no) from contacts where tenant_no=").append(response.getIntProperty("tenant-no", 0)).toString();
          ps = c.prepareStatement(sql);
          r = ps.executeQuery();
          Integer newContactNo = new Integer(1);
          if (r.next()) {
            newContactNo = new Integer(r.getInt(1) + 1);
          }
          // Closed as soon as the number is read; the finally block also calls close on both.
          close(r);
          close(ps);
          Contact contact = new Contact();
          contact.setTenantNo(response.getIntProperty("tenant-no", 0));
          contact.setContactNo(newContactNo);
          contact.setFirstNm(this.jsContact.getFirstNm());
          contact.setContactNm(this.jsContact.getLastNm());
          contact.setCity(this.jsContact.getCity());
          contact.setEmail(this.jsContact.getEmail());
          contact.setMobile(this.jsContact.getMobile());
          contact.setPhone(this.jsContact.getPhone());
          contact.setPostalCd(this.jsContact.getPostalCd());
          contact.setStreet(this.jsContact.getStreet());
          contact.setTitle(this.jsContact.getTitle());
          contact.setCountryCd(this.jsContact.getCountryCd());
          contact.setSalutation(this.jsContact.getSalutation());
          // The row returned by the insert supplies the contact number that the supplier role is
          // keyed on.
          Contact newContact = (Contact) response.getCache().getCacheTable(Contact.class.getName()).insert(c, contact, false);
          GJSSupplierRole jsSupplierRole = this.jsContact.getJsSupplierRole();
          // Without role data from the client, the role is built from an empty GJSSupplierRole.
          if (jsSupplierRole == null) {
            jsSupplierRole = new GJSSupplierRole();
          }
          SupplierRole supRole = jsSupplierRole.toSupplierRole();
          supRole.setTenantNo(response.getIntProperty("tenant-no", 0));
          supRole.setCompanyNo(response.getIntProperty("company-no", 0));
          supRole.setContactNo(newContact.getContactNo());
          // The supplier number is set equal to the contact number, so the two keys always match
          // on this path.
          supRole.setSupplierNo(newContact.getContactNo());
          supRole = (SupplierRole) response.getCache().getCacheTable(SupplierRole.class.getName()).insert(c, supRole, false);
          // The audit key is company number and supplier number joined by a dot, for example
          // "1.42".
          AuditLog.writeAuditLog(session, response.getCache(), c, supRole.getTenantNo(), posCd, 0, 0, "SupplierRole", supRole.getCompanyNo() + "." + supRole.getSupplierNo(), "add", "");
          c.commit();
        } catch (Exception tex) {
          errMsg = new ErrorMessage();
          errMsg.setMessage("Kunde konnte nicht gespeichert werden");
          storeResult.setStored(false);
          storeResult.setMessageCd("error");
          tex.printStackTrace();
          c.rollback();
        } finally {
          close(r);
          close(ps);
        }
      } else if (this.action == ACTION_UPDATE) {
        try {
          System.err.println("jsContact");
          AuditLog.dumpBean(this.jsContact);
          c.setAutoCommit(false);

          // The contact is looked up by tenant and the contact number sent by the client; read
          // fills and returns the contact row.
          Contact contactKey = new Contact();
          contactKey.setTenantNo(response.getIntProperty("tenant-no", 0));
          contactKey.setContactNo(this.jsContact.getContactNo());
          Contact contact = new Contact();

          contact = (Contact) response.getCache().getCacheTable(Contact.class.getName()).read(c, contactKey, contact);

          // Only these fields are overwritten; the key and any other columns keep their stored
          // values.
          contact.setContactNm(this.jsContact.getLastNm());
          contact.setCity(this.jsContact.getCity());
          contact.setEmail(this.jsContact.getEmail());
          contact.setFirstNm(this.jsContact.getFirstNm());
          contact.setMobile(this.jsContact.getMobile());
          contact.setPhone(this.jsContact.getPhone());
          contact.setPostalCd(this.jsContact.getPostalCd());
          contact.setStreet(this.jsContact.getStreet());
          contact.setTitle(this.jsContact.getTitle());
          contact.setCountryCd(this.jsContact.getCountryCd());
          contact.setSalutation(this.jsContact.getSalutation());
          Contact newContact = (Contact) response.getCache().getCacheTable(Contact.class.getName()).update(c, contact, null);
          System.err.println("newContact");
          GJSSupplierRole jsSupplierRole = this.jsContact.getJsSupplierRole();
          if (jsSupplierRole == null) {
            jsSupplierRole = new GJSSupplierRole();
          }
          SupplierRole supRoleFromJs = jsSupplierRole.toSupplierRole();
          // The role key reuses the contact number as supplier number, matching how the new path
          // creates roles.
          SupplierRole supRoleKey = new SupplierRole();
          supRoleKey.setTenantNo(response.getIntProperty("tenant-no", 0));
          supRoleKey.setCompanyNo(response.getIntProperty("company-no", 0));
          supRoleKey.setSupplierNo(this.jsContact.getContactNo());
          supRoleKey.setContactNo(this.jsContact.getContactNo());
          SupplierRole supRole = null;
          // A TransactException with code 11 is swallowed and leaves supRole null, so a new role
          // is inserted below; any other code is rethrown and reaches the outer catch.
          try {
            supRole = (SupplierRole) response.getCache().getCacheTable(SupplierRole.class.getName()).read(c, supRoleKey, new SupplierRole());
          } catch (TransactException e) {
            if (e.getCode() != 11) {
              throw new TransactException(e.getCode(), e);
            }
          }
          SupplierRole newSupRole = null;
          if (supRole == null) {
            newSupRole = new SupplierRole();
            newSupRole.setTenantNo(response.getIntProperty("tenant-no", 0));
            newSupRole.setCompanyNo(response.getIntProperty("company-no", 0));
            newSupRole.setContactNo(this.jsContact.getContactNo());
            newSupRole.setSupplierNo(this.jsContact.getContactNo());
          } else {
            // A clone is edited so the unchanged supRole can be passed to update as the old row.
            newSupRole = (SupplierRole) supRole.clone();
          }
          // Only these four fields come from the client; the key fields come from the session
          // properties and the contact number.
          newSupRole.setOrderUrl(supRoleFromJs.getOrderUrl());
          newSupRole.setWebpage(supRoleFromJs.getWebpage());
          newSupRole.setContactPersonNm(supRoleFromJs.getContactPersonNm());
          newSupRole.setUnselectable(supRoleFromJs.getUnselectable());
          // A missing role is inserted and logged as add; an existing one is updated and logged as
          // update.
          if (supRole == null) {
            newSupRole = (SupplierRole) response.getCache().getCacheTable(SupplierRole.class.getName()).insert(c, newSupRole, false);
            AuditLog.writeAuditLog(session, response.getCache(), c, newSupRole.getTenantNo(), posCd, 0, 0, "SupplierRole", newSupRole.getCompanyNo() + "." + newSupRole.getSupplierNo(), "add", "");
          } else {
            newSupRole = (SupplierRole) response.getCache().getCacheTable(SupplierRole.class.getName()).update(c, newSupRole, supRole);
            AuditLog.writeAuditLog(session, response.getCache(), c, newSupRole.getTenantNo(), posCd, 0, 0, "SupplierRole", newSupRole.getCompanyNo() + "." + newSupRole.getSupplierNo(), "update", "");
          }
          c.commit();
        } catch (Exception tex) {
          tex.printStackTrace();
          errMsg = new ErrorMessage();
          errMsg.setMessage("Lieferant konnte nicht gespeichert werden!");
          storeResult.setStored(false);
          storeResult.setMessageCd("error");
          c.rollback();
        } finally {
          close(r);
          close(ps);
        }
      }
      // Responds once, after the commit or rollback of whichever action branch ran.
      response.respond(storeResult);
    } else {
      storeResult.setStored(false);
      storeResult.setMessageCd("noLastNm");
      response.respond(storeResult);
    }
  }

  public void Xexecute(Session session, IResponder response) throws Exception {}

  public JSContact getJsContact() {
    return jsContact;
  }

  public void setJsContact(JSContact jsContact) {
    this.jsContact = jsContact;
  }

  public int getAction() {
    return action;
  }

  public void setAction(int action) {
    this.action = action;
  }
}
