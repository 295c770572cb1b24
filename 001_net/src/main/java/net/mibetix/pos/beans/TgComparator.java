/*
 * Orders objects by a property read through reflection: compare builds a getter name from
 * compareProperty, calls it on both arguments and compares the results when both are Strings or
 * both are Integers. A sortOrder of "desc" in any letter case reverses the result, and any other
 * value, null included, sorts ascending. Null values sort after non-null ones when ascending and
 * before them when descending. Every other case, reflection failures included, yields 0, so such
 * elements count as equal.
 */
package net.mibetix.pos.beans;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;

public class TgComparator<T> implements Comparator<T> {
    private String compareProperty = "lastNm";
    private String sortOrder = "ASC";

    public void setCompareProperty(String propertyName) {
        compareProperty = propertyName;
        System.err.println("compareProperty " + compareProperty);
    }

    /**
     * Needs a non-empty name: substring(0, 1) on an empty string throws, and that exception is not
     * among those caught in compare.
     */
    private String toFirstUppserCase(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    @Override
    public int compare(T arg0, T arg1) {
        int sort;
        try {
            // A property name containing an underscore makes every pair compare equal without any
            // reflection.
            if (this.compareProperty.indexOf("_") != -1) {
                System.err.println("compareProperty " + this.compareProperty);
                return 0;
            } else {
                System.err.println("compareProperty " + this.getCompareProperty());
                // Example: property lastNm looks up the public no-argument method getLastNm on
                // each argument's own class, so the two objects may be of different types.
                Method method0 = arg0.getClass().getMethod("get" + this.toFirstUppserCase(this.compareProperty));
                Method method1 = arg1.getClass().getMethod("get" + this.toFirstUppserCase(this.compareProperty));
                sort = 1;
                if (this.sortOrder != null && this.sortOrder.equalsIgnoreCase("desc")) {
                    sort = -1;
                }

                Object value0 = method0.invoke(arg0);
                Object value1 = method1.invoke(arg1);
                System.err.println("value0 " + value0 + " value1 " + value1);

                if (value0 == null && value1 == null) {
                    return 0;
                } else if (value0 == null) {
                    return sort * 1;
                } else if (value1 == null) {
                    return sort * -1;
                } else {
                    if (value0 instanceof String && value1 instanceof String) {
                        return sort * ((String) value0).compareTo(((String) value1));
                    } else if (value0 instanceof Integer && value1 instanceof Integer) {
                        return sort * ((Integer) value0).compareTo((Integer) value1);
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public String getCompareProperty() {
        return this.compareProperty;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

}
