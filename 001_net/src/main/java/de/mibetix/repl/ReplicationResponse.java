/*
 * Serializable type with no fields beyond its serialization version constant.
 */
package de.mibetix.repl;

import java.io.Serializable;

public class ReplicationResponse implements Serializable {

    private static final long serialVersionUID = 1L;

}
