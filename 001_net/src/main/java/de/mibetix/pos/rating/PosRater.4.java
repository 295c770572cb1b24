package de.mibetix.pos.rating;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerBusinessunitContract;
import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.CustomerGroup;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.Employee;
import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.ItemCondition;
import de.mibetix.pos.beans.ItemConditionGroup;
import de.mibetix.pos.beans.ItemConditionGroupMember;
import de.mibetix.pos.beans.Stock;
import de.mibetix.pos.beans.SupplierRole;
import de.mibetix.pos.db.transactions.TGetAllCustomerContractConditions;
import de.mibetix.pos.db.transactions.TGetCustomerContractCondition;
import de.mibetix.pos.db.transactions.TReadFastInputByType;
import de.mibetix.pos.db.transactions.TUpdateDNoteInvRebate;
import de.mibetix.pos.db.transactions.TViewStockItemAmount;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;
import net.ixvavel.pos.beans.GJSFastInput;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSSalesInvPositionRatingRequest;
import net.mibetix.pos.beans.JSSalesInvPositionRatingResult;
import net.mibetix.pos.beans.JSSalesInvRebateRatingRequest;
import net.mibetix.pos.beans.JSSalesInvRebateRatingResult;
import net.mibetix.pos.beans.VRDSalesInv;

/**
 * Rating helpers for the point of sale. Every lookup keys its row with the tenant, and where the
 * table needs them the company, department or business unit of posRatingEngine. A lookup returns
 * null both when no row exists and when the read fails, so callers cannot tell the two apart.
 */
class PosRater extends AbstractPosRater {

	private Contact getContact(IResponder response, Integer contactNo) {
		try {
			final TRead tr = new TRead();

			final Contact cur = new Contact();

			cur.setTenantNo(posRatingEngine.getTenantNo());

			cur.setContactNo(contactNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (Contact) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	private CustomerRole getCustomerRole(IResponder response, Integer customerNo) {
		try {
			final TRead tr = new TRead();

			final CustomerRole cur = new CustomerRole();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());

			// The role is keyed by customer and contact number, and both take customerNo.
			cur.setCustomerNo(customerNo);
			cur.setContactNo(customerNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (CustomerRole) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	private SupplierRole getSupplierRole(IResponder response, Integer supplierNo) {
		try {
			final TRead tr = new TRead();

			final SupplierRole cur = new SupplierRole();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());

			// Contact and supplier number both take supplierNo.
			cur.setContactNo(supplierNo);
			cur.setSupplierNo(supplierNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (SupplierRole) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	private Stock getStock(IResponder response, Integer stockNo) {
		try {
			final TRead tr = new TRead();

			final Stock cur = new Stock();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());
			cur.setDepartmentNo(posRatingEngine.getDepartmentNo());
			cur.setStockNo(stockNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (Stock) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	private Employee getEmployee(IResponder response, Integer employeeNo) {
		try {
			final TRead tr = new TRead();

			final Employee cur = new Employee();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());
			cur.setEmployeeNo(employeeNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (Employee) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	private CustomerGroup getCustomerGroup(IResponder response, Integer customerGroupNo) {
		try {
			final TRead tr = new TRead();

			final CustomerGroup cur = new CustomerGroup();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());

			cur.setCustomerGroupNo(customerGroupNo);
			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (CustomerGroup) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	private CustomerContract getCustomerContract(IResponder response, Integer customerNo, Integer customerContractNo) {
		final CustomerContract cur = new CustomerContract();

		cur.setTenantNo(posRatingEngine.getTenantNo());

		// The contract is keyed by both contact and customer number, and both are set to
		// customerNo. A customer number that differs from its contact number will not match.
		cur.setContactNo(customerNo);
		cur.setCompanyNo(posRatingEngine.getCompanyNo());

		cur.setCustomerNo(customerNo);

		cur.setCustomerContractNo(customerContractNo);

		try {
			final TRead tr = new TRead();

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r != null) {
				return (CustomerContract) r;
			}
		} catch (TransactException e1) {
			e1.printStackTrace();
		}

		// not found: create a default contract
		try {
			// The default contract is inserted under the key fields set above, so it takes the
			// requested customerContractNo.
			cur.setCustomerContractNm("Standard");

			final TInsert ti = new TInsert();
			ti.setRow(cur);

			final Object r = response.executeAgent(ti);
			if (r == null) {
				return null;
			}
			return (CustomerContract) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;

		}
	}

	private CustomerContractCondition getCustomerContractCondition(IResponder response, Integer marketNo,
			Integer customerNo, Integer customerContractNo, Date priceTs, Date validFromTs) {
		final TGetCustomerContractCondition gccc = new TGetCustomerContractCondition();

		gccc.setTenantNo(posRatingEngine.getTenantNo());

		gccc.setCompanyNo(posRatingEngine.getCompanyNo());
		gccc.setDepartmentNo(posRatingEngine.getDepartmentNo());

		gccc.setMarketNo(marketNo);

		gccc.setContactNo(customerNo);

		gccc.setCustomerNo(customerNo);

		gccc.setCustomerContractNo(customerContractNo);

		gccc.setPriceTs(priceTs);
		gccc.setValidFromTs(validFromTs);

		try {
			final Object r = response.executeAgent(gccc);
			if (r == null) {
				return null;
			}
			return (CustomerContractCondition) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	private ItemConditionGroupMember getItemConditionGroupMember(IResponder response, Integer marketNo, String itemCd,
			String itemConditionGroupCd) {
		final TRead tr = new TRead();

		final ItemConditionGroupMember i = new ItemConditionGroupMember();

		i.setTenantNo(posRatingEngine.getTenantNo());
		i.setCompanyNo(posRatingEngine.getCompanyNo());
		i.setDepartmentNo(posRatingEngine.getDepartmentNo());

		i.setMarketNo(marketNo);
		i.setItemConditionGroupCd(itemConditionGroupCd);
		i.setItemCd(itemCd);

		tr.setKey(i);

		// An empty row object receives the result, so the key object stays unchanged.
		final ItemConditionGroupMember ni = new ItemConditionGroupMember();
		tr.setRow(ni);

		try {
			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (ItemConditionGroupMember) r;
		} catch (final TransactException e) {
			return null;
		}
	}

	private ItemConditionGroup getItemConditionGroup(IResponder response, Integer marketNo, String itemConditionGroupCd) {
		final TRead tr = new TRead();

		final ItemConditionGroup i = new ItemConditionGroup();

		i.setTenantNo(posRatingEngine.getTenantNo());
		i.setCompanyNo(posRatingEngine.getCompanyNo());
		i.setDepartmentNo(posRatingEngine.getDepartmentNo());

		i.setMarketNo(marketNo);
		i.setItemConditionGroupCd(itemConditionGroupCd);

		tr.setKey(i);

		final ItemConditionGroup ni = new ItemConditionGroup();
		tr.setRow(ni);

		try {
			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (ItemConditionGroup) r;
		} catch (final TransactException e) {
			return null;
		}
	}

	/**
	 * The market comes from this.businessunit and not from a parameter. Null means no result or a
	 * failed read.
	 */
	public Vector<JSCustomerContractCondition> getAllCustomerContractConditions(IResponder response, Integer customerNo,
			Date priceTs) {
		final TGetAllCustomerContractConditions gccc = new TGetAllCustomerContractConditions();

		gccc.setTenantNo(posRatingEngine.getTenantNo());

		gccc.setCompanyNo(posRatingEngine.getCompanyNo());
		gccc.setDepartmentNo(posRatingEngine.getDepartmentNo());

		gccc.setMarketNo(this.businessunit.getMarketNo());

		gccc.setContactNo(customerNo);
		gccc.setCustomerNo(customerNo);

		gccc.setPriceTs(priceTs);

		try {
			final Object r = response.executeAgent(gccc);
			if (r == null) {
				return null;
			}
			return (Vector<JSCustomerContractCondition>) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	private ItemCondition getItemCondition(IResponder response, Integer marketNo, String itemConditionCd) {
		final ItemCondition ic = new ItemCondition();

		ic.setTenantNo(posRatingEngine.getTenantNo());
		ic.setCompanyNo(posRatingEngine.getCompanyNo());
		ic.setDepartmentNo(posRatingEngine.getDepartmentNo());

		ic.setMarketNo(marketNo);
		ic.setItemConditionCd(itemConditionCd);

		try {
			final TRead tr = new TRead();

			tr.setKey(ic);
			tr.setRow(ic);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (ItemCondition) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	private Vector<FastInput> getFastInputs(IResponder response, Integer fastInputType) {
		final TReadFastInputByType tr = new TReadFastInputByType();
		tr.setTenantNo(posRatingEngine.getTenantNo());
		tr.setFastInputType(fastInputType);

		try {
			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (Vector<FastInput>) r;
		} catch (final TransactException e) {
			return null;
		}
	}

	private Double getCurrentStockItemAmount(IResponder response, Integer stockNo, String itemCd, Date dateTs) {
		// Starts at 0, so both no result and a failed read report an amount of 0 rather than null.
		Double amount = 0d;

		final TViewStockItemAmount t = new TViewStockItemAmount();

		t.setTenantNo(posRatingEngine.getTenantNo());
		t.setCompanyNo(posRatingEngine.getCompanyNo());
		t.setDepartmentNo(posRatingEngine.getDepartmentNo());
		t.setBusinessunitNo(posRatingEngine.getBusinessunitNo());
		t.setPosCd(posRatingEngine.getPosCd());

		t.setStockNo(stockNo);
		t.setItemCd(itemCd);

		t.setDateTs(dateTs);
		try {
			final Object r = response.executeAgent(t);
			if (r == null) {
				return amount;
			}
			amount = (Double) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
		}
		return amount;

	}

	private TreeMap<Integer, RSalesItemPrice> getSalesItemPrices(IResponder response, Integer marketNo,
			Integer salesPricelistId, String itemCd, Date priceTs) {
		// Prices come from the market's loaded price lists and not from a database read, so
		// response and marketNo are not used. An unknown price list id gives null.
		final RSalesPricelist rSalesPricelist = this.rMarket.rSalesPricelists.get(salesPricelistId);
		if (rSalesPricelist != null) {
			return rSalesPricelist.getSalesItemPrices(itemCd, priceTs);
		}
		return null;
	}

	private CustomerBusinessunitContract getCustomerBusinessunitContract(IResponder response, Integer customerNo,
			Integer customerContractNo) {
		final CustomerBusinessunitContract cur = new CustomerBusinessunitContract();

		cur.setTenantNo(posRatingEngine.getTenantNo());

		cur.setContactNo(customerNo);
		cur.setCompanyNo(posRatingEngine.getCompanyNo());

		cur.setDepartmentNo(posRatingEngine.getDepartmentNo());
		cur.setBusinessunitNo(posRatingEngine.getBusinessunitNo());

		cur.setCustomerNo(customerNo);

		cur.setCustomerContractNo(customerContractNo);

		try {
			final TRead tr = new TRead();

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r != null) {
				return (CustomerBusinessunitContract) r;
			}
		} catch (TransactException e1) {
			e1.printStackTrace();
		}

		// As with the customer contract, a missing or unreadable row is inserted with the key
		// fields set above. Any failure here gives null.
		try {

			final TInsert ti = new TInsert();
			ti.setRow(cur);

			final Object r = response.executeAgent(ti);
			if (r == null) {
				return null;
			}
			return (CustomerBusinessunitContract) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;

		}
	}

	/**
	 * With level 1 this saves the chosen reporting code and rebate rate on the sales invoice and
	 * commits. Any other level, or null, only builds the result. A deleted invoice is never
	 * updated, but its note is still returned.
	 */
	public JSSalesInvRebateRatingResult getSalesInvRebateRatingResult(Session session, IResponder response,
			Connection c, JSSalesInvRebateRatingRequest ratingRequest) throws Exception {
		JSSalesInvRebateRatingResult ratingResult = new JSSalesInvRebateRatingResult();

		// A null level counts as 0, yet the result carries the raw request value, which may be
		// null.
		int level = Utils.coalesce(ratingRequest.getLevel(), 0);
		ratingResult.setLevel(ratingRequest.getLevel());

		VRDSalesInv vrdsi = this.readDSalesInv(response, ratingRequest.getSalesInvId());

		boolean deleted = false;
		// A null deleted flag counts as not deleted.
		if (Utils.coalesce(vrdsi.getDSalesInv().getDeleted(), new Boolean(false))) {
			deleted = true;
		}
		if (!deleted) {

			String reportingCd = ratingRequest.getReportingCd();

			// Fast inputs of type 1 are offered as lookup data whether or not a reporting code was
			// sent. If there are none, the list stays empty and no code can match.
			Vector<FastInput> fastInputs = this.getFastInputs(response, 1);
			FastInput foundFastInput = null;
			if (fastInputs != null) {
				for (FastInput fastInput : fastInputs) {
					GJSFastInput jsObj = GJSFastInput.toJsFastInput(fastInput);
					LookupData ld = new LookupData();
					jsObj.doubleToString();
					ld.setId(jsObj.getFastInputCd());
					ld.setDisplayValue(jsObj.getFastInputNm());
					ld.setData(jsObj);
					ratingResult.addFastInputData(ld);
					// Every entry is compared without breaking out of the loop. If the same code
					// occurs twice, the last match wins.
					if (reportingCd != null) {
						// This throws if an entry has a null fast input code while reportingCd is
						// set.
						if (jsObj.getFastInputCd().equals(reportingCd)) {
							foundFastInput = fastInput;
						}
					}
				}
			}
			if (foundFastInput == null) {
				reportingCd = null;
			}

			// A matched fast input overrides the rate the user supplied. Without a match, the
			// user's rate stays and the reporting code and name are cleared.
			if (foundFastInput != null) {
				ratingRequest.setUserSuppliedRebateRatePercent(foundFastInput.getFastInputPercent());
			}

			if (level == 1) {
				final TUpdateDNoteInvRebate tB = new TUpdateDNoteInvRebate();

				tB.setJsSession(session);

				tB.setTenantNo(this.posRatingEngine.getTenantNo());
				tB.setPosCd(this.posRatingEngine.getPosCd());
				tB.setCompanyNo(this.posRatingEngine.getCompanyNo());

				tB.setdSalesInvId(ratingRequest.getSalesInvId());

				if (foundFastInput == null) {
					tB.setReportingCd(null);
					tB.setReportingNm(null);
				}
				else {
					tB.setReportingCd(foundFastInput.getFastInputCd());
					tB.setReportingNm(foundFastInput.getFastInputNm());
				}

				tB.setInvRebateRatePercent(ratingRequest.getUserSuppliedRebateRatePercent());

				// The commit and rollback act on c, so the agent must run on that same connection
				// for this to take effect. A failed rollback is ignored, and the result is still
				// built from a fresh read.
				try {
					response.executeAgent(tB);
					c.commit();
				} catch (final TransactException e1) {
					e1.printStackTrace();
					try {
						c.rollback();
					} catch (final SQLException e) {
					}
				}
			}
		}

		// The invoice is read again so the note shows the stored rate after any update. The first
		// read would still hold the old value.
		vrdsi = this.readDSalesInv(response, ratingRequest.getSalesInvId());
		final JSNote jsNote = vrdsi.getJSNote();
		jsNote.setInvRebateRatePercent(vrdsi.getDSalesInv().getInvRebateRatePercent());
		jsNote.doubleValuesToString();
		ratingResult.setNote(jsNote);

		return ratingResult;
	}

	public JSSalesInvPositionRatingResult getSalesInvPositionRatingResult(Session session, IResponder response,
			Connection c, JSSalesInvPositionRatingRequest ratingRequest) throws Exception {
		// Delegates with null and false for the two extra arguments.
		return this.getSalesInvPositionRatingResult(session, response, c, ratingRequest, null, false);
	}

}
