/*
 * Computes, for one stock, the summed quantity of each stockable item from all notes dated on or
 * before a cutoff day, and returns the rows as JSStockItem beans in a map keyed by item code. The
 * caller sets tenant, company, department, stock, POS code and cutoff date through the setters,
 * may set text, supplier, item and group filters, and then calls executeSQL. getItems builds one
 * query that unions a zero row per stockable item with stock, sales and purchase note positions,
 * sums them with a sign taken from the direction, and joins item and stock data. It fills the
 * shared stockItems map, which both executeSQL and executeCache return.
 */
package de.mibetix.pos.db.transactions;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSStockItem;

public class TViewStockItems extends TBulk {

  private static final long serialVersionUID = 1L;

  /**
   * Matched in every branch of the union and unboxed by setInt, so it must be non-null; purchase
   * notes without a stock number only match when this is -100.
   */
  private Integer stockNo;

  /**
   * Cutoff for all three movement branches: both sides are cast to DATE, so every note on that
   * calendar day counts whatever its time; a null value throws when the Timestamp is built.
   */
  private Date dateTs;

  /**
   * Written as a literal into the zero-amount rows with quotes doubled, and bound as a parameter
   * in each movement branch, so both kinds of row share the pos_cd they are grouped by.
   */
  private String posCd;

  /**
   * Matched case-insensitively as a substring of item code, name and both EANs; null matches every
   * row.
   */
  private String filterValue;

  /**
   * Like companyNo and departmentNo, bound with setInt in every branch and so required to be
   * non-null.
   */
  private Integer tenantNo;

  private Integer departmentNo;

  private Integer businessunitNo;

  private Integer companyNo;

  private String itemCd;

  
  private String itemPurchaseGroupCd;

  
  private String itemGroupCd;

  
  /**
   * When set, adds an inner join to item_suppliers and a WHERE condition, both bound to this same
   * value.
   */
  private Integer supplierNo;

  
  
  private Session jsSession;
  
  /**
   * Ordered as the query returns rows, by item name; a repeated item code replaces the earlier
   * bean but keeps its first position. Nothing clears it between runs.
   */
  private LinkedHashMap<String, JSStockItem> stockItems = new LinkedHashMap<String, JSStockItem>();

  /**
   * Appends SQL fragments in a fixed order and then binds parameters in exactly that order, so any
   * new placeholder must be bound at the matching position below.
   */
  private void getItems(Connection c) throws SQLException, TransactException {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql = " SELECT resultTbl.item_cd, i.item_nm itemNm, resultTbl.stock_no , s.stock_nm, resultTbl.last_dln_ts , resultTbl.amount, i.sellable sellable, i.item_ean itemEan FROM ";
      
      // Direction 1 adds the amount and any other direction subtracts it: a zero row, a stock note
      // of 5 in direction 1, a sale of 2 in direction 2 and a purchase of 3 give 0 + 5 - 2 + 3 =
      // 6.
      sql += "( " +
      		" SELECT unionTbl.tenant_no,unionTbl.pos_cd , unionTbl.company_no , unionTbl.department_no ,unionTbl.stock_no,unionTbl.item_cd, " +
      		" MAX(unionTbl.dln_ts) as last_dln_ts, " +
      		" SUM( CASE WHEN unionTbl.direction_type = 1 THEN  unionTbl.amount ELSE  -unionTbl.amount END ) AS amount  FROM ";
      
      sql += "( ";
      
      // zero-amount rows so that every stockable item of the stock is listed
      sql += "  SELECT t.tenant_no as tenant_no , '" + String.valueOf(posCd).replace("'", "''") + "' as pos_cd, t.company_no as company_no, t.department_no as department_no , s.stock_no as stock_no, TIMESTAMP('19881225000000') as dln_ts, t.item_cd as item_cd, 0 as amount, 1 as direction_type ";
      // Pairs every item with the stocks of the same tenant, company and department; the stock_no
      // condition keeps only the requested stock.
      sql += "     FROM items t  JOIN stocks s ON  t.tenant_no = s.tenant_no AND t.company_no = s.company_no AND t.department_no = s.department_no ";
      sql += "  WHERE coalesce(t.stockable,0) = 1 AND  t.tenant_no = ? AND t.company_no =? AND t.department_no = ? AND s.stock_no = ?   ";
      sql += "   UNION	ALL	 ";
      
      sql += "  SELECT  t.tenant_no as tenant_no , t.pos_cd as pos_cd, t.company_no as company_no , t.department_no as department_no, t.stock_no as stock_no,t.stock_dln_ts as dln_ts, tp.item_cd as item_cd, tp.amount as amount , tp.direction_type as direction_type "; 
      sql += "  FROM stock_dln_positions tp   ";
      sql += "  JOIN stock_dlns t  ";
      sql += "  ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.stock_dln_id = tp.stock_dln_id ";
      sql += "  WHERE coalesce(tp.stockable,0) = 1 AND t.tenant_no = ? AND t.pos_cd = ? AND t.company_no =? AND t.department_no = ? AND t.stock_no = ?   AND cast ( t.stock_dln_ts as DATE) <=  cast (? as DATE) ";

      sql += "  UNION ALL";
            
      // A sales note of type 2 counts as incoming; any other type, null included, counts as
      // outgoing.
      sql += "  SELECT  t.tenant_no as tenant_no , t.pos_cd as pos_cd, t.company_no as company_no , t.department_no as department_no, t.stock_no as stock_no,t.sales_dln_ts as dln_ts,tp.item_cd as item_cd, tp.amount as amount , CASE WHEN coalesce(t.sales_dln_type,0)= 2 THEN 1 ELSE 2 END as direction_type "; 
      sql += "  FROM sales_dln_positions tp   ";
      sql += "  JOIN sales_dlns t  ";
      sql += "  ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.sales_dln_id = tp.sales_dln_id ";
      sql += "  WHERE coalesce(tp.stockable,0) = 1 AND t.tenant_no = ? AND t.pos_cd = ? AND t.company_no =? AND t.department_no = ? AND t.stock_no = ?   AND cast ( t.sales_dln_ts as DATE) <=  cast (? as DATE) ";

      sql += "  UNION ALL ";
      
      sql += "  SELECT t.tenant_no as tenant_no , t.pos_cd as pos_cd, t.company_no as company_no , t.department_no as department_no,  t.stock_no as stock_no, coalesce(t.stock_dln_ts,t.purchase_dln_ts) as dln_ts, tp.item_cd as item_cd, tp.amount as amount , 1 as direction_type ";  // Einkaufsbuchungen sind IN Buchungen !!!      
      sql += "  FROM purchase_dln_positions tp   ";
      sql += "  JOIN purchase_dlns t  ";
      sql += "  ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.purchase_dln_id = tp.purchase_dln_id ";
      sql += "  WHERE  ";
     // A purchase note without its own stock timestamp is dated by its purchase timestamp for both
     // the cutoff and the latest-date column.
     sql += "   coalesce(tp.stockable,0) = 1 AND t.tenant_no = ? AND t.pos_cd = ? AND t.company_no =? AND t.department_no = ? AND coalesce(t.stock_no,-100) = ?   AND cast ( coalesce(t.stock_dln_ts,t.purchase_dln_ts) as DATE) <=  cast (? as DATE) ";
      // Positions with a null or empty item code are dropped here, so they never form a group.
      sql += " AND coalesce(tp.item_cd ,'') != ''  "; 

      
      sql += ") unionTbl ";
      
      // Grouping also by pos_cd means only movements of the bound POS code merge with the zero row
      // for the same item.
      sql += " GROUP BY unionTbl.tenant_no,unionTbl.pos_cd , unionTbl.company_no , unionTbl.department_no ,unionTbl.stock_no,unionTbl.item_cd ) resultTbl ";
      
      // Left joins keep grouped rows even when no item or stock row matches; such rows then have
      // null names and EANs.
      sql += " left join items i on resultTbl.tenant_no = i.tenant_no AND resultTbl.company_no = i.company_no AND resultTbl.department_no = i.department_no AND resultTbl.item_cd = i.item_cd ";
      sql += " left join stocks s on resultTbl.tenant_no = s.tenant_no AND resultTbl.company_no = s.company_no AND resultTbl.department_no = s.department_no AND resultTbl.stock_no = s.stock_no ";
      if (this.supplierNo != null) {
      	// This placeholder sits in the ON clause, before the WHERE placeholders, which is why
      	// supplierNo is bound right after the 22 fixed values and again after the text pattern.
      	sql += " join item_suppliers sSup on resultTbl.tenant_no = sSup.tenant_no AND resultTbl.company_no = sSup.company_no AND resultTbl.department_no = sSup.department_no AND resultTbl.stock_no = sSup.stock_no AND resultTbl.item_cd = sSup.item_cd AND sSup.contact_no = ? ";
      }
      sql += " WHERE lower(coalesce(i.item_cd,'') || ' ' || coalesce(i.item_nm, '') || ' ' || coalesce(i.item_ean,'') || ' ' || coalesce(i.item_ean2,'')) like ? ";
      if (this.supplierNo != null) {
        sql += " AND coalesce(sSup.supplier_no ,-1) = ? ";
      }
      if (this.itemCd != null) {
        sql += " AND coalesce(i.item_cd,'')  = ? ";
      }
      if (this.itemPurchaseGroupCd != null) {
        sql += " AND coalesce(i.item_purchase_group_cd,'')  = ? ";
      }
      if (this.itemGroupCd != null) {
        sql += " AND coalesce(i.item_group_cd,'')  = ? ";
      }
      sql += " ORDER BY  itemNm ASC ";
      
      System.err.println(sql);
      ps = c.prepareStatement(sql);
      // Fixed parameters: 4 for the zero-row branch, then 6 for each of the three movement
      // branches (tenant, POS, company, department, stock, date), 22 in all.
      int pc = 1;
      ps.setInt(pc++,this.tenantNo);
      ps.setInt(pc++,companyNo);
      ps.setInt(pc++,departmentNo);
      ps.setInt(pc++,stockNo);

      ps.setInt(pc++,this.tenantNo);
      ps.setString(pc++,this.posCd);
      ps.setInt(pc++,companyNo);
      ps.setInt(pc++,departmentNo);
      ps.setInt(pc++,stockNo);
      ps.setTimestamp(pc++,new Timestamp(dateTs.getTime()));
      ps.setInt(pc++,this.tenantNo);
      ps.setString(pc++,this.posCd);
      ps.setInt(pc++,companyNo);
      ps.setInt(pc++,departmentNo);
      ps.setInt(pc++,stockNo);
      ps.setTimestamp(pc++,new Timestamp(dateTs.getTime()));
      ps.setInt(pc++,this.tenantNo);
      ps.setString(pc++,this.posCd);
      ps.setInt(pc++,companyNo);
      ps.setInt(pc++,departmentNo);
      ps.setInt(pc++,stockNo);
      ps.setTimestamp(pc++,new Timestamp(dateTs.getTime()));
      if (this.supplierNo != null) {
      	ps.setInt(pc++, this.supplierNo);
      }
      if (filterValue != null) {
        // Example: "  Cola " becomes "%cola%", matching the lower-cased code, name and EAN text
        // anywhere.
        ps.setString(pc++,"%" + filterValue.toLowerCase().trim() + "%");	
      } else {
        // A lone "%" matches every row, because the coalesced expression is never null.
        ps.setString(pc++, "%" );
      }
      if (this.supplierNo != null) {
        ps.setInt(pc++, this.supplierNo);
      }
      if (this.itemCd != null) {
        ps.setString(pc++, this.itemCd);
      }
      if (this.itemPurchaseGroupCd != null) {
        ps.setString(pc++, this.itemPurchaseGroupCd);
      }
      if (this.itemGroupCd != null) {
        ps.setString(pc++, this.itemGroupCd);
      }
      r = ps.executeQuery();
      try {
        while (r.next()) {
          JSStockItem stockItem = new JSStockItem();
          stockItem.setItemCd(r.getString(1));
          stockItem.setItemNm(r.getString(2));
          stockItem.setLastDlnTs(r.getTimestamp(5));
          stockItem.setAmount(r.getDouble(6));
          // getInt returns 0 for SQL NULL, so an item without a sellable value is reported as not
          // sellable.
          int sellable = r.getInt(7);
          if (sellable == 1) {
            stockItem.setSellable(new Boolean(true));
          } else {
            stockItem.setSellable(new Boolean(false));
          }
          stockItem.setItemEan(r.getString(8));
          stockItems.put(stockItem.getItemCd(), stockItem);
        }
      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    } finally { 
      close(ps);
      close(r);
    }
  }

  /**
   * Runs the query and returns the filled map; a SQLException is wrapped in a TransactException
   * with code 8.
   */
  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
    try {
      getItems(c);
    } catch (SQLException ex) {
      throw new TransactException(8, ex);
    }
    return stockItems;
  }

  /**
   * Null-safe and swallows close errors, so the finally block never hides the original exception.
   */
  private void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
      }
    }
  }

  private void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
      }
    }
  }

  public Session getJsSession() {
    return jsSession;
  }

  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * Returns whatever the last executeSQL put in the map, or an empty map if none ran.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return stockItems;
  }

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessunitNo() {
    return businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getStockNo() {
    return stockNo;
  }

  public void setStockNo(Integer stockNo) {
    this.stockNo = stockNo;
  }

  public Date getDateTs() {
    return dateTs;
  }

  public void setDateTs(Date dateTs) {
    this.dateTs = dateTs;
  }

  public String getFilterValue() {
    return filterValue;
  }

  /**
   * The value is lower-cased and trimmed only when bound, so the stored value keeps its original
   * case and spaces.
   */
  public void setFilterValue(String filterValue) {
    this.filterValue = filterValue;
  }

  
  public String getItemCd() {
    return itemCd;
  }

  
  public void setItemCd(String itemCd) {
    this.itemCd = itemCd;
  }

  
  public String getItemPurchaseGroupCd() {
    return itemPurchaseGroupCd;
  }

  
  public void setItemPurchaseGroupCd(String itemPurchaseGroupCd) {
    this.itemPurchaseGroupCd = itemPurchaseGroupCd;
  }

  
  public String getItemGroupCd() {
    return itemGroupCd;
  }

  
  public void setItemGroupCd(String itemGroupCd) {
    this.itemGroupCd = itemGroupCd;
  }

  
  public Integer getSupplierNo() {
    return supplierNo;
  }

  
  public void setSupplierNo(Integer supplierNo) {
    this.supplierNo = supplierNo;
  }


}
