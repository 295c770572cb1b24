package de.mibetix.pos.rating;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.ItemCondition;
import de.mibetix.pos.beans.ItemConditionGroup;
import de.mibetix.pos.beans.ItemConditionGroupMember;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.beans.SalesItemProfession;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.transactions.TDeleteDNotePosition;
import de.mibetix.pos.db.transactions.TUpdateDNote;
import de.mibetix.pos.db.transactions.UpdateDNoteResult;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;
import net.ixvavel.pos.beans.GJSFastInput;
import net.mibetix.pos.beans.JSNotePosition;
import net.mibetix.pos.beans.JSSalesInvPositionRatingRequest;
import net.mibetix.pos.beans.JSSalesInvPositionRatingResult;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.tools.AuditLog;

class PosRater extends AbstractPosRater {
	
	/** The sdf for log. */
	private SimpleDateFormat sdfLog = new SimpleDateFormat("HH:mm:ss.SSS");
	
	/**
	 * Gets the sales inv position rating result.
	 *
	 * @param session the session
	 * @param response the response
	 * @param c the Connection
	 * @param ratingRequest the rating request
	 * @param vrDSalesInv the v r d sales inv
	 * @param doStoreOnInvalidPosition the do store on invalid position
	 * @return the sales inv position rating result
	 * @throws Exception the exception
	 */
	public JSSalesInvPositionRatingResult getSalesInvPositionRatingResult (
			Session session
			, IResponder response
			, Connection c
			, JSSalesInvPositionRatingRequest ratingRequest
			, VRDSalesInv vrDSalesInv
			, boolean doStoreOnInvalidPosition
			) throws Exception {

		boolean track = false;
		
		
		JSSalesInvPositionRatingResult ratingResult = new JSSalesInvPositionRatingResult();
		
		if (track) {
			System.err.println(this.sdfLog.format(new Date()) + " Rating Request");
			AuditLog.dumpBean(ratingRequest);
		}
		
		int level = Utils.coalesce(ratingRequest.getLevel(), 0);
		
		boolean storeInv = false; // we need to store after this method
		
		// Level -1 deletes a position. It returns early only when an invoice id and a position id
		// are given. Otherwise it falls through to normal rating with level still -1.
		if (
				level == -1 
				)
		{
			
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (1/3): Level -1: Delete Position");}
			if (ratingRequest.getSalesInvId() != null) {
				VRDSalesInv vrdsi = this.readDSalesInv(response, ratingRequest.getSalesInvId());
				if (vrdsi == null) {
					if (track) {System.err.println(this.sdfLog.format(new Date()) + " (1/x): Level " + level + ": No Sales Invoice");}
					return ratingResult;
				} else {
					
					boolean deleted = false;
					
					// A deleted invoice is never changed. The result just echoes level -1.
					if (Utils.coalesce(vrdsi.getDSalesInv().getDeleted(), new Boolean(false))) {
						deleted = true;
					}
					
					if (deleted) {
						ratingResult.setLevel(-1);
						return ratingResult;
					}
					if (ratingRequest.getSalesInvPositionId() != null) {
						TDeleteDNotePosition td = new TDeleteDNotePosition();
						td.setTenantNo(this.posRatingEngine.getTenantNo());
						td.setPosCd(this.posRatingEngine.getPosCd());
						td.setCompanyNo(this.posRatingEngine.getCompanyNo());
						
						td.setSalesInvId(ratingRequest.getSalesInvId());
						td.setSalesInvPositionId(ratingRequest.getSalesInvPositionId());
						td.setJsSession(session);
						try {
							if (track) {System.err.println(this.sdfLog.format(new Date()) + " (2/3): Level -1: Delete Position");AuditLog.dumpBean(td);}
							response.executeAgent(td);		
							if (track) {System.err.println(this.sdfLog.format(new Date()) + " (3/3) Level -1: Delete Position");}
							// Commit and rollback are done on the caller's connection after the
							// agent runs. A failed delete is only logged, and the result still
							// reports level -1.
							c.commit();
						} catch (TransactException e) {
							e.printStackTrace();
							try {
								c.rollback();
							} catch (SQLException e1) {
							}
						}
						ratingResult.setLevel(-1);
						return ratingResult;
					}
				}
			}
		}

		if (track) {System.err.println(this.sdfLog.format(new Date()) + " (1/x): Level " + level + ": Read DSalesInvoice");}
		// Uses the caller's already-loaded invoice when given, to avoid a second read.
		VRDSalesInv vrdsi = vrDSalesInv;
		if (vrdsi == null) {
			vrdsi = this.readDSalesInv(response, ratingRequest.getSalesInvId());
		}
		if (vrdsi == null) {
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (1/x): Level " + level + ": No Sales Invoice");}
		} else {
			
			boolean deleted = false;
			
			if (Utils.coalesce(vrdsi.getDSalesInv().getDeleted(), new Boolean(false))) {
				deleted = true;
			}

			Integer customerNo = vrdsi.getDSalesInv().getCustomerNo();
			Integer customerContractNo = vrdsi.getDSalesInv().getCustomerContractNo();
			
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (2/x): Level " + level + ": customer is " + customerNo);}
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (2/x): Level " + level + ": customerContract is " + customerContractNo);}
			
			Date priceTs = vrdsi.getDSalesInv().getPriceTs();
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (3/x): Level " + level + ": priceTs is " + priceTs);}
			// The price date is fixed the first time the invoice is rated. All later lookups use
			// the same day, and the invoice has to be stored so the date persists.
			if (priceTs == null){
				priceTs = DateUtils.stripTime(new Date());
				// no price date yet: fix it now and store the invoice
				vrdsi.getDSalesInv().setPriceTs(priceTs);
				storeInv = true;
			}
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (4/x): Level " + level + ": priceTs is " + priceTs);}

			String itemCd = ratingRequest.getItemCd();
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (5/x): Level " + level + ": itemCd is " + itemCd);}
			Integer salesInvPositionId = ratingRequest.getSalesInvPositionId();
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (6/x): Level " + level + ": salesInvPosition is " + salesInvPositionId);}
			if (salesInvPositionId != null) {
				DSalesInvPosition sip = vrdsi.getDSalesInvPosition(salesInvPositionId);
				if (sip == null) {
					if (track) {System.err.println(this.sdfLog.format(new Date()) + " (7/x): Level " + level + ": Position not found");}
					return ratingResult;
				}
				itemCd = sip.getItemCd();
				if (track) {System.err.println(this.sdfLog.format(new Date()) + " (8/x): Level " + level + ": SIP itemCd is " + itemCd);}
				
				// Edit mode loads the stored position values into the request. The rest of the
				// method then treats them like user input.
				if (level == 2) { // EditMode. Put the values into the ratingRequest
					if (track) {System.err.println(this.sdfLog.format(new Date()) + " (9/x): Level " + level + ": level2/Edit");}
					ratingRequest.setSpecialGrossPrice(sip.getSpecialPrice());
					ratingRequest.setAmount(sip.getAmount());
					ratingRequest.setPosRebatePercent(sip.getPosRebateRatePercent());
					ratingRequest.setPosRebatePrice(sip.getPosRebatePrice());
					ratingRequest.setEmployeeNo(sip.getEmployeeNo());
					// brauche die nummern der erfassenden employees (mehrere) aus dest DB
					ratingRequest.setOperatingEmployees(vrdsi.getOperatingEmployeeNos(sip.getSalesInvPositionId()));
					ratingRequest.setReportingCd(sip.getReportingCd());
				}
			}
			
			/* Condition for Rating */
			
			CustomerContractCondition ccc = this.getCustomerContractCondition(
					response
					, this.businessunit.getMarketNo()
					, customerNo
					, customerContractNo
					, priceTs
					, vrdsi.getDSalesInv().getCcConditionValidFrom()
					);
			
			Integer buSalesPriceListId = this.businessunit.getSalesPricelistId();
			// Starts equal to the business unit list. A customer contract with its own price list
			// replaces it, and then no item condition is applied.
			Integer salesPriceListId = this.businessunit.getSalesPricelistId();
			
			ItemCondition ic = null;
			String itemConditionGroupNm = null;
			if (ccc != null) {
				if (ccc.getSalesPricelistId() != null) {
					salesPriceListId = ccc.getSalesPricelistId();
				} else {
					String itemConditionCd = ccc.getItemConditionCd();
					if (itemConditionCd != null) {
						ic = this.getItemCondition(response, this.businessunit.getMarketNo(), itemConditionCd);
						// The item condition only applies if its group exists and this item is a
						// member of that group. Otherwise ic is reset to null and no item rebate
						// is set later.
						if (ic != null) {
							ItemConditionGroup icg = this.getItemConditionGroup(response, this.businessunit.getMarketNo(), ic.getItemConditionGroupCd());
							if (icg == null) {
								ic = null;
							} else {
								itemConditionGroupNm = icg.getItemConditionGroupNm();
								ItemConditionGroupMember icgm = this.getItemConditionGroupMember(response, this.businessunit.getMarketNo(), itemCd, ic.getItemConditionGroupCd());
								if (icgm == null) {
									ic = null;
								}
							}
						}
					}
					
				}
			}
			
			// rItem is used without a null check, so itemCd must be present in rItems or this
			// throws.
			AbstractPosRater.RItem rItem = this.rItems.get(itemCd);
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (9/x): Level " + level + ": rItem " + rItem);}
			
			boolean employee = Utils.isTrue(rItem.getItem().getEmployee());
			boolean operatingEmployee = Utils.isTrue(rItem.getItem().getOperatingEmployee());
			boolean amountRequired = Utils.coalesce(rItem.getItem().getItemAmountRule(), 1) == 1;
			boolean listPricesFound = false;
			boolean specialPrice = false;
			
	        Vector<Integer> itemProfessionNos = new Vector<Integer>();
	        
			// The price map is keyed by item profession number. Those keys restrict which
			// operating employees are offered below.
			TreeMap<Integer, RSalesItemPrice> prices = this.getSalesItemPrices(
					response
					, this.businessunit.getMarketNo()
					, salesPriceListId
					, rItem.getItem().getItemCd()
					, priceTs
					);
			
	        if (prices != null) {listPricesFound = true;}
			
	        // Falls back to the business unit's own price list only when the contract pointed to a
	        // different list. Retrying the same list would just repeat the failed lookup.
	        if (!listPricesFound && !buSalesPriceListId.equals(salesPriceListId)) {
		        // Nichts gefunden. Preisliste der Businessunit probieren.

				prices = this.getSalesItemPrices(
						response
						, this.businessunit.getMarketNo()
						, buSalesPriceListId
						, rItem.getItem().getItemCd()
						, priceTs
						);
				
	        }
	        
	        if (prices != null) {
	        	for (Integer ipno : prices.keySet()) {
	        		itemProfessionNos.add(ipno);
	        	}
	        }
	        
	        ratingResult.setSpecialGrossPriceRequired(specialPrice);
	        ratingResult.setAmountRequired(amountRequired);

			/* Employee */
	        ratingResult.setEmployeeRequired(employee);

			Integer employeeNo = null;
			String employeeNm = null;
			
			if (employee) {
	        	// Only a new position (no position id) inherits the invoice's last employee.
	        	// Edited positions keep their own employee, or have none.
	        	if (
	        			ratingRequest.getEmployeeNo() == null
	        			&&
	        			salesInvPositionId == null
	        			) {
	        		ratingRequest.setEmployeeNo(vrdsi.getLastEmployee());
	        	}
		        employeeNo = ratingRequest.getEmployeeNo();
		        TreeMap<Integer, AbstractPosRater.REmployee> employees = this.getEmployees(priceTs, null);
		        boolean foundEmployee = false;
		        for (Iterator<Integer> iterator = employees.keySet().iterator(); iterator.hasNext();) {
		        	Integer eno = (Integer) iterator.next();
		        	AbstractPosRater.REmployee e = employees.get(eno);
		        	
		        	LookupData ld = new LookupData();
		        	String emplNm =
		        			e.getEmployee().getEmployeeNickNm();
					if (
							emplNm == null
							||
							emplNm.trim().isEmpty()
							) {
						emplNm = 
								e.getEmployee().getEmployeeNo()
								+ " "		
								+ Utils.coalesce(e.getEmployee().getEmployeeNm(), "");
					}
					if (eno.equals(employeeNo)) {
						foundEmployee = true;
						employeeNm = emplNm;
					}
					ld.setId(eno + "");
					ld.setDisplayValue(emplNm);
					ratingResult.addEmployee(ld);
		        }
		        // An employee who is not in the list valid on the price date is dropped. That
		        // makes the position not okayable.
		        if (!foundEmployee) {
		        	employeeNo = null;
		        }
	        }			
			
			/* Operating Employee */
			
	        ratingResult.setOperatingEmployeeRequired(operatingEmployee);			
			
			LinkedHashMap<Integer, String> selectedOperatingEmployees = new LinkedHashMap<Integer, String>();
			
			Integer priceEmployeeNo = null;
			SalesItemProfession priceSalesItemProfession = null;
			
			int foundOpEmployeesCnt = 0;
			boolean allOperatingEmployeesFound = true;

			if (operatingEmployee) {
				if (
						ratingRequest.getOperatingEmployees() == null
	        			&&
	        			salesInvPositionId == null
	        			) {
					ratingRequest.setOperatingEmployees(vrdsi.getLastOperationEmployees());
				}
				if (ratingRequest.getOperatingEmployees() != null) {
					for (Integer soe : ratingRequest.getOperatingEmployees()) {
						// The first requested operating employee decides the profession used for
						// the price lookup.
						if (priceEmployeeNo == null) {
							priceEmployeeNo = soe;
						}
						// The LinkedHashMap removes duplicates and keeps the order of selection.
						// Its values are filled with display names once the employees are found
						// below.
						if (!selectedOperatingEmployees.containsKey(soe)) {
							selectedOperatingEmployees.put(soe, "");
						}
			        }
				}
				TreeMap<Integer, AbstractPosRater.SREmployee> operatingEmployees = this.getOperatingEmployees(priceTs, itemProfessionNos);
		        for (Integer eno : operatingEmployees.keySet()) {
		        	AbstractPosRater.SREmployee e = operatingEmployees.get(eno);
		        	
					if (Utils.equals(eno, priceEmployeeNo)) {
						priceSalesItemProfession = e.getSalesItemProfession();
					}
		        	
					LookupData ld = new LookupData();
					ld.setId(eno + "");
		        	String emplNm = e.getEmployee().getEmployeeNickNm();
					if (
							emplNm == null
							||
							emplNm.trim().isEmpty()
							) {
						emplNm = 
								e.getEmployee().getEmployeeNo()
								+ " "		
								+ Utils.coalesce(e.getEmployee().getEmployeeNm(), "");
					}
					if (selectedOperatingEmployees.containsKey(eno)) {
						foundOpEmployeesCnt++;
						selectedOperatingEmployees.put(eno, emplNm);
					}
					ld.setDisplayValue(emplNm);
					ratingResult.addOperatingEmployee(ld);
		        }
		        for (Integer selectedOperatingEmployeeNo : selectedOperatingEmployees.keySet()) {
		        	ratingResult.addSelectedOperatingEmployeeNo(selectedOperatingEmployeeNo);
				}
				// Any selected employee who is not valid for these professions on the price date
				// leaves the count short, so the position fails the check.
				if (selectedOperatingEmployees.size() != foundOpEmployeesCnt) {
					allOperatingEmployeesFound = false;
				}
			}
			
			/*
			 * POS Discount
			 */

			String reportingNm = null;
			String reportingCd = ratingRequest.getReportingCd();
			
			Vector<FastInput> fastInputs = this.getFastInputs(response, 2);
			
			FastInput foundFastInput = null;
			if (fastInputs != null) {
				for (Iterator<FastInput> iterator = fastInputs.iterator(); iterator.hasNext();) {
					FastInput fastInput = iterator.next();
					
					GJSFastInput jsObj = GJSFastInput.toJsFastInput(fastInput);
					
					LookupData ld = new LookupData();
					
					jsObj.doubleToString();
					
					ld.setId(jsObj.getFastInputCd());
					ld.setDisplayValue(jsObj.getFastInputNm());
					ld.setData(jsObj);
					
					ratingResult.addFastInputData(ld);
					
					if (
							reportingCd != null
							&&
							jsObj.getFastInputCd().equals(reportingCd)
							) {
						// wurde selektiert
						reportingNm = jsObj.getFastInputNm();
						foundFastInput = fastInput;
					}
				}
			}
				
			// An unknown reporting code is discarded, so the position stores none.
			if (foundFastInput == null) {
				reportingCd = null;
			}
			
			System.err.println("Amount: " + amountRequired + " (RULE: " + rItem.getItem().getItemAmountRule() + ")");
			
			DSalesInvPosition sip = null;
			if (salesInvPositionId == null) {
				sip = new DSalesInvPosition();
				sip.setTenantNo(vrdsi.getDSalesInv().getTenantNo());
				sip.setPosCd(vrdsi.getDSalesInv().getPosCd());
				sip.setSalesInvId(vrdsi.getDSalesInv().getSalesInvId());
				sip.setCompanyNo(vrdsi.getDSalesInv().getCompanyNo());
				sip.setDepartmentNo(vrdsi.getDSalesInv().getDepartmentNo());
				sip.setItemCd(rItem.getItem().getItemCd());
				sip.setItemNm(rItem.getItem().getItemNm());
				sip.setUnitCd(rItem.getItem().getUnitCd());
				sip.setStockable(rItem.getItem().getStockable());
			} else {
				sip = vrdsi.getDSalesInvPosition(salesInvPositionId);
			}
                        /*  Übersteuern von Tax anhand von alternateTaxCd   */
                        Tax alternateTaxCd = null;
                        boolean invaldAlternataxCd = false;
                        if (vrdsi.getDSalesInv().getAlternateTaxCd() != null) {
                            alternateTaxCd = vrdsi.getTax(vrdsi.getDSalesInv().getAlternateTaxCd(), priceTs);
                            if(alternateTaxCd == null)
                                invaldAlternataxCd = true;
                        }

			Tax tax = vrdsi.getTax(rItem.getItem().getTaxCd(), priceTs);

                        // The item's own tax code is always kept in itemTaxCd. An alternate tax on
                        // the invoice overrides the tax that is applied. tax must resolve here, or
                        // this throws.
                        if (alternateTaxCd != null) {
                            sip.setItemTaxCd(tax.getTaxCd());
                            sip.setTaxCd(alternateTaxCd.getTaxCd());
                            sip.setTaxNm(alternateTaxCd.getTaxNm());
                            sip.setTaxDesc(alternateTaxCd.getTaxDesc());
                            sip.setTaxRatePercent(alternateTaxCd.getTaxRatePercent());
                        } else {
                            sip.setItemTaxCd(tax.getTaxCd());
                            sip.setTaxCd(tax.getTaxCd());
                            sip.setTaxNm(tax.getTaxNm());
                            sip.setTaxDesc(tax.getTaxDesc());
                            sip.setTaxRatePercent(tax.getTaxRatePercent());
                        }
			sip.setInvRebateRatePercent(vrdsi.getDSalesInv().getInvRebateRatePercent());
			sip.setEmployeeNo(employeeNo);
			sip.setEmployeeNm(employeeNm);
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (12/x): Level " + level + ": Amount " + ratingRequest.getAmount());}
			// Items that don't need an amount are always rated as 1, whatever the request sent.
			// Items that need an amount default to 1 when none is given.
			if (amountRequired) {
				if (ratingRequest.getAmount() == null) {
					ratingRequest.setAmount(new Double(1.0));
				}
			} else {
				ratingRequest.setAmount(new Double(1.0));
			}
			sip.setAmount(ratingRequest.getAmount());
			sip.setPosRebateRatePercent(ratingRequest.getPosRebatePercent());
			sip.setPosRebatePrice(ratingRequest.getPosRebatePrice());
			
			if (foundFastInput != null) {
				sip.setReportingCd(reportingCd);
				sip.setReportingNm(reportingNm);
				// A matching fast input overrides the requested rebate. Its percent takes
				// precedence over its fixed price.
				if (foundFastInput.getFastInputPercent() != null) {
					sip.setPosRebateRatePercent(foundFastInput.getFastInputPercent());
				} else {
					sip.setPosRebatePrice(foundFastInput.getFastInputPrice());
				}
			} else {
				sip.setReportingCd(null);
				sip.setReportingNm(null);
			}
			
			if (prices == null) {
				prices = new TreeMap<Integer, RSalesItemPrice>(); // für leere Aufrufe
			}
			
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (13/x): Level " + level + ": Prices " + prices );}
			
			// An empty map (no list price in either price list) clears every price field. The list
			// price is set to 0 so the position still calculates.
			if (prices.size() > 0) {  // Preise waren hinterlegt!
				double d_gross = 0d;
				Integer sipr = new Integer(0);
				if (priceSalesItemProfession != null) {
					sipr = priceSalesItemProfession.getItemProfessionNo();
				} 
				// Without a selected operating employee, the price is looked up under profession
				// number 0. If no price exists for that key, no gross is set, and the item price
				// stays as it was on the position (null for a new one).
				RSalesItemPrice rip = prices.get(sipr);
				if (rip != null) {
					SalesItemPrice ip = rip.getSalesItemPrice();
					specialPrice = Utils.isTrue(ip.getSpecialPrice());	
					sip.setItemSpecialPrice(ip.getSpecialPrice());
					if (!specialPrice) {
						d_gross = ip.getItemGrossPrice() == null ? 0 : ip.getItemGrossPrice().doubleValue();
						sip.setItemPrice(new Double(d_gross));
						sip.setSpecialPrice(null);
					}
				}
				// specialPrice can only become true from the price row above. The gross then comes
				// from the request, and a missing value becomes 0.
				if (specialPrice) {
					d_gross = ratingRequest.getSpecialGrossPrice() == null ? 0 : ratingRequest.getSpecialGrossPrice().doubleValue();
					sip.setSpecialPrice(new Double(d_gross));
					sip.setItemPrice(new Double(d_gross));
				}
			} else {
				sip.setSpecialPrice(null); 
				sip.setListPrice(0.0d);
				sip.setItemPrice(null);
			}
			
			// SPECIAL PRICE IS FETCHED FROM USER
			
			if (!specialPrice) {
				// Re-grosses the list price under the alternate tax only when both taxes resolved.
				// A user-entered special price is left as typed.
				if (
						alternateTaxCd!=null
		                && tax != null
						) {
					double d_taxRate = tax.getTaxRatePercent() == null ? 0.0 : tax.getTaxRatePercent().doubleValue();
					double d_OffshoreTaxRate = alternateTaxCd.getTaxRatePercent() == null ? 0.0 : alternateTaxCd.getTaxRatePercent().doubleValue();
	                double d_gross = sip.getItemPrice() == null ? 0 : sip.getItemPrice().doubleValue();
                    
					// Strips tax from the stored gross to get a net price rounded to cents.
					// Example: gross 11.90 at 19% gives round(1190 / 1.19) / 100 = 10.00. A null
					// rate counts as 0%, which leaves the gross unchanged.
					double d_pos_net_price = Math.round((d_gross * 100d) / ((100d + d_taxRate) / 100d)) / 100d;
					
                    // Applies the alternate tax rate to the net price, rounded to cents. Example:
                    // 10.00 at 7% gives round(70.0) / 100 = 0.70, so the item price becomes 10.70.
                    double r = (Math.round(d_pos_net_price * d_OffshoreTaxRate) / 100d);
                    
					double d_pos_offshoreGross_price = d_pos_net_price + r;
					if (d_pos_offshoreGross_price < 0d) {
						d_pos_offshoreGross_price = 0d;
					}
					sip.setItemPrice(new Double(d_pos_offshoreGross_price));
				}
			}

			// The item condition rebate is set only when the condition survived the group and
			// member checks. Otherwise any stale value is cleared.
			if (ic != null) {
				sip.setItemConditionGroupNm(itemConditionGroupNm);
				sip.setItemRebateRatePercent(ic.getRebatePercent());
			} else {
				sip.setItemConditionGroupNm(null);
				sip.setItemRebateRatePercent(null);
			}
			// Must run after all price, tax and rebate fields are set, because it derives the
			// position gross price from them.
			VRDSalesInv.calculate(sip);
			
			ratingResult.setPositionTotalGrossPrice(sip.getPositionGrossPrice());
			ratingResult.setAmount(ratingRequest.getAmount());
			
			ratingResult.setSelectedEmployeeNo(employeeNo);

			boolean fEmployeeOk = true;
			if (
					employee
					&&
					employeeNo == null
					) {
				 fEmployeeOk = false;
				 ratingResult.setMessageCd("-sipRatingEmployeeMissing");
			}
			
			boolean fOperatingEmployeeOk = true;
			if (operatingEmployee) {
				// Every message check overwrites messageCd, so when several checks fail, the last
				// failing one is reported.
				if (selectedOperatingEmployees.size() == 0) {
					 fOperatingEmployeeOk = false;
					 ratingResult.setMessageCd("-sipRatingOperatingEmployeeMissing");
				} else {
					if (!allOperatingEmployeesFound) {
						 fOperatingEmployeeOk = false;
						 ratingResult.setMessageCd("-sipRatingOperatingEmployeeMissing");
					}
				}
			}
			boolean priceOkay = true;
			if(sip.getPositionGrossPrice() != null && sip.getPositionGrossPrice() < 0){
                priceOkay = false;
                ratingResult.setMessageCd("-sipRatingPriceIsInvalid");
            }
                  
            if(invaldAlternataxCd){         
                priceOkay = false;
                ratingResult.setMessageCd("-sipRatingInvalidAlternateTaxCd");
            }            
			        
                        ratingResult.setOkayable(
					!deleted
					&&
					fEmployeeOk
					&&
					fOperatingEmployeeOk
                                        &&
                                        priceOkay
					&&
					allOperatingEmployeesFound
                                        &&
                                        !invaldAlternataxCd
				);
			
			// Level 1 asks to store the position. An invalid position is stored only if the caller
			// allows it.
			if (level == 1) {
				storeInv = true;
				ratingResult.setStored(new Boolean(false));
				if (
						!ratingResult.getOkayable()
						&&
						!doStoreOnInvalidPosition  
						) {
					storeInv = false;
				}
			}
			
			// The invalid flag and message are written to the position before it is stored, so
			// they persist along with it.
			sip.setPositionInvalid(!ratingResult.getOkayable());
			if (sip.getPositionInvalid()) {
				sip.setPositionInvalidMsg(ratingResult.getMessageCd());
			}
			
			if (storeInv) {
				TUpdateDNote tB = new TUpdateDNote();
				Businessunit bu = this.readBusinessunits(response);
				// Without a business unit stock number, the position is stored with stock 0 and an
				// empty name.
				if (bu == null) {
					System.err.println(this.sdfLog.format(new Date()) + " (14/x): Level " + level + ": no Businessunit ");
					tB.setStockNm("");
					tB.setStockNo(0);
				} else if (bu.getStockNo() == null) {
					System.err.println(this.sdfLog.format(new Date()) + " (15/x): Level " + level + ": Businessunit: no stockNo");
					tB.setStockNm("");
					tB.setStockNo(0);
				} else {
					tB.setStockNm(bu.getStockNm());
					tB.setStockNo(bu.getStockNo());
				}
				tB.setJsSession(session);
				tB.setVRDSalesInv(vrdsi);
				tB.setdSalesInvPosition(sip);
				tB.setOperatingEmployees(selectedOperatingEmployees);
				try {
					Object r = response.executeAgent(tB);
					// Continues with the stored invoice and position returned by the agent, so the
					// returned note position reflects what was saved.
					if (r != null) {
						UpdateDNoteResult ur = (UpdateDNoteResult) r;
						vrdsi = ur.getVr();
						sip = ur.getSip();
					}
					c.commit();
					ratingResult.setStored(new Boolean(true));
				} catch (TransactException e) {
					ratingResult.setMessageCd("-errSave");
					ratingResult.setOkayable(new Boolean(false));
					e.printStackTrace();
					try {
						c.rollback();
					} catch (SQLException e1) {
					}
				}
			}
			JSNotePosition js = new JSNotePosition();
			js = JSNotePosition.salesInvPositionToJSNotePosition(sip);
			js.doubleValuesToString();
			ratingResult.setNotePosition(js);
			
			// Any level other than 1 is reported back as 0. This includes level -1 when it fell
			// through to rating.
			ratingResult.setLevel(0);
			if (level == 1) {
				ratingResult.setLevel(1);
			}
		}
		if (track) {System.err.println(this.sdfLog.format(new Date()) + " RatingResult:"); AuditLog.dumpBean(ratingResult);}
		return ratingResult;
	}
	
}
