/*
 * Marker interface that declares no methods.
 */
package de.mibetix.catalog;

public interface IRestoreReader
{
	
	
}
