/*
 * Lists the e-cash terminals of one point of sale as search result entries. execute takes the POS
 * code and tenant number from the responder's properties and passes this object to
 * response.executeAgent. It then casts the agent's result to the terminal vector that executeSQL
 * returns. executeSQL selects the rows for that tenant and POS code and maps each row into an
 * EcashTerminal through the cache table. Each terminal then becomes one entry keyed by its
 * terminal code.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.EcashTerminal;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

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
import net.ixvavel.pos.beans.GJSEcashTerminal;

public class LoadJSEcashTerminals extends TRead implements IJsonTransaction {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String posCd;
	
	private String sessionHash;

	public LoadJSEcashTerminals() {
		super.setClient(false);
	}

	@Override
	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
		// Both filters are required, and a missing one fails with code 14 before any query runs.
		Vector<EcashTerminal> terminals = new Vector<EcashTerminal>();
		if(tenantNo == null)
			throw new TransactException(14, "no tenantNo given");
		if(posCd == null)
			throw new TransactException(14, "no posCd given");
			
		PreparedStatement ps = null;
        ResultSet r = null;
        EcashTerminal terminal = null;
        try {
            CacheTable ct = cache.getCacheTable(EcashTerminal.class.getName());

            String sql = " select " + ct.getColumnList("t");

            sql += " from " + ct.getTableName() + " t";

            sql += " where tenant_no = ? ";
            sql += " and pos_cd = ? ";

            System.err.println("SQL: " + sql);

            ps = connection.prepareStatement(sql);

            int qp = 1;
            // tenantNo is unboxed here; the checks above ensure it is not null.
            ps.setInt(qp++, this.tenantNo);
            ps.setString(qp++, this.posCd);


            r = ps.executeQuery();
            while (r.next()) {
            	terminal = new EcashTerminal();
                ct.getResult(terminal, r, 1);
                terminals.add(terminal);
            }
            System.err.println(new Date() + ">> SQL: DONE.");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            close(r);
            close(ps);
        }
        return terminals;
	}

	/**
	 * Uses the terminal code as id and unique id and the terminal name as the display value.
	 */
	protected SearchResultEntry getSearchResultEntry(EcashTerminal obj) {
        GJSEcashTerminal jsObj = GJSEcashTerminal.toJsEcashTerminal(obj);

        SearchResultEntry sre = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();

        jsObj.doubleToString();
        sre.setId(jsObj.getEcashTerminalCd() + "");
        sre.setUniqueId(jsObj.getEcashTerminalCd() + "");
        sre.setDisplayValue(jsObj.getEcashTerminalNm());
        detail.setData(jsObj);
        sre.setDetail(detail);
        sre.setData(jsObj);

        return sre;
    }
	
	@Override
	public void execute(Session session, IResponder response) throws Exception {
		SearchResult sr = new SearchResult();
		
		// Values from the properties overwrite any values set through the setters; a missing
		// tenant number becomes 0.
		this.posCd = response.getProperty("pos-cd");
        this.tenantNo = response.getIntProperty("tenant-no", 0);
        
        @SuppressWarnings("unchecked")
		Vector<EcashTerminal> terminals = (Vector<EcashTerminal>) response.executeAgent(this);
        
        // A null agent result still produces an empty response.
        if (terminals != null) {
            for (EcashTerminal pd : terminals) {
                SearchResultEntry sre = this.getSearchResultEntry(pd);
                sr.addData(sre);
            }
        }
        response.respond(sr);

	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	
	public String getPosCd() {
		return posCd;
	}
	
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}	

	@Override
	public boolean requiresSession() {
		// No session is needed.
		return false;
	}

	@Override
	public String getSessionHash() {
		return sessionHash;
	}

	@Override
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}
	/**
	 * Both close helpers ignore null and swallow any SQLException raised while closing.
	 */
	protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            }
            catch (SQLException x) {
            }
        }
    }

    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            }
            catch (SQLException x) {
            }
        }
    }


}
