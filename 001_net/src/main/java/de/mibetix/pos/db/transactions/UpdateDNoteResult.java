/*
 * Bundles a VRDSalesInv with a DSalesInvPosition so both travel as one serializable object; plain
 * getters and setters only.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInvPosition;

import java.io.Serializable;

import net.mibetix.pos.beans.VRDSalesInv;

public class UpdateDNoteResult implements Serializable {

  private static final long serialVersionUID = 1L;

  private VRDSalesInv vr;

  private DSalesInvPosition sip;

  public VRDSalesInv getVr() {
    return vr;
  }

  public void setVr(VRDSalesInv vr) {
    this.vr = vr;
  }

  public DSalesInvPosition getSip() {
    return sip;
  }

  public void setSip(DSalesInvPosition sip) {
    this.sip = sip;
  }

}
