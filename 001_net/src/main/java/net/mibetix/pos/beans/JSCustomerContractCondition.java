/*
 * Builds the display-ready form of a customer contract condition. The static factory copies the
 * tenant, contact, company, department, market, customer and contract numbers, the validity dates,
 * the card, price-list, item-condition and sales-credit fields from a CustomerContractCondition
 * into a new instance, then derives displayNm. The label depends on the contract number: it is
 * either a fixed text or a prefix followed by the validity period in dd.MM.yyyy form.
 * salesCreditPoints is not touched by the factory and stays null until it is set.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.CustomerContractCondition;

import java.text.SimpleDateFormat;

import net.ixvavel.pos.beans.GJSCustomerContractCondition;

public class JSCustomerContractCondition extends GJSCustomerContractCondition {

	private Integer salesCreditPoints;

	private String displayNm;

	/**
	 * The copy must happen before the switch, because the label reads validFrom and validTo back
	 * from the new object rather than from the source.
	 */
	public static JSCustomerContractCondition toJsCustomerContractCondition(CustomerContractCondition customerContractCondition) {
		JSCustomerContractCondition jsCustomerContractCondition = new JSCustomerContractCondition();
		jsCustomerContractCondition.setTenantNo(customerContractCondition.getTenantNo());
		jsCustomerContractCondition.setContactNo(customerContractCondition.getContactNo());
		jsCustomerContractCondition.setCompanyNo(customerContractCondition.getCompanyNo());
		jsCustomerContractCondition.setDepartmentNo(customerContractCondition.getDepartmentNo());
		jsCustomerContractCondition.setMarketNo(customerContractCondition.getMarketNo());
		jsCustomerContractCondition.setCustomerNo(customerContractCondition.getCustomerNo());
		jsCustomerContractCondition.setCustomerContractNo(customerContractCondition.getCustomerContractNo());
		jsCustomerContractCondition.setValidFrom(customerContractCondition.getValidFrom());
		jsCustomerContractCondition.setValidTo(customerContractCondition.getValidTo());
		jsCustomerContractCondition.setCardNo(customerContractCondition.getCardNo());
		jsCustomerContractCondition.setCardNm(customerContractCondition.getCardNm());
		jsCustomerContractCondition.setSalesPricelistId(customerContractCondition.getSalesPricelistId());
		jsCustomerContractCondition.setItemConditionCd(customerContractCondition.getItemConditionCd());
		jsCustomerContractCondition.setSalesCreditCd(customerContractCondition.getSalesCreditCd());
		
		String displayNm = "";
		// The pattern gives a zero-padded two-digit day and month, then a four-digit year, joined
		// by dots.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		
		// Contract number 1 gives a fixed label. Numbers 2, 3 and 4 give the prefix Preisliste,
		// Prozente or Punkte, then the start date, plus " - " and the end date only when validTo
		// is non-null. Any other number leaves the empty string set above.
		switch (customerContractCondition.getCustomerContractNo()) {
			case 1:
				displayNm = "keine Kundenkarte";
				break;
			case 2:
				// With validTo null the label ends after the start date, as in "Preisliste
				// dd.MM.yyyy"; with both dates it reads "Preisliste dd.MM.yyyy - dd.MM.yyyy".
				displayNm = "Preisliste " + sdf.format(jsCustomerContractCondition.getValidFrom());
				if (jsCustomerContractCondition.getValidTo() != null) {
					displayNm += " - " + sdf.format(jsCustomerContractCondition.getValidTo());
				}
				break;
			case 3:
				displayNm = "Prozente " + sdf.format(jsCustomerContractCondition.getValidFrom());
				if (jsCustomerContractCondition.getValidTo() != null) {
					displayNm += " - " + sdf.format(jsCustomerContractCondition.getValidTo());
				}
				break;
			case 4:
				displayNm = "Punkte " + sdf.format(jsCustomerContractCondition.getValidFrom());
				if (jsCustomerContractCondition.getValidTo() != null) {
					displayNm += " - " + sdf.format(jsCustomerContractCondition.getValidTo());
				}
				break;
			// Unknown contract numbers keep displayNm empty rather than null.
			default:
				break;
		}
		jsCustomerContractCondition.setDisplayNm(displayNm);
		
		return jsCustomerContractCondition;
	}

	public Integer getSalesCreditPoints() {
		return salesCreditPoints;
	}

	public void setSalesCreditPoints(Integer salesCreditPoints) {
		this.salesCreditPoints = salesCreditPoints;
	}

	public String getDisplayNm() {
		return displayNm;
	}

	public void setDisplayNm(String displayNm) {
		this.displayNm = displayNm;
	}
	
}
