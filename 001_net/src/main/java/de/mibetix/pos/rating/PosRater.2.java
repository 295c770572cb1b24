package de.mibetix.pos.rating;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.transactions.TCreateDNote;
import de.mibetix.pos.db.transactions.TUpdateDNoteHeader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.pos.transactions.LoadJSSimpleAccountList;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSSalesInvPositionRatingRequest;
import net.mibetix.pos.beans.JSSalesInvPositionRatingResult;
import net.mibetix.pos.beans.JSSalesInvRatingRequest;
import net.mibetix.pos.beans.JSSalesInvRatingResult;
import net.mibetix.pos.beans.VRDSalesInv;

class PosRater extends AbstractPosRater {

    /**
     * Reads the businessunit of the engine's tenant, company, department and unit; returns null
     * when nothing is found or the read fails.
     */
    private Businessunit readBusinessunits(IResponder response) {
	TRead tr = new TRead();
	var si = new Businessunit();
	si.setTenantNo(this.posRatingEngine.getTenantNo());
	si.setCompanyNo(this.posRatingEngine.getCompanyNo());
	si.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
	si.setBusinessunitNo(this.posRatingEngine.getBusinessunitNo());

	tr.setKey(si);
	tr.setRow(new Businessunit());
	try {
	    Object r = response.executeAgent(tr);
	    if (r == null) {
		return null;
	    }
	    return (Businessunit) r;
	} catch (TransactException e1) {
	    e1.printStackTrace();
	    return null;
	}
    }


    /**
     * Loads the simple account list of the given type for the engine's department; returns null on
     * no result or failure.
     */
    private SearchResult loadJSSimpleAccountList(IResponder response, Integer type, boolean ignorePaging) {
	var tr = new LoadJSSimpleAccountList();
	tr.setTenantNo(this.posRatingEngine.getTenantNo());
	tr.setCompanyNo(this.posRatingEngine.getCompanyNo());
	tr.setIgnorePaging(Boolean.valueOf(ignorePaging));
	tr.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
	tr.setSimpleAcctListType(type);
	// apply the parameters
	tr.setParameter();
	try {
	    Object r = response.executeAgent(tr);
	    if (r == null) {
		return null;
	    }
	    return (SearchResult) r;
	} catch (TransactException e1) {
	    e1.printStackTrace();
	    return null;
	}
    }



    /**
     * Reads one simple account by code within the engine's department; returns null when absent or
     * on failure.
     */
    private SimpleAccount readSimpleAccount(IResponder response, String simpleAcctCd) {
	TRead tr = new TRead();
	var si = new SimpleAccount();
	si.setTenantNo(this.posRatingEngine.getTenantNo());
	si.setCompanyNo(this.posRatingEngine.getCompanyNo());
	si.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
	si.setSimpleAcctCd(simpleAcctCd);

	tr.setKey(si);
	tr.setRow(new SimpleAccount());
	try {
	    Object r = response.executeAgent(tr);
	    if (r == null) {
		return null;
	    }
	    return (SimpleAccount) r;
	} catch (TransactException e1) {
	    e1.printStackTrace();
	    return null;
	}
    }


    /**
     * always returns a valid result, result.getLevel() may be 0, if something goes wrong
     */
    public JSSalesInvRatingResult getSalesInvRatingResult(Session session, IResponder response, Connection c, JSSalesInvRatingRequest ratingRequest)
        throws SQLException {
	var ratingResult = new JSSalesInvRatingResult();
	boolean okay = true;
	ratingResult.setOkay(false);
	int lvl = 0;
	if (ratingRequest.getLevel() != null) {
	    lvl = ratingRequest.getLevel();
	}

	boolean deleted = false;

	ratingResult.setLevel(lvl);

	if (ratingRequest.getSalesInvId() == null) {

	    System.err.println("ratingRequest.getSalesInvId() == null");


	    var dSalesInv = new DSalesInv();

	    dSalesInv.setTenantNo(this.posRatingEngine.getTenantNo());
	    dSalesInv.setCompanyNo(this.posRatingEngine.getCompanyNo());
	    dSalesInv.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
	    dSalesInv.setBusinessunitNo(this.posRatingEngine.getBusinessunitNo());
	    dSalesInv.setPosCd(this.posRatingEngine.getPosCd());

	    dSalesInv.setSalesInvType(ratingRequest.getSalesInvType());
	    dSalesInv.setPriceTs(DateUtils.stripTime(new Date()));

	    var cr = this.getCustomerRole(response, ratingRequest.getCustomerNo());
	    if (cr == null) {
		return ratingResult;
	    }
	    var co = this.getContact(response, cr.getCustomerNo());
	    var customerContractNo = 1;

	    var allValidCcc = getAllCustomerContractConditions(response, cr.getCustomerNo(), dSalesInv.getPriceTs());
	    // cleanup invalid cc default contract
	    if (allValidCcc.size() > 1) {
		for (int p = 0; p < allValidCcc.size(); p++) {
		    var ccc = allValidCcc.elementAt(p);
		    if (ccc.getCustomerContractNo().intValue() == 1) {
			allValidCcc.remove(p);
			break;
		    }
		}
	    }

	    // Exactly one remaining condition is copied to the header and selects its contract; with
	    // none, contract 1 is used; with several, the note is still created but the result is not
	    // okay and lists the candidates for the caller to pick from.
	    if (allValidCcc.size() == 1) {
		var jsCcc = allValidCcc.get(0);
		dSalesInv.setCcConditionCardNm(jsCcc.getCardNm());
		dSalesInv.setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
		dSalesInv.setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
		dSalesInv.setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
		dSalesInv.setCcConditionValidFrom(jsCcc.getValidFrom());
		dSalesInv.setCcConditionValidTo(jsCcc.getValidTo());
		customerContractNo = jsCcc.getCustomerContractNo().intValue();
	    } else if (allValidCcc.size() > 1) {
		ratingResult.setLevel(0);
		okay = false;
		ratingResult.setMessageCd("-multipleCustomerContractConditions");
		ratingResult.setAvailableCccs(allValidCcc);
	    }

	    // The customer contract is looked up with the chosen number and dereferenced below without
	    // a null check, so a missing contract row ends in a NullPointerException.
	    var cc = this.getCustomerContract(response, cr.getCustomerNo(), Integer.valueOf(customerContractNo));
	    this.getCustomerBusinessunitContract(response, cr.getCustomerNo(), Integer.valueOf(customerContractNo));
	    var cg = this.getCustomerGroup(response, cr.getCustomerGroupNo());

	    dSalesInv.setCustomerContractNo(cc.getCustomerContractNo());
	    dSalesInv.setCustomerContractNm(cc.getCustomerContractNm());

	    dSalesInv.setCustomerNo(cr.getCustomerNo());
	    dSalesInv.setCustomerContactNm(co.getContactNm());
	    dSalesInv.setCustomerFirstNm(co.getFirstNm());
	    dSalesInv.setCustomerSalutation(co.getSalutation());
	    dSalesInv.setCustomerTitle(co.getTitle());
	    dSalesInv.setCustomerStreet(co.getStreet());
	    dSalesInv.setCustomerFirstNm(co.getFirstNm());
	    dSalesInv.setCustomerCountryCd(co.getCountryCd());
	    dSalesInv.setCustomerPostalCd(co.getPostalCd());
	    dSalesInv.setCustomerCity(co.getCity());

	    if (cg != null) {
		dSalesInv.setCustomerGroupNo(cg.getCustomerGroupNo());
		dSalesInv.setCustomerGroupNm(cg.getCustomerGroupNm());
	    }

	    dSalesInv.setMarketNo(this.businessunit.getMarketNo());
	    dSalesInv.setBuNm1(this.businessunit.getBuNm1());
	    dSalesInv.setBuNm2(this.businessunit.getBuNm2());
	    dSalesInv.setBuStreet(this.businessunit.getBuStreet());
	    dSalesInv.setBuPostalCd(this.businessunit.getBuPostalCd());
	    dSalesInv.setBuCountryCd(this.businessunit.getBuCountryCd());
	    dSalesInv.setBuCity(this.businessunit.getBuCity());
	    dSalesInv.setBuPhone(this.businessunit.getBuPhone());
	    dSalesInv.setBuEmail(this.businessunit.getBuEmail());
	    dSalesInv.setBuWeb(this.businessunit.getBuWeb());

	    dSalesInv.setBuTaxId(this.businessunit.getBuTaxId());
	    dSalesInv.setBuEuTaxId(this.businessunit.getBuEuTaxId());

	    dSalesInv.setBuBankNm(this.businessunit.getBuBankNm());
	    dSalesInv.setBuIban(this.businessunit.getBuIban());
	    dSalesInv.setBuBic(this.businessunit.getBuBic());
	    dSalesInv.setBuBankAcctHolder(this.businessunit.getBuBankAcctHolder());
	    dSalesInv.setBuLogoUrl(this.businessunit.getBuLogoUrl());
	    dSalesInv.setBuNoteFormUrl(this.businessunit.getBuNoteFormUrl());
	    dSalesInv.setBuNoteTxt(this.businessunit.getBuNoteTxt());

	    // The new note only gets the alternate tax code when the businessunit defines one and the
	    // request hint is "nato", compared without case.
	    if ((this.businessunit.getAlternateTaxCd() != null) && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
	        && "nato".equalsIgnoreCase(ratingRequest.getAlternateTaxHint())) {
		dSalesInv.setAlternateTaxCd(this.businessunit.getAlternateTaxCd());
	    }

	    var tB = new TCreateDNote();
	    tB.setJsSession(session);
	    var vr = new VRDSalesInv();
	    vr.setDSalesInv(dSalesInv);
	    tB.setVRDSalesInv(vr);
	    try {
		var r = response.executeAgent(tB);
		if (r != null) {

		    vr = (VRDSalesInv) r;
		}
		// The commit runs whether or not the agent returned a row; a TransactException rolls back
		// instead, and a failing rollback is swallowed.
		c.commit();
	    } catch (TransactException e1) {
		e1.printStackTrace();
		try {
		    c.rollback();
		} catch (SQLException e) {
		}
	    }
	    // The note is built from the local dSalesInv, not from the row the agent returned, so
	    // values filled in only by the create step do not reach the result.
	    var jsNote = JSNote.dSalesInvToJSNote(dSalesInv);

	    // The client is offered the alternate tax switch only when the businessunit has both a
	    // non-blank code and a non-blank hint.
	    if ((this.businessunit.getAlternateTaxCd() != null) && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
		&& (this.businessunit.getAlternateTaxHint() != null) && !this.businessunit.getAlternateTaxHint().trim().isEmpty()) {
		ratingResult.setEnableAlternateTax(Boolean.valueOf(true));
	    }

	    if (this.departmentCurrency != null) {
		jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
		jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
		jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
	    }
	    jsNote.convertAllDoubleToString();
	    ratingResult.setSalesInv(jsNote);
	    ratingResult.setOkay(okay);

	} else {
	    System.err.println("ratingRequest.getSalesInvId() != null");
	    // The existing note is read by its id; the returned value is used without a null check.
	    var vr = this.readDSalesInv(response, ratingRequest.getSalesInvId());

	    // calculate positions

	    if (lvl > 0) {


		var headerOkay = true;
		// A null deleted flag counts as not deleted.
		if (Utils.coalesce(vr.getDSalesInv().getDeleted(), Boolean.valueOf(false)).booleanValue()) {
		    deleted = true;
		    headerOkay = false;
		}

		// Deleted notes and notes with payments keep their header untouched; level 2 still
		// re-rates positions and writes the invalid flag for them.
		if (deleted) {
		    ratingResult.setMessageCd("-deleted");
		    ratingResult.setOkay(false);
		} else if (vr.getDSalesInvPayments().size() > 0) {
		    ratingResult.setMessageCd("-existingPayments");
		    ratingResult.setOkay(false);
		} else {

		    // The pricing date from the request replaces the stored one before conditions are
		    // looked up, since condition validity is checked against it.
		    vr.getDSalesInv().setPriceTs(ratingRequest.getPricingTs());
		    vr.getDSalesInv().setAlternateTaxHint(ratingRequest.getAlternateTaxHint());
		    // The alternate tax code is kept only when the request hint equals the businessunit
		    // hint, ignoring case; otherwise both code and hint are cleared so a stale choice does
		    // not survive.
		    if ((this.businessunit.getAlternateTaxHint() != null)
		        && this.businessunit.getAlternateTaxHint().equalsIgnoreCase(ratingRequest.getAlternateTaxHint())) {
			vr.getDSalesInv().setAlternateTaxCd(this.businessunit.getAlternateTaxCd());
		    } else {
			vr.getDSalesInv().setAlternateTaxCd(null);
			vr.getDSalesInv().setAlternateTaxHint(null);
		    }

		    var cr = this.getCustomerRole(response, ratingRequest.getCustomerNo());
		    if (cr == null) {
			return ratingResult;
		    }
		    var co = this.getContact(response, cr.getCustomerNo());

		    if (co == null) {
			return ratingResult;
		    }

		    var customerContractNo = 1;
		    var allValidCcc = getAllCustomerContractConditions(response, cr.getCustomerNo(), vr.getDSalesInv().getPriceTs());
		    // cleanup invalid cc default contract
		    if (allValidCcc.size() > 1) {
			for (int p = 0; p < allValidCcc.size(); p++) {
			    var ccc = allValidCcc.elementAt(p);
			    if (ccc.getCustomerContractNo().intValue() == 1) {
				allValidCcc.remove(p);
				break;
			    }
			}
		    }

		    var ccc = (CustomerContractCondition) null;
		    // An explicit condition from the request wins; its missing contract number falls back
		    // to the default contract 1.
		    if (ratingRequest.getCcCondition() != null) {
			customerContractNo = Utils.coalesce(ratingRequest.getCcCondition().getCustomerContractNo(), Integer.valueOf(1)).intValue();
			ccc = this.getCustomerContractCondition(response, this.businessunit.getMarketNo(), cr.getCustomerNo(), Integer.valueOf(customerContractNo),
			    ratingRequest.getPricingTs(), ratingRequest.getCcCondition().getValidFrom());
		    }


		    if (ccc != null) {
			vr.getDSalesInv().setCcConditionCardNm(ccc.getCardNm());
			vr.getDSalesInv().setCcConditionCardNo(ccc.getCardNo());
			vr.getDSalesInv().setCcConditionItemConditionCd(ccc.getItemConditionCd());
			vr.getDSalesInv().setCcConditionSalesCreditCd(ccc.getSalesCreditCd());
			vr.getDSalesInv().setCcConditionSalesPricelistId(ccc.getSalesPricelistId());
			vr.getDSalesInv().setCcConditionValidFrom(ccc.getValidFrom());
			vr.getDSalesInv().setCcConditionValidTo(ccc.getValidTo());
		    } else {
			// All condition fields are cleared first so a condition from an earlier rating is not
			// left on the header.
			vr.getDSalesInv().setCcConditionCardNm(null);
			vr.getDSalesInv().setCcConditionCardNo(null);
			vr.getDSalesInv().setCcConditionItemConditionCd(null);
			vr.getDSalesInv().setCcConditionSalesCreditCd(null);
			vr.getDSalesInv().setCcConditionSalesPricelistId(null);
			vr.getDSalesInv().setCcConditionValidFrom(null);
			vr.getDSalesInv().setCcConditionValidTo(null);
			// Without a matching explicit condition, and unless the request asks for contract 1,
			// the first remaining valid condition is applied; after the cleanup above this is
			// expected to be the only one.
			if (((ratingRequest.getCustomerContractNo() == null) || (ratingRequest.getCustomerContractNo().intValue() != 1)) && (allValidCcc.size() > 0)) {
			    // not default contract -> only one contract should be available
			    var jsCcc = allValidCcc.get(0);
			    vr.getDSalesInv().setCcConditionCardNm(jsCcc.getCardNm());
			    vr.getDSalesInv().setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
			    vr.getDSalesInv().setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
			    vr.getDSalesInv().setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
			    vr.getDSalesInv().setCcConditionValidFrom(jsCcc.getValidFrom());
			    vr.getDSalesInv().setCcConditionValidTo(jsCcc.getValidTo());
			    customerContractNo = jsCcc.getCustomerContractNo().intValue();
			}
		    }

		    var cc = this.getCustomerContract(response, cr.getCustomerNo(), Integer.valueOf(customerContractNo));
		    this.getCustomerBusinessunitContract(response, cr.getCustomerNo(), Integer.valueOf(customerContractNo));
		    var cg = this.getCustomerGroup(response, cr.getCustomerGroupNo());

		    vr.getDSalesInv().setCustomerContractNo(cc.getCustomerContractNo());
		    vr.getDSalesInv().setCustomerContractNm(cc.getCustomerContractNm());

		    vr.getDSalesInv().setCustomerNo(cr.getCustomerNo());
		    vr.getDSalesInv().setCustomerContactNm(co.getContactNm());
		    vr.getDSalesInv().setCustomerFirstNm(co.getFirstNm());
		    vr.getDSalesInv().setCustomerSalutation(co.getSalutation());
		    vr.getDSalesInv().setCustomerTitle(co.getTitle());
		    vr.getDSalesInv().setCustomerStreet(co.getStreet());
		    vr.getDSalesInv().setCustomerFirstNm(co.getFirstNm());
		    vr.getDSalesInv().setCustomerCountryCd(co.getCountryCd());
		    vr.getDSalesInv().setCustomerPostalCd(co.getPostalCd());
		    vr.getDSalesInv().setCustomerCity(co.getCity());

		    if (cg != null) {
			vr.getDSalesInv().setCustomerGroupNo(cg.getCustomerGroupNo());
			vr.getDSalesInv().setCustomerGroupNm(cg.getCustomerGroupNm());
		    }

		}

		if (lvl == 2) {

		    var dataOkay = true;
		    boolean doUpdate = true;
		    if (doUpdate) {

			System.err.println("doUpdate");
			var sip = (DSalesInvPosition) null;
			var jsPosRatingResult = (JSSalesInvPositionRatingResult) null;
			// Each position is re-rated at level 1 so it is recalculated against the updated
			// header without each one saving the header itself.
			for (VRDSalesInv.XDSalesInvPosition xsip : vr.getxDSalesInvPositions().values()) {
			    var jsSiPosRatingRequest = new JSSalesInvPositionRatingRequest();
			    sip = xsip.getdSalesInvPosition();
			    jsSiPosRatingRequest.setItemCd(sip.getItemCd());
			    jsSiPosRatingRequest.setLevel(1);
			    jsSiPosRatingRequest.setSalesInvId(sip.getSalesInvId());
			    jsSiPosRatingRequest.setSalesInvPositionId(sip.getSalesInvPositionId());
			    jsSiPosRatingRequest.setSpecialGrossPrice(sip.getSpecialPrice());
			    jsSiPosRatingRequest.setAmount(sip.getAmount());
			    jsSiPosRatingRequest.setPosRebatePercent(sip.getPosRebateRatePercent());
			    jsSiPosRatingRequest.setPosRebatePrice(sip.getPosRebatePrice());
			    jsSiPosRatingRequest.setEmployeeNo(sip.getEmployeeNo());
			    jsSiPosRatingRequest.setOperatingEmployees(vr.getOperatingEmployeeNos(sip.getSalesInvPositionId()));
			    jsSiPosRatingRequest.setReportingCd(sip.getReportingCd());
			    jsPosRatingResult = null;
			    try {
				// A failure in one position is logged and marks the data invalid, but the loop
				// goes on so every position is still rated.
				jsPosRatingResult = this.getSalesInvPositionRatingResult(session, response, c, jsSiPosRatingRequest, vr, true);
			    } catch (Exception e1) {
				e1.printStackTrace();
			    }

			    // A position counts as bad when rating failed or it flagged itself invalid; a null
			    // invalid flag means valid.
			    if ((jsPosRatingResult == null)
			        || Utils.coalesce(jsPosRatingResult.getNotePosition().getPositionInvalid(), Boolean.valueOf(false)).booleanValue()) {
				dataOkay = false;
				System.err.println("jsPosRatingResult == null || jsPosRatingResult.getNotePosition().getPositionInconsistent()");
			    }
			}
			System.err.println("update Header");
			var tB = new TUpdateDNoteHeader();
			tB.setJsSession(session);
			tB.setTenantNo(this.posRatingEngine.getTenantNo());
			tB.setPosCd(this.posRatingEngine.getPosCd());
			tB.setCompanyNo(this.posRatingEngine.getCompanyNo());
			tB.setdSalesInvId(ratingRequest.getSalesInvId());
			// The header is marked invalid when any position or the header itself is bad; the
			// header message is set last, so it overwrites the position message when both apply.
			vr.getDSalesInv().setSalesInvInvalid(Boolean.valueOf(!dataOkay || !headerOkay));
			// The okay flag reflects only the header state; bad positions show up through the
			// message code alone.
			ratingResult.setOkay(headerOkay);
			if (!dataOkay) {
			    vr.getDSalesInv().setSalesInvInvalidMsg("-SiPositionsInvalid");
			    ratingResult.setMessageCd("-SiPositionsInvalid");
			}
			if (!headerOkay) {
			    vr.getDSalesInv().setSalesInvInvalidMsg("headerInvalid");
			}
			tB.setVr(vr);
			try {
			    response.executeAgent(tB);
			    // Header update and commit form one step; on failure the work is rolled back and
			    // the result reports "-saveErr".
			    c.commit();
			} catch (TransactException e1) {
			    e1.printStackTrace();
			    ratingResult.setMessageCd("-saveErr");
			    ratingResult.setOkay(false);
			    try {
				c.rollback();
			    } catch (SQLException e) {
			    }

			}
		    } else {
			ratingResult.setOkay(false);
		    }
		}
	    }

	    // The returned note is built from the in-memory state, so level 1 changes appear in the
	    // result even though they are not saved.
	    var jsNote = vr.getJSNote();
	    if (!Utils.coalesce(this.businessunit.getAlternateTaxCd(), "").trim().isEmpty()
	        && !Utils.coalesce(this.businessunit.getAlternateTaxHint(), "").trim().isEmpty()) {
		ratingResult.setEnableAlternateTax(Boolean.valueOf(true));
	    }

	    jsNote.setSalesInvId(ratingRequest.getSalesInvId());
	    // Existing notes are always reported with note type 0.
	    jsNote.setNoteType(0);
	    if (this.departmentCurrency != null) {
		jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
		jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
		jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
	    }
	    jsNote.convertAllDoubleToString();
	    ratingResult.setSalesInv(jsNote);
	}

	return ratingResult;
    }



}
