/*
 * Lists contacts of a tenant for a supplier search, one page at a time, and responds with a
 * SearchResult of JSContact entries. executeSql turns the filter map into word and archive
 * conditions. It runs a count query, then a row query with the same join, where clause and bound
 * values, and uses the count to work out the page. Each row is split into a Contact and a
 * SupplierRole through their cache tables, whose column lists set the select order. The filter,
 * paging and sorting fields must be set before executeSql runs; tenantNo, posCd and sessionHash
 * are only stored and returned here.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.SupplierRole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.ixvavel.pos.beans.GJSSupplierRole;
import net.mibetix.pos.beans.JSContact;

public class LoadContactSuppliers extends AbstractJsonSqlTransaction {

    private Integer tenantNo;

    private String posCd;

    /**
     * Keys read are filterValue, supplierArchived and allContacts; an empty map leaves every
     * filter at its default, and a missing key reads as null.
     */
    private HashMap<String, String> filter;

    private Paging paging;

    private Sorting sorting;

    private String sessionHash;

    private static final long serialVersionUID = 1L;

    public boolean requiresSession() {
        return true;
    }

    /**
     * @return the sessionHash
     */
    public String getSessionHash() {
        return sessionHash;
    }

    /**
     * @param sessionHash the sessionHash to set
     */
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    /**
     * Pages by skipping rows in Java rather than in SQL. The SearchResult is sent through
     * response.respond only after the try block ends normally; a SQLException is printed and
     * rethrown once the finally block has closed the statements and result sets.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        SearchResult sr = new SearchResult();

        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        PreparedStatement ps3 = null;
        ResultSet r3 = null;

        String filterValue = "";
        String supplierArchived = "";
        String sAllCompanyContacts = "";
        boolean allCompanyContacts = false;

        if (filter.size() > 0) {
            filterValue = filter.get("filterValue");
            supplierArchived = filter.get("supplierArchived");
            sAllCompanyContacts = filter.get("allContacts");

            // Only a case-insensitive "true" under allContacts drops the archive and
            // supplier-number conditions built below.
            if (sAllCompanyContacts != null && sAllCompanyContacts.equalsIgnoreCase("true")) {
                allCompanyContacts = true;
            }
        }

        System.err.println("supplierArchived: " + supplierArchived);

        if (filterValue == null) {
            filterValue = "";
        }

        try {
            // Removing every % leaves the only wildcards as those added when binding. For example
            // " Mül%ler  12" becomes "müller" and "12", because the empty pieces from repeated
            // spaces are dropped below.
            String aq[] = filterValue.replace("%", "").toLowerCase().split(" ");
            Vector<String> w = new Vector<String>();
            for (int i = 0; i < aq.length; i++) {
                String word = aq[i].trim();
                if (!word.isEmpty()) {
                    w.add(word);
                }
            }

            CacheTable ctCon = response.getCache().getCacheTable(Contact.class.getName());
            CacheTable ctSup = response.getCache().getCacheTable(SupplierRole.class.getName());
            String where = " where c.tenant_no=?";

            String wsep = " and ";
            String esep = "";
            // Each word adds one LIKE over name, first name, phone, mobile, email and contact
            // number joined by spaces, so all words must match somewhere. Null columns are
            // coalesced to empty text because concatenating a SQL NULL would null the whole
            // string.
            for (String q : w) {
                where = where + wsep + "lower(c.contact_nm || ' ' || coalesce(c.first_nm, '') || ' ' || coalesce(c.phone, '') || ' ' || coalesce(c.mobile, '') || ' ' || coalesce(c.email, '') || ' ' || coalesce(trim(char(c.contact_no)), '')) like ?";
                wsep = " and ";
            }
            where = where + esep;

            // Under these conditions only contacts with a non-null supplier number above -1
            // qualify, which drops contacts that have no joined role. With supplierArchived "true"
            // only roles with unselectable 1 are kept; otherwise only those with 0 or null are
            // kept.
            if (!allCompanyContacts) { // If NOT AllCompanyContacts we only need items where...
                // Ob im Kontaktstamm der ausgewählte Kontakt Archiviert wird oder nicht
                if (supplierArchived != null && supplierArchived.equals("true")) {
                    where += " and coalesce(s.unselectable,0) = 1 ";
                } else {
                    where += " and coalesce(s.unselectable,0) = 0 ";
                }
                // nur Kontakte mit gültiger Lieferantennummer
                where += " and coalesce(s.supplier_no,-1) > -1";
            }           

            String sortOrder = "ASC";
            if (sorting != null && sorting.getSortOrder() != null) {
                sortOrder = sorting.getSortOrder();
            }
            // nur ASC oder DESC in das SQL übernehmen
            sortOrder = "DESC".equalsIgnoreCase(sortOrder.trim()) ? "DESC" : "ASC";

            // The supplier role is joined only for the responder's company and only where its
            // supplier number equals the contact number. This join's placeholder comes before the
            // where clause, so company-no is bound first, then tenant-no, then the words.
            String join2 = " left join supplier_roles s on s.tenant_no=c.tenant_no and s.contact_no=c.contact_no and s.company_no=? and s.supplier_no=c.contact_no";
            String sql = "select count(*) from contacts c " + join2 + where;


            System.err.println(new Date() + ">> SQL " + sql);
            ps = c.prepareStatement(sql);

            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("company-no", 0));
            ps.setInt(qp++, response.getIntProperty("tenant-no", 0));

            for (String q : w) {
                ps.setString(qp++, "%" + q + "%");
            }

            // One row is expected; the loop keeps the last value, and numResults stays 0 if no row
            // comes back.
            int numResults = 0;
            r = ps.executeQuery();
            while (r.next()) {
                numResults = r.getInt(1);
            }
            close(ps);
            close(r);

            // Uses the same join and where clause as the count query, so the bindings below must
            // stay in the same order. The contact columns come before the supplier role columns,
            // as getResult reads them below.
            sql = "select " + ctCon.getColumnList("c") + ", " + ctSup.getColumnList("s") + " from contacts c" + join2 + where;
            sql += " ORDER BY c.contact_nm " + sortOrder + ", c.first_nm " + sortOrder;


            ps = c.prepareStatement(sql);
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("company-no", 0));
            ps.setInt(qp++, response.getIntProperty("tenant-no", 0));
            for (String q : w) {
                ps.setString(qp++, "%" + q + "%");
            }

            System.err.println(new Date() + ">> SQL: " + sql);

            r = ps.executeQuery();
            System.err.println(new Date() + ">> SQL: execd.");

            int cnt = 0;
            // The total count and the requested paging give the offset and page size. For example,
            // offset 20 and size 10 skips rows with cnt 0 to 19, keeps 20 to 29 and breaks at 30.
            Paging resultPaging = Paging.getResultPaging(numResults,
                    paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();

            sr.setPaging(resultPaging);

            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;

                Contact con = new Contact();
                SupplierRole sup = new SupplierRole();
                qp = 1;
                // Each getResult call starts at column qp, and the index it returns becomes the
                // start for the supplier role columns, so these two calls must follow the
                // select-list order.
                qp = ctCon.getResult(con, r, qp);
                qp = ctSup.getResult(sup, r, qp);


                JSContact cu = new JSContact();

                int p = 1;
                cu.setTenantNo(con.getTenantNo());
                // The company number comes from the responder's property with a default of 0, not
                // from the row.
                cu.setCompanyNo(response.getIntProperty("company-no", 0));
                cu.setContactNo(con.getContactNo());
                // Null text fields are sent to the client as empty strings.
                cu.setLastNm(coalesce(con.getContactNm(), ""));
                cu.setFirstNm(coalesce(con.getFirstNm(), ""));
                cu.setTitle(coalesce(con.getTitle(), ""));
                cu.setSalutation(coalesce(con.getSalutation(), ""));
                cu.setStreet(coalesce(con.getStreet(), ""));
                cu.setCountryCd(coalesce(con.getCountryCd(), ""));
                cu.setPostalCd(coalesce(con.getPostalCd(), ""));
                cu.setCity(coalesce(con.getCity(), ""));
                cu.setEmail(coalesce(con.getEmail(), ""));
                cu.setPhone(coalesce(con.getPhone(), ""));
                cu.setMobile(coalesce(con.getMobile(), ""));


                GJSSupplierRole jsSupplierRole = GJSSupplierRole.toJsSupplierRole(sup);
                cu.setJsSupplierRole(jsSupplierRole);

                cu.setUnselectable(sup.getUnselectable());
                cu.setSupplierNo(sup.getSupplierNo());

                // A contact is flagged as a supplier exactly when a supplier number was read; with
                // allContacts this can be false for contacts that have no matching role.
                if (cu.getSupplierNo() != null) {
                    cu.setIsSupplier(new Boolean(true));
                } else {
                    cu.setIsSupplier(new Boolean(false));
                }

                SearchResultEntry sre = new SearchResultEntry();
                SearchResultEntryDetail cd = new SearchResultEntryDetail();
                // The contact number as text is the entry's unique id; the same JSContact is both
                // data and detail, and the entry is marked incomplete.
                sre.setUniqueId(cu.getContactNo() + "");
                cd.setData(cu);
                sre.setDetail(cd);
                sre.setData(cu);
                sre.setComplete(new Boolean(false));

                sr.getData().add(sre);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            close(r);
            close(ps);
            close(r2);
            close(ps2);
        }

        response.respond(sr);
    }

    /**
     * Java-side null fallback used when copying bean fields into the JSContact.
     */
    private String coalesce(String value, String defaultValue)
    {
        return value == null ? defaultValue : value;
    }

    /**
     * @return the tenantNo
     */
    public Integer getTenantNo() {
        return tenantNo;
    }

    /**
     * @param tenantNo the tenantNo to set
     */
    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    /**
     * @return filter
     */
    public HashMap<String, String> getFilter() {
        return filter;
    }

    /**
     * @param filter
     */
    public void setFilter(HashMap<String, String> filter) {
        this.filter = filter;
    }

    /**
     * @return the paging
     */
    public Paging getPaging() {
        return paging;
    }

    /**
     * @param paging the paging to set
     */
    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    /**
     * @return the sorting
     */
    public Sorting getSorting() {
        return sorting;
    }

    /**
     * @param sorting the sorting to set
     */
    public void setSorting(Sorting sorting) {
        this.sorting = sorting;
    }

    /**
     * @return the posCd
     */
    public String getPosCd() {
        return posCd;
    }

    /**
     * @param posCd the posCd to set
     */
    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }
}
