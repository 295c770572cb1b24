/*
 * Finds the latest purchase price of each item for one tenant, company and department. The caller
 * sets the three numbers, then `executeSQL` reads every matching price row through the
 * `PurchaseItemPrice` cache table mapping. Rows come sorted by item and then by newest price
 * first, so the first row seen for an item is the one kept. The result is a `HashMap` from a
 * composite text key to that newest `PurchaseItemPrice`. `executeCache` returns null, so the
 * result only comes from the database path.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PurchaseItemPrice;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;

public class TReadLastItemPurchasePrices extends TRead
{

	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	
	private static final long serialVersionUID = 1L;

	public TReadLastItemPurchasePrices()
	{
    super.setClient(false);
	}

	@Override
	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException
	{
    // All three numbers must be set before execution; a missing one raises `TransactException`
    // code 14 before any database work.
    if (tenantNo==null)
      throw new TransactException(14, "no tenantNo given");
    if (companyNo==null)
      throw new TransactException(14, "no companyNo given");
    if (departmentNo==null)
      throw new TransactException(14, "no departemntNo given");

		HashMap<String, PurchaseItemPrice> lastItemPurchasePrices = new HashMap<String, PurchaseItemPrice>();
		ResultSet r= null;
		PreparedStatement ps= null;
		try
		{

			CacheTable ct= cache.getCacheTable(PurchaseItemPrice.class.getName());

			// The column list and table name come from the cache table registered for
			// `PurchaseItemPrice`, so the select follows that mapping.
			String sql= "select "+ct.getColumnList(null)+" from "+ct.getTableName();
			// The deduplication below depends on this ordering: within one `item_cd`, the row with
			// the greatest `price_ts` arrives first.
			String where= " WHERE tenant_no = ? AND company_no = ? AND department_no = ? ORDER BY item_cd ASC, price_ts DESC ";

			System.err
					.println(new Date() + ">> SQL " + sql+where);

			ps= connection.prepareStatement(sql+where);
			int qp= 1;
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);

			r= ps.executeQuery();
			while (r.next())
			{
				PurchaseItemPrice purchaseItemPrice= new PurchaseItemPrice();
				ct.getResult(purchaseItemPrice, r, 1);
				// The key joins the four values with semicolons, for example tenant 1, company 2,
				// department 3 and item A100 give "1;2;3;A100".
				String key = purchaseItemPrice.getTenantNo() + ";" + purchaseItemPrice.getCompanyNo() + ";" + purchaseItemPrice.getDepartmentNo() + ";" + purchaseItemPrice.getItemCd();
				// rows are ordered by price_ts descending, so the first row per item is the latest price
				if (lastItemPurchasePrices.get(key)==null)
				  lastItemPurchasePrices.put(key, purchaseItemPrice);
			}
			// The finally block closes both objects again; the close helpers null-check them and
			// swallow `SQLException`.
			close(ps);
			close(r);
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw new TransactException(ex);
		}
		catch (SecurityException e)
		{
			throw new TransactException(e);
		}
		catch (IllegalArgumentException e)
		{
			throw new TransactException(e);
		}
		catch (NoSuchMethodException e)
		{
			throw new TransactException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new TransactException(e);
		}
		catch (InvocationTargetException e)
		{
			throw new TransactException(e);
		}
		finally
		{
			close(r);
			close(ps);
		}
		System.err.println("############################## "+lastItemPurchasePrices);
		// If no rows match, the returned map is empty, not null.
		return lastItemPurchasePrices;

	}

  /**
   * Closes quietly, so a close error never hides the outcome of the query.
   */
  protected void close(PreparedStatement ps)
  {
    if (ps!=null) try
    {
      ps.close();
    }
    catch (SQLException ex)
    {
    }
  }
  
  protected void close(ResultSet r)
  {
    if (r!=null) try
    {
      r.close();
    }
    catch (SQLException ex)
    {
    }
  }

  public Integer getTenantNo()
  {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo)
  {
    this.tenantNo = tenantNo;
  }

  public Serializable executeCache(Cache cache) throws TransactException
  {
    return null;
  }

  public Integer getCompanyNo()
  {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo)
  {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo()
  {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo)
  {
    this.departmentNo = departmentNo;
  }

 
}
