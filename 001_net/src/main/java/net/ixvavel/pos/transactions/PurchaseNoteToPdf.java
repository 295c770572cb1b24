/*
 * Supplies the XML for a purchase invoice report through createXml, without requiring a session.
 * It reads the purchase invoice view keyed by the @PURCHASE_INV_ID parameter together with
 * tenant-no and pos-cd. It then attaches the account-name map for the tenant, company and
 * department, and returns the view's report XML.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.ReadVRPurchaseInv;
import de.mibetix.pos.db.transactions.TReadSimpleAccountNmMap;

import java.util.HashMap;
import java.util.LinkedHashMap;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRPurchaseInv;

public class PurchaseNoteToPdf implements IJsonTransaction, IReportTransaction{

	private static final long serialVersionUID = 1L;
	private String sessionHash;

	public PurchaseNoteToPdf(){
		
	}

	@Override
	public boolean requiresSession() {
		return false;
	}
	
	/**
	 * Builds a PurchaseInv key from tenant-no (default 0), pos-cd and the given id, and runs
	 * ReadVRPurchaseInv through the responder. Returns null when nothing is found or a
	 * TransactException is logged.
	 */
	private VRPurchaseInv readPurchaseInv(IResponder response, Integer purchaseInvId){
		ReadVRPurchaseInv tr = new ReadVRPurchaseInv(); 
		
		PurchaseInv si = new PurchaseInv();
		si.setTenantNo(response.getIntProperty("tenant-no", 0));
		si.setPosCd(response.getProperty("pos-cd"));
		si.setPurchaseInvId(purchaseInvId);
		tr.setKey(si);
		tr.setRow(new PurchaseInv());
		Object r;
		try {
			r = response.executeAgent(tr);
			if (r == null){
				return null;
			}
			return (VRPurchaseInv) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the account-name map for tenant-no (default 0), company-no and department-no (both
	 * default 1). The result is cast unchecked to a String-to-String HashMap. Returns null on no
	 * result or a logged TransactException.
	 */
	private HashMap<String, String> readSimpleAccounts(IResponder response){
		TReadSimpleAccountNmMap tr = new TReadSimpleAccountNmMap(); 
		
		tr.setTenantNo(response.getIntProperty("tenant-no", 0));
		tr.setCompanyNo(response.getIntProperty("company-no", 1));
		tr.setDepartmentNo(response.getIntProperty("department-no", 1));

		Object r;
		try {
			r = response.executeAgent(tr);
			if (r == null){
				return null;
			}
			return (HashMap<String, String>) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	@Override
	public void execute(Session session, IResponder response) throws Exception {
	}

	@Override
	public String getSessionHash() {
		return sessionHash;
	}


	@Override
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	@Override
	public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {
		if(parameters.get("@PURCHASE_INV_ID") == null) {
			throw new TransactException(14, "no purchase_inv_id");	
		}
		VRPurchaseInv vr = readPurchaseInv(response, (Integer) parameters.get("@PURCHASE_INV_ID"));
		HashMap<String, String> simpleAccounts = readSimpleAccounts(response);
		vr.setSimpleAccounts(simpleAccounts);
		try {
			// Any failure while building the report XML is logged and yields an empty string
			// instead of an exception.
			return vr.toReportXML().toString();
		}catch (Exception e1) {
			e1.printStackTrace();
			return "";
		}
	}

}
