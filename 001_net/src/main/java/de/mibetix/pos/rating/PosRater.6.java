package de.mibetix.pos.rating;
import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.DPurchaseInvPosition;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.beans.Stock;
import de.mibetix.pos.beans.SupplierRole;
import de.mibetix.pos.db.transactions.TCreateDPurchaseNote;
import de.mibetix.pos.db.transactions.TDeleteDPurchaseNotePosition;
import de.mibetix.pos.db.transactions.TUpdateDPurchaseNote;
import de.mibetix.pos.db.transactions.UpdateDPurchaseNoteResult;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.pos.beans.GJSSimpleAccount;
import net.mibetix.pos.beans.JSPurchaseInvPositionRatingRequest;
import net.mibetix.pos.beans.JSPurchaseInvPositionRatingResult;
import net.mibetix.pos.beans.JSPurchaseInvRatingRequest;
import net.mibetix.pos.beans.JSPurchaseInvRatingResult;
import net.mibetix.pos.beans.JSPurchaseNote;
import net.mibetix.pos.beans.JSPurchaseNotePosition;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.tools.AuditLog;

/**
 * Rates a purchase invoice header and its positions from client requests. A request's level
 * decides how far it goes: validate only, or also persist through transaction agents and commit or
 * roll back on the given connection.
 */
class PosRater extends AbstractPosRater {

	private SimpleDateFormat sdfLog = new SimpleDateFormat("HH:mm:ss.SSS");


	/**
	 * Rates the invoice header. A null level is treated as 0, which only builds the header. Level
	 * > 0 copies the request fields and checks required fields. Level 2 creates or updates the
	 * invoice when okayable. Level 3 creates a new invoice even when not okayable. Okayable starts
	 * true and is only cleared by the level > 0 checks or a failed transaction.
	 */
	public JSPurchaseInvRatingResult getPurchaseInvRatingResult(Session session, IResponder response, Connection c,
			JSPurchaseInvRatingRequest ratingRequest) throws SQLException {
		JSPurchaseInvRatingResult ratingResult = new JSPurchaseInvRatingResult();
		// This copies the level before the null default is applied. The later setLevel overwrites
		// it, so the result's level is 0 when none was sent.
		ratingResult.setLevel(ratingRequest.getLevel());
		if (ratingRequest.getLevel() == null) {
			ratingRequest.setLevel(new Integer(0));
		}
		ratingResult.setLevel(ratingRequest.getLevel());
		ratingResult.setOkayable(new Boolean(true));

		VRDPurchaseInv vr = new VRDPurchaseInv();
		DPurchaseInv dPurchaseInv = null;
		// Without an invoice id the header is a new bean carrying the engine's tenant, company,
		// department, business unit and POS code. It stays unsaved unless level 2 or 3 creates it.
		if (ratingRequest.getPurchaseInvId() == null) {
			dPurchaseInv = new DPurchaseInv();
			dPurchaseInv.setTenantNo(this.posRatingEngine.getTenantNo());
			dPurchaseInv.setCompanyNo(this.posRatingEngine.getCompanyNo());
			dPurchaseInv.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
			dPurchaseInv.setBusinessunitNo(this.posRatingEngine.getBusinessunitNo());
			dPurchaseInv.setPosCd(this.posRatingEngine.getPosCd());
		}
		else {
			vr = this.readDPurchaseInv(response, ratingRequest.getPurchaseInvId());
			dPurchaseInv = vr.getDPurchaseInv();
		}

		if (ratingRequest.getLevel() != null && ratingRequest.getLevel().intValue() > 0) {
			if (ratingRequest.getSupplierNo() != null) {
				SupplierRole cr = this.getSupplierRole(response, ratingRequest.getSupplierNo());
				// An unknown supplier or stock ends rating early. The invoice is not attached to
				// the result, and okayable keeps its initial true.
				if (cr == null) {
					return ratingResult;
				}
				Contact co = this.getContact(response, cr.getSupplierNo());
				dPurchaseInv.setSupplierNo(cr.getSupplierNo());
				dPurchaseInv.setSupplierContactNm(co.getContactNm());
				dPurchaseInv.setSupplierFirstNm(co.getFirstNm());
				dPurchaseInv.setSupplierSalutation(co.getSalutation());
				dPurchaseInv.setSupplierTitle(co.getTitle());
				dPurchaseInv.setSupplierStreet(co.getStreet());
				dPurchaseInv.setSupplierCountryCd(co.getCountryCd());
				dPurchaseInv.setSupplierPostalCd(co.getPostalCd());
				dPurchaseInv.setSupplierCity(co.getCity());
			}
			else {
				dPurchaseInv.setSupplierNo(null);
			}

			dPurchaseInv.setPurchaseInvCd(ratingRequest.getPurchaseInvCd());
			dPurchaseInv.setPurchaseInvTs(ratingRequest.getInvTs());
			dPurchaseInv.setPurchaseInvType(new Integer(1));
			dPurchaseInv.setBookingTs(ratingRequest.getPurchaseBookingTs());
			dPurchaseInv.setStockDlnTs(ratingRequest.getStockDlnTs());

			dPurchaseInv.setStockNo(ratingRequest.getPurchaseStockLocationNo());
			dPurchaseInv.setStockNo(ratingRequest.getPurchaseStockLocationNo());
			if (ratingRequest.getPurchaseStockLocationNo() != null) {
				Stock sr = this.getStock(response, ratingRequest.getPurchaseStockLocationNo());
				if (sr == null) {
					return ratingResult;
				}

				dPurchaseInv.setStockNm(sr.getStockNm());
			}
			else {
				System.err.println(this.sdfLog.format(new java.util.Date()) + " No StockNo");
				dPurchaseInv.setStockNm(null);
				dPurchaseInv.setStockNo(null);
			}

			boolean okayable = true;
			// noSupplier defaults to false, so supplier, stock and delivery date are required
			// unless the request explicitly sets it to true. Invoice date, booking date and
			// invoice code are always required.
			boolean requestRequireSupplierStock = !Utils.coalesce(ratingRequest.getNoSupplier(), new Boolean(false));
			if (requestRequireSupplierStock && dPurchaseInv.getSupplierNo() == null) {
				okayable = false;
			}
			if (requestRequireSupplierStock && dPurchaseInv.getStockNo() == null) {
				okayable = false;
			}
			if (requestRequireSupplierStock && dPurchaseInv.getStockDlnTs() == null) {
				okayable = false;
			}
			if (dPurchaseInv.getPurchaseInvTs() == null) {
				okayable = false;
			}
			if (dPurchaseInv.getBookingTs() == null) {
				okayable = false;
			}
			if (dPurchaseInv.getPurchaseInvCd() == null) {
				okayable = false;
			}
			ratingResult.setOkayable(new Boolean(okayable));
		}

		vr.setDPurchaseInv(dPurchaseInv);

		// The level check unboxes without a null test. This is safe because a null level was
		// replaced by 0 above.
		if (ratingResult.getOkayable() && ratingRequest.getLevel().intValue() == 2) {
			// A header without an id has never been stored, so it is created; otherwise the
			// existing record is updated. A non-null agent result replaces vr so the response
			// carries the stored ids.
			if (dPurchaseInv.getPurchaseInvId() == null) {
				TCreateDPurchaseNote tB = new TCreateDPurchaseNote();
				tB.setJsSession(session);
				vr.setDPurchaseInv(dPurchaseInv);
				tB.setVRDPurchaseInv(vr);
				try {
					Object r = response.executeAgent(tB);
					if (r != null) {
						vr = (VRDPurchaseInv) r;
					}
					// The commit comes after the agent. On TransactException the connection is
					// rolled back and okayable becomes false, so the client sees the failure. A
					// failing rollback is swallowed.
					c.commit();
					ratingResult.setOkayable(new Boolean(true));
				}
				catch (TransactException e1) {
					ratingResult.setOkayable(new Boolean(false));
					e1.printStackTrace();
					try {
						c.rollback();
					}
					catch (SQLException e) {
						
					}
				}
			}
			else {
				TUpdateDPurchaseNote tB = new TUpdateDPurchaseNote();
				tB.setJsSession(session);
				tB.setVRDPurchaseInv(vr);
				try {
					Object r = response.executeAgent(tB);
					if (r != null) {
						vr = (VRDPurchaseInv) r;
					}
					ratingResult.setOkayable(new Boolean(true));
					c.commit();
				}
				catch (TransactException e1) {
					ratingResult.setOkayable(new Boolean(false));
					e1.printStackTrace();
					try {
						c.rollback();
					}
					catch (SQLException e) {
						
					}
				}
			}
		}
		// Store partial Invoice without Positions means create DPurchaseInv Record
		else if (ratingRequest.getLevel().intValue() == 3 && dPurchaseInv.getPurchaseInvId() == null) {
			TCreateDPurchaseNote tB = new TCreateDPurchaseNote();
			tB.setJsSession(session);
			vr.setDPurchaseInv(dPurchaseInv);
			tB.setVRDPurchaseInv(vr);
			try {
				Object r = response.executeAgent(tB);
				if (r != null) {
					vr = (VRDPurchaseInv) r;
				}
				c.commit();
				ratingResult.setOkayable(new Boolean(true));
			}
			catch (TransactException e1) {
				ratingResult.setOkayable(new Boolean(false));
				e1.printStackTrace();
				try {
					c.rollback();
				}
				catch (SQLException e) {
					
				}
			}
		}

		// This runs for every level. Purchase note type 0 and the department currency are set on
		// the response only, not on the stored record.
		JSPurchaseNote js = vr.getJSPurchaseNote();
		js.setPurchaseNoteType(0);
		if (this.departmentCurrency != null) {
			js.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
			js.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
			js.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
		}
		// Doubles are turned into strings last, after all values, including those from the agent
		// result, are final.
		js.convertAllDoubleToString();
		ratingResult.setPurchaseInv(js);
		return ratingResult;
	}


	/**
	 * Rates one invoice position. Level -1 deletes the position when both ids are given. Level 2
	 * with an existing position first reloads its stored prices, amount, account and remarks into
	 * the request. Level 1 stores the position when it is okayable. The result level is 0 after
	 * plain rating, 1 after a store attempt, and -1 after a delete.
	 */
	public JSPurchaseInvPositionRatingResult getPurchaseInvPositionRatingResult(Session session,
			IResponder response, Connection c, JSPurchaseInvPositionRatingRequest ratingRequest) throws Exception {
		boolean track = true;
		JSPurchaseInvPositionRatingResult ratingResult = new JSPurchaseInvPositionRatingResult();

		if (track) {
			System.err.println(this.sdfLog.format(new java.util.Date()) + " Rating Request");
			AuditLog.dumpBean(ratingRequest);
		}

		// A null level counts as 0, meaning rate without storing.
		int level = Utils.coalesce(ratingRequest.getLevel(), new Integer(0)).intValue();

		boolean storeInv = false;
		// leaving this block skips straight to logging the result
		rating: {
			// Level -1 without both invoice and position ids does not return here. It falls
			// through and is rated like a normal request.
			if (level == -1) {
				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (1/3): Level -1: Delete Position");
				}

				if (ratingRequest.getPurchaseInvId() != null && ratingRequest.getPurchaseInvPositionId() != null) {
					TDeleteDPurchaseNotePosition td = new TDeleteDPurchaseNotePosition();
					td.setTenantNo(this.posRatingEngine.getTenantNo());
					td.setPosCd(this.posRatingEngine.getPosCd());
					td.setCompanyNo(this.posRatingEngine.getCompanyNo());
					td.setPurchaseInvId(ratingRequest.getPurchaseInvId());
					td.setPurchaseInvPositionId(ratingRequest.getPurchaseInvPositionId());
					td.setJsSession(session);
					try {
						if (track) {
							System.err.println(this.sdfLog.format(new java.util.Date()) + " (2/3): Level -1: Delete Position");
							AuditLog.dumpBean(td);
						}
						response.executeAgent(td);
						if (track) {
							System.err.println(this.sdfLog.format(new java.util.Date()) + " (3/3) Level -1: Delete Position");
						}
						c.commit();
					}
					catch (TransactException e1) {
						e1.printStackTrace();
						try {
							c.rollback();
						}
						catch (SQLException e) {
							
						}
					}
					// The result level is -1 even when the delete transaction failed and was
					// rolled back.
					ratingResult.setLevel(-1); 
					break rating;
				}
			}

			if (track) {
				System.err.println(this.sdfLog.format(new java.util.Date()) + " (1/x): Level " + level + ": Read DPurchaseInvoice");
			}

			// If no invoice is read, the result stays empty apart from logging. No positions are
			// rated.
			VRDPurchaseInv vrdsi = this.readDPurchaseInv(response, ratingRequest.getPurchaseInvId());
			if (vrdsi == null) {
				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (1/x): Level " + level + ": No Purchase Invoice");
				}
			}

			else {
				String itemCd = ratingRequest.getItemCd();
				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (5/x): Level " + level + ": itemCd is "
							+ itemCd);
				}

				Integer purchaseInvPositionId = ratingRequest.getPurchaseInvPositionId();
				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (6/x): Level " + level
							+ ": salesInvPosition is " + purchaseInvPositionId);
				}

				if (purchaseInvPositionId != null) {
					DPurchaseInvPosition sip = vrdsi.getDPurchaseInvPosition(purchaseInvPositionId);
					if (sip == null) {
						if (track) {
							System.err.println(this.sdfLog.format(new java.util.Date()) + " (7/x): Level " + level
									+ ": Position not found");
						}
						break rating;
					}
					else {
						// For an existing position, the stored item code overrides the item code
						// in the request.
						itemCd = sip.getItemCd();
						if (track) {
							System.err.println(this.sdfLog.format(new java.util.Date()) + " (8/x): Level " + level + ": SIP itemCd is "
									+ itemCd);
						}
						if (level == 2) {
							if (track) {
								System.err.println(this.sdfLog.format(new java.util.Date()) + " (9/x): Level " + level
										+ ": level2/Edit");
							}
							ratingRequest.setGrossPrice(sip.getPositionGrossPrice());
							ratingRequest.setNetPrice(sip.getPositionNetPrice());
							ratingRequest.setNetItemPurchasePrice(sip.getNetItemPurchasePrice());
							ratingRequest.setAmount(sip.getAmount());

							ratingRequest.setSimpleAcctCd(sip.getSimpleAcctCd());
							ratingRequest.setRemarks(sip.getRemarks());
						}
					}
				}

				// A new position inherits tenant, POS, invoice id, company and department from the
				// invoice. Item master data is copied only when an item code is given. rItems must
				// contain that code, or rItem is null.
				DPurchaseInvPosition sip = null;
				if (purchaseInvPositionId == null) {
					sip = new DPurchaseInvPosition();
					sip.setTenantNo(vrdsi.getDPurchaseInv().getTenantNo());
					sip.setPosCd(vrdsi.getDPurchaseInv().getPosCd());
					sip.setPurchaseInvId(vrdsi.getDPurchaseInv().getPurchaseInvId());
					sip.setCompanyNo(vrdsi.getDPurchaseInv().getCompanyNo());
					sip.setDepartmentNo(vrdsi.getDPurchaseInv().getDepartmentNo());

					if (itemCd != null) {
						AbstractPosRater.RItem rItem = this.rItems.get(itemCd);
						sip.setItemCd(rItem.getItem().getItemCd());
						sip.setItemNm(rItem.getItem().getItemNm());
						sip.setUnitCd(rItem.getItem().getUnitCd());
						sip.setStockable(rItem.getItem().getStockable());
					}
				}
				else {
					sip = vrdsi.getDPurchaseInvPosition(purchaseInvPositionId);
				}

				String defaultSimpleAccountCd = null;

				// With an item, the default account is the last listed account of type 3 that has
				// goods assets. A missing type counts as 2 and a missing goodsAssets as false. The
				// default is only used when the request names no account.
				SearchResult simpleAccounts = this.loadJSSimpleAccountList(response, new Integer(2), true);
				if (simpleAccounts != null && simpleAccounts.getData() != null) {
					if (itemCd != null) {
						for (SearchResultEntry simpleAcctCdEntry : simpleAccounts.getData()) {
							GJSSimpleAccount sacct = (GJSSimpleAccount) simpleAcctCdEntry.getData();

							if (Utils.coalesce(sacct.getSimpleAcctType(), new Integer(2)).intValue() == 3
									&& Utils.coalesce(sacct.getGoodsAssets(), new Boolean(false)).booleanValue()) {
								defaultSimpleAccountCd = sacct.getSimpleAcctCd();
							}
						}
					}
					ratingResult.setSimpleAccounts(simpleAccounts.getData());
				}

				if (ratingRequest.getSimpleAcctCd() == null) {
					ratingRequest.setSimpleAcctCd(defaultSimpleAccountCd);
				}
				ratingResult.setOkayable(new Boolean(true));

				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (12/x): Level " + level + ": Amount "
							+ ratingRequest.getAmount());
				}

				if (itemCd != null) {
					// Item positions default to an amount of 1. Positions without an item keep
					// their existing amount.
					if (ratingRequest.getAmount() == null) {
						ratingRequest.setAmount(new Double(1.0D));
					}
					sip.setAmount(ratingRequest.getAmount());
				}

				if (ratingRequest.getSimpleAcctCd() != null) {
					SimpleAccount sa = this.readSimpleAccount(response, ratingRequest.getSimpleAcctCd());
					if (sa != null) {
						sip.setSimpleAcctCd(sa.getSimpleAcctCd());
						sip.setAcctCd(sa.getAcctCd());

						sip.setBookingCd(sa.getBookingCd());
						sip.setTaxRatePercent(sa.getTaxRatePercent());
						sip.setTaxHint(sa.getTaxHint());
						// A free position without an item, on an invoice with a stock, takes the
						// account name as its remarks. This overwrites any remarks sent in the
						// request.
						if (itemCd == null && vrdsi.getDPurchaseInv().getStockNo() != null) {
							ratingRequest.setRemarks(sa.getSimpleAcctNm());
						}
					}
					else {
						// An unknown or missing account clears the booking data and marks the
						// position as not okayable.
						sip.setTaxCd(null);
						sip.setSimpleAcctCd(null);
						sip.setAcctCd(null);
						sip.setBookingCd(null);
						sip.setTaxHint(null);
						ratingResult.setOkayable(new Boolean(false));
					}

				}
				else {
					sip.setTaxCd(null);
					sip.setSimpleAcctCd(null);
					sip.setAcctCd(null);
					sip.setBookingCd(null);
					sip.setTaxHint(null);
					ratingResult.setOkayable(new Boolean(false));
				}

				// A price formula takes precedence over the plain price. If it cannot be
				// evaluated, the price becomes null, and the formula is sent back so the client
				// can show and correct it. A formula that evaluates is cleared in the result.
				if (ratingRequest.getCalcGrossPriceDesc() != null) {
					Double calcGrossPrice = this.calcInputValue(ratingRequest.getCalcGrossPriceDesc());
					sip.setPositionGrossPrice(calcGrossPrice);
					if (calcGrossPrice != null) {
						ratingResult.setCalcGrossPriceDesc(null);
					}
					else {
						ratingResult.setOkayable(new Boolean(false));
						ratingResult.setCalcGrossPriceDesc(ratingRequest.getCalcGrossPriceDesc());
					}
				}
				else {
					sip.setPositionGrossPrice(ratingRequest.getGrossPrice());
				}

				if (ratingRequest.getCalcItemPurchasePriceDesc() != null) {
					Double calcItemPurchasePrice = this.calcInputValue(ratingRequest.getCalcItemPurchasePriceDesc());
					sip.setNetItemPurchasePrice(calcItemPurchasePrice);
					if (calcItemPurchasePrice != null) {
						ratingResult.setCalcItemPurchasePriceDesc(null);
					}
					else {
						ratingResult.setOkayable(new Boolean(false));
						ratingResult.setCalcItemPurchasePriceDesc(ratingRequest.getCalcItemPurchasePriceDesc());
					}
				}
				else {
					sip.setNetItemPurchasePrice(ratingRequest.getNetItemPurchasePrice());
				}

				sip.setRemarks(ratingRequest.getRemarks());

				System.err.println(this.sdfLog.format(new java.util.Date()) + " (13/x): Level " + level + ": Sip: ");

				boolean okayable = ratingResult.getOkayable().booleanValue();
				// Only level 1 stores. stored starts false and becomes true only after the agent
				// succeeds and the commit completes. A non-null agent result replaces both the
				// invoice and the position with their stored versions.
				if (level == 1) {
					storeInv = true;
					ratingResult.setStored(new Boolean(false));
				}

				if (okayable && storeInv) {
					TUpdateDPurchaseNote tB = new TUpdateDPurchaseNote();
					tB.setJsSession(session);
					tB.setVRDPurchaseInv(vrdsi);
					tB.setdPurchaseInvPosition(sip);
					try {
						Object r = response.executeAgent(tB);
						if (r != null) {
							UpdateDPurchaseNoteResult ur = (UpdateDPurchaseNoteResult) r;
							vrdsi = ur.getVr();
							sip = ur.getSip();
						}
						c.commit();
						ratingResult.setStored(new Boolean(true));
					}
					catch (TransactException e1) {
						e1.printStackTrace();
						try {
							c.rollback();
						}
						catch (SQLException e) {
							
						}
					}
				}

				JSPurchaseNotePosition js = new JSPurchaseNotePosition();
				js = JSPurchaseNotePosition.purchaseInvPositionToJSPurchaseNotePosition(sip);
				js.doubleValuesToString();
				if (itemCd != null) {
					ratingResult.setHasItem(new Boolean(true));
				}
				else {
					ratingResult.setHasItem(new Boolean(false));
				}

				ratingResult.setPurchaseNotePosition(js);

				ratingResult.setLevel(0);

				if (level == 1) {
					ratingResult.setLevel(1);
				}

			}
		}

		if (track) {
			System.err.println(this.sdfLog.format(new java.util.Date()) + " RatingResult:");
			AuditLog.dumpBean(ratingResult);
		}
		return ratingResult;
	}



}
