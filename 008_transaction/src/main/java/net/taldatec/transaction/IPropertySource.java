package net.taldatec.transaction;

/**
 * A source of named configuration properties, for example the servlet's init parameters.
 */
public interface IPropertySource
{
    /**
     * Returns the property value, or null if it is not set.
     */
    String getProperty(String name);

    /**
     * Returns the property value, or def if it is not set.
     */
    String getProperty(String name, String def);
}
