package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.PurchaseDlnPosition;
import de.mibetix.pos.beans.SalesDlnPosition;
import de.mibetix.pos.beans.StockDlnPosition;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.Utils;
import net.mibetix.pos.beans.StoreItemResult;

/**
 * Stores an item: editItem true updates an existing item, false inserts a new one and null does
 * whichever fits. The stockable flag of an item that already has stock movements (booked stock,
 * purchase or sales delivery lines marked stockable) cannot change; the item is then stored with
 * its old flag and the message "stockableNotChangeable".
 */
public class TStoreItem extends Transaction {

  private static final long serialVersionUID = 1L;

  private Boolean editItem;
  private Item item;

  private StoreItemResult result = null;

  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    if (item == null) {
      throw new TransactException(14, "no item given");
    }
    result = new StoreItemResult();
    // Starts as not stored, so every early return reports stored false.
    result.setStored(new Boolean(false));
    // Echoes the requested flag unless the old flag has to be kept below.
    result.setStockable(item.getStockable());

    CacheTable ct = cache.getCacheTable(Item.class.getName());
    Item oldItem = null;
    try {
      // The item itself serves as the key. Only code 11 means "not found"; any other failure is
      // passed on.
      oldItem = (Item) ct.read(connection, item, new Item());
    } catch (TransactException e) {
      // code 11: no such item yet
      if (e.getCode() != 11) {
        throw e;
      }
      oldItem = null;
    }

    // With editItem null neither check applies, and the item is inserted or updated as found.
    if (Boolean.TRUE.equals(editItem) && oldItem == null) {
      result.setMessageCd("itemNotFound");
      return result;
    }
    if (Boolean.FALSE.equals(editItem) && oldItem != null) {
      result.setMessageCd("itemExists");
      return result;
    }

    if (oldItem == null) {
      ct.insert(connection, item, true);
    } else {
      boolean oldStockable = Utils.isTrue(oldItem.getStockable());
      // The movement queries run only when the flag actually changes, because && short-circuits.
      if (oldStockable != Utils.isTrue(item.getStockable()) && hasStockMovements(connection, cache)) {
        // Only the flag is reverted, so the item's other changes are still saved.
        item.setStockable(oldItem.getStockable());
        result.setStockable(oldItem.getStockable());
        result.setMessageCd("stockableNotChangeable");
      }
      ct.update(connection, item, oldItem);
    }
    result.setStored(new Boolean(true));
    return result;
  }

  /**
   * True if some stockable stock, purchase or sales delivery line of the company names the item.
   */
  private boolean hasStockMovements(Connection connection, Cache cache) throws TransactException {
    // Checked in this order. The first table with a match returns at once and the later tables are
    // not queried.
    String[] tables = new String[] {
        cache.getCacheTable(StockDlnPosition.class.getName()).getTableName(),
        cache.getCacheTable(PurchaseDlnPosition.class.getName()).getTableName(),
        cache.getCacheTable(SalesDlnPosition.class.getName()).getTableName() };
    for (String table : tables) {
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
        ps = connection.prepareStatement("select count(*) from " + table
            + " where tenant_no = ? AND company_no = ? AND item_cd = ? AND coalesce(stockable,0) = 1 ");
        int qp = 1;
        // setInt unboxes, so a null tenant or company number throws a NullPointerException.
        ps.setInt(qp++, item.getTenantNo());
        ps.setInt(qp++, item.getCompanyNo());
        ps.setString(qp++, item.getItemCd());
        r = ps.executeQuery();
        if (r.next() && r.getInt(1) > 0) {
          return true;
        }
      } catch (SQLException e) {
        throw new TransactException(14, e);
      } finally {
        close(r);
        close(ps);
      }
    }
    return false;
  }

  /**
   * Returns the result left by executeSQL.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return result;
  }

  protected void close(PreparedStatement ps) {
    if (ps != null)
      try {
        ps.close();
      } catch (SQLException e) {
      }
  }

  protected void close(ResultSet r) {
    if (r != null)
      try {
        r.close();
      } catch (SQLException e) {
      }
  }

  public Boolean getEditItem() {
    return editItem;
  }

  public void setEditItem(Boolean editItem) {
    this.editItem = editItem;
  }

  public Item getItem() {
    return item;
  }

  public void setItem(Item item) {
    this.item = item;
  }

}
