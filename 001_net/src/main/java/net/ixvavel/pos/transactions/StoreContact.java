/*
 * Creates or updates a customer contact together with its customer role in one JDBC transaction,
 * then answers with a JSStoreResult holding the action, a stored flag and a message code.
 * executeSql first rejects a blank last name or a missing customer group. For a new contact it
 * takes the next contact number and inserts both rows. For an update it reads the stored contact
 * and role, overwrites them from jsContact and writes them back, inserting the role when none
 * exists. Rows go through the responder's cache tables on the given connection, with an audit log
 * entry, and are committed together. An exception in either branch rolls back and reports "error".
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerRole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.ErrorMessage;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.mibetix.pos.beans.JSContact;
import net.mibetix.tools.AuditLog;

public class StoreContact extends AbstractJsonSqlTransaction {

  /**
   * Compared with action in executeSql. Any other value passes validation and answers with stored
   * true without writing anything.
   */
  public static final int  ACTION_UPDATE = 2;
  public static final int  ACTION_NEW    = 1;

  private static final long serialVersionUID = 1L;

  private JSContact         jsContact;
  private int               action;

  private String            sessionHash;

  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    PreparedStatement ps = null;
    ErrorMessage errMsg = null;
    JSStoreResult storeResult = new JSStoreResult();
    ResultSet r = null;
    // A missing jsContact throws instead of sending a result.
    if (this.jsContact == null) {
      throw new Exception("no jsContact");
    }
    storeResult.setAction(this.action);
    // Stored starts true, and each failing path clears it.
    storeResult.setStored(true);

    // Whitespace-only last names count as missing.
    if (this.jsContact.getLastNm() == null || this.jsContact.getLastNm().trim().isEmpty()) {
      storeResult.setStored(false);
      storeResult.setMessageCd("noLastNm");
      response.respond(storeResult);
      return;
    }
    if (this.jsContact.getCustomerGroupNo() == null) {
      storeResult.setStored(false);
      storeResult.setMessageCd("noCustomerGroup");
      response.respond(storeResult);
      return;
    }

    if (this.action == StoreContact.ACTION_NEW) {
      try {
        // With auto-commit off, both inserts and the audit entry are committed or rolled back
        // together.
        c.setAutoCommit(false);
        // Ermittle höchste ContactNo
        String sql = (new StringBuilder()).append("select max( contact_no) from contacts where tenant_no=").append(response.getIntProperty("tenant-no", 0)).toString();
        ps = c.prepareStatement(sql);
        r = ps.executeQuery();

        Integer newContactNo = new Integer(1);
        if (r.next()) {
          newContactNo = new Integer(r.getInt(1) + 1);
        }
        close(r);
        close(ps);

        Contact contact = new Contact();

        contact.setTenantNo(response.getIntProperty("tenant-no", 0));
        contact.setContactNo(newContactNo);
        contact.setFirstNm(this.jsContact.getFirstNm());
        // The client's last name is stored as the contact name.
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

        Contact newContact = (Contact)response.getCache().getCacheTable(Contact.class.getName()).insert(c, contact, false);

        CustomerRole cusRole = new CustomerRole();
        cusRole.setTenantNo(response.getIntProperty("tenant-no", 0));
        cusRole.setCompanyNo(response.getIntProperty("company-no", 0));
        cusRole.setContactNo(newContactNo);
        // The customer number is set equal to the new contact number, which the update branch
        // relies on when building its role key.
        cusRole.setCustomerNo(newContactNo);
        cusRole.setCustomerGroupNo(this.jsContact.getCustomerGroupNo());
        cusRole.setComment(this.jsContact.getComment());
        cusRole.setNotes(this.jsContact.getCustomerNotes());
        // Overrides the tenant set above with the tenant of the row returned by insert.
        cusRole.setTenantNo(newContact.getTenantNo());
        cusRole.setUnselectable(this.jsContact.getUnselectable());
        cusRole.setBirthday(this.jsContact.getBirthday());

        response.getCache().getCacheTable(CustomerRole.class.getName()).insert(c, cusRole, false);

        AuditLog.writeAuditLog(session, response.getCache(), c, cusRole.getTenantNo(), "-", 0, 0, "contact", cusRole.getCompanyNo() + "." + cusRole.getCustomerNo(), "add", "");

        c.commit();

        // The data sent back is the bean built here, not the one insert returned.
        storeResult.setData(contact);

      }
      catch (Exception tex) {
        errMsg = new ErrorMessage();
        errMsg.setMessage("Kunde konnte nicht gespeichert werden");
        storeResult.setStored(false);
        storeResult.setMessageCd("error");
        tex.printStackTrace();
        // Rollback undoes any contact or role rows already written in this branch.
        c.rollback();
      }
      finally {
        close(r);
        close(ps);
      }
    }
    else if (this.action == StoreContact.ACTION_UPDATE) {
      try {
        System.err.println("jsContact");
        AuditLog.dumpBean(this.jsContact);

        c.setAutoCommit(false);
        Contact contactKey = new Contact();
        contactKey.setTenantNo(response.getIntProperty("tenant-no", 0));
        // The contact to update is chosen by tenant and the contactNo sent by the client.
        contactKey.setContactNo(this.jsContact.getContactNo());

        Contact contact = new Contact();
        // The read fills contact with the stored row. Only the fields set below are overwritten,
        // and the rest keep their stored values.
        contact = (Contact) response.getCache().getCacheTable(Contact.class.getName()).read(c, contactKey, contact);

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

        CustomerRole cusRoleKey = new CustomerRole();
        cusRoleKey.setTenantNo(response.getIntProperty("tenant-no", 0));
        cusRoleKey.setCompanyNo(response.getIntProperty("company-no", 0));
        cusRoleKey.setContactNo(this.jsContact.getContactNo());
        // Uses the contact number as the customer number as well, matching how the new-contact
        // branch creates roles.
        cusRoleKey.setCustomerNo(this.jsContact.getContactNo());

        CustomerRole oldCusRole = null;
        CustomerRole newCusRole = new CustomerRole();
        boolean doInsert = false;
        try {
         oldCusRole = (CustomerRole)response.getCache().getCacheTable(CustomerRole.class.getName()).read(c, cusRoleKey, new CustomerRole());
        } catch (TransactException e) {
          // code 11 leaves oldCusRole null, so a new customer role is inserted
          if (e.getCode() != 11) {
            throw new TransactException(e.getCode(), e);
          }
        }
        if (oldCusRole == null) {
          doInsert = true;
          newCusRole.setTenantNo(response.getIntProperty("tenant-no", 0));
          newCusRole.setCompanyNo(response.getIntProperty("company-no", 0));
          newCusRole.setCustomerNo(this.jsContact.getContactNo());
          newCusRole.setContactNo(this.jsContact.getContactNo());
        } else if (Utils.coalesce(oldCusRole.getGroupRole(), new Boolean(false))) {
          storeResult.setStored(false);
          storeResult.setMessageCd("customerCouldNotBeChanged");
          response.respond(storeResult);
          return;
        } else {
          // For an existing role, newCusRole is filled through copy from the old role before the
          // fields below are applied.
          oldCusRole.copy(newCusRole, (CustomerRole) oldCusRole.clone());
        }
        newCusRole.setComment(this.jsContact.getComment());
        newCusRole.setCustomerGroupNo(this.jsContact.getCustomerGroupNo());
        newCusRole.setNotes(this.jsContact.getCustomerNotes());
        newCusRole.setUnselectable(this.jsContact.getUnselectable());
        newCusRole.setBirthday(this.jsContact.getBirthday());

        // The contact is updated with no prior state, while the role update below passes
        // oldCusRole as its prior state.
        Contact newContact = (Contact)response.getCache().getCacheTable(Contact.class.getName()).update(c, contact, null);

        System.err.println("newContact");

        // The audit entry records "add" or "update" to match the write that was done.
        if (doInsert) {
          response.getCache().getCacheTable(CustomerRole.class.getName()).insert(c, newCusRole, false);
          AuditLog.writeAuditLog(session, response.getCache(), c, newCusRole.getTenantNo(), "-", 0, 0, "CustomerRole", newCusRole.getCompanyNo() + "." + newCusRole.getCustomerNo(), "add", "");          
        } else {
          response.getCache().getCacheTable(CustomerRole.class.getName()).update(c, newCusRole, oldCusRole);
          AuditLog.writeAuditLog(session, response.getCache(), c, newCusRole.getTenantNo(), "-", 0, 0, "CustomerRole", newCusRole.getCompanyNo() + "." + newCusRole.getCustomerNo(), "update", "");          
        }

        c.commit();

      }
      catch (Exception tex) {
        tex.printStackTrace();
        errMsg = new ErrorMessage();
        errMsg.setMessage("Kunde konnte nicht gespeichert werden!");
        storeResult.setStored(false);
        storeResult.setMessageCd("error");
        c.rollback();
      }
      finally {
        close(r);
        close(ps);
      }
    }
    // One response covers both branches, whether they succeeded or failed.
    response.respond(storeResult);
  }

  public void Xexecute(Session session, IResponder response) throws Exception {
  }

  public JSContact getJsContact() {
    return this.jsContact;
  }

  public void setJsContact(JSContact jsContact) {
    this.jsContact = jsContact;
  }

  public int getAction() {
    return this.action;
  }

  /**
   * executeSql acts only on ACTION_NEW or ACTION_UPDATE.
   */
  public void setAction(int action) {
    this.action = action;
  }

}
