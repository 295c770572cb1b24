/*
 * Stats base class that holds the PosRatingEngine passed in, for subclasses to use.
 */
package de.mibetix.pos.rating;

public abstract class AbstractPosStats extends AbstractStats {
    protected final PosRatingEngine posRatingEngine;

    public AbstractPosStats(PosRatingEngine posRatingEngine) {
        this.posRatingEngine = posRatingEngine;
    }

}
