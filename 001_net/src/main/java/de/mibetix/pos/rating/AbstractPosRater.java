/*
 * Builds in-memory lookup tables for one user's location, from which the rating subclasses work:
 * professions, taxes, item professions, employees with contracts, items in an item-group tree, and
 * the market's sales price lists with their dated instances and item prices. populate reads every
 * table through posRatingEngine and then links the rows in a fixed order: business unit, market,
 * price lists, instances, prices, professions, members, taxes, employees, groups and finally
 * items. Price lookups then walk a price list's instances newest first to find the prices valid at
 * a given time and turn them into a short price text on result entries. processTransaction makes
 * the engine reload when a transaction object arrives.
 */
package de.mibetix.pos.rating;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.Employee;
import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemGroup;
import de.mibetix.pos.beans.Market;
import de.mibetix.pos.beans.Profession;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.beans.SalesItemProfession;
import de.mibetix.pos.beans.SalesItemProfessionMember;
import de.mibetix.pos.beans.SalesPricelist;
import de.mibetix.pos.beans.SalesPricelistInstance;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.EmployeeContractImpl;
import de.mibetix.pos.db.ItemGroupImpl;
import de.mibetix.pos.db.ItemImpl;
import de.mibetix.pos.db.MarketImpl;
import de.mibetix.pos.db.ProfessionImpl;
import de.mibetix.pos.db.SalesItemPriceImpl;
import de.mibetix.pos.db.SalesItemProfessionImpl;
import de.mibetix.pos.db.SalesItemProfessionMemberImpl;
import de.mibetix.pos.db.SalesPricelistImpl;
import de.mibetix.pos.db.SalesPricelistInstanceImpl;
import de.mibetix.pos.db.TaxImpl;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.Utils;
import net.mibetix.pos.beans.JSEntry;
import net.mibetix.pos.beans.JSItemEntries;

/**
 * liest für den Standort des Nutzers alle Daten, die für das Item-Rating notwendig sind in Hashtables ein und
 * enthält die Komponenten, welche für das Rating definiert sind
 */
public abstract class AbstractPosRater extends AbstractRater {

  /**
   * Supplies tenant, company and department numbers, the row cache, the row reads, the closing of
   * JDBC objects and the reload used throughout this class.
   */
  protected final PosRatingEngine posRatingEngine;

  public AbstractPosRater(final PosRatingEngine posRatingEngine) {
    this.posRatingEngine = posRatingEngine;
  }

  /**
   * Tree root: the only node without an item group; sortItemGroups replaces it with a fresh node
   * on every call.
   */
  protected RItemGroup root = new RItemGroup();

  /**
   * Item group code to tree node, with the empty key mapped to the root; sortItems and getPath use
   * it to find a group without searching the tree.
   */
  protected Hashtable<String, RItemGroup> flat = new Hashtable<String, RItemGroup>();

  protected Businessunit businessunit;

  protected RMarket rMarket;

  protected Currency departmentCurrency;

  /**
   * Employees keyed by Employee.getKey(), each holding all of its contracts; filled by
   * populateEmployees.
   */
  protected LinkedHashMap<String, REmployee> employees = new LinkedHashMap<String, REmployee>();

  /**
   * Item professions keyed by item profession number, each holding the profession numbers that
   * sortSalesItemProfessionMembers linked to it.
   */
  protected LinkedHashMap<Integer, RSalesItemProfession> rSalesItemProfessions = new LinkedHashMap<Integer, RSalesItemProfession>();

  /**
   * Professions keyed by profession number; a later row with the same number replaces the earlier
   * one.
   */
  protected LinkedHashMap<Integer, Profession> rProfessions = new LinkedHashMap<Integer, Profession>();

  /**
   * Tax code to its tax rows ordered by validFrom, oldest first.
   */
  protected LinkedHashMap<String, TreeMap<Date, Tax>> rTaxes = new LinkedHashMap<String, TreeMap<Date, Tax>>();

  /**
   * Items keyed by item code, for getItem.
   */
  protected LinkedHashMap<String, RItem> rItems = new LinkedHashMap<String, RItem>();

  /**
   * Market of the business unit, with its sales price lists keyed by price list id; populate
   * creates it only when the market row is found.
   */
  protected class RMarket {

    private Market market;

    protected LinkedHashMap<Integer, RSalesPricelist> rSalesPricelists = new LinkedHashMap<Integer, RSalesPricelist>();

    public RMarket(final Market market) {
      super();
      this.market = market;
    }

  }

  /**
   * Date key whose order is reversed, so a TreeMap keyed by it iterates from the newest date to
   * the oldest.
   */
  private class DateDescKey extends Date {

    private static final long serialVersionUID = 1L;

    public DateDescKey(final Date validFrom) {
      super(validFrom.getTime());
    }

    /**
     * Later dates sort first: for validFrom dates in January and March, the March key compares as
     * -1 against the January key.
     */
    @Override
    public int compareTo(final Date date) {
      if (this.after(date)) {
        return -1;
      } else if (this.before(date)) {
        return 1;
      } else {
        return 0;
      }
    }

  }

  /**
   * Reads the currency of the engine's tenant, company and department. It returns null when the
   * read yields nothing or throws a TransactException, whose stack trace is printed.
   */
  protected Currency readDepartmentCurrency(final Connection c) {
    TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
    tr.setTenantNo(this.posRatingEngine.getTenantNo());
    tr.setCompanyNo(this.posRatingEngine.getCompanyNo());
    tr.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
    try {
      Object r = tr.executeSQL(c, this.posRatingEngine.cache);
      if (r == null) {
        return null;
      }
      return (Currency) r;
    } catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }

  /**
   * Adds price texts to the result using the price list named by the business unit; if the market
   * has no price list with that id, the result is left unchanged.
   */
  protected void addItemPriceInfo(final JSItemEntries result, final Date date) {
    RSalesPricelist rSalesPricelist = this.rMarket.rSalesPricelists.get(this.businessunit.getSalesPricelistId());
    if (rSalesPricelist != null) {
      for (JSEntry jsEntry : result.getElements()) {
        // Each call rewrites every type-2 entry of the result, so the outcome equals a single call
        // whenever at least one such entry exists.
        if (jsEntry.getEntryType() == 2) {
          rSalesPricelist.addItemPriceInfo(result, date);
        }
      }
    }
  }

  protected class RSalesPricelist {

    private SalesPricelist salesPricelist;

    // newest validFrom first
    private TreeMap<DateDescKey, RSalesPricelistInstance> rSalesPricelistInstancesD = new TreeMap<DateDescKey, RSalesPricelistInstance>();

    /**
     * The same instances keyed by instance id; populate uses this map to attach each item price to
     * its instance.
     */
    private LinkedHashMap<Integer, RSalesPricelistInstance> rSalesPricelistInstances = new LinkedHashMap<Integer, RSalesPricelistInstance>();

    public RSalesPricelist(final SalesPricelist salesPricelist) {
      super();
      this.salesPricelist = salesPricelist;
    }

    /**
     * Registers the instance in both maps. Two instances with the same validFrom share one date
     * key, so only the one added last is found by the date lookups, while both stay reachable by
     * id.
     */
    public void addSalesPricelistInstance(final SalesPricelistInstance salesPricelistInstance) {
      RSalesPricelistInstance rSalesPricelistInstance = new RSalesPricelistInstance(salesPricelistInstance);
      this.rSalesPricelistInstancesD.put(new DateDescKey(salesPricelistInstance.getValidFrom()), rSalesPricelistInstance);
      this.rSalesPricelistInstances.put(salesPricelistInstance.getSalesPricelistInstanceId(), rSalesPricelistInstance);
    }

    public SalesPricelist getSalesPricelist() {
      return this.salesPricelist;
    }

    /**
     * Returns the item's prices by item profession number from the newest instance valid at
     * priceTs that has any price for the item. The answer is null when no such instance exists, or
     * when that instance holds no special price and no non-zero gross price.
     */
    public TreeMap<Integer, RSalesItemPrice> getSalesItemPrices(final String itemCd, final Date priceTs) {
      for (Date validFrom : this.rSalesPricelistInstancesD.keySet()) {
        System.err.println("With priceDate " + priceTs + " Check " + validFrom);
        // Instances starting after priceTs are skipped. Example: with instances valid from January
        // 1 and March 1, a priceTs of February 10 skips March and uses January.
        if (!validFrom.after(priceTs)) {
          RSalesPricelistInstance rSalesPriceListInstance = this.rSalesPricelistInstancesD.get(validFrom);
          TreeMap<Integer, RSalesItemPrice> v = rSalesPriceListInstance.getSalesItemPrices(itemCd);
          if (v != null) {
            boolean hasPrice = false;
            for (Integer sip : v.keySet()) {
              RSalesItemPrice rsip = v.get(sip);
              if (Utils.isTrue(rsip.salesItemPrice.getSpecialPrice())) {
                hasPrice = true;
                break;
              } else {
                if (Utils.coalesce(rsip.salesItemPrice.getItemGrossPrice(), new Double(0)).doubleValue() != 0) {
                  hasPrice = true;
                  break;
                }
              }
            }
            // An instance that lists the item with only zero or missing gross prices still ends
            // the search; older instances are not consulted.
            if (!hasPrice) {
              return null;
            }
            return v;
          }
        }
      }
      return null;
    }

    /**
     * For each type-2 entry, sets the entry info from the newest instance valid at priceTs that
     * lists the entry code. The text is "S" for a special price, otherwise the lowest and highest
     * non-zero gross price formatted with two decimals, followed by the department currency symbol
     * when one is known.
     */
    private void addItemPriceInfo(final JSItemEntries result, final Date priceTs) {
      DecimalFormat df = new DecimalFormat("0.00");
      for (JSEntry jsEntry : result.getElements()) {
        if (jsEntry.getEntryType() == 2) {
          // Cleared first, so an entry with no valid instance listing its code ends up with an
          // empty info rather than a text from an earlier call.
          jsEntry.setEntryInfo("");
          String info = null;
          for (Date validFrom : this.rSalesPricelistInstancesD.keySet()) {
            if (!validFrom.after(priceTs)) {
              RSalesPricelistInstance rSalesPriceListInstance = this.rSalesPricelistInstancesD.get(validFrom);
              TreeMap<Integer, RSalesItemPrice> v = rSalesPriceListInstance.getSalesItemPrices(jsEntry.getEntryCd());
              if (v != null) {
                boolean special = false;
                double lowest = 0;
                double highest = 0;
                for (Integer sip : v.keySet()) {
                  RSalesItemPrice rsip = v.get(sip);
                  if (Utils.isTrue(rsip.salesItemPrice.getSpecialPrice())) {
                    special = true;
                    break;
                  } else {
                    double price = Utils.coalesce(rsip.salesItemPrice.getItemGrossPrice(), new Double(0)).doubleValue();
                    if (price != 0) {
                      // Zero means "not set yet". With gross prices 2.5, 0 and 3 the loop ends
                      // with lowest 2.5 and highest 3; if all prices are zero both stay 0 and the
                      // text becomes 0.00.
                      if (lowest == 0) lowest = price;
                      if (highest == 0) highest = price;
                      if (lowest > price) lowest = price;
                      if (highest < price) highest = price;
                    }
                  }
                }
                if (special) {
                  info = "S";
                } else {
                  String currency = "";
                  if (AbstractPosRater.this.departmentCurrency != null) {
                    currency = " " + AbstractPosRater.this.departmentCurrency.getCurrencySymbol();
                  }
                  // A range is shown only when the prices differ, for example 2.50-3.00; one
                  // distinct price gives 2.50. The decimal separator follows the default locale of
                  // DecimalFormat.
                  if (lowest != highest) {
                    info = df.format(lowest) + "-" + df.format(highest) + currency;
                  } else {
                    info = df.format(lowest) + currency;
                  }
                }
                jsEntry.setEntryInfo(info);
                // Only the newest applicable instance that lists the code sets the text; older
                // instances are not read for this entry.
                break;
              }
            }
          }
        }
      }
    }

    private void addItemPriceInfo_Orig(final JSItemEntries result, final Date priceTs) {
      DecimalFormat df = new DecimalFormat("0.00");
      for (Date validFrom : this.rSalesPricelistInstancesD.keySet()) {
        if (!validFrom.after(priceTs)) {
          RSalesPricelistInstance rSalesPriceListInstance = this.rSalesPricelistInstancesD.get(validFrom);
          for (JSEntry jsEntry : result.getElements()) {
            if (jsEntry.getEntryType() == 2) {
              jsEntry.setEntryInfo("");
              String info = "";
              TreeMap<Integer, RSalesItemPrice> v = rSalesPriceListInstance.getSalesItemPrices(jsEntry.getEntryCd());
              if (v != null) {
                boolean special = false;
                double lowest = 0;
                double highest = 0;
                for (Integer sip : v.keySet()) {
                  RSalesItemPrice rsip = v.get(sip);
                  if (Utils.isTrue(rsip.salesItemPrice.getSpecialPrice())) {
                    special = true;
                    break;
                  } else {
                    double price = Utils.coalesce(rsip.salesItemPrice.getItemGrossPrice(), new Double(0)).doubleValue();

                    System.err.println(jsEntry.getEntryCd() + " " + price);

                    if (price != 0) { // cheapest / most expensive price
                      if (lowest == 0) lowest = price;
                      if (highest == 0) highest = price;
                      if (lowest > price) lowest = price;
                      if (highest < price) highest = price;
                    }
                  }
                }
                if (special) {
                  info = "S";
                } else {
                  String currency = "";
                  if (AbstractPosRater.this.departmentCurrency != null) {
                    currency = " " + AbstractPosRater.this.departmentCurrency.getCurrencySymbol();
                  }
                  if (lowest != highest) {
                    info = df.format(lowest) + "-" + df.format(highest) + currency;
                  } else {
                    info = df.format(lowest) + currency;
                  }
                }
              }
              jsEntry.setEntryInfo(info);
            }
          }

        }
      }
    }
  }

  protected class RSalesPricelistInstance {

    private SalesPricelistInstance salesPricelistInstance;

    /**
     * Item code to its prices keyed by item profession number, in ascending order.
     */
    private LinkedHashMap<String, TreeMap<Integer, RSalesItemPrice>> rSalesItemPrices = new LinkedHashMap<String, TreeMap<Integer, RSalesItemPrice>>();

    public RSalesPricelistInstance(final SalesPricelistInstance salesPricelistInstance) {
      super();
      this.salesPricelistInstance = salesPricelistInstance;
    }

    public TreeMap<Integer, RSalesItemPrice> getSalesItemPrices(final String itemCd) {
      return this.rSalesItemPrices.get(itemCd);
    }

    public SalesPricelistInstance getSalesPricelistInstance() {
      return this.salesPricelistInstance;
    }

    /**
     * Files the price under its item code and item profession number; a second price for the same
     * pair replaces the first.
     */
    public void addSalesItemPrice(final SalesItemPrice salesItemPrice) {
      RSalesItemPrice rSalesItemPrice = new RSalesItemPrice(salesItemPrice);
      TreeMap<Integer, RSalesItemPrice> t = this.rSalesItemPrices.get(rSalesItemPrice.getSalesItemPrice().getItemCd());
      if (t == null) {
        t = new TreeMap<Integer, RSalesItemPrice>();
        this.rSalesItemPrices.put(rSalesItemPrice.getSalesItemPrice().getItemCd(), t);
      }
      t.put(rSalesItemPrice.getSalesItemPrice().getItemProfessionNo(), rSalesItemPrice);
    }

  }

  protected class RItem {

    private Item item;

    public RItem(final Item item) {
      super();
      this.item = item;
    }

    public Item getItem() {
      return this.item;
    }

  }

  protected class RSalesItemPrice {

    private SalesItemPrice salesItemPrice;

    public RSalesItemPrice(final SalesItemPrice salesItemPrice) {
      super();
      this.salesItemPrice = salesItemPrice;
    }

    public SalesItemPrice getSalesItemPrice() {
      return this.salesItemPrice;
    }

  }

  /**
   * Loads employee contracts joined with their employees in one query, with the filter and its
   * parameters taken from EmployeeContractImpl. Each result row is one contract, which is added to
   * the REmployee for its employee, creating that REmployee the first time the employee appears.
   * The result set and statement are closed in the finally block even when reading fails.
   */
  protected void populateEmployees(final Connection c) throws SQLException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, TransactException {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      CacheTable employeeContractTable = this.posRatingEngine.cache.getCacheTable(EmployeeContract.class.getName());
      CacheTable employeeTable = this.posRatingEngine.cache.getCacheTable(Employee.class.getName());
      EmployeeContractImpl employeeContractImpl = new EmployeeContractImpl(this.posRatingEngine);
      String sql = "SELECT " + employeeContractTable.getColumnList("ec");
      sql += ", " + employeeTable.getColumnList("em");
      sql += " FROM " + employeeContractTable.getTableName() + " ec";
      sql += " LEFT JOIN " + employeeTable.getTableName() + " em";
      sql += " on ec.tenant_no = em.tenant_no and ec.company_no=em.company_no and ec.employee_no = em.employee_no";
      sql += " WHERE" + employeeContractImpl.getWhereClause("ec");
      System.err.println(sql);
      ps = c.prepareStatement(sql);
      int paramIndex = 1;
      // The parameters must be bound in the order of the placeholders that getWhereClause put into
      // the SQL, starting at index 1.
      paramIndex = employeeContractImpl.setParameters(ps, paramIndex);
      r = ps.executeQuery();
      while (r.next()) {
        EmployeeContract ec = new EmployeeContract();
        // Contract columns come first in the select list; the returned position is where the
        // employee columns start.
        int pos = employeeContractTable.getResult(ec, r, 1);
        Employee em = new Employee();
        // The key fields are taken from the contract, so getKey works before any employee column
        // is read, including rows where the left join found no employee.
        em.setTenantNo(ec.getTenantNo());
        em.setCompanyNo(ec.getCompanyNo());
        em.setEmployeeNo(ec.getEmployeeNo());
        REmployee rEmployee = this.employees.get(em.getKey());
        if (rEmployee == null) {
          // Employee columns are read only for the first contract of an employee; later rows reuse
          // the stored REmployee.
          pos = employeeTable.getResult(em, r, pos);
          rEmployee = new REmployee(em);
          this.employees.put(em.getKey(), rEmployee);
        }
        rEmployee.addEmployeeContract(ec);
      }
    } finally {
      this.posRatingEngine.close(r);
      this.posRatingEngine.close(ps);
    }
  }

  /**
   * Synchronized so two threads cannot fill the shared tables at the same time. Only the first
   * business unit row is used, and only its market's price lists and instances are kept. Prices
   * are attached after the instances exist, members after professions and item professions, and
   * items after the group tree, because each step looks up what the step before it stored.
   */
  @Override
  public synchronized void populate(final Connection c) throws Exception {

    Vector<TRow> professions = this.posRatingEngine.getRows(c, Profession.class.getName(), new ProfessionImpl(this.posRatingEngine));

    Vector<TRow> taxes = this.posRatingEngine.getRows(c, Tax.class.getName(), new TaxImpl(this.posRatingEngine));

    Vector<TRow> salesItemProfessions = this.posRatingEngine.getRows(c, SalesItemProfession.class.getName(), new SalesItemProfessionImpl(this.posRatingEngine));

    Vector<TRow> salesItemProfessionMembers = this.posRatingEngine.getRows(c, SalesItemProfessionMember.class.getName(), new SalesItemProfessionMemberImpl(this.posRatingEngine));

    Vector<TRow> items = this.posRatingEngine.getRows(c, Item.class.getName(), new ItemImpl(this.posRatingEngine, new Boolean(false)));

    Vector<TRow> itemGroups = this.posRatingEngine.getRows(c, ItemGroup.class.getName(), new ItemGroupImpl(this.posRatingEngine));

    Vector<TRow> businessunits = this.posRatingEngine.getRows(c, Businessunit.class.getName(), new BusinessunitImpl(this.posRatingEngine));

    // When no business unit row exists, the business unit, market and currency all stay unset, and
    // price texts cannot be produced later.
    if (businessunits.size() > 0) {

      this.businessunit = (Businessunit) businessunits.elementAt(0);

      if (this.businessunit.getMarketNo() != null) {

        Vector<TRow> markets = this.posRatingEngine.getRows(c, Market.class.getName(), new MarketImpl(this.posRatingEngine, this.businessunit.getMarketNo()));

        if (markets.size() > 0) {

          Market market = (Market) markets.elementAt(0);
          this.rMarket = new RMarket(market);

          Vector<TRow> salesPricelists = this.posRatingEngine.getRows(c, SalesPricelist.class.getName(), new SalesPricelistImpl(this.posRatingEngine, market.getMarketNo()));

          for (TRow row : salesPricelists) {
            SalesPricelist salesPricelist = (SalesPricelist) row;
            this.rMarket.rSalesPricelists.put(salesPricelist.getSalesPricelistId(), new RSalesPricelist(salesPricelist));
          }

          Vector<TRow> salesPricelistInstances = this.posRatingEngine.getRows(c, SalesPricelistInstance.class.getName(), new SalesPricelistInstanceImpl(this.posRatingEngine, market.getMarketNo()));

          for (TRow row : salesPricelistInstances) {
            SalesPricelistInstance salesPricelistInstance = (SalesPricelistInstance) row;
            // Instances whose price list id is not among the market's price lists are dropped.
            RSalesPricelist rSalesPricelist = this.rMarket.rSalesPricelists.get(salesPricelistInstance.getSalesPricelistId());
            if (rSalesPricelist != null) {
              rSalesPricelist.addSalesPricelistInstance(salesPricelistInstance);
            }
          }

        }

      }
      // The currency is read whenever a business unit exists, even if it has no market.
      this.departmentCurrency = this.readDepartmentCurrency(c);
    }

    System.err.println("Businessunit: " + this.businessunit + " " + this.posRatingEngine);

    // Prices are read only when a business unit and its market were found; without them no price
    // could be kept below.
    Vector<TRow> salesItemPrices = new Vector<TRow>();
    if (this.rMarket != null) {
      salesItemPrices = this.posRatingEngine.getRows(c, SalesItemPrice.class.getName(), new SalesItemPriceImpl(this.posRatingEngine, this.businessunit.getMarketNo()));
    }

    for (TRow row : salesItemPrices) {
      SalesItemPrice salesItemPrice = (SalesItemPrice) row;
      // rMarket is not null here: the list stays empty unless the market was found.
      RSalesPricelist rSalesPricelist = this.rMarket.rSalesPricelists.get(salesItemPrice.getSalesPricelistId());
      if (rSalesPricelist != null) {
        RSalesPricelistInstance rSalesPricelistInstance = rSalesPricelist.rSalesPricelistInstances.get(salesItemPrice.getSalesPricelistInstanceId());
        if (rSalesPricelistInstance != null) {
          rSalesPricelistInstance.addSalesItemPrice(salesItemPrice);
        }
      }
    }

    // Professions and item professions must be loaded before the members, since
    // sortSalesItemProfessionMembers keeps only members whose profession and item profession are
    // both present.
    this.sortProfessions(professions);

    this.sortSalesItemProfessions(salesItemProfessions);

    this.sortSalesItemProfessionMembers(salesItemProfessionMembers);

    this.sortTaxes(taxes);

    this.populateEmployees(c);

    System.err.println(items.size() + " items");
    System.err.println(itemGroups.size() + " itemgroups");
    System.err.println(this.employees.size() + " employees");
    System.err.println(professions.size() + " professions");
    System.err.println(salesItemProfessions.size() + " salesitemprofessions");
    System.err.println(salesItemPrices.size() + " salesItemPrices");

    // Groups come first because sortItems places items through flat, which sortItemGroups builds.
    this.sortItemGroups(itemGroups);
    this.sortItems(items);

  }

  /**
   * An employee with all of its contracts.
   */
  protected class REmployee {

    private Employee employee;

    /**
     * Contracts ordered by validFrom, oldest first; a contract with the same validFrom replaces
     * the earlier one.
     */
    private TreeMap<Date, EmployeeContract> employeeContracts = new TreeMap<Date, EmployeeContract>();

    public REmployee(final Employee employee) {
      super();
      this.employee = employee;
    }

    public void addEmployeeContract(final EmployeeContract employeeContract) {
      this.employeeContracts.put(employeeContract.getValidFrom(), employeeContract);
    }

    public Employee getEmployee() {
      return this.employee;
    }

    public TreeMap<Date, EmployeeContract> getEmployeeContracts() {
      return this.employeeContracts;
    }

  }

  protected class SREmployee {

    private Employee employee;

    private EmployeeContract employeeContract;

    private SalesItemProfession salesItemProfession;

    public SREmployee(Employee employee, EmployeeContract employeeContract, SalesItemProfession salesItemProfession) {
      super();
      this.employee = employee;
      this.employeeContract = employeeContract;
      this.salesItemProfession = salesItemProfession;
    }

    public Employee getEmployee() {
      return this.employee;
    }

    public EmployeeContract getEmployeeContract() {
      return this.employeeContract;
    }

    public SalesItemProfession getSalesItemProfession() {
      return this.salesItemProfession;
    }

  }

  /**
   * An item profession with the set of profession numbers linked to it, kept ascending and without
   * duplicates.
   */
  protected class RSalesItemProfession {

    private SalesItemProfession salesItemProfession;

    private TreeSet<Integer> professionNos = new TreeSet<Integer>();

    public RSalesItemProfession(final SalesItemProfession salesItemProfession) {
      super();
      this.salesItemProfession = salesItemProfession;
    }

    public void addProfessionNo(final Integer professionNo) {
      this.professionNos.add(professionNo);
    }

    public SalesItemProfession getSalesItemProfession() {
      return this.salesItemProfession;
    }

    public TreeSet<Integer> getProfessionNos() {
      return this.professionNos;
    }

  }

  /**
   * Node of the item-group tree. The root has no item group; each other node holds one group, its
   * items and its child nodes sorted by key.
   */
  protected class RItemGroup {

    private TreeMap<String, RItemGroup> children = new TreeMap<String, RItemGroup>();

    private ItemGroup itemGroup;

    private Vector<Item> items = new Vector<Item>();

    public RItemGroup() {
      super();
    }

    public void addChild(final RItemGroup child) {
      // The key is the sort name, or the group name when the sort name is null, then two dots,
      // then the group code. Example: sort name "A" and code "10" give "A..10", so children sort
      // by sort name and then by code, and two children with the same key keep only the later one.
      this.children.put((child.itemGroup.getItemGroupSortNm() == null ? child.itemGroup.getItemGroupNm() + "." : child.itemGroup.getItemGroupSortNm() + ".") + "." + child.itemGroup.getItemGroupCd(), child);

    }

    /**
     * Finds the node that should become the parent of ig by searching depth first for the node
     * whose group code equals ig's parent code, returning null when none matches. Called on the
     * root, a group without a parent code resolves to the root itself; called on any other node,
     * such a group throws an exception.
     */
    public RItemGroup getParent(final ItemGroup ig) throws Exception {
      if (ig.getParentItemGroupCd() == null) {
        if (this.itemGroup == null) {
          return this;
        }
        throw new Exception("no root");
      }
      if (this.itemGroup != null) {
        if (ig.getParentItemGroupCd().equals(this.itemGroup.getItemGroupCd())) {
          return this;
        }
      }
      // Children are searched in key order, and the first subtree with a match wins.
      for (Iterator iterator = this.children.keySet().iterator(); iterator.hasNext();) {
        String key = (String) iterator.next();
        RItemGroup r = this.children.get(key);
        r = r.getParent(ig);
        if (r != null) {
          return r;
        }
      }
      return null;
    }

    public void addItem(Item item) {
      this.items.add(item);
    }

    public TreeMap<String, RItemGroup> getChildren() {
      return this.children;
    }

    public ItemGroup getItemGroup() {
      return this.itemGroup;
    }

    public Vector<Item> getItems() {
      return this.items;
    }

  }

  /**
   * Rebuilds the tree and flat from the given rows. Each pass places one group whose parent is
   * already in the tree and then starts the scan again, so the rows may come in any order.
   * Example: with rows B (parent A) and A (no parent), the first pass places A under the root and
   * the second places B under A.
   */
  public void sortItemGroups(final Vector<TRow> itemGroups) {
    Vector<ItemGroup> v = new Vector<ItemGroup>();
    this.root = new RItemGroup();
    this.flat.clear();
    for (TRow row : itemGroups) {
      ItemGroup ig = (ItemGroup) row;
      v.add(ig);
    }
    try {
      this.flat.put("", this.root);
      // If some group's parent never appears, or the parents form a cycle, no group can be placed
      // and the remaining groups are left out of the tree.
      while (v.size() > 0) {
        boolean placed = false;
        for (Iterator iterator = v.iterator(); iterator.hasNext();) {
          ItemGroup ig = (ItemGroup) iterator.next();
          RItemGroup p = this.root.getParent(ig);
          if (p != null) {
            RItemGroup child = new RItemGroup();
            child.itemGroup = ig;
            p.addChild(child);
            // Breaking right after the removal is needed: continuing the iteration after removing
            // from the vector would throw a ConcurrentModificationException.
            v.remove(ig);
            this.flat.put(child.itemGroup.getItemGroupCd(), child);
            placed = true;
            break;
          }
        }
        if (!placed) {
          break;
        }
      }
    } catch (Exception ex) {
      // An exception from getParent stops the build; groups placed before it stay in the tree.
      ex.printStackTrace();
    }
  }

  /**
   * Registers every item by code and adds it to its group's node. Items without a group code go to
   * the root. An item whose group code is not in flat is still found by getItem but appears in no
   * group.
   */
  public void sortItems(Vector<TRow> items) {
    for (TRow row : items) {
      Item item = (Item) row;
      RItem rItem = new RItem(item);
      this.rItems.put(item.getItemCd(), rItem);
      if (item.getItemGroupCd() == null) {
        this.root.addItem(item);
      } else {
        RItemGroup parent = this.flat.get(item.getItemGroupCd());
        if (parent != null) {
          parent.addItem(item);
        }
      }
    }
  }

  /**
   * Appends g and then its ancestors, found through flat, to v until a group without a parent code
   * is reached. Example: C with parent B, whose parent is A, yields [C, B, A]; the root node is
   * not added. The contains check stops the walk when a node is already in v, so a cycle cannot
   * recurse forever.
   */
  public void getPath(final RItemGroup g, final Vector<RItemGroup> v) {
    if (v.contains(g)) {
      return;
    }
    v.add(g);
    if ((g.itemGroup != null) && (g.itemGroup.getParentItemGroupCd() != null)) {
      getPath(this.flat.get(g.itemGroup.getParentItemGroupCd()), v);
    }
  }

  /**
   * Scores how well term matches search. The result is 0 for a null or blank term, 100 when the
   * whole search string occurs in the term, and otherwise the number of space-separated search
   * words found in it. Only the term is lowercased, so search must already be lowercase to match
   * letters case-insensitively.
   */
  protected int matches(final String search, final String term) {
    if (term == null) {
      return 0;
    }
    String _term = term.toLowerCase();
    _term = _term.trim();
    if (_term.isEmpty()) {
      return 0;
    }
    if (_term.indexOf(search) >= 0) return 100;
    // Example: term "Red Apple Juice" and search "apple tea": the whole string is not found,
    // "apple" is found and "tea" is not, so the score is 1.
    String[] searchTerms = search.split(" ");
    int hits = 0;
    for (int i = 0; i < searchTerms.length; i++) {
      String searchTerm = searchTerms[i].trim();
      if (_term.indexOf(searchTerm) >= 0) hits++;
    }
    return hits;
  }

  /**
   * Indexes professions by number into rProfessions.
   */
  private void sortProfessions(final Vector<TRow> professions) {
    for (TRow r : professions) {
      Profession p = (Profession) r;
      this.rProfessions.put(p.getProfessionNo(), p);
    }

  }

  /**
   * Groups the tax rows by tax code, ordered by validFrom; a row with the same code and date
   * replaces the earlier one.
   */
  public void sortTaxes(final Vector<TRow> taxes) {
    for (TRow r : taxes) {
      Tax tax = (Tax) r;
      TreeMap<Date, Tax> t = null;
      t = this.rTaxes.get(tax.getTaxCd());
      if (t == null) {
        t = new TreeMap<Date, Tax>();
        this.rTaxes.put(tax.getTaxCd(), t);
      }
      t.put(tax.getValidFrom(), tax);
    }

  }

  /**
   * Wraps each item profession and indexes it by item profession number; a duplicate number
   * replaces the earlier entry.
   */
  private void sortSalesItemProfessions(final Vector<TRow> salesItemProfessions) {
    for (TRow r : salesItemProfessions) {
      SalesItemProfession p = (SalesItemProfession) r;
      RSalesItemProfession rSalesItemProfession = new RSalesItemProfession(p);
      this.rSalesItemProfessions.put(rSalesItemProfession.salesItemProfession.getItemProfessionNo(), rSalesItemProfession);
    }
  }

  /**
   * Links a profession number to its item profession only when both the item profession and the
   * profession were loaded; other member rows are ignored.
   */
  private void sortSalesItemProfessionMembers(final Vector<TRow> salesItemProfessionMembers) {
    for (TRow r : salesItemProfessionMembers) {
      SalesItemProfessionMember p = (SalesItemProfessionMember) r;
      RSalesItemProfession rSalesItemProfession = this.rSalesItemProfessions.get(p.getItemProfessionNo());
      if (rSalesItemProfession != null) {
        Profession pr = this.rProfessions.get(p.getProfessionNo());
        if (pr != null) {
          rSalesItemProfession.addProfessionNo(p.getProfessionNo());
        }
      }
    }
  }

  /**
   * Returns the loaded item for the code, or null when the code is null or unknown.
   */
  public Item getItem(final String entryCd) {
    if (this.rItems == null) {
      return null;
    }
    if (entryCd == null) {
      return null;
    }
    RItem rItem = this.rItems.get(entryCd);
    if (rItem == null) {
      return null;
    }
    return rItem.getItem();
  }

  /**
   * Any Transaction makes the engine reload its data; any other object is ignored.
   */
  public void processTransaction(final Serializable o) {
    if (o instanceof Transaction) {
      this.posRatingEngine.reload();
      return;
    }
  }
}
