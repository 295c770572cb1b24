/*
 * Stats implementation bound to a PosRatingEngine: populate reads nothing, transactions are
 * ignored, and dashboard requests return a new default JSDashboardResult whatever their flags.
 */
package de.mibetix.pos.rating;

import java.io.Serializable;
import java.sql.Connection;

import net.mibetix.pos.beans.JSDashboardResult;

public class PosStats extends AbstractPosStats {

    public PosStats(final PosRatingEngine posRatingEngine) {
        super(posRatingEngine);
    }

    @Override
    public void populate(final Connection c) throws Exception {
    }

    public JSDashboardResult getDashboardData(final boolean allPos, final boolean operatingEmployee, final boolean perMonth) {
        return new JSDashboardResult();
    }

    public void processTransaction(final Serializable o) {
    }

}
