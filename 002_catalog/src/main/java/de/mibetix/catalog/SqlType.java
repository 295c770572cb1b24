/*
 * Holds a column's SQL type as a type code plus length and precision, and renders it as DDL text.
 * A value comes either from a textual code such as "decimal(12,2)" read by parse, or from JDBC
 * metadata numbers mapped onto the constants here by the four-argument constructor. toSqlString
 * then prints the type, choosing some spellings by a database id. Unaccepted input raises
 * ParseException. main prints the rendering of a set of sample codes.
 */
package de.mibetix.catalog;

import java.io.Serializable;
import java.sql.Types;
import java.text.ParseException;
import java.util.Locale;

public class SqlType implements Serializable {

    private static final long serialVersionUID = 1L;

    // SQL_TYPES
    public static final int VARCHAR = Types.VARCHAR;

    public static final int BLOB = Types.BLOB;

    public static final int CLOB = Types.CLOB;
    
    public static final int DATETIME = Types.TIMESTAMP;

    /**
     * DOUBLE also stands for decimal types: the text "decimal" and JDBC DECIMAL both map to it,
     * and toSqlString prints it as DECIMAL(length,precision).
     */
    public static final int DOUBLE = Types.DOUBLE;

    public static final int BYTE = Types.TINYINT;

    public static final int BOOLEAN = Types.BOOLEAN;

    public static final int SHORT = Types.SMALLINT;

    public static final int INT = Types.INTEGER;

    public static final int LONG = Types.BIGINT;

    private int type;

    /**
     * A length of 0 means no size was given, and varchar, blob and clob then render with MAX.
     */
    private int length;

    /**
     * Digits after the decimal point. From text, only decimal can set it; from metadata, it is
     * DECIMAL_DIGITS for any type.
     */
    private int precision;

    public SqlType(String code) throws ParseException {
        parse(code);
    }

    /**
     * dbType only matters for LONGVARCHAR. The fields are assigned first, and the switch then
     * rewrites type for the mapped cases. The only exception thrown here is ParseException.
     */
    public SqlType(int dbType, int sqlType, int length, int precision) throws Exception {
        this.type = sqlType;
        this.length = length;
        this.precision = precision;
        switch (sqlType) {
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.DOUBLE:
            case Types.SMALLINT:
            case Types.VARCHAR:
            case Types.BLOB:
            case Types.CLOB:
            case Types.TIMESTAMP:
            case Types.TINYINT:
                break;

            // DECIMAL keeps its length and precision, so a DECIMAL(12,2) column renders back as
            // DECIMAL(12,2). Types not listed, such as NUMERIC or CHAR, reach the default and
            // throw.
            case Types.DECIMAL:
                this.type = DOUBLE;
                break;

            case Types.BIT:
            case Types.BOOLEAN:
                this.type = BOOLEAN;
                break;

            case Types.LONGVARCHAR:
                // With any other dbType, type stays Types.LONGVARCHAR. toSqlString has no case for
                // that value and returns null.
                if (dbType == 1) {
                    this.type = CLOB;
                }
                break;

            default:
                throw new ParseException("unable to assign type (exception): " + sqlType, 0);
        }
    }

    private void parse(String code) throws ParseException {
        // A null code skips this block and reaches the final throw.
        if (code != null) {

            // Locale.ROOT keeps lowercasing independent of the default locale, and trim lets "
            // short " match "short".
            code = code.toLowerCase(Locale.ROOT).trim();

            int pos = code.indexOf('(');

            String t = code;

            int len = 0;
            int dec = 0;

            boolean withLength = false;
            boolean withPrecision = false;

            // pos > 0 requires a base name before '('. For "(5)", t stays "(5)" and is rejected as
            // an unknown type.
            if (pos > 0) {
                t = code.substring(0, pos).trim();
                // Only the text up to the first ')' is read, and anything after it is not
                // examined.
                String dim = code.substring(pos + 1);
                pos = dim.indexOf(')');
                if (pos > 0) {
                    // Tabs become spaces first so that only commas split the text. Example:
                    // "decimal (12,2)" gives t "decimal" and size "12\t2", so len is 12 and dec is
                    // 2.
                    String size = dim.substring(0, pos).replace('\t', ' ').replace(',', '\t');

                    // split drops trailing empty strings, so "varchar(5,)" gives one element and
                    // reads as length 5. "varchar( )" gives [" "], and parsing "" throws.
                    String[] sizeArr = size.split("\t");

                    if (sizeArr.length == 1) {
                        try {
                            len = Integer.parseInt(sizeArr[0].trim());
                            withLength = true;
                        } catch (NumberFormatException nfe) {
                            throw new ParseException("unable to parse sql type (number format exception): " + sizeArr[0], 0);
                        }
                    } else if (sizeArr.length == 2) {
                        try {
                            len = Integer.parseInt(sizeArr[0].trim());
                            dec = Integer.parseInt(sizeArr[1].trim());
                            withLength = true;
                            withPrecision = true;
                        } catch (NumberFormatException nfe) {
                            throw new ParseException("unable to parse sql type (number format exception): " + code, 0);
                        }
                    } else {
                        throw new ParseException("unable to parse sql type (too many arguments): " + code, 0);
                    }
                } else {
                    // This is reached when ')' is missing or comes right after '(', as in
                    // "varchar()".
                    throw new ParseException("unable to parse sql type (syntax): " + code, 0);
                }
            }

            // Each branch checks which of length and precision its type requires or forbids before
            // it sets type.
            if (t.equals("varchar")) {
                // length
                if (withPrecision) {
                    throw new ParseException("unable to parse sql type (invalid precision arg): " + code, 0);
                }
                if (!withLength) {
                    throw new ParseException("unable to parse sql type (missing length arg): " + code, 0);
                }
                this.type = VARCHAR;
            } else if (t.equals("clob")) {
                // length
                if (withPrecision) {
                    throw new ParseException("unable to parse sql type (invalid precision arg): " + code, 0);
                }
                if (!withLength) {
                    throw new ParseException("unable to parse sql type (missing length arg): " + code, 0);
                }
                this.type = CLOB;
            } else if (t.equals("blob")) {
                // length
                if (withPrecision) {
                    throw new ParseException("unable to parse sql type (invalid precision arg): " + code, 0);
                }
                if (!withLength) {
                    throw new ParseException("unable to parse sql type (missing length arg): " + code, 0);
                }
                this.type = BLOB;
            } else if (t.equals("byte")) {
                // no length precision
                if (withPrecision) {
                    throw new ParseException("unable to parse sql type (invalid precision arg): " + code, 0);
                }
                if (withLength) {
                    throw new ParseException("unable to parse sql type (invalid length arg): " + code, 0);
                }
                this.type = BYTE;
            } else if (t.equals("short")) {
                // no length precision
                if (withPrecision) {
                    throw new ParseException("unable to parse sql type (invalid precision arg): " + code, 0);
                }
                if (withLength) {
                    throw new ParseException("unable to parse sql type (invalid length arg): " + code, 0);
                }
                this.type = SHORT;
            } else if (t.equals("int")) {
                // no length precision
                if (withPrecision) {
                    throw new ParseException("unable to parse sql type (invalid precision arg): " + code, 0);
                }
                if (withLength) {
                    throw new ParseException("unable to parse sql type (invalid length arg): " + code, 0);
                }
                this.type = INT;
            } else if (t.equals("long")) {
                // no length precision
                if (withPrecision) {
                    throw new ParseException("unable to parse sql type (invalid precision arg): " + code, 0);
                }
                if (withLength) {
                    throw new ParseException("unable to parse sql type (invalid length arg): " + code, 0);
                }
                this.type = LONG;
            } else if (t.equals("boolean")) {
                // no length precision
                if (withPrecision) {
                    throw new ParseException("unable to parse sql type (invalid precision arg): " + code, 0);
                }
                if (withLength) {
                    throw new ParseException("unable to parse sql type (invalid length arg): " + code, 0);
                }
                this.type = BOOLEAN;
            } else if (t.equals("decimal")) {
                // length precision
                if (!withLength) {
                    throw new ParseException("unable to parse sql type (missing length arg): " + code, 0);
                }
                if (!withPrecision) {
                    throw new ParseException("unable to parse sql type (missing precision arg): " + code, 0);
                }
                // The scale may not exceed the total digits: decimal(2,1) passes, decimal(2,3) is
                // rejected.
                if (dec > len) {
                    throw new ParseException("unable to parse sql type (precision: bad value): " + code, 0);
                }
                this.type = DOUBLE;
            } else if (t.equals("datetime")) {
                // no length precision
                if (withLength) {
                    throw new ParseException("unable to parse sql type (invalid length arg): " + code, 0);
                }
                if (withPrecision) {
                    throw new ParseException("unable to parse sql type (invalid precision arg): " + code, 0);
                }
                // A base name that matches none of these branches is rejected.
                this.type = DATETIME;
            } else {
                throw new ParseException("unable to parse sql type (unknown type): " + code, 0);
            }

            // Types without arguments store 0 for both fields.
            this.length = len;
            this.precision = dec;

            return;

        }

        throw new ParseException("unable to parse sql type: " + code, 0);
    }

    /**
     * dbId 2 selects SMALLINT for byte and boolean and TIMESTAMP for datetime, and any other id
     * selects TINYINT, BIT and DATETIME. A type with no case returns null.
     */
    public String toSqlString(int dbId) {
        switch (type) {
        case INT:
            return "INTEGER";
        case DOUBLE:
            return "DECIMAL(" + length + "," + precision + ")";
        case VARCHAR:
            // Example: "varchar  (0)" gives VARCHAR(MAX) and "varchar  (2)" gives VARCHAR(2).
            return "VARCHAR(" + (this.length == 0 ? "MAX" : this.length) + ")";
        case BLOB:
            return "BLOB(" + (this.length == 0 ? "MAX" : this.length) + ")";
        case CLOB:
            return "CLOB(" + (this.length == 0 ? "MAX" : this.length) + ")";
        case SHORT:
            return "SMALLINT";
        case LONG:
            return "BIGINT";
        case BYTE:
            if (dbId == 2) {
                return "SMALLINT";
            } else {
                return "TINYINT";
            }
        case BOOLEAN:
            if (dbId == 2) {
                return "SMALLINT";
            } else {
                return "BIT";
            }
        case DATETIME:
            if (dbId == 2) {
                return "TIMESTAMP";
            } else {
                return "DATETIME";
            }
        }

        return null;
    }

    public int getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public int getPrecision() {
        return precision;
    }

    /**
     * Each line parses one code and prints its dbId 2 rendering. The first ParseException skips
     * the remaining lines and prints a stack trace.
     */
    public static void main(String[] args) {
        try {
            System.err.println(new SqlType("int").toSqlString(2));
            System.err.println(new SqlType("varchar  (2)").toSqlString(2));
            System.err.println(new SqlType("clob  (2)").toSqlString(2));
            System.err.println(new SqlType("blob  (0)").toSqlString(2));
            System.err.println(new SqlType("varchar  (2921)").toSqlString(2));
            System.err.println(new SqlType("varchar  (0)").toSqlString(2));
            System.err.println(new SqlType("boolean").toSqlString(2));
            System.err.println(new SqlType("byte").toSqlString(2));
            System.err.println(new SqlType("long").toSqlString(2));
            System.err.println(new SqlType("decimal  (2,1)").toSqlString(2));
            System.err.println(new SqlType("decimal   (12,2)").toSqlString(2));
            System.err.println(new SqlType(" short ").toSqlString(2));
            System.err.println(new SqlType("int  ").toSqlString(2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
