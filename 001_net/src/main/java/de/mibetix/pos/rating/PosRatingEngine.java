/*
 * Binds the generic rating engine to one point of sale, identified by tenant, POS code, company,
 * department and business unit, all fixed at construction, and answers POS queries by delegating
 * them to the current rater. Its factories build a PosRater and a PosStats, both constructed with
 * this engine, and the base thread rebuilds and swaps them in. Each query method takes one
 * snapshot of the installed rater through getRater() and forwards its arguments unchanged.
 * Connections passed in stay with the caller and are not closed here.
 */
package de.mibetix.pos.rating;

import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemGroup;
import de.mibetix.pos.db.IPosContextProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.JSItemEntries;
import net.mibetix.pos.beans.JSPurchaseInvPositionRatingRequest;
import net.mibetix.pos.beans.JSPurchaseInvPositionRatingResult;
import net.mibetix.pos.beans.JSPurchaseInvRatingRequest;
import net.mibetix.pos.beans.JSPurchaseInvRatingResult;
import net.mibetix.pos.beans.JSSalesInvPositionRatingRequest;
import net.mibetix.pos.beans.JSSalesInvPositionRatingResult;
import net.mibetix.pos.beans.JSSalesInvRatingRequest;
import net.mibetix.pos.beans.JSSalesInvRatingResult;
import net.mibetix.pos.beans.JSSalesInvRebateRatingRequest;
import net.mibetix.pos.beans.JSSalesInvRebateRatingResult;
import net.mibetix.pos.beans.JSStockDlnPositionRatingRequest;
import net.mibetix.pos.beans.JSStockDlnPositionRatingResult;
import net.mibetix.pos.beans.JSStockDlnRatingRequest;
import net.mibetix.pos.beans.JSStockDlnRatingResult;

public class PosRatingEngine extends AbstractRatingEngine implements IPosContextProvider {

    /**
     * Context values are set once in the constructor and only read afterwards; a null given at
     * construction is returned unchanged by the getters.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;

    public PosRatingEngine(IServletProvider servlet,
        Integer tenantNo,
        String posCd,
        Integer companyNo,
        Integer departmentNo,
        Integer businessunitNo) {
        // super(servlet) calls createRater() and createStats() before the assignments below, so
        // the first PosRater and PosStats are built while these fields are still null.
        super(servlet);
        this.tenantNo = tenantNo;
        this.posCd = posCd;
        this.companyNo = companyNo;
        this.departmentNo = departmentNo;
        this.businessunitNo = businessunitNo;
    }

    @Override
    protected AbstractRater createRater() {
        // Called from the base constructor and again on every rebuild pass of run().
        return new PosRater(this);
    }

    @Override
    public Integer getTenantNo() {
        return this.tenantNo;
    }

    @Override
    public Integer getCompanyNo() {
        return this.companyNo;
    }

    @Override
    public Integer getDepartmentNo() {
        return this.departmentNo;
    }

    @Override
    public Integer getBusinessunitNo() {
        return this.businessunitNo;
    }

    @Override
    public String getPosCd() {
        return this.posCd;
    }

    public JSItemEntries getItemEntries(final String entryCd, final String searchTerm, final int filterType) {
        JSItemEntries result = new JSItemEntries();
        // The cast relies on the installed rater being a PosRater, which every rater made by
        // createRater() is. Fetching the rater once keeps a concurrent swap from splitting one
        // call across two raters.
        PosRater rater = (PosRater) this.getRater();
        result = rater.getItemEntries(entryCd, searchTerm, filterType);
        return result;
    }

    public Item getItem(final String entryCd) {
        // Looks up a single item by entry code through the current rater's loaded data.
        PosRater rater = (PosRater) this.getRater();
        return rater.getItem(entryCd);
    }

    /**
     * The getRatingResult overloads are chosen at compile time by request type, and each one
     * forwards to the rater method for that kind of document.
     */
    public JSSalesInvRebateRatingResult getRatingResult(final Session session, final IResponder response, final Connection c, final JSSalesInvRebateRatingRequest ratingRequest)
        throws Exception {
        PosRater rater = (PosRater) this.getRater();
        return rater.getSalesInvRebateRatingResult(session, response, c, ratingRequest);
    }

    public JSStockDlnPositionRatingResult getRatingResult(final Session session, final IResponder response, final Connection c,
        final JSStockDlnPositionRatingRequest ratingRequest) throws Exception {
        PosRater rater = (PosRater) this.getRater();
        return rater.getStockDlnPositionRatingResult(session, response, c, ratingRequest);
    }

    /**
     * Same delegation as getSalesInvPositionRatingResult below: both names reach the same rater
     * method.
     */
    public JSSalesInvPositionRatingResult getRatingResult(final Session session, final IResponder response, final Connection c,
        final JSSalesInvPositionRatingRequest ratingRequest) throws Exception {
        PosRater rater = (PosRater) this.getRater();
        return rater.getSalesInvPositionRatingResult(session, response, c, ratingRequest);
    }

    /**
     * Same delegation as getPurchaseInvPositionRatingResult below: both names reach the same rater
     * method.
     */
    public JSPurchaseInvPositionRatingResult getRatingResult(final Session session, final IResponder response, final Connection c,
        final JSPurchaseInvPositionRatingRequest ratingRequest) throws Exception {
        PosRater rater = (PosRater) this.getRater();
        return rater.getPurchaseInvPositionRatingResult(session, response, c, ratingRequest);
    }

    public JSSalesInvPositionRatingResult getSalesInvPositionRatingResult(final Session session, final IResponder response, final Connection c,
        final JSSalesInvPositionRatingRequest ratingRequest) throws Exception {
        PosRater rater = (PosRater) this.getRater();
        return rater.getSalesInvPositionRatingResult(session, response, c, ratingRequest);
    }

    /**
     * Unlike the position variants, this method and getPurchaseInvRatingResult declare only
     * SQLException, so the rater methods they forward to throw no broader checked exception.
     */
    public JSSalesInvRatingResult getSalesInvRatingResult(final Session session, final IResponder response, final Connection c, final JSSalesInvRatingRequest ratingRequest)
        throws SQLException {
        PosRater rater = (PosRater) this.getRater();
        return rater.getSalesInvRatingResult(session, response, c, ratingRequest);
    }

    public JSPurchaseInvRatingResult getPurchaseInvRatingResult(final Session session, final IResponder response, final Connection c,
        final JSPurchaseInvRatingRequest ratingRequest) throws SQLException {
        PosRater rater = (PosRater) this.getRater();
        return rater.getPurchaseInvRatingResult(session, response, c, ratingRequest);
    }

    public JSPurchaseInvPositionRatingResult getPurchaseInvPositionRatingResult(final Session session, final IResponder response, final Connection c,
        final JSPurchaseInvPositionRatingRequest ratingRequest) throws Exception {
        PosRater rater = (PosRater) this.getRater();
        return rater.getPurchaseInvPositionRatingResult(session, response, c, ratingRequest);
    }

    public JSStockDlnRatingResult getStockDlnRatingResult(final Session session, final IResponder response, final Connection c, final JSStockDlnRatingRequest ratingRequest)
        throws Exception {
        PosRater rater = (PosRater) this.getRater();
        return rater.getStockDlnRatingResult(session, response, c, ratingRequest);
    }

    /**
     * Returns whatever the rater provides, typed as Object, so callers must know the concrete type
     * to use it.
     */
    public Object getEmployeeLookup() {
        PosRater rater = (PosRater) this.getRater();
        return rater.getEmployeeLookup();
    }

    /**
     * Filtered variant: the date and name filter are passed to the rater as they are.
     */
    public Object getEmployeeLookup(final Date date, final String nameFilter) {
        PosRater rater = (PosRater) this.getRater();
        return rater.getEmployeeLookup(date, nameFilter);
    }

    /**
     * The date is forwarded unchanged, and the result is typed as Object, as with the employee
     * lookups.
     */
    public Object getDashoardEmployees(Date date) {
        PosRater rater = (PosRater) this.getRater();
        return rater.getDashoardEmployees(date);
    }

    /**
     * The map keeps the insertion order in which the rater built it; this form takes the rater's
     * default for empty folders.
     */
    public LinkedHashMap<String, ItemGroup> getFlatItemGroupList() {
        PosRater rater = (PosRater) this.getRater();
        return rater.getFlatItemGroupList();
    }

    /**
     * removeEmptyFolder is passed straight to the rater, which decides what counts as an empty
     * folder.
     */
    public LinkedHashMap<String, ItemGroup> getFlatItemGroupList(boolean removeEmptyFolder) {
        PosRater rater = (PosRater) this.getRater();
        return rater.getFlatItemGroupList(removeEmptyFolder);
    }

    /**
     * customerNo and priceTs are forwarded unchanged, and the responder goes along to the rater.
     */
    public Vector<JSCustomerContractCondition> getAllCustomerContractConditions(IResponder response, Integer customerNo, Date priceTs) {
        PosRater rater = (PosRater) this.getRater();
        return rater.getAllCustomerContractConditions(response, customerNo, priceTs);
    }

    @Override
    protected AbstractStats createStats() {
        return new PosStats(this);
    }

}
