/*
 * Lists the accounts of one tenant, company and department that have no drawer row for the current
 * POS code, as search-result entries. execute copies tenant, company and department (each
 * defaulting to 1) and the POS code from the responder into fields, then passes the object to
 * executeAgent and sends back its result. executeSQL reads those fields, so they must be set
 * before it runs. getSearchResultEntry turns each account row into one entry.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.mibetix.pos.beans.JSSimpleAccount;

public class LoadJSAssetsWithoutDrawers extends TRead implements IJsonTransaction
{

	private static final long serialVersionUID = 1L;

	private String addWhere;
	private String sessionHash;
	private Integer tenantNo;
	private String posCd;
	private Integer departmentNo;
	private Integer companyNo;

	 public boolean requiresSession()
	 {
	   return true;
	 }

	 public String getSessionHash()
	 {
	   return this.sessionHash;
	 }

	 public void setSessionHash(String sessionHash)
	 {
	   this.sessionHash = sessionHash;
	 }
	
	
	protected int addPSParameter(PreparedStatement ps, int pos)
	{
		
		return pos;
		
	}

	@Override
	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException
	{
		SearchResult sr = new SearchResult();

		PreparedStatement ps = null;
		ResultSet r = null;
		
		try
		{
			CacheTable ct = cache.getCacheTable(SimpleAccount.class.getName());
			String	sql = "SELECT " + ct.getColumnList("sa") + " FROM " + ct.getTableName();
			// The left join together with the drawer_no IS NULL test below keeps only accounts
			// without a drawer row for this tenant and POS code; a null acct_cd on a drawer is
			// compared as ''.
			sql += " sa left join pos_drawers pd on coalesce(pd.acct_cd,'') = sa.simple_acct_cd and pd.tenant_no = sa.tenant_no and pd.pos_cd = ?  " ; 
			// A null simple_acct_type or goods_assets counts as 0, so a row needs a type of
			// exactly 3 and a goods_assets value of 0 or null.
			String where = "";
			
			where += "  WHERE ";
			where += " sa.tenant_no = ? ";
			where += " AND sa.company_no = ? ";
			where += " AND sa.department_no = ? ";
			where += " AND pd.drawer_no is NULL ";
			where += " AND coalesce(sa.simple_acct_type,0) =3  ";
			where += " AND coalesce(goods_assets,0) =0  ";
			
			ps = connection.prepareStatement(sql + where);

			int qp = 1;
			
			// posCd binds first because its placeholder sits in the join clause, before the WHERE
			// placeholders for tenant, company and department.
			ps.setString(qp++, posCd);
			
			// setInt unboxes these fields, so execute or the setters must have filled them.
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			
			System.err.println(new Date() + ">> SQL: " + sql + where);
			
			r = ps.executeQuery();
			while (r.next())
			{
				SimpleAccount obj = new SimpleAccount();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			
			System.err.println(new Date() + ">> SQL: DONE.");
			
			return sr;
		}
		catch (SQLException ex)
		{
			// Each caught exception is wrapped in a TransactException with code 14; the finally
			// block still closes both JDBC objects.
			throw new TransactException(14, ex);
		}
		catch (SecurityException e)
		{
			throw new TransactException(14, e);
		}
		catch (NoSuchMethodException e)
		{
			throw new TransactException(14, e);
		}
		catch (IllegalAccessException e)
		{
			throw new TransactException(14, e);
		} catch (IllegalArgumentException e)
		{
			throw new TransactException(14, e);
		} catch (InvocationTargetException e)
		{
			throw new TransactException(14, e);
		}
		finally
		{
			this.close(r);
			this.close(ps);
		}
	}

	/**
	 * Always returns null; results come only from executeSQL.
	 */
	public Serializable executeCache(Cache cache) throws TransactException
	{
		return null;
	}

	public void execute(Session session, IResponder response) throws Exception
	{
		this.tenantNo = response.getIntProperty("tenant-no", 1);
		this.companyNo = response.getIntProperty("company-no", 1);
		this.departmentNo= response.getIntProperty("department-no", 1);
		this.addWhere = null;
		this.posCd = response.getProperty("pos-cd");
		// The agent's result is passed to respond unchanged.
		response.respond(response.executeAgent(this));
	}

	protected String getAddWhere()
	{
		return this.addWhere;
	}

	protected void setAddWhere(String addWhere)
	{
		this.addWhere = addWhere;
	}

	/**
	 * Builds one entry from an account: both ids are the account code, the display value is its
	 * name, and the same JSSimpleAccount serves as entry data and detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(SimpleAccount obj)
	{
		JSSimpleAccount jsObj = new JSSimpleAccount();
		jsObj.setSimpleAccountValues(obj);

		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();

		jsObj.doubleToString();
		
		sre.setId(jsObj.getSimpleAcctCd());
		sre.setUniqueId(jsObj.getSimpleAcctCd());
		sre.setDisplayValue(jsObj.getSimpleAcctNm());
		
		detail.setData(jsObj);
		
		sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}

	public Integer getTenantNo()
	{
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo)
	{
		this.tenantNo = tenantNo;
	}

	public Integer getDepartmentNo()
	{
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo)
	{
		this.departmentNo = departmentNo;
	}

	public Integer getCompanyNo()
	{
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo)
	{
		this.companyNo = companyNo;
	}
	
	/**
	 * Null-safe close that ignores SQLException, so the finally block in executeSQL cannot throw
	 * from here.
	 */
	protected void close(PreparedStatement ps) 
	{
		if (ps != null) try {ps.close();} catch (SQLException e) {}
	}

	protected void close(ResultSet r) 
	{
		if (r != null) try {r.close();} catch (SQLException e) {}
	}
	
	public String getPosCd()
	{
		return posCd;
	}

	public void setPosCd(String posCd)
	{
		this.posCd = posCd;
	}
	
}
