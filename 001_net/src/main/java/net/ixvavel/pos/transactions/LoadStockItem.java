/*
 * Fetches one stock item for a given stock, item code and stock timestamp and returns it as a
 * single-entry SearchResult. The lookup runs only when itemCd, stockNo and stockTs are all set, so
 * they must be filled through their setters before executeSql runs. When a key is missing, no
 * single match is found or the query fails, an empty SearchResult is still returned.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TViewStockItems;

import java.sql.Connection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.mibetix.pos.beans.JSStockItem;

public class LoadStockItem extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private Integer stockNo;
    private String itemCd;
    private Date stockTs;

    private String sessionHash;

    @Override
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
     * @param sessionHash
     *            the sessionHash to set
     */
    public void setSessionHash(String sessionHash) {

        this.sessionHash = sessionHash;
    }

    @Override
    public void executeSql(Session session, IResponder response, Connection c)
            throws Exception {

        SearchResult sr = new SearchResult();

        String filterValue = null;

        // All three keys are required; a missing one skips the query entirely and yields an empty
        // result.
        if (itemCd != null && stockNo != null && stockTs != null) {

            // read item detail
            String dateValueTxt = null;
            Date dateValue = null;
            try {
                try {
                    dateValue = new Date(new Long(dateValueTxt).longValue());
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (dateValue == null) {
                    dateValue = new Date();
                }

                // The query is filtered by tenant (default 1), pos-cd, and company and department
                // (default 0) from the responder properties, plus the three fields. stockTs is the
                // date passed to the query.
                TViewStockItems viewStockItems = new TViewStockItems();
                viewStockItems.setTenantNo(response.getIntProperty("tenant-no",
                        1));
                viewStockItems.setPosCd(response.getProperty("pos-cd"));
                viewStockItems.setCompanyNo(response.getIntProperty(
                        "company-no", 0));
                viewStockItems.setDepartmentNo(response.getIntProperty(
                        "department-no", 0));
                viewStockItems.setStockNo(stockNo);
                viewStockItems.setDateTs(stockTs);
                viewStockItems.setItemCd(itemCd);

                LinkedHashMap<String, JSStockItem> itemList = (LinkedHashMap<String, JSStockItem>) response
                        .executeAgent(viewStockItems);
                // Only an exact single match becomes an entry; zero or several matches leave the
                // result empty, so the loop runs at most once.
                if (itemList != null && itemList.size() == 1) {

                    for (String key : itemList.keySet()) {
                        SearchResultEntry sre = new SearchResultEntry();
                        sre.setComplete(new Boolean(true));
                        SearchResultEntryDetail detail = new SearchResultEntryDetail();

                        JSStockItem jsStockItem = itemList.get(key);

                        // Display text joins code and name with a space, so item A100 named Chair
                        // shows as "A100 Chair". The map key serves as both id and unique id.
                        sre.setDisplayValue(jsStockItem.getItemCd() + " "
                                + jsStockItem.getItemNm());
                        sre.setId(key);

                        sre.setData(jsStockItem);
                        sre.setUniqueId(key);

                        // The item is attached both as the entry's data and as its detail data.
                        detail.setData(jsStockItem);

                        sre.setDetail(detail);
                        sr.getData().add(sre);
                    }
                }

                // Written to stderr after the query whether or not an entry was found.
                System.err.println(new Date() + ">> SQL: DONE.");

            }
            catch (Exception e) {
                // Any exception here, including a failed cast of the agent result, is printed and
                // swallowed, so the result is still sent below.
                e.printStackTrace();
            }
        }

        response.respond(sr);

    }

    /**
     * @return the stockNo
     */
    public Integer getStockNo() {
        return stockNo;
    }

    /**
     * @param stockNo
     *            the stockNo to set
     */
    public void setStockNo(Integer stockNo) {
        this.stockNo = stockNo;
    }

    /**
     * @return the itemCd
     */
    public String getItemCd() {
        return itemCd;
    }

    /**
     * @param itemCd
     *            the itemCd to set
     */
    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    /**
     * @return the stockTs
     */
    public Date getStockTs() {
        return stockTs;
    }

    /**
     * @param stockTs
     *            the stockTs to set
     */
    public void setStockTs(Date stockTs) {
        this.stockTs = stockTs;
    }

}
