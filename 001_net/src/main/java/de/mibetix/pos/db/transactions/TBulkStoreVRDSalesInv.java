/*
 * Carries a VRDSalesInv bean and a session as state for a bulk transaction step; all behaviour
 * comes from TBulk.
 */
package de.mibetix.pos.db.transactions;

import net.taldatec.transaction.TBulk;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;

public class TBulkStoreVRDSalesInv extends TBulk {

    private static final long serialVersionUID = 1L;

    

    private VRDSalesInv vrDSalesInv;

    /** The session */
    private Session jsSession;

   
}
