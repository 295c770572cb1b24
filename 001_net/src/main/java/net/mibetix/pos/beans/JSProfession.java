/*
 * Declares an empty bean type with no fields or methods.
 */
package net.mibetix.pos.beans;

public class JSProfession {

}
