/*
 * Lists contacts of a tenant together with their customer role for one company, a page at a time,
 * and responds with a SearchResult whose entries wrap a JSCustomerContactDetail. executeSql builds
 * one where clause from the filter map, runs it first as a count query and then as a row query
 * over the same joins with the same bound values, and uses the count to compute the page. Each row
 * is split into a Contact and a CustomerRole by their cache tables and copied into a JSContact.
 * Filter, paging and sorting must be set before executeSql runs; the other fields are only stored
 * and returned here.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerRole;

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
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSContact;
import net.mibetix.pos.beans.JSCustomerContactDetail;

public class LoadContacts extends AbstractJsonSqlTransaction {

    private Integer tenantNo;

    private String posCd;

    /**
     * Keys read are filterValue, customerArchived, contactNo and allCompanyContacts; an empty map
     * leaves every filter at its default, and a missing key reads as null.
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
     * Pages by skipping rows in Java rather than in SQL. The SearchResult is sent only after the
     * try block ends normally; a SQLException is printed and rethrown after the finally block
     * closes the statements and result sets.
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
        String customerArchived = "";
        String contactNo = null;
        String sAllCompanyContacts = "";
        boolean allCompanyContacts = false;

        if (filter.size() > 0) {
            filterValue = filter.get("filterValue");
            customerArchived = filter.get("customerArchived");
            contactNo = filter.get("contactNo");
            sAllCompanyContacts = filter.get("allCompanyContacts");

            // Only a case-insensitive "true" drops the archive and customer-number conditions
            // below; the company condition stays in any case.
            if (sAllCompanyContacts != null && sAllCompanyContacts.equalsIgnoreCase("true")) {
                allCompanyContacts = true;
            }
        }

        System.err.println("customerArchived: " + customerArchived);

        if (filterValue == null) {
            filterValue = "";
        }

        try {
            // Strips every %, lowercases and splits on single spaces. For example "Mül%ler  12"
            // yields the words "müller" and "12", and empty pieces are skipped.
            String aq[] = filterValue.replace("%", "").toLowerCase().split(" ");
            Vector<String> w = new Vector<String>();
            for (int i = 0; i < aq.length; i++) {
                String word = aq[i].trim();
                if (!word.isEmpty()) {
                    w.add(word);
                }
            }

            CacheTable ctCon = response.getCache().getCacheTable(Contact.class.getName());
            CacheTable ctCus = response.getCache().getCacheTable(CustomerRole.class.getName());
            // Tenant and company are both placeholders in the where clause. Because r.company_no
            // is tested here and not in the join, a contact without a customer role for that
            // company gives NULL and is filtered out despite the left join.
            String where = " where c.tenant_no=?";

            where += " AND r.company_no=? ";

            String wsep = " and ";
            String esep = "";
            // Each word must appear in the combined text, which here also includes the customer
            // group name; nulls become empty text so one missing column does not null the whole
            // string.
            for (String q : w) {
                where = where + wsep + "lower(c.contact_nm || ' ' || coalesce(c.first_nm, '') || ' ' || coalesce(g.customer_group_nm, '') || ' ' || coalesce(c.phone, '') || ' ' || coalesce(c.mobile, '') || ' ' || coalesce(c.email, '') || ' ' || coalesce(trim(char(c.contact_no)), '')) like ?";
                wsep = " and ";
            }
            where = where + esep;

            // Suche nach einem bestimmten Kontakt
            if (contactNo != null) {
                where += " and coalesce(trim(char(c.contact_no)), '') = ? ";
            }

            // Outside the all-contacts mode, customerArchived "true" keeps only roles with
            // unselectable 1, otherwise 0 or null. A non-null customer number above -1 is required
            // as well.
            if (!allCompanyContacts) {
                // Ob im Kontaktstamm der ausgewählte Kontakt Archiviert wird oder nicht
                if (customerArchived != null && customerArchived.equals("true")) {
                    where += " and  coalesce(r.unselectable,0) = 1 ";
                } else {
                    where += " and coalesce(r.unselectable,0) = 0 ";
                }
                // nur Kontakte mit gültiger Kundennummer
                where += " and coalesce(r.customer_no,-1) > -1";
            }            

            // The direction is reduced to exactly ASC or DESC below; blank or unknown values
            // become ASC.
            String sortOrder = "ASC";
            if (sorting != null && sorting.getSortOrder() != null) {
                sortOrder = sorting.getSortOrder();
            }
            // nur ASC oder DESC in das SQL übernehmen
            sortOrder = "DESC".equalsIgnoreCase(sortOrder.trim()) ? "DESC" : "ASC";

            // The customer role is joined by tenant and contact only, and the group through the
            // role, so the group name is null without a role or group. Neither join has
            // placeholders, so binding starts with tenant-no and then company-no.
            String join = " left join customer_roles r on r.tenant_no=c.tenant_no and r.contact_no=c.contact_no ";
            String join3 = " left join customer_groups g on r.tenant_no=g.tenant_no and r.company_no=g.company_no and r.customer_group_no=g.customer_group_no";
            String sql = "select count(*) from contacts c" + join + join3 + where;


            System.err.println(new Date() + ">> SQL " + sql);
            ps = c.prepareStatement(sql);

            int qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 0));
            ps.setInt(qp++, response.getIntProperty("company-no", 0));


            for (String q : w) {
                ps.setString(qp++, "%" + q + "%");
            }
            // The contact number is bound last because its condition follows the word conditions.
            // It is compared as trimmed text, so "42" matches contact 42.
            if (contactNo != null) {
                ps.setString(qp++, contactNo);
            }

            // One row is expected; the last value is kept, and 0 remains if no row is returned.
            int numResults = 0;
            r = ps.executeQuery();
            while (r.next()) {
                numResults = r.getInt(1);
            }
            close(ps);
            close(r);

            // Uses the same joins and where clause as the count, so the binding order below must
            // match. Rows are sorted by group_role descending (null as 0), then by name in the
            // chosen direction.
            sql = "select " + ctCon.getColumnList("c") + ", " + ctCus.getColumnList("r") + " from contacts c" + join + join3 + where;
            sql += " ORDER BY coalesce(r.group_role, 0) DESC, c.contact_nm " + sortOrder + ", c.first_nm " + sortOrder;


            ps = c.prepareStatement(sql);
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 0));
            ps.setInt(qp++, response.getIntProperty("company-no", 0));
            for (String q : w) {
                ps.setString(qp++, "%" + q + "%");
            }

            if (contactNo != null) {
                ps.setString(qp++, contactNo);
            }

            System.err.println(new Date() + ">> SQL: " + sql);

            r = ps.executeQuery();
            System.err.println(new Date() + ">> SQL: execd.");

            int cnt = 0;
            // For example, offset 40 with page size 20 skips rows with cnt 0 to 39, keeps 40 to 59
            // and breaks at cnt 60.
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
                CustomerRole cus = new CustomerRole();
                qp = 1;
                // Reads the contact columns first from qp, then the customer role columns from the
                // returned index, so the order must match the select list.
                qp = ctCon.getResult(con, r, qp);
                qp = ctCus.getResult(cus, r, qp);


                JSContact cu = new JSContact();
                cu.setTenantNo(con.getTenantNo());
                cu.setCompanyNo(response.getIntProperty("company-no", 0));
                cu.setContactNo(con.getContactNo());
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
                // Customer role values are copied as read; only the comment gets an empty-string
                // default.
                cu.setCustomerNo(cus.getCustomerNo());
                cu.setComment(coalesce(cus.getComment(), ""));
                cu.setCustomerGroupNo(cus.getCustomerGroupNo());
                cu.setUnselectable(cus.getUnselectable());
                cu.setBirthday(cus.getBirthday());
                cu.setCustomerNotes(cus.getNotes());

                SearchResultEntry sre = new SearchResultEntry();
                JSCustomerContactDetail cd = new JSCustomerContactDetail();
                // Data and detail are both the JSCustomerContactDetail wrapping the contact; the
                // unique id is the contact number as text, and the entry is marked incomplete.
                sre.setUniqueId(cu.getContactNo() + "");
                cd.setContact(cu);
                sre.setDetail(cd);
                sre.setData(cd);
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
     * Java-side null fallback used when copying bean text fields into the JSContact.
     */
    private String coalesce(String value, String defaultValue) {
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
