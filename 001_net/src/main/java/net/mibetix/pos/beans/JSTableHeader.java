package net.mibetix.pos.beans;

/**
 * Header entry of a {@link JSTable}; its callers only collect instances and set no properties.
 */
public class JSTableHeader {
}
