package de.mibetix.pos.rating;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.CustomerGroup;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.db.transactions.TCreateDNote;
import de.mibetix.pos.db.transactions.TUpdateDNoteHeader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.beans.GJSCustomerContractCondition;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSSalesInvPositionRatingRequest;
import net.mibetix.pos.beans.JSSalesInvPositionRatingResult;
import net.mibetix.pos.beans.JSSalesInvRatingRequest;
import net.mibetix.pos.beans.JSSalesInvRatingResult;
import net.mibetix.pos.beans.VRDSalesInv;

class PosRater extends AbstractPosRater {

    /*
     * Builds the rating result for a sales invoice, either by creating a new invoice header
     * or by reading and, on level 2, updating an existing one.
     */
    public JSSalesInvRatingResult getSalesInvRatingResult_bakup(
    		Session session,
    		IResponder response,
    		Connection c,
    		JSSalesInvRatingRequest ratingRequest) throws SQLException {

    	// okay starts false so that every early return reports failure.
    	JSSalesInvRatingResult ratingResult = new JSSalesInvRatingResult();
    	boolean okay = true;
    	ratingResult.setOkay(false);
    	// A missing level is treated as 0.
    	int lvl = 0; 
    	if (ratingRequest.getLevel() != null)
    		lvl = ratingRequest.getLevel();

    	boolean deleted = false;
    	
    	ratingResult.setLevel(lvl);
    	if (ratingRequest.getSalesInvId() == null) {
    		System.err.println("ratingRequest.getSalesInvId() == null");
    		DSalesInv dSalesInv = new DSalesInv();
    		dSalesInv.setTenantNo(this.posRatingEngine.getTenantNo());
    		dSalesInv.setCompanyNo(this.posRatingEngine.getCompanyNo());
    		dSalesInv.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
    		dSalesInv.setBusinessunitNo(this.posRatingEngine.getBusinessunitNo());
    		dSalesInv.setPosCd(this.posRatingEngine.getPosCd());
    		dSalesInv.setSalesInvType(ratingRequest.getSalesInvType());
    		dSalesInv.setPriceTs(DateUtils.stripTime(new Date()));
    		CustomerRole cr = getCustomerRole(response, ratingRequest.getCustomerNo());
    		// If the customer cannot be found, the method returns at once with okay false and no
    		// invoice created.
    		if (cr == null) {
    			return ratingResult;
    		}
    		Contact co = getContact(response, cr.getCustomerNo());
    		int customerContractNo = 1;
    		Vector<JSCustomerContractCondition> allValidCcc = getAllCustomerContractConditions(response, cr.getCustomerNo(), dSalesInv.getPriceTs());
    		// with several conditions, the default contract (no. 1) is dropped
    		if (allValidCcc.size() > 1) {
				// Removes at most one entry, the first whose contract number is 1, and stops at
				// once, so the index shift after remove never skips an element. This runs only
				// when there are two or more entries, so a lone default condition is kept.
				for (int p = 0; p < allValidCcc.size(); p++) {
					JSCustomerContractCondition ccc = allValidCcc.elementAt(p);
    				if (ccc.getCustomerContractNo().intValue() == 1) {
    					allValidCcc.remove(p);
    					break;
    				}
    			}
    		}
    		// Exactly one remaining condition is copied onto the header. With none, the header
    		// keeps the default contract number 1 and empty condition fields.
    		if (allValidCcc.size() == 1) {
    			GJSCustomerContractCondition jsCcc = allValidCcc.get(0);
    			dSalesInv.setCcConditionCardNm(jsCcc.getCardNm());
    			dSalesInv.setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
    			dSalesInv.setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
    			dSalesInv.setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
    			dSalesInv.setCcConditionValidFrom(jsCcc.getValidFrom());
    			dSalesInv.setCcConditionValidTo(jsCcc.getValidTo());
    			customerContractNo = jsCcc.getCustomerContractNo();
    		} else if (allValidCcc.size() > 1) {
    			ratingResult.setLevel(0);
    			okay = false;
    			ratingResult.setMessageCd("-multipleCustomerContractConditions");
    			ratingResult.setAvailableCccs(allValidCcc);
    		}
    		// The contract is looked up with customerContractNo. That is 1 unless exactly one
    		// condition was found. Both cc and co are used without a null check below.
    		CustomerContract cc = getCustomerContract(response, cr.getCustomerNo(), new Integer(customerContractNo));
    		// The result is not kept. Only the lookup itself happens here.
    		getCustomerBusinessunitContract(response, cr.getCustomerNo(), new Integer(customerContractNo));

    		CustomerGroup cg = getCustomerGroup(response, cr.getCustomerGroupNo());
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

    		// The alternate tax code is only set when the business unit has a non-blank code and
    		// the request hint is "nato", compared without regard to case.
    		if (this.businessunit.getAlternateTaxCd() != null && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
    				&& "nato".equalsIgnoreCase(ratingRequest.getAlternateTaxHint()))
    			dSalesInv.setAlternateTaxCd(this.businessunit.getAlternateTaxCd());
    		
    		TCreateDNote tB = new TCreateDNote();
    		tB.setJsSession(session);
    		VRDSalesInv vr = new VRDSalesInv();
    		vr.setDSalesInv(dSalesInv);
    		tB.setVRDSalesInv(vr);
    		try {
    			// The agent's result replaces vr only when it is not null. The header returned to
    			// the caller below is still built from the local dSalesInv, not from vr.
    			Object r = response.executeAgent(tB);
    			if (r != null) {
    				vr =  (VRDSalesInv) r;
    			}
                // Commit and rollback are done here on the shared connection c. A failed create is
                // only printed, and the method still goes on to build and return the note.
                c.commit();
    		} catch (TransactException e) {
                e.printStackTrace();
                try { c.rollback(); } catch (SQLException e1) {}
    		}

    		JSNote jsNote = JSNote.dSalesInvToJSNote(dSalesInv);
    		// Enabling alternate tax in the result depends only on the business unit having both a
    		// non-blank code and hint, not on the request.
    		if (this.businessunit.getAlternateTaxCd() != null && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
    				&& this.businessunit.getAlternateTaxHint() != null && !this.businessunit.getAlternateTaxHint().trim().isEmpty())
    			ratingResult.setEnableAlternateTax(new Boolean(true));
    		jsNote.convertAllDoubleToString();
    		ratingResult.setSalesInv(jsNote);
    		ratingResult.setOkay(okay);
    	} else {
    		System.err.println("ratingRequest.getSalesInvId() != null");
    		if (lvl == 2) {
    			// Update
    			boolean headerOkay = true;
    			System.err.println("lvl == 2");
    			VRDSalesInv vr = readDSalesInv(response, ratingRequest.getSalesInvId());
    			// A null deleted flag counts as not deleted.
    			if (Utils.coalesce(vr.getDSalesInv().getDeleted(), new Boolean(false))) {
    	    		deleted = true;
    	    		headerOkay = false;
    			} 
    			// An existing invoice is re-rated only if it is not deleted and has no payments.
    			// Otherwise one of the message branches below is taken.
    			if (!deleted && vr.getDSalesInvPayments().size() == 0) {
    				System.err.println("!deleted");
    				boolean doUpdate = false;
    				boolean priceTsChanged = false;
    				// Only a change of calendar day counts. For example, 10:00 and 15:00 on the
    				// same day leave priceTs as it is.
    				if (!DateUtils.sameDay(vr.getDSalesInv().getPriceTs(), ratingRequest.getPricingTs())) {
    					vr.getDSalesInv().setPriceTs(ratingRequest.getPricingTs());
    					doUpdate = true;
    					priceTsChanged = true;
    				}
    				boolean taxRatingChange = false;
    				// A null stored hint is compared as "". equalsIgnoreCase returns false for a
    				// null request hint, so a null request hint against an empty stored hint also
    				// counts as a change.
    				if (!Utils.coalesce(vr.getDSalesInv().getAlternateTaxHint(), "").equalsIgnoreCase(ratingRequest.getAlternateTaxHint()))
    					taxRatingChange = true;
    				// The stored tax code and hint are cleared first. They are filled from the
    				// business unit again only if it has both values and the request sends any
    				// hint, so a null hint switches alternate tax off.
    				if (taxRatingChange) {
    					vr.getDSalesInv().setAlternateTaxCd(null);
    					vr.getDSalesInv().setAlternateTaxHint(null);
    					doUpdate = true;
    					if (this.businessunit.getAlternateTaxCd() != null && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
    							&& this.businessunit.getAlternateTaxHint() != null && !this.businessunit.getAlternateTaxHint().trim().isEmpty()
    							&& ratingRequest.getAlternateTaxHint() != null) { 
    						vr.getDSalesInv().setAlternateTaxCd(this.businessunit.getAlternateTaxCd());
    						vr.getDSalesInv().setAlternateTaxHint(this.businessunit.getAlternateTaxHint());
    					}
    				}
    				// A new price day or a different customer requires the customer data and
    				// contract conditions to be looked up again.
    				if (priceTsChanged || !ratingRequest.getCustomerNo().equals(vr.getDSalesInv().getCustomerNo())) {
    					doUpdate = true;
    					CustomerRole cr = getCustomerRole(response, ratingRequest.getCustomerNo());
    					// An unknown customer ends the method before any change is saved, and okay
    					// stays false.
    					if (cr == null) {
    						return ratingResult;
    					}
    					Contact co = getContact(response, cr.getCustomerNo());
    					int customerContractNo = 1;
    					Vector<JSCustomerContractCondition> allValidCcc = getAllCustomerContractConditions(response, cr.getCustomerNo(), vr.getDSalesInv().getPriceTs());
    					if (allValidCcc.size() > 1) {
        					for (int p = 0; p < allValidCcc.size(); p++) {
        						JSCustomerContractCondition ccc = allValidCcc.elementAt(p);
        						if (ccc.getCustomerContractNo().intValue() == 1) {
        							allValidCcc.remove(p);
        							break;
        						}
        					}
        				}
    					// Old condition fields are cleared first, so a customer with no valid
    					// conditions ends up with none rather than the previous customer's.
    					vr.getDSalesInv().setCcConditionCardNm(null);
    					vr.getDSalesInv().setCcConditionCardNo(null);
    					vr.getDSalesInv().setCcConditionItemConditionCd(null);
    					vr.getDSalesInv().setCcConditionSalesCreditCd(null);
    					vr.getDSalesInv().setCcConditionSalesPricelistId(null);
    					vr.getDSalesInv().setCcConditionValidFrom(null);
    					vr.getDSalesInv().setCcConditionValidTo(null);
    					if (allValidCcc.size() > 0) {
    						GJSCustomerContractCondition jsCcc = allValidCcc.get(0);
    	    				vr.getDSalesInv().setCcConditionCardNm(jsCcc.getCardNm());
    	    				vr.getDSalesInv().setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
    	    				vr.getDSalesInv().setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
    	    				vr.getDSalesInv().setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
    	    				vr.getDSalesInv().setCcConditionValidFrom(jsCcc.getValidFrom());
    	    				vr.getDSalesInv().setCcConditionValidTo(jsCcc.getValidTo());
    	    				customerContractNo = jsCcc.getCustomerContractNo();
    	    				// Unlike the create path, the first candidate is applied anyway. The
    	    				// header is then only marked invalid and the candidates are returned.
    	    				if (allValidCcc.size() > 1) {
    	    	    			headerOkay = false;
    	    	    			ratingResult.setMessageCd("-multipleCustomerContractConditions");
    	    	    			ratingResult.setAvailableCccs(allValidCcc);
    	    				}
    					}
    					CustomerContract cc = getCustomerContract(response, cr.getCustomerNo(), customerContractNo);
    		    		getCustomerBusinessunitContract(response, cr.getCustomerNo(), customerContractNo);

    		    		CustomerGroup cg = getCustomerGroup(response, cr.getCustomerGroupNo());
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
    				} else {
    					// same customer and price date: only the chosen contract may have changed
    					int customerContractNo = 1;
    					if (ratingRequest.getCcCondition() != null)
    						customerContractNo = Utils.coalesce(ratingRequest.getCcCondition().getCustomerContractNo(), new Integer(1));
    					// Nothing is reloaded when the requested contract already matches the
    					// stored one.
    					if (vr.getDSalesInv().getCustomerContractNo().intValue() != customerContractNo) {
    						doUpdate = true;
    						CustomerContractCondition ccc = null;
    						if (ratingRequest.getCcCondition() != null)
    							ccc = getCustomerContractCondition(response, this.businessunit.getMarketNo(), vr.getDSalesInv().getCustomerNo(), customerContractNo, vr.getDSalesInv().getPriceTs(), ratingRequest.getCcCondition().getValidFrom());
    						if (ratingRequest.getCcCondition() != null && ccc != null) {
    							vr.getDSalesInv().setCcConditionCardNm(ccc.getCardNm());
    							vr.getDSalesInv().setCcConditionCardNo(ccc.getCardNo());
    							vr.getDSalesInv().setCcConditionItemConditionCd(ccc.getItemConditionCd());
    							vr.getDSalesInv().setCcConditionSalesCreditCd(ccc.getSalesCreditCd());
    							vr.getDSalesInv().setCcConditionSalesPricelistId(ccc.getSalesPricelistId());
    							vr.getDSalesInv().setCcConditionValidFrom(ccc.getValidFrom());
    							vr.getDSalesInv().setCcConditionValidTo(ccc.getValidTo());
    						} else {
    							customerContractNo = 1;
    							ratingResult.setMessageCd("-noValidCCC");
    							vr.getDSalesInv().setCcConditionCardNm(null);
    							vr.getDSalesInv().setCcConditionCardNo(null);
    							vr.getDSalesInv().setCcConditionItemConditionCd(null);
    							vr.getDSalesInv().setCcConditionSalesCreditCd(null);
    							vr.getDSalesInv().setCcConditionSalesPricelistId(null);
    							vr.getDSalesInv().setCcConditionValidFrom(null);
    							vr.getDSalesInv().setCcConditionValidTo(null);
    							Vector<JSCustomerContractCondition> allValidCcc = getAllCustomerContractConditions(response, vr.getDSalesInv().getCustomerNo(), vr.getDSalesInv().getPriceTs());
    							if (allValidCcc.size() > 1) {
    								for (int p = 0; p < allValidCcc.size(); p++) {
    									JSCustomerContractCondition ccc2 = allValidCcc.elementAt(p);
    									if (ccc2.getCustomerContractNo().intValue() == 1) {
    										allValidCcc.remove(p);
    										break;
    									}
    								}
    							}
    							if (allValidCcc.size() > 0) {
    								GJSCustomerContractCondition jsCcc = allValidCcc.get(0);
    								vr.getDSalesInv().setCcConditionCardNm(jsCcc.getCardNm());
    								vr.getDSalesInv().setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
    								vr.getDSalesInv().setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
    								vr.getDSalesInv().setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
    								vr.getDSalesInv().setCcConditionValidFrom(jsCcc.getValidFrom());
    								vr.getDSalesInv().setCcConditionValidTo(jsCcc.getValidTo());
    								customerContractNo = jsCcc.getCustomerContractNo();
    							}
    						}
    						CustomerContract cc = getCustomerContract(response, vr.getDSalesInv().getCustomerNo(), customerContractNo);
    						getCustomerBusinessunitContract(response, vr.getDSalesInv().getCustomerNo(), customerContractNo);
    						vr.getDSalesInv().setCustomerContractNo(cc.getCustomerContractNo());
    						vr.getDSalesInv().setCustomerContractNm(cc.getCustomerContractNm());
    					}
    				}
    				boolean dataOkay = true;
    				// Every position is rated again at level 1 against the updated header in vr.
    				// One position that fails or is marked invalid makes dataOkay false for the
    				// whole invoice.
    				if (doUpdate) {
    					System.err.println("doUpdate");
    					DSalesInvPosition sip = null;
        				
        				for (VRDSalesInv.XDSalesInvPosition xsip  : vr.getxDSalesInvPositions().values()) {
        					JSSalesInvPositionRatingRequest jsSiPosRatingRequest = new JSSalesInvPositionRatingRequest();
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
        					JSSalesInvPositionRatingResult jsPosRatingResult = null;
        					// Exceptions while rating one position are only printed, so the loop
        					// goes on with the remaining positions. That position then counts as
        					// failed because its result stays null.
        					try {
        						jsPosRatingResult = getSalesInvPositionRatingResult(session, response, c, jsSiPosRatingRequest, vr, true);
        					} catch (Exception e) {
        						e.printStackTrace();
        					}
        					if (jsPosRatingResult == null || Utils.coalesce(jsPosRatingResult.getNotePosition().getPositionInvalid(), new Boolean(false))) {
        						dataOkay = false;
								System.err.println("jsPosRatingResult == null || jsPosRatingResult.getNotePosition().getPositionInconsistent()");
        					}
            			}
    				}

    				System.err.println("doUpdate: " + doUpdate + " dataOkay: " + dataOkay);

    				if (doUpdate) {
    					System.err.println("update Header");
    					TUpdateDNoteHeader tB = new TUpdateDNoteHeader();
    					tB.setJsSession(session);
    					tB.setTenantNo(this.posRatingEngine.getTenantNo());
    					tB.setPosCd(this.posRatingEngine.getPosCd());
    					tB.setCompanyNo(this.posRatingEngine.getCompanyNo());
    					tB.setdSalesInvId(ratingRequest.getSalesInvId());
    					DSalesInv dSalesInv = vr.getDSalesInv();
    					// The invalid flag and message are stored with the header, so an invalid
    					// rating is saved rather than rejected. The message "headerInvalid" takes
    					// precedence over "-SiPositionsInvalid" when both apply.
    					dSalesInv.setSalesInvInvalid(new Boolean(!dataOkay || !headerOkay));
    					ratingResult.setOkay(dataOkay && headerOkay);
    					if (!dataOkay) {
        					vr.getDSalesInv().setSalesInvInvalidMsg("-SiPositionsInvalid");
    						ratingResult.setMessageCd("-SiPositionsInvalid");
    					}
    					if (!headerOkay) {
        					vr.getDSalesInv().setSalesInvInvalidMsg("headerInvalid");
    					}
    					tB.setVr(vr);

    					try {
    						// A failed save rolls back, sets -saveErr and reports not okay. The
    						// note below is still built from the in-memory vr.
    						response.executeAgent(tB);
                            c.commit();
    					} catch (TransactException e) {
    						e.printStackTrace();
    						ratingResult.setMessageCd("-saveErr");
    						ratingResult.setOkay(false);
                            try { c.rollback(); } catch (SQLException e1) {}
    					}
    				} else {
    					ratingResult.setOkay(false);
    				}
    			} else if (deleted) {
					ratingResult.setMessageCd("-deleted");
					ratingResult.setOkay(false);
    			} else if (vr.getDSalesInvPayments().size() >= 0) {
					ratingResult.setMessageCd("-existingPayments");
    				ratingResult.setOkay(false);
    			}
				// The returned note is always built from vr, whether it was updated, deleted or
				// blocked by payments.
				JSNote jsNote = vr.getJSNote();
    			if (!Utils.coalesce(this.businessunit.getAlternateTaxCd(), "").trim().isEmpty() && !Utils.coalesce(this.businessunit.getAlternateTaxHint(), "").trim().isEmpty())
    				ratingResult.setEnableAlternateTax(new Boolean(true));
    			jsNote.setSalesInvId(ratingRequest.getSalesInvId());
    			// Note type 0 and the department currency are set on every returned note. The
    			// currency fields are left as they are when the department has no currency.
    			jsNote.setNoteType(0);
    			if (this.departmentCurrency != null) {
    				jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
    				jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
    				jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
				}
    			jsNote.convertAllDoubleToString();
    			ratingResult.setSalesInv(jsNote);
    		} else {
				VRDSalesInv vr = readDSalesInv(response, ratingRequest.getSalesInvId());

				JSNote jsNote = vr.getJSNote();
    			if (!Utils.coalesce(this.businessunit.getAlternateTaxCd(), "").trim().isEmpty() && !Utils.coalesce(this.businessunit.getAlternateTaxHint(), "").trim().isEmpty())
    				ratingResult.setEnableAlternateTax(new Boolean(true));
    			jsNote.setSalesInvId(ratingRequest.getSalesInvId());
    			jsNote.setNoteType(0);
    			if (this.departmentCurrency != null)
    			{
    				jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
    				jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
    				jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
				}
    			jsNote.convertAllDoubleToString();
    			ratingResult.setSalesInv(jsNote);
    		}
    	}
		return ratingResult;
	}


}
