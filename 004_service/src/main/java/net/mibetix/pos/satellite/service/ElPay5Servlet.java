/*
 * Serves a small HTML control page that drives a card payment terminal through a shared directory
 * of files. service reads the cmd parameter, checks the form fields, and calls pay, cancel, ks or
 * diag. Each of these builds a block of CRLF-separated "name:value" lines and hands it to
 * transact. transact writes that block as infile.001, then polls for outfile.001 and returns its
 * text, or a German error message on timeout or exception. parse splits the answer into a customer
 * note, a dealer note and a protocol in a PosPaymentNote, which service joins with <br> and <hr>
 * tags and shows above the form.
 */
package net.mibetix.pos.satellite.service;

import de.mibetix.pos.beans.PosPaymentNote;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One servlet instance serves all requests, so the dir field and the synchronized transact are
 * shared by concurrent requests.
 */
public class ElPay5Servlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * Exchange directory holding infile.001 and outfile.001; null until init or the first service
     * call fills it from the el-pay-dir environment entry.
     */
    String dir = null;

    @Override
    public void init() throws ServletException {
        super.init();
        // Falls back to the built-in path when no el-pay-dir entry is configured or the JNDI
        // lookup fails.
        this.dir = this.getProperty("el-pay-dir", "c:/Gini.POS/ginipay/inout");
    }

    /**
     * Returns the string form of a java:comp/env entry, or defaultValue in three cases: the
     * environment is not a Context, the entry is bound to null, or a lookup throws
     * NamingException. A name that is not bound at all also throws a NamingException and so yields
     * the default.
     */
    public String getProperty(final String key, final String defaultValue) {
        try {
            final InitialContext c = new InitialContext();
            final Object o = c.lookup("java:comp/env");
            if (!(o instanceof Context)) return defaultValue;
            final Object value = ((Context) o).lookup(key);
            if (value == null) return defaultValue;
            return value.toString();
        } catch (final NamingException ex) {
            // The failure is only logged to stderr, and the caller carries on with the default.
            ex.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Overrides service, so GET and POST are handled alike. Every request, even one whose command
     * fails, ends by rendering the full page with the result message in the msg div.
     */
    public void service(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
            IOException {

        // Repeats the init lookup in case dir is still null at this point.
        if (this.dir == null) this.dir = this.getProperty("el-pay-dir", "c:/Gini.POS/ginipay/inout");

        // When cmd is missing or matches none of the branches below, such as the reld sent by the
        // reload button, no terminal function runs and only the page is redrawn, with an empty
        // message.
        String cmd = request.getParameter("cmd");
        String err = "";
        String r = "";
        if (cmd != null) {
            if (cmd.equals("pay")) {
                err = "<hr>";
                // amt is in euro cents, and only values from 1 to 99999 are sent to the terminal.
                // For example, 100000 gives "Betrag 100000 zu groß" and 0 or -5 give "Kein
                // Zahlbetrag". A non-numeric value such as 12.50 makes parseInt throw, and the
                // catch below turns that into "Kein Zahlbetrag" as well.
                final String amt = request.getParameter("amt");
                if (amt != null) {
                    try {
                        final int amount = Integer.parseInt(amt);
                        if (amount < 100000) {
                            if (amount > 0) {
                                r = this.pay(amount);
                                if (r != null) {
                                    // Replaces the raw terminal answer with the customer note,
                                    // dealer note and protocol, each with CRLF turned into <br>
                                    // and followed by <hr>.
                                    PosPaymentNote pn = ElPay5Servlet.parse(r);
                                    String hr = pn.getCustomerNote().replaceAll("\r\n", "<br>");
                                    hr += "<hr>";
                                    hr += pn.getDealerNote().replaceAll("\r\n", "<br>");
                                    hr += "<hr>";
                                    hr += pn.getProtocol().replaceAll("\r\n", "<br>");
                                    hr += "<hr>";
                                    r = hr;
                                }
                            } else {
                                r = "Kein Zahlbetrag";
                            }
                        } else {
                            r = "Betrag " + amount + " zu groß";
                        }
                    } catch (final Exception ex) {
                        r = "Kein Zahlbetrag";
                    }
                } else {
                    r = "Kein Zahlbetrag";
                }
            } else if (cmd.equals("cancel")) {
                err = "<hr>";
                final String amt = request.getParameter("camt");
                if (amt != null) {
                    try {
                        final int amount = Integer.parseInt(amt);
                        if (amount < 100000) {
                            if (amount > 0) {
                                final String bel = request.getParameter("cblg");
                                if (bel != null) {
                                    try {
                                        final int belegNo = Integer.parseInt(bel);
                                        if (belegNo < 1000000000) {
                                            if (belegNo > 0) {
                                                r = this.cancel(belegNo, amount);
                                                if (r != null) {
                                                    PosPaymentNote pn = ElPay5Servlet.parse(r);
                                                    String hr = pn.getCustomerNote().replaceAll("\r\n", "<br>");
                                                    hr += "<hr>";
                                                    hr += pn.getDealerNote().replaceAll("\r\n", "<br>");
                                                    hr += "<hr>";
                                                    hr += pn.getProtocol().replaceAll("\r\n", "<br>");
                                                    hr += "<hr>";
                                                    r = hr;
                                                }
                                            } else {
                                                r = "Keine Belegnummer";
                                            }
                                        } else {
                                            r = "Belegnummer " + belegNo + " zu groß";
                                        }
                                    } catch (final Exception ex) {
                                        r = "Keine belegnummer";
                                    }
                                } else {
                                    r = "Keine Belegnummer";
                                }
                            } else {
                                r = "Kein Stornobetrag";
                            }
                        } else {
                            r = "Betrag " + amount + " zu groß";
                        }
                    } catch (final Exception ex) {
                        r = "Kein Zahlbetrag";
                    }
                } else {
                    r = "Kein Zahlbetrag";
                }
            } else if (cmd.equals("ks")) {
                err = "";
                r = this.ks();
                if (r != null) {
                    PosPaymentNote pn = ElPay5Servlet.parse(r);
                    String hr = pn.getCustomerNote().replaceAll("\r\n", "<br>");
                    hr += "<hr>";
                    hr += pn.getDealerNote().replaceAll("\r\n", "<br>");
                    hr += "<hr>";
                    hr += pn.getProtocol().replaceAll("\r\n", "<br>");
                    hr += "<hr>";
                    r = hr;
                }
            } else if (cmd.equals("diag")) {
                err = "";
                r = this.diag();
                if (r != null) {
                    PosPaymentNote pn = ElPay5Servlet.parse(r);
                    String hr = pn.getCustomerNote().replaceAll("\r\n", "<br>");
                    hr += "<hr>";
                    hr += pn.getDealerNote().replaceAll("\r\n", "<br>");
                    hr += "<hr>";
                    hr += pn.getProtocol().replaceAll("\r\n", "<br>");
                    hr += "<hr>";
                    r = hr;
                }
            }
        }
        // The page is built fresh for every response, and no-cache asks the browser not to reuse
        // an earlier result page.
        response.setContentType("text/html");
        response.addHeader("cache-control", "no-cache");
        final PrintWriter w = response.getWriter();
        w.println("<html>");
        w.println("<head>");
        // Each script function asks for confirmation, writes its command into the hidden cmd field
        // and posts the single form, so all inputs reach the next service call together.
        w.println("<script language=\"javascript\">");
        w.println("function pay() {");
        w.println(" if (confirm('Zahlung von ' + document.forms[0].amt.value + ' Cent?')) {");
        w.println("  document.forms[0].cmd.value='pay';");
        w.println("  document.forms[0].submit();");
        w.println(" }");
        w.println("}");
        w.println("function pay() {");
        w.println(" if (confirm('Zahlung von ' + document.forms[0].amt.value + ' Cent?')) {");
        w.println("  document.forms[0].cmd.value='pay';");
        w.println("  document.forms[0].submit();");
        w.println(" }");
        w.println("}");
        w.println("function cncl() {");
        w
                .println(" if (confirm('Storno von ' + document.forms[0].camt.value + ' Cent auf Beleg '+document.forms[0].cblg.value+'?')) {");
        w.println("  document.forms[0].cmd.value='cancel';");
        w.println("  document.forms[0].submit();");
        w.println(" }");
        w.println("}");
        w.println("function ks() {");
        w.println(" if (confirm('Kassenschnitt auslösen?')) {");
        w.println("  document.forms[0].cmd.value='ks';");
        w.println("  document.forms[0].submit();");
        w.println(" }");
        w.println("}");
        w.println("function diag() {");
        w.println(" if (confirm('Diagnose auslösen?')) {");
        w.println("  document.forms[0].cmd.value='diag';");
        w.println("  document.forms[0].submit();");
        w.println(" }");
        w.println("}");
        // relo posts without a confirmation and with a cmd value that service does not match, so
        // it only redraws the page.
        w.println("function relo() {");
        w.println("  document.forms[0].cmd.value='reld';");
        w.println("  document.forms[0].submit();");
        w.println("}");
        w.println("</script>");
        w.println("</head>");
        w.println("<body>");
        w.println("<hr/><div id=\"msg\">");
        // r is inserted as it stands, so the <br> and <hr> tags built above render as markup,
        // while plain messages such as "Kein Zahlbetrag" appear unchanged.
        if (!r.isEmpty()) w.println(r);
        w.println("</div><hr/>");
        w.println("<form method=\"post\">");
        // The script functions fill this in just before submit; it is empty on first load.
        w.println("<input type=\"hidden\" name=\"cmd\" value=\"\"/>");
        w.println("Betrag in Eurocent (100 = 1 Euro): <input type=\"text\" id=\"amt\" name=\"amt\"><br/>");
        w.println("<input type=\"button\" onClick=\"pay();\" value=\"Zahlung auslösen\"/><br/><br/>");
        w.println("<input type=\"button\" onClick=\"ks();\" value=\"Kassenschnitt auslösen\"/><br/><br/>");
        w.println("<input type=\"button\" onClick=\"diag();\" value=\"Diagnose\"/><br/><br/>");
        w.println("<input type=\"button\" onClick=\"relo()\" value=\"neu laden\"/><br/><br/><br/>");
        w.println("<br/>Stornobetrag in Eurocent (100 = 1 Euro): <input type=\"text\" id=\"camt\" name=\"camt\"><br/>");
        w.println("Belegnummer: <input type=\"text\" id=\"cblg\" name=\"cblg\"><br/>");
        w.println("<input type=\"button\" onClick=\"cncl();\" value=\"Zahlung stornieren\"/><br/><br/>");
        w.println("</form>");
        w.println("</body>");
        w.println("</html>");
    }

    /**
     * Sends the request with function code 99. Like every request block built here, its last line
     * has no trailing CRLF.
     */
    private String ks() throws IOException {
        String content = "Funktion:99\r\n";
        content += "Softwarename:TG.Sat\r\n";
        content += "Softwareversion:1.0.0";
        return this.transact(content);
    }

    /**
     * Same request block as ks except for function code 97.
     */
    private String diag() throws IOException {
        String content = "Funktion:97\r\n";
        content += "Softwarename:TG.Sat\r\n";
        content += "Softwareversion:1.0.0";
        return this.transact(content);
    }

    /**
     * Replaces dir/name with content, first creating any missing directories. An existing file is
     * renamed aside, the text goes to a fresh file, and only after that file is flushed and closed
     * is it renamed to name. As a result, the target name appears only with complete content.
     */
    private void write(final File dir, final String name, final String content) throws IOException {
        dir.mkdirs();
        final File file = new File(dir, name);
        if (file.exists()) {
            // Example: infile.001 at time 1000 becomes infile.001.1000.tmp, and the time suffix
            // keeps earlier copies set aside from being overwritten.
            final File tmpFile = new File(dir, name + "." + System.currentTimeMillis() + ".tmp");
            file.renameTo(tmpFile);
        }
        final File newFile = new File(dir, name + "." + System.currentTimeMillis() + ".new");
        PrintWriter w = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newFile);
            w = new PrintWriter(out);
            w.print(content);
            w.flush();
            w.close();
            // Nulling both tells the finally block they are already closed, so it closes them only
            // after an exception.
            w = null;
            out = null;
            newFile.renameTo(file);
        } finally {
            if (w != null) try {
                w.close();
            } catch (final Exception e) {
            }
            if (out != null) try {
                out.close();
            } catch (final Exception e) {
            }
        }
    }

    /**
     * Reads dir/name as text and returns it with each line ended by CRLF. It returns null when the
     * file does not exist or, with rename set, when the file cannot be moved aside. With rename,
     * the file is first renamed to name.<millis>.tmp and read from there, so a later call no
     * longer finds it under its original name.
     */
    public static String read(final File dir, final String name, final boolean rename) throws IOException {
        final File file = new File(dir, name);
        // Logs the path and whether it exists on every call, which while transact polls means once
        // per second.
        System.err.println("F " + file.getAbsolutePath() + " exists" + file.exists());
        if (file.exists()) {

            final File tmpFile = new File(dir, name + "." + System.currentTimeMillis() + ".tmp");
            if (rename && !file.renameTo(tmpFile)) return null;
            LineNumberReader reader = null;
            FileInputStream input = null;
            try {
                if (rename) {
                    input = new FileInputStream(tmpFile);
                } else {
                    input = new FileInputStream(file);
                }
                reader = new LineNumberReader(new InputStreamReader(input));
                // Line ends are normalized, so a file holding "a\nb" comes back as "a\r\nb\r\n".
                StringBuffer buf = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                    buf.append("\r\n");
                }
                return buf.toString();
            } finally {
                if (reader != null) try {
                    reader.close();
                } catch (final Exception e) {
                }
                if (input != null) try {
                    input.close();
                } catch (final Exception e) {
                }
            }
        }
        return null;
    }

    // Writes the request file and polls once per second, up to 180 times, for the terminal's answer file.
    private synchronized String transact(final String content) {
        int timeout;
        try {
            // Clears any answer file left over from an earlier exchange and discards its text, so
            // the loop below cannot return a stale answer.
            ElPay5Servlet.read(new File(this.dir), "outfile.001", true);
            // A write failure is reported to the page at once, without waiting for an answer.
            this.write(new File(this.dir), "infile.001", content);
            // At one second per poll, this gives a wait of roughly three minutes before
            // "Zeitfehler".
            timeout = 180;
        } catch (final Exception ex) {
            return "Ausnahmefehler " + ex.getMessage();
        }
        // Each pass sleeps first, so even an immediate answer is picked up only after one second.
        // A null from read means no answer yet and starts the next pass.
        while (true) {
            if (timeout <= 0) return "Zeitfehler";
            timeout--;
            try {
                Thread.sleep(1000);
                final String result = ElPay5Servlet.read(new File(this.dir), "outfile.001", true);
                if (result == null) continue;
                return result;
            } catch (final Exception ex) {
                // An interrupted sleep or a read error ends the exchange with the exception
                // message.
                return "Ausnahmefehler " + ex.getMessage();
            }
        }
    }

    /**
     * Payment request with function code 00; service has already limited amt to 1..99999 cents.
     */
    private String pay(final int amt) {
        String content = "Funktion:00\r\n";
        content += "Betrag:" + amt + "\r\n";
        content += "Valuta:2\r\n";
        content += "Softwarename:TG.Sat\r\n";
        content += "Softwareversion:1.0.0";
        return this.transact(content);
    }

    /**
     * Storno request with function code 01, which also names the receipt to reverse in its Beleg
     * line.
     */
    private String cancel(final int noteNo, final int amt) {
        String content = "Funktion:01\r\n";
        content += "Betrag:" + amt + "\r\n";
        content += "Beleg:" + noteNo + "\r\n";
        content += "Valuta:2\r\n";
        content += "Softwarename:TG.Sat\r\n";
        content += "Softwareversion:1.0.0";
        return this.transact(content);
    }

    // Print lines ("Druckz...") go to the dealer note until a line tagged "S..." switches to the customer note;
    // all other "name:value" lines form the protocol.
    public static PosPaymentNote parse(final String response) {
        PosPaymentNote note = new PosPaymentNote();
        // Splitting on CR alone leaves the LF at the start of each following piece, and the trim
        // below removes it along with other surrounding blanks.
        final String[] lines = response.split("\r");
        StringBuffer prot = new StringBuffer();
        StringBuffer dlr = new StringBuffer();
        StringBuffer cus = new StringBuffer();
        // Set once a print line's tag starts with S and never reset, so every later print line
        // lands in the customer note.
        boolean cust = false;
        for (String l : lines) {
            l = l.trim();
            if (!l.isEmpty()) {
                final int sep = l.indexOf(':');
                // Lines with no colon, with a colon in first place, or with a colon as last
                // character are dropped, so such lines reach none of the three texts.
                if (sep > 0) {
                    final String nm = l.substring(0, sep);
                    if (sep < (l.length() - 1)) {
                        String v = l.substring(sep + 1);
                        v = v.trim();
                        System.err.println(">>" + nm + "<< >>" + v + "<<");
                        // Worked example: "Druckzeile:H1;Betrag 5,00" has tag H1 and, before any S
                        // tag, adds "Betrag 5,00" to the dealer note. "Druckzeile:S1;x" then only
                        // switches to the customer note and drops its text x. A later
                        // "Druckzeile:H2;Danke" adds "Danke" to the customer note.
                        if (nm.startsWith("Druckz")) {
                            final int sep2 = v.indexOf(';');
                            // A value with no semicolon, or one starting with it, is kept whole,
                            // while a semicolon as last character drops the line.
                            if (sep2 > 0) {
                                final String nm2 = v.substring(0, sep2);
                                if (sep2 < (v.length() - 1)) {
                                    final String v2 = v.substring(sep2 + 1);
                                    if (nm2.startsWith("S")) {
                                        cust = true;
                                    } else if (cust) {
                                        cus.append(v2);
                                        cus.append("\r\n");
                                    } else {
                                        dlr.append(v2);
                                        dlr.append("\r\n");
                                    }
                                }
                            } else {
                                if (cust) {
                                    cus.append(v);
                                    cus.append("\r\n");
                                } else {
                                    dlr.append(v);
                                    dlr.append("\r\n");
                                }
                            }
                        } else {
                            // The protocol keeps the whole trimmed line with its name, so
                            // "Betrag:500" is stored as it is.
                            prot.append(l);
                            prot.append("\r\n");
                        }
                    }
                }
            }
        }
        // A text is empty, not null, when no matching lines were found, so service can call
        // replaceAll on all three.
        note.setProtocol(prot.toString());
        note.setDealerNote(dlr.toString());
        note.setCustomerNote(cus.toString());
        System.err.println(note.getProtocol());
        System.err.println(note.getDealerNote());
        System.err.println(note.getCustomerNote());
        return note;
    }
}
