/*
 * Adds item codes to one item condition group, or removes them, scoped by tenant, company,
 * department and market. Outside planet mode executeSql reads the first four scope numbers from
 * the responder. It then loads the business unit through the inner reader, which gets this object
 * as its IPosContextProvider, to learn the market number. The action then picks a delete or add
 * agent, and the outcome goes back as a JSStoreResult. Agent TransactExceptions become a message
 * code instead of an exception.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;
import de.mibetix.pos.db.transactions.TAddItemConditionGroupMembers;
import de.mibetix.pos.db.transactions.TDeleteItemConditionGroupMembers;

import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;

/**
 * Implements IPosContextProvider so the business unit reader can ask this transaction for its
 * tenant, company, department, business unit and POS code.
 */
public class StoreJSItemConditionGroupMembers extends AbstractJsonSqlTransaction 
implements IPosContextProvider {

  private String					      itemConditionGroupCd;
  private Vector<String>	    itemCds;
  /**
   * -1 removes the item codes and 2 adds them; other values give unknownAction, and null gives
   * noAction.
   */
  private Integer             action;

  private boolean               isPlanet;

  private Integer               tenantNo;
  private Integer               companyNo;
  private Integer               departmentNo;
  private Integer               businessunitNo;
  /**
   * Only ever set through its setter; executeSql does not fill it, yet getPosCd exposes it to the
   * reader.
   */
  private String                posCd;
  /**
   * Taken from the loaded business unit outside planet mode and passed to both agents.
   */
  private Integer               marketNo;
  private String                sessionHash;
  
  private static final long     serialVersionUID = 1L;
	

  public boolean requiresSession() {
    return true;
  }
  
  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  public void executeSql(Session session, IResponder response, Connection c)
    throws Exception {
    
    JSStoreResult jsResult = new JSStoreResult();

    // Stays false unless an agent call returns normally.
    jsResult.setStored(new Boolean(false));
    

    this.isPlanet = (boolean) response.getProperty("is-planet", false);
    // The four numbers are assigned before the reader is built, because the reader reads them back
    // through this object's getters.
    if (!this.isPlanet) {
      this.tenantNo = response.getIntProperty("tenant-no", 1);
      this.companyNo = response.getIntProperty("company-no", 1);
      this.departmentNo = response.getIntProperty("department-no", 1);
      this.businessunitNo = response.getIntProperty("businessunit-no", 1);

      // load market
      BusinessunitReader rbu = new BusinessunitReader(c, response.getCache(), this);
      // The reader has already fetched its rows during construction, so its bu field is read
      // straight away.
      Businessunit bu = rbu.bu;
      this.marketNo = bu.getMarketNo();
    }
    if (this.action != null) {
      // A null list is reported as noItemCds; an empty one still reaches the agent.
      if (this.itemCds == null) {
        jsResult.setMessageCd("noItemCds");
      }
      else {
        try {
//        remove group members
          if (this.action.intValue() == -1) {
            TDeleteItemConditionGroupMembers tDelete = new TDeleteItemConditionGroupMembers();
            tDelete.setTenantNo(this.tenantNo);
            tDelete.setCompanyNo(this.companyNo);
            tDelete.setDepartmentNo(this.departmentNo);
            tDelete.setMarketNo(this.marketNo);
            tDelete.setItemConditionGroupCd(this.itemConditionGroupCd);
            tDelete.setItemCds(this.itemCds);
            response.executeAgent(tDelete);
            jsResult.setStored(new Boolean(true));
          }
//        add group members
          else if (this.action == 2) {
            TAddItemConditionGroupMembers tAdd = new TAddItemConditionGroupMembers();
            tAdd.setTenantNo(this.tenantNo);
            tAdd.setCompanyNo(this.companyNo);
            tAdd.setDepartmentNo(this.departmentNo);
            tAdd.setMarketNo(this.marketNo);
            tAdd.setItemConditionGroupCd(this.itemConditionGroupCd);
            tAdd.setItemCds(this.itemCds);
            response.executeAgent(tAdd);
            jsResult.setStored(new Boolean(true));
          }
          else {
            jsResult.setMessageCd("unknownAction");
          }
        }
        catch (TransactException e) {
          e.printStackTrace();
          jsResult.setMessageCd("noChangesSaved");
        }
      }
    }
    else {
      jsResult.setMessageCd("noAction");
    }
    // The action is returned in every outcome, null included.
    jsResult.setAction(this.action);
  
    response.respond(jsResult);
 
  }
  /**
   * Reads the first businessunit of the current context.
   */
  private class BusinessunitReader
  extends AbstractTableReader {

    /**
     * Last row cast by processRow; it stays null if processRow is never called.
     */
    private Businessunit bu;

    public BusinessunitReader(Connection c,
                              Cache cache,
                              IPosContextProvider posContextProvider)
    throws TransactException {
      // Uses the cache, the Businessunit class name and a BusinessunitImpl built over the context
      // provider. The constructor then calls getRows itself, so no separate load call is needed.
      super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));
      super.getRows(c);

    }

    @Override
    public boolean processRow(TRow row) {
      try {
        // A row that is not a Businessunit fails the cast, and the catch below prints it, leaving
        // bu unchanged.
        bu = (Businessunit)row;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      // Returns false for every row, whether or not the cast succeeded.
      return false;
    }

  } // BusinessunitReader

  public String getItemConditionGroupCd() {
    return itemConditionGroupCd;
  }

  public void setItemConditionGroupCd(String itemConditionGroupCd) {
    this.itemConditionGroupCd = itemConditionGroupCd;
  }
  public Integer getAction() {
    return this.action;
  }

  public void setAction(Integer action) {
    this.action = action;
  }

  /* (non-Javadoc)
   * @see de.mibetix.pos.db.IPosContextProvider#getTenantNo()
   */
  @Override
  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }
  /* (non-Javadoc)
   * @see de.mibetix.pos.db.IPosContextProvider#getCompanyNo()
   */
  @Override
  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /* (non-Javadoc)
   * @see de.mibetix.pos.db.IPosContextProvider#getDepartmentNo()
   */
  @Override
  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  /* (non-Javadoc)
   * @see de.mibetix.pos.db.IPosContextProvider#getBusinessunitNo()
   */
  @Override
  public Integer getBusinessunitNo() {
    return businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

  /* (non-Javadoc)
   * @see de.mibetix.pos.db.IPosContextProvider#getPosCd()
   */
  @Override
  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }


  public Vector<String> getItemCds() {
    return itemCds;
  }

  public void setItemCds(Vector<String> itemCds) {
    this.itemCds = itemCds;
  }

  public Integer getMarketNo() {
    return marketNo;
  }

  public void setMarketNo(Integer marketNo) {
    this.marketNo = marketNo;
  }

}
