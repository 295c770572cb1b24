/*
 * Collects an invoice bean, its delivery-note bean, positions, delivery-note work records, tax
 * totals and payments in insertion-ordered maps, and renders them two ways. toXML builds an XML
 * string from composed address tags, reflective dumps of bean getters and per-position employee
 * tags, plus a QR URL built from a three-part signature when atBmfRules is 1. getJSNote converts
 * the same data into a JSNote, merging operating employee names into each position and taking the
 * payment totals from SalesPaymentCalculation. Work records must be added after their
 * delivery-note position, because addSalesDlnPosWorkRecord drops records whose position is not yet
 * present. setSalesInv and setSalesDln both write the one hash field, so the later call decides
 * its value.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.SalesDln;
import de.mibetix.pos.beans.SalesDlnPosWorkRecord;
import de.mibetix.pos.beans.SalesDlnPosition;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.beans.SalesInvPosition;
import de.mibetix.pos.beans.SalesInvTaxTotal;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.db.beans.SalesPaymentCalculationResult;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.tools.AuditLog;

public class VRSalesInv implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * toXML writes this value as a tag, and emits the qrUrl tag only when it equals 1 and qrUrl is
     * set.
     */
    private int               atBmfRules       = 0;
    private String            aesKey           = null;
    private String            qrUrl            = null;

    /**
     * Used by dumpFields to split each Date field into a day tag and a time tag. The DecimalFormat
     * rounds to two places, e.g. 3.456 becomes "3.46".
     */
    private SimpleDateFormat  sdfD             = new SimpleDateFormat("dd.MM.yyyy");
    private SimpleDateFormat  sdfT             = new SimpleDateFormat("HH:mm:ss");
    private DecimalFormat     df               = new DecimalFormat("0.00");

    /**
     * Wraps a delivery-note position with its hash taken when it was added and its work records
     * keyed by operating employee number, so a second record for the same employee replaces the
     * first.
     */
    private class XSalesDlnPosition implements Serializable {

        private static final long                              serialVersionUID       = 1L;
        private SalesDlnPosition                               salesDlnPosition       = new SalesDlnPosition();
        private String                                         hash;

        private LinkedHashMap<Integer, SalesDlnPosWorkRecord>  salesDlnPosWorkRecords = new LinkedHashMap<Integer, SalesDlnPosWorkRecord>();
    }

    /**
     * Pairs an invoice position with the hash of the bean taken at add time; later changes to the
     * bean do not update the hash.
     */
    private class XSalesInvPosition implements Serializable {
        private static final long serialVersionUID = 1L;
        private SalesInvPosition  salesInvPosition;
        private String            hash;

    }

    private String                               departmentCurrencySymbol;

    private SalesInv                             salesInv;

    /**
     * Hash of whichever of setSalesInv or setSalesDln ran last; if hashing throws, the previous
     * value stays.
     */
    private String                               hash;

    private LinkedHashMap<String, TreeMap<Date, Tax>>  taxes                  = new LinkedHashMap<String, TreeMap<Date, Tax>>();
    /**
     * Keyed by tax code; a duplicate code replaces the value but keeps its original place in
     * iteration order, as LinkedHashMap does on re-put.
     */
    private LinkedHashMap<String, SalesInvTaxTotal>  salesInvTaxTotals               = new LinkedHashMap<String, SalesInvTaxTotal>();
    private LinkedHashMap<Integer, SalesInvPayment> salesInvPayments                 = new LinkedHashMap<Integer, SalesInvPayment>();
    /**
     * Both position maps are keyed by position id; getOperatingEmployeeNms looks up the
     * delivery-note map with an invoice position id, so names are found only where the two ids
     * coincide.
     */
    private LinkedHashMap<Integer, XSalesInvPosition> xSalesInvPositions              = new LinkedHashMap<Integer, XSalesInvPosition>();
    private SalesDln                                  salesDln;
    private LinkedHashMap<Integer, XSalesDlnPosition> xSalesDlnPositions             = new LinkedHashMap<Integer, XSalesDlnPosition>();
    /**
     * Keyed by "session.drawer.paymentId" as built in addPosPayment.
     */
    private LinkedHashMap<String, PosPayment>  posPayments                    = new LinkedHashMap<String, PosPayment>();
    
    /**
     * Stores the invoice and hashes it through AuditLog; a hashing exception is printed and does
     * not stop the set.
     */
    public void setSalesInv(SalesInv salesInv) {
        this.salesInv = salesInv;
        try {
            hash = AuditLog.hashBean(salesInv);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public SalesInv getSalesInv() {
        return salesInv;
    }

    /**
     * Overwrites the same hash field that setSalesInv fills, so calling both leaves the
     * delivery-note hash.
     */
    public void setSalesDln(SalesDln salesDln) {
        this.salesDln = salesDln;
        try {
            hash = AuditLog.hashBean(salesDln);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SalesDln getSalesDln() {
        return salesDln;
    }

    /**
     * Keyed by payment id; adding a second payment with the same id replaces the first.
     */
    public void addSalesInvPayment(SalesInvPayment salesInvPayment) {
        salesInvPayments.put(salesInvPayment.getSalesInvPaymentId(), salesInvPayment);

    }
    public void addSalesInvTaxTotal(SalesInvTaxTotal salesInvTaxTotal) {
        salesInvTaxTotals.put(salesInvTaxTotal.getTaxCd(), salesInvTaxTotal);
    }
    
    public LinkedHashMap<String, SalesInvTaxTotal> getSalesInvTaxTotals() {
        return salesInvTaxTotals;
    }
    

    /**
     * The hash is computed once here, so it reflects the bean as it was at the moment of adding.
     */
    public void addSalesInvPosition(SalesInvPosition salesInvPosition) {
        XSalesInvPosition xSalesInvPosition = new XSalesInvPosition();
        xSalesInvPosition.salesInvPosition = salesInvPosition;
        try {
            xSalesInvPosition.hash = AuditLog.hashBean(salesInvPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

        xSalesInvPositions.put(salesInvPosition.getSalesInvPositionId(), xSalesInvPosition);
    }

    /**
     * Returns null for an id that was never added.
     */
    public SalesInvPosition getSalesInvPosition(Integer salesInvPositionId) {
        XSalesInvPosition xSalesInvPosition = xSalesInvPositions.get(salesInvPositionId);
        if (xSalesInvPosition != null) return xSalesInvPosition.salesInvPosition;
        return null;
    }

    public SalesDlnPosition getSalesDlnPosition(Integer salesDlnPositionId) {
        XSalesDlnPosition xSalesDlnPosition = xSalesDlnPositions.get(salesDlnPositionId);
        if (xSalesDlnPosition != null) return xSalesDlnPosition.salesDlnPosition;
        return null;
    }

    public void addSalesDlnPosition(SalesDlnPosition salesDlnPosition) {
        XSalesDlnPosition xSalesDlnPosition = new XSalesDlnPosition();
        xSalesDlnPosition.salesDlnPosition = salesDlnPosition;
        try {
            xSalesDlnPosition.hash = AuditLog.hashBean(salesDlnPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        xSalesDlnPositions.put(salesDlnPosition.getSalesDlnPositionId(), xSalesDlnPosition);

    }

    /**
     * A record whose delivery-note position has not been added yet is dropped without notice.
     */
    public void addSalesDlnPosWorkRecord(SalesDlnPosWorkRecord salesDlnPosWorkRecord) {

        XSalesDlnPosition xSalesDlnPosPosition = xSalesDlnPositions.get(salesDlnPosWorkRecord.getSalesDlnPositionId());
        if (xSalesDlnPosPosition != null) xSalesDlnPosPosition.salesDlnPosWorkRecords.put(salesDlnPosWorkRecord.getOperatingEmployeeNo(), salesDlnPosWorkRecord);
    }

    /**
     * The id must belong to a position added with addSalesDlnPosition; otherwise xdsdp is null and
     * the loop throws NullPointerException. Records come back in insertion order.
     */
    public Vector<SalesDlnPosWorkRecord> getSalesDlnPosWorkRecord(Integer salesInvPositionId) {
        Vector<SalesDlnPosWorkRecord> records = new Vector<SalesDlnPosWorkRecord>();

        XSalesDlnPosition xdsdp = xSalesDlnPositions.get(salesInvPositionId);
      
        for (Integer recordKey : xdsdp.salesDlnPosWorkRecords.keySet()) {
            SalesDlnPosWorkRecord dSalesDlnPosWorkRecord = xdsdp.salesDlnPosWorkRecords.get(recordKey);
            records.add(dSalesDlnPosWorkRecord);
        }
        return records;

    }

   
    /**
     * Each addTag overload writes nothing when the value is null, so callers that need an empty
     * element write it themselves.
     */
    private void addTag(StringBuffer buf, String tagName, java.util.Date value, SimpleDateFormat sdf) {
        if (value != null) buf.append("<" + tagName + ">" + sdf.format(value) + "</" + tagName + ">\r\n");
    }

    private void addTag(StringBuffer buf, String tagName, Double value, DecimalFormat df) {
        // The comma replacement turns a locale decimal comma into a dot, e.g. 1234.5 becomes
        // "1234.50" either way.
        if (value != null) buf.append("<" + tagName + ">" + df.format(value).replace(',', '.') + "</" + tagName + ">\r\n");
    }

    private void addTag(StringBuffer buf, String tagName, Integer value) {
        // Integer and Long values are written as is, without escaping, since their text holds only
        // digits and a sign.
        if (value != null) buf.append("<" + tagName + ">" + value + "</" + tagName + ">\r\n");
    }

    private void addTag(StringBuffer buf, String tagName, Long value) {
        if (value != null) buf.append("<" + tagName + ">" + value + "</" + tagName + ">\r\n");
    }

    private void addTag(StringBuffer buf, String tagName, String value) {
        if (value != null) buf.append("<" + tagName + ">" + quoteXML(value) + "</" + tagName + ">\r\n");
    }

    private void addTag(StringBuffer buf, String tagName, Boolean value) {
        // Booleans are written as 1 or 0, not true or false.
        if (value != null) buf.append("<" + tagName + ">" + (value.booleanValue() ? 1 : 0) + "</" + tagName + ">\r\n");
    }

    /**
     * Escapes XML special characters, copying the string into a buffer only once the first
     * character needs a replacement; without any, the same instance is returned. For example "a<b"
     * becomes "a&lt;b", and CR and LF become numeric character references so they survive as data.
     */
    private String quoteXML(String s) {
        if (s == null) return null;
        StringBuffer result = null;
        String replacement;
        int max = s.length();
        int delta = 0;

        for (int i = 0; i < max; i++) {
            char c = s.charAt(i);
            replacement = null;
            if (c == '&')
                replacement = "&amp;";
            else if (c == '<')
                replacement = "&lt;";
            else if (c == '\r')
                replacement = "&#13;";
            else if (c == '\n')
                replacement = "&#10;";
            else if (c == '>')
                replacement = "&gt;";
            else if (c == '"')
                replacement = "&quot;";
            else if (c == '\'') replacement = "&apos;";

            if (replacement != null) {
                // The copy is created lazily so strings without special characters cost no
                // allocation.
                if (result == null) result = new StringBuffer(s);
                // delta shifts the index by the extra length of earlier replacements; for example
                // after "&" becomes "&amp;" (delta 4), the next original character at i sits at
                // i+4 in the buffer.
                result.replace(i + delta, i + delta + 1, replacement);
                delta += (replacement.length() - 1);
            }
        }

        // No replacement was made, so the input itself is returned.
        if (result == null) return s;
        return result.toString();
    }

    // Writes every declared field that has a public getter as an XML tag
    public void dumpFields(StringBuffer buf, Object bean) {
        // Only fields declared by the runtime class itself are listed, not inherited ones, and a
        // field is written only if a public getter named from it exists and returns one of six
        // boxed or Date types. A null value gives an empty element such as <note/> with no line
        // break.
        Class<?> beanClass = bean.getClass();
        Field[] fields = beanClass.getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            String fieldName = field.getName();
            // Capitalises the first letter, e.g. field buNm1 maps to getter getBuNm1.
            String getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            try {
                // getMethod also finds inherited public getters; a field without one raises
                // NoSuchMethodException, which is ignored so the field is skipped.
                Method getter = beanClass.getMethod(getterName);

                Class<?> returnType = getter.getReturnType();
                // Matching by class name means getters returning primitives such as double or int
                // do not match any branch and are skipped.
                if (returnType.getName().equals("java.lang.String")) {
                    Object value = getter.invoke(bean);
                    if (value != null)
                        addTag(buf, fieldName, (String) value);
                    else
                        buf.append("<" + fieldName + "/>");
                } else if (returnType.getName().equals("java.lang.Double")) {
                    Object value = getter.invoke(bean);
                    if (value != null) {
                        Double doubleValue = (Double) value;
                        addTag(buf, fieldName, doubleValue, df);
                    } else
                        buf.append("<" + fieldName + "/>");
                } else if (returnType.getName().equals("java.lang.Boolean")) {
                    Object value = getter.invoke(bean);
                    if (value != null)
                        addTag(buf, fieldName, (Boolean) value);
                    else
                        buf.append("<" + fieldName + "/>");
                } else if (returnType.getName().equals("java.lang.Integer")) {
                    Object value = getter.invoke(bean);
                    if (value != null)
                        addTag(buf, fieldName, (Integer) value);
                    else
                        buf.append("<" + fieldName + "/>");
                } else if (returnType.getName().equals("java.lang.Long")) {
                    Object value = getter.invoke(bean);
                    if (value != null)
                        addTag(buf, fieldName, (Long) value);
                    else
                        buf.append("<" + fieldName + "/>");
                } else if (returnType.getName().equals("java.util.Date")) {
                    Object value = getter.invoke(bean);
                    if (value != null) {
                        // One Date yields two tags, e.g. field created becomes createdD as
                        // dd.MM.yyyy and createdT as HH:mm:ss.
                        addTag(buf, fieldName + "D", (Date) value, sdfD);
                        addTag(buf, fieldName + "T", (Date) value, sdfT);
                    } else {
                        buf.append("<" + fieldName + "D/>");
                        buf.append("<" + fieldName + "T/>");
                    }
                }

            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns null into the default so the address builders can concatenate without writing "null".
     */
    private static String coalesce(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Joins the two business unit name parts as built, trimming after each step, then escapes the
     * result for XML.
     */
    private String getBusinessunitAdr1() {
        String s = "";

        String sep = "";
        s += coalesce(salesInv.getBuNm1(), "");
        s = s.trim();
        s += sep + coalesce(salesInv.getBuNm2(), "");
        s = s.trim();

        return quoteXML(s);
    }

    private String getBusinessunitAdr2() {
        return quoteXML(coalesce(salesInv.getBuStreet(), "").trim());
    }

    /**
     * Joins country, postal code and city with spaces, trimming after each step so missing parts
     * leave no stray spaces. Example: null, "1010", "Wien" gives "" then " 1010" trimmed to
     * "1010", then "1010 Wien".
     */
    private String getBusinessunitAdr3() {
        String s = "";

        String sep = "";
        s += coalesce(salesInv.getBuCountryCd(), "");
        sep = " ";
        s += sep + coalesce(salesInv.getBuPostalCd(), "");
        s = s.trim();
        s += sep + coalesce(salesInv.getBuCity(), "");
        s = s.trim();

        return quoteXML(s);
    }

    /**
     * Builds salutation, title, first name and contact name with single spaces, trimming after
     * each step; e.g. salutation null, title "Dr.", first "A", contact "B" gives "Dr. A B". Unlike
     * getCustomerAdr1 it is static and returns the text unescaped for getJSNote.
     */
    public static String getCustomerNm(SalesInv salesInv) {
        String s = "";

        String sep = "";
        s += coalesce(salesInv.getCustomerSalutation(), "");
        sep = " ";
        s += sep + coalesce(salesInv.getCustomerTitle(), "");
        s = s.trim();
        s += sep + coalesce(salesInv.getCustomerFirstNm(), "");
        s = s.trim();
        s += sep + coalesce(salesInv.getCustomerContactNm(), "");
        s = s.trim();

        return s;
    }

    /**
     * Same composition as getCustomerNm, but escaped for use inside XML.
     */
    private String getCustomerAdr1() {
        String s = "";

        String sep = "";
        s += coalesce(salesInv.getCustomerSalutation(), "");
        sep = " ";
        s += sep + coalesce(salesInv.getCustomerTitle(), "");
        s = s.trim();
        s += sep + coalesce(salesInv.getCustomerFirstNm(), "");
        s = s.trim();
        s += sep + coalesce(salesInv.getCustomerContactNm(), "");
        s = s.trim();

        return quoteXML(s);
    }

    /**
     * Trimmed street, escaped; a null street gives an empty tag body.
     */
    private String getCustomerAdr2() {
        return quoteXML(coalesce(salesInv.getCustomerStreet(), "").trim());
    }

    private String getCustomerAdr3() {
        String s = "";

        String sep = "";
        s += coalesce(salesInv.getCustomerCountryCd(), "");
        sep = " ";
        s += sep + coalesce(salesInv.getCustomerPostalCd(), "");
        s = s.trim();
        s += sep + coalesce(salesInv.getCustomerCity(), "");
        s = s.trim();

        return quoteXML(s);
    }

    /**
     * Writes, in order, the header, the six address tags, currency and atBmfRules, the optional
     * qrUrl, the invoice fields, each position, the tax totals, invoice payments, POS payments and
     * the credit point tags.
     */
    public StringBuffer toXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buf.append("<SalesInv>\r\n");

        buf.append("    <businessunitAdr1>" + getBusinessunitAdr1() + "</businessunitAdr1>");
        buf.append("    <businessunitAdr2>" + getBusinessunitAdr2() + "</businessunitAdr2>");
        buf.append("    <businessunitAdr3>" + getBusinessunitAdr3() + "</businessunitAdr3>");
        buf.append("    <customerAdr1>" + getCustomerAdr1() + "</customerAdr1>");
        buf.append("    <customerAdr2>" + getCustomerAdr2() + "</customerAdr2>");
        buf.append("    <customerAdr3>" + getCustomerAdr3() + "</customerAdr3>");
        buf.append("    <departmentCurrencySymbol>" + departmentCurrencySymbol + "</departmentCurrencySymbol>");
        buf.append("    <atBmfRules>" + atBmfRules + "</atBmfRules>");

        // AT-BMF
        if (atBmfRules == 1 && qrUrl != null) {
            // Keeps this default text when the signature is null or cannot be decoded.
            String message = "Dekodierfehler";
            String jwsSignature = salesInv.getJwsSignature();
            if (jwsSignature != null) {
                // Dots are swapped for tabs before splitting because split takes a regular
                // expression, in which a plain "." would match every character. A compact JWS
                // yields header, payload and signature.
                String[] parts = jwsSignature.replace('.', '\t').split("\t");
                // split drops trailing empty strings, so "a.b." gives 2 parts and lands in the
                // else branch, e.g. "Dekodierfehler (2)".
                if (parts.length == 3) {
                    try {
                        // The signature is decoded from base64url and re-encoded as standard
                        // base64, and the payload is decoded as UTF-8 text; the message is
                        // payload, underscore, signature.
                        byte[] sig = Base64.getUrlDecoder().decode(parts[2].getBytes("UTF-8"));

                        System.err.println("sig-base64url " + parts[2]);
                        String sigBase64 = Base64.getEncoder().encodeToString(sig);
                        System.err.println("sig-base64 " + sigBase64);

                        String mac = new String(Base64.getUrlDecoder().decode(parts[1]), "UTF-8");
                        System.err.println("mac " + mac);

                        message = mac + "_" + sigBase64;

                    } catch (IllegalArgumentException e) {
                        try {
                            // Reached when the URL-safe decoder rejects the input, for example on
                            // '+' or '/'; this retries with the standard decoder. An
                            // IllegalArgumentException from this second attempt is not caught here
                            // and leaves toXML.
                            byte[] sig = Base64.getDecoder().decode(parts[2].getBytes("UTF-8"));

                            System.err.println("sig-base64url " + parts[2]);
                            String sigBase64 = Base64.getEncoder().encodeToString(sig);
                            System.err.println("sig-base64 " + sigBase64);

                            String mac = new String(Base64.getDecoder().decode(parts[1]), "UTF-8");
                            System.err.println("mac " + mac);

                            message = mac + "_" + sigBase64;
                        } catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // ERROR
                    message = message + " (" + parts.length + ")";
                }
            }

            try {
                // The message is URL-encoded for the query string and then XML-escaped so
                // characters such as '&' stay valid inside the tag.
                buf.append("    <qrUrl>" + qrUrl + "?message=" + quoteXML(java.net.URLEncoder.encode(message, "UTF-8")) + "</qrUrl>");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Invoice fields are dumped at top level, directly after the composed tags.
        dumpFields(buf, salesInv);

        // Positions come out in the order they were added.
        for (Integer ip : xSalesInvPositions.keySet()) {
            XSalesInvPosition xip = xSalesInvPositions.get(ip);
            buf.append("<SalesInvPosition>");

            dumpFields(buf, xip.salesInvPosition);

            String esep = "";
            String emp = "";
            // emp gathers the consultant name and then the operating names for the combined
            // Employees tag; esep adds ", " only when a consultant came first.
            if (xip.salesInvPosition.getEmployeeNm() != null) {
                buf.append("<Consultant>");
                buf.append("Ber.: " + quoteXML(xip.salesInvPosition.getEmployeeNm()));
                emp += xip.salesInvPosition.getEmployeeNm();
                esep = ", ";
                buf.append("</Consultant>");

            }

            String emplNms = "";
            // Names come from the delivery-note work records stored under the same id, via
            // getOperatingEmployeeNms.
            String operatingEmployeeNms = getOperatingEmployeeNms(ip);
            if (operatingEmployeeNms != null) {
                if (emplNms.isEmpty())
                    emplNms = operatingEmployeeNms;
                else
                    emplNms += " / " + operatingEmployeeNms;
            }

            if (!emplNms.isEmpty()) {
                buf.append("<OperatingEmployees>");
                buf.append("Ausf.: " + quoteXML(emplNms));
                buf.append("</OperatingEmployees>");
                // Example: consultant "A" and operators "B, C" give Employees "A, B, C"; with no
                // consultant it is just "B, C".
                emp += esep + emplNms;
            }
            if (!emp.isEmpty()) {
                buf.append("<Employees>");
                buf.append(quoteXML(emp));
                buf.append("</Employees>");
            }

            buf.append("<SalesDlnPosition>");

            buf.append("<SalesDln>");

            buf.append("</SalesDln>\r\n");

            buf.append("</SalesDlnPosition>\r\n");

            buf.append("</SalesInvPosition>\r\n");
        }

        // SalesInvTaxTotal
        for (String key : salesInvTaxTotals.keySet()) {
            SalesInvTaxTotal sitt = salesInvTaxTotals.get(key);
            buf.append("<SalesInvTaxTotal>");
            dumpFields(buf, sitt);
            buf.append("</SalesInvTaxTotal>\r\n");
        }

        // SalesInvPayment
        for (Integer key : salesInvPayments.keySet()) {
            SalesInvPayment sip = salesInvPayments.get(key);
            buf.append("<SalesInvPayment>");
            dumpFields(buf, sip);
            buf.append("</SalesInvPayment>\r\n");
        }

        // Sums points only of SALESCREDITPOINTS payments going OUT, counting null points as 0.
        int sumSalesCreditPoints = 0;
        boolean foundSalesCredit = false;
        for (String key : posPayments.keySet()) {
            PosPayment pp = posPayments.get(key);
            buf.append("<PosPayment>");
            dumpFields(buf, pp);
            buf.append("</PosPayment>\r\n");
            if (pp.getPaymentType() == PosPaymentType.SALESCREDITPOINTS && pp.getPaymentDirection() == PosPaymentType.OUT) {
                sumSalesCreditPoints += Utils.coalesce(pp.getSalesCreditPoints(), 0);
                foundSalesCredit = true;
            }
        }
        // The tag is written when at least one such payment exists, so it can show 0 when all of
        // them carry null points.
        if (foundSalesCredit) {
            buf.append("<usedSalesCreditPoints>");
            buf.append(sumSalesCreditPoints);
            buf.append("</usedSalesCreditPoints>\r\n");
        }
        // Written only when setCurrentCustomerPoints supplied a non-null value.
        if (getCurrentCustomerPoints() != null) {
            buf.append("<currentSalesCreditPoints>");
            buf.append(getCurrentCustomerPoints());
            buf.append("</currentSalesCreditPoints>\r\n");
        }

        buf.append("</SalesInv>\r\n");

        return buf;
    }

    /**
     * Turns underscore-separated names into camel case by dropping each underscore and
     * upper-casing the next character: "customer_first_nm" becomes "customerFirstNm", and "_a"
     * becomes "A". Repeated underscores act as one and a trailing one is dropped.
     */
    public static String replaceUS(String n) {
        boolean next = false;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < n.length(); i++) {
            char c = n.charAt(i);
            if (c == '_')
                next = true;
            else {
                if (next) {
                    b.append(Character.toUpperCase(c));
                    next = false;
                } else {
                    b.append(c);
                }
            }

        }
        return b.toString();
    }

    /**
     * Returns a new map on each call, so changes to the map do not affect this object, though the
     * position beans in it are the same objects.
     */
    public LinkedHashMap<Integer, SalesInvPosition> getSalesInvPositions() {
        LinkedHashMap<Integer, SalesInvPosition> positions = new LinkedHashMap<Integer, SalesInvPosition>();

        for (Integer ip : xSalesInvPositions.keySet()) {
            XSalesInvPosition xip = xSalesInvPositions.get(ip);
            positions.put(ip, xip.salesInvPosition);
        }

        return positions;
    }

    /**
     * Same as getSalesInvPositions, for the delivery-note positions.
     */
    public LinkedHashMap<Integer, SalesDlnPosition> getSalesDlnPositions() {
        LinkedHashMap<Integer, SalesDlnPosition> positions = new LinkedHashMap<Integer, SalesDlnPosition>();

        for (Integer ip : xSalesDlnPositions.keySet()) {
            XSalesDlnPosition xip = xSalesDlnPositions.get(ip);
            positions.put(ip, xip.salesDlnPosition);
        }

        return positions;
    }
    
    
    /**
     * Returns the internal map itself, so changes through it change this object.
     */
    public  LinkedHashMap<Integer, SalesInvPayment> getSalesInvPayments() {
        return salesInvPayments;
    }



    public void addPosPayment(PosPayment posPayment) {
        // Example key: session 7, drawer 2, payment 15 gives "7.2.15"; a null part appears as
        // "null" in the key.
        posPayments.put(posPayment.getPosSessionId() + "." + posPayment.getDrawerNo() + "." + posPayment.getPosPaymentId(), posPayment);        
    }
    
    public LinkedHashMap<String, PosPayment> getPosPayments() {
        return posPayments;
    }

    /**
     * Converts the invoice, then adds tax totals, positions with merged employee names, invoice
     * payments and POS payments, and finally sets the payment totals from SalesPaymentCalculation.
     */
    public JSNote getJSNote() {
        JSNote jsNote = JSNote.salesInvToJSNote(getSalesInv());
        // The contact description uses the unescaped name built by getCustomerNm.
        jsNote.setCustomerContactNmDesc(getCustomerNm(salesInv));

        LinkedHashMap<Integer, SalesInvPosition> positions = getSalesInvPositions();

        // Tax totals are added in insertion order.
        for (String ip : salesInvTaxTotals.keySet()) {
            SalesInvTaxTotal dtt = salesInvTaxTotals.get(ip);
            JSNoteTaxTotal jsNotePosition = JSNoteTaxTotal.salesInvTaxTotalToJsNoteTaxTotal(dtt);
            jsNote.addJsNoteTaxTotal(jsNotePosition);
        }
        
        for (Integer ip : positions.keySet()) {
            JSNotePosition jsNotePos = new JSNotePosition();

            SalesInvPosition sip = positions.get(ip);
            jsNotePos = JSNotePosition.salesInvPositionToJSNotePosition(sip);
            
            // The position's employee text is trimmed and the operating names follow after " / ";
            // e.g. "A" and "B, C" give "A / B, C", while an empty text gives just "B, C".
            String emplNms = jsNotePos.getItemEmployeeDesc();
            if (emplNms == null) {
                emplNms = "";
            }else {
                emplNms = emplNms.trim();
            }
            String operatingEmployeeNms = getOperatingEmployeeNms(ip);
            if (operatingEmployeeNms != null) {
                if (emplNms.isEmpty())
                    emplNms = operatingEmployeeNms;
                else
                    emplNms += " / " + operatingEmployeeNms;
            }
            
            jsNotePos.setItemEmployeeDesc(emplNms);

            jsNote.addPositions(jsNotePos);
        }

        // payments
        Double alreadyPaid = 0.0; 
        Double vouchersValue = 0.0;
        Double vouchersSoldValue = 0.0;
        Double cashDiscountValue = 0.0;

        for (SalesInvPayment sipay : getSalesInvPayments().values()) {
            // Every invoice payment is converted and added to the note before any POS payment, so
            // the note lists them in that order.
            JSNotePayment jsNotePay = JSNotePayment.salesInvPaymentToJSNotePayment(sipay);
            jsNote.addJsNotePayment(jsNotePay);
            
            // Barzahlung
            if (jsNotePay.getPaymentDirection() == PosPaymentType.IN) {
                if (jsNotePay.getPaymentType() == PosPaymentType.CASH) {
                    alreadyPaid = DoubleUtils.add(alreadyPaid, jsNotePay.getPayment(), 100L);
                    alreadyPaid = DoubleUtils.substract(alreadyPaid, Utils.coalesce(jsNotePay.getPaymentChange(), 0.0), 100L);
                
                // kartenzahlung
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CREDITCARD || jsNotePay.getPaymentType() == PosPaymentType.EC || jsNotePay.getPaymentType() == PosPaymentType.TRANSFER) {
                    alreadyPaid = DoubleUtils.add(alreadyPaid, jsNotePay.getPayment(), 100L);

                // voucher loseing/using
                } else if (jsNotePay.getPaymentType() == PosPaymentType.VOUCHER||jsNotePay.getPaymentType() == PosPaymentType.GENERATEDVOUCHER) {
                    vouchersValue = DoubleUtils.add(vouchersValue, jsNotePay.getPayment(), 100L);
                }
                
                // sold voucher
                
                else if (jsNotePay.getPaymentType() == PosPaymentType.CREDITNOTE) {
                    vouchersValue = DoubleUtils.add(vouchersValue, jsNotePay.getPayment(), 100L);
                }
                
                
            }
            if (jsNotePay.getPaymentDirection() == PosPaymentType.OUT) {
                // voucher clearing
                if (jsNotePay.getPaymentType() == PosPaymentType.VOUCHER||jsNotePay.getPaymentType() == PosPaymentType.GENERATEDVOUCHER) {
                    vouchersSoldValue = DoubleUtils.add(vouchersSoldValue, jsNotePay.getPayment(), 100L);

                // cash discount
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CASHDISCOUNT) {
                                cashDiscountValue = DoubleUtils.add(cashDiscountValue, jsNotePay.getPayment(), 100L);
                                
                // sold voucher
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CREDITNOTE) {
                    vouchersSoldValue = DoubleUtils.add(vouchersSoldValue, jsNotePay.getPayment(), 100L);
                }
                
            }

        }
        
        for (PosPayment sipay : getPosPayments().values()) {
            // POS payments are converted and added after the invoice payments.
            JSNotePayment jsNotePay = JSNotePayment.posPaymentToJSNotePayment(sipay);
            jsNote.addJsNotePayment(jsNotePay);
            
            // Barzahlung
            if (jsNotePay.getPaymentDirection() != null && jsNotePay.getPaymentDirection() == PosPaymentType.IN) {
                if (jsNotePay.getPaymentType() == PosPaymentType.CASH) {
                    alreadyPaid = DoubleUtils.add(alreadyPaid, Utils.coalesce(jsNotePay.getPayment(), 0.0), 100L);
                    alreadyPaid = DoubleUtils.substract(alreadyPaid, Utils.coalesce(jsNotePay.getPaymentChange(), 0.0), 100L);
                
                // kartenzahlung
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CREDITCARD || jsNotePay.getPaymentType() == PosPaymentType.EC || jsNotePay.getPaymentType() == PosPaymentType.TRANSFER) {
                    alreadyPaid = DoubleUtils.add(alreadyPaid, Utils.coalesce(jsNotePay.getPayment(), 0.0), 100L);

                // voucher loseing/using
                } else if (jsNotePay.getPaymentType() == PosPaymentType.VOUCHER||jsNotePay.getPaymentType() == PosPaymentType.GENERATEDVOUCHER) {
                    vouchersValue = DoubleUtils.add(vouchersValue, jsNotePay.getPayment(), 100L);

                // sold voucher
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CREDITNOTE) {
                    vouchersValue = DoubleUtils.add(vouchersValue, jsNotePay.getPayment(), 100L);

                // cash discount
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CASHDISCOUNT) {
                    if (jsNote.getIsCreditNote()) {
                        // aldready paid == return amount
                        alreadyPaid = DoubleUtils.add(alreadyPaid, jsNotePay.getPayment(), 100L);
                    }
                    cashDiscountValue = DoubleUtils.substract(cashDiscountValue, jsNotePay.getPayment(), 100L);

                // pos Payment
                } else if (jsNotePay.getPaymentType() == PosPaymentType.SALESCREDITPOINTS) {
                   cashDiscountValue = DoubleUtils.substract(cashDiscountValue, jsNotePay.getPayment(), 100L);
                }
                
            }
            if (jsNotePay.getPaymentDirection() != null && jsNotePay.getPaymentDirection() == PosPaymentType.OUT) {
                // voucher clearing
                if (jsNotePay.getPaymentType() == PosPaymentType.VOUCHER||jsNotePay.getPaymentType() == PosPaymentType.GENERATEDVOUCHER) {
                    vouchersSoldValue = DoubleUtils.add(vouchersSoldValue, jsNotePay.getPayment(), 100L);

                // cash discount
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CASHDISCOUNT) {
                                cashDiscountValue = DoubleUtils.add(cashDiscountValue, jsNotePay.getPayment(), 100L);

                // sold voucher
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CREDITNOTE) {
                    vouchersSoldValue = DoubleUtils.add(vouchersSoldValue, jsNotePay.getPayment(), 100L);

                // pos Payment
                } else if (jsNotePay.getPaymentType() == PosPaymentType.SALESCREDITPOINTS) {
                   cashDiscountValue = DoubleUtils.add(cashDiscountValue, jsNotePay.getPayment(), 100L);

                // card payment out
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CREDITCARD || jsNotePay.getPaymentType() == PosPaymentType.EC || jsNotePay.getPaymentType() == PosPaymentType.TRANSFER) {
                    alreadyPaid = DoubleUtils.substract(alreadyPaid, jsNotePay.getPayment(), 100L);

                // cash payment out
                } else if (jsNotePay.getPaymentType() == PosPaymentType.CASH) {
                    alreadyPaid = DoubleUtils.substract(alreadyPaid, Utils.coalesce(jsNotePay.getPayment(), 0.0), 100L);
                    alreadyPaid = DoubleUtils.add(alreadyPaid, Utils.coalesce(jsNotePay.getPaymentChange(), 0.0), 100L);
                }
                
            }
        }
        
        // The already-paid, voucher, sold-voucher, open and change values set on the note all come
        // from calculateSalesInvPayments applied to this whole object.
        SalesPaymentCalculation spc = new SalesPaymentCalculation();
        SalesPaymentCalculationResult spcResult = spc.calculateSalesInvPayments(this);
            jsNote.setAlreadyPaidValue(spcResult.getAlreadyPaidValue());
            jsNote.setVouchersValue(spcResult.getVouchersValue());
            jsNote.setVouchersSoldValue(spcResult.getVouchersSoldValue());
            jsNote.setOpen(spcResult.getOpenValue());
            jsNote.setChange(spcResult.getChangeValue());
             
        
        return jsNote;
    }

    /**
     * Returns the comma-joined names of the work records stored for the id, in insertion order,
     * e.g. "B, C". It returns null when no delivery note is set, the id has no delivery-note
     * position, or that position has no records.
     */
    public String getOperatingEmployeeNms(Integer salesInvPositionId) {

        String nm = null;
        Vector<Integer> employeeNos = new Vector<>();

        if (salesDln != null) {
            XSalesDlnPosition xdsdp = xSalesDlnPositions.get(salesInvPositionId);

            int cnt = 0;

            // A position not added with addSalesDlnPosition makes xdsdp null and yields no
            // names.
            if (xdsdp != null) for (Integer recordKey : xdsdp.salesDlnPosWorkRecords.keySet()) {
                SalesDlnPosWorkRecord salesDlnPosWorkRecord = xdsdp.salesDlnPosWorkRecords.get(recordKey);
                employeeNos.add(salesDlnPosWorkRecord.getOperatingEmployeeNo());
                // The first record turns nm from null into "" so the first name gets no leading
                // separator.
                if (cnt == 0)
                    nm = "";
                else
                    nm += ", ";
                nm += salesDlnPosWorkRecord.getOperatingEmployeeNm();

                cnt++;
            }

        }

        return nm;

    }

    
    /**
     * A value of 1 enables the QR block in toXML; the value is also logged to standard error.
     */
    public void setAtBmfRules(int atBmfRules) {
        this.atBmfRules = atBmfRules;
        System.err.println("SET AT BMF = " + this.atBmfRules);
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }
    
    /**
     * The URL toXML prefixes to the "?message=" query when atBmfRules is 1; logged to standard
     * error.
     */
    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
        System.err.println("SET AT BMF qr Url= " + qrUrl);
    }

    /**
     * Written by toXML as currentSalesCreditPoints when not null.
     */
    private Integer currentCustomerPoints;
    public Integer getCurrentCustomerPoints() {
        return currentCustomerPoints;
    }
    public void setCurrentCustomerPoints(Integer currentCustomerPoints) {
        this.currentCustomerPoints = currentCustomerPoints;
    }


    public String getDepartmentCurrencySymbol() {
        return departmentCurrencySymbol;
    }

    public void setDepartmentCurrencySymbol(String departmentCurrencySymbol) {
        this.departmentCurrencySymbol = departmentCurrencySymbol;
    }

    /**
     * Runs the signature-to-message steps of toXML on a fixed sample and prints the URL-encoded
     * message to standard error. Unlike toXML it tries only the base64url decoder and starts from
     * an empty message.
     */
    public static void main(String[] args) {
        String jwsSignature = "eyJhbGciOiJFUzI1NiJ9.UjEtQVQwX1RHNTlQMV8zNDQxXzIwMTctMDctMTBUMDk6NTA6MDNfMCwwMF8wLDAwXzAsMDBfMCwwMF8wLDAwXys4RVJXM0k9XzUwNjBhNmEzX0tUTWx5MkJueTNnPQ.U2ljaGVyaGVpdHNlaW5yaWNodHVuZyBhdXNnZWZhbGxlbg";
        
        String message = "";
        
        if (jwsSignature != null) {
            String[] parts = jwsSignature.replace('.','\t').split("\t");
            if (parts.length == 3) {
                try {
                    System.err.println("as " + parts[2]);
                    byte[] sig = Base64.getUrlDecoder().decode(parts[2].getBytes("UTF-8"));
                    
                    System.err.println("sig-base64url " + parts[2]);
                    String sigBase64 = Base64.getEncoder().encodeToString(sig);
                    System.err.println("sig-base64 " + sigBase64);

                    String mac = new String(Base64.getUrlDecoder().decode(parts[1]),"UTF-8");
                    System.err.println("mac " + mac);
                    
                    message = mac + "_" + sigBase64;
                
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else {
                message = message + " (" + parts.length + ")";
            }
        }
        
        try {
            System.err.println("message=" + URLEncoder.encode(message,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
}
