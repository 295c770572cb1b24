/*
 * Gives callers access to a PosRatingEngine instance.
 */
package de.mibetix.pos.rating;

public interface IRatingEngineProvider {

    public abstract PosRatingEngine getRatingEngine();

}
