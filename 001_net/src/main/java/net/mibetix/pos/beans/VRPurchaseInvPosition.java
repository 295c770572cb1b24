package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PurchaseInvPosition;

import java.io.Serializable;
import java.util.Date;

/**
 * A booked purchase invoice position together with the date of the payment of its invoice.
 */
public class VRPurchaseInvPosition implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to this class.
	 */
	private static final long serialVersionUID = 1L;

	private PurchaseInvPosition purchaseInvPosition;

	/**
	 * Payment date of the invoice the position belongs to; it stays null until it is set.
	 */
	private Date paymentTs;

	public PurchaseInvPosition getPurchaseInvPosition() {
		return this.purchaseInvPosition;
	}

	public void setPurchaseInvPosition(PurchaseInvPosition purchaseInvPosition) {
		this.purchaseInvPosition = purchaseInvPosition;
	}

	public Date getPaymentTs() {
		return this.paymentTs;
	}

	public void setPaymentTs(Date paymentTs) {
		this.paymentTs = paymentTs;
	}

}
