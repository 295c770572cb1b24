package net.mibetix.pos.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the ElPay5 card (EC) terminal that ElPay5Servlet talks to by file exchange in the
 * folder el-pay-dir. It watches the folder for infile.001, deletes it, and writes its answer to
 * outfile.001 (through a temporary name), in the format ElPay5Servlet.parse reads: protocol lines
 * "name:value", dealer receipt lines "Druckzeile:H;text", then the switch "Druckzeile:S;KUNDENBELEG"
 * and customer receipt lines "Druckzeile:K;text".
 * <p>
 * Funktion 00 pays the Betrag (in cent) under a new receipt number (Beleg) counted up from 1;
 * 01 cancels a paid receipt if Beleg and Betrag match; 99 (Kassenschnitt) sums the payments and
 * cancellations since the last cut and starts a new period; 97 reports the terminal state.
 * <p>
 * Start: main with the folder as argument (default ${pos.dir}/elpay, pos.dir defaulting to target),
 * or start(folder) from a test (a daemon thread).
 */
public class CardTerminal implements Runnable {

    private static final String IN = "infile.001";

    private static final String OUT = "outfile.001";

    private final File dir;

    private volatile boolean running = true;

    private int lastBeleg = 0;

    /** paid receipts not cancelled yet: Beleg -> Betrag in cent */
    private final Map<Integer, Integer> paid = new HashMap<>();

    private int payCount = 0;

    private long paySum = 0;

    private int cancelCount = 0;

    private long cancelSum = 0;

    public CardTerminal(final File dir) {
        this.dir = dir;
    }

    /**
     * Starts watching the folder in a daemon thread.
     */
    public static CardTerminal start(final File dir) {
        final CardTerminal t = new CardTerminal(dir);
        final Thread th = new Thread(t, "card-terminal");
        th.setDaemon(true);
        th.start();
        return t;
    }

    public void stop() {
        this.running = false;
    }

    @Override
    public void run() {
        this.dir.mkdirs();
        final File in = new File(this.dir, IN);
        while (this.running) {
            try {
                if (in.exists()) {
                    // the servlet writes the request under another name and renames it, so it is complete here
                    final String request = new String(Files.readAllBytes(in.toPath()), Charset.defaultCharset());
                    in.delete();
                    final File tmp = new File(this.dir, OUT + ".new");
                    Files.write(tmp.toPath(), this.answer(request).getBytes(Charset.defaultCharset()));
                    tmp.renameTo(new File(this.dir, OUT));
                }
                Thread.sleep(200);
            } catch (final InterruptedException e) {
                return;
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers one request, given as CRLF separated "name:value" lines.
     */
    synchronized String answer(final String request) {
        final Map<String, String> req = new LinkedHashMap<>();
        for (String line : request.split("\r?\n")) {
            line = line.trim();
            final int sep = line.indexOf(':');
            if (sep > 0) {
                req.put(line.substring(0, sep), line.substring(sep + 1).trim());
            }
        }
        final String fn = req.getOrDefault("Funktion", "");
        final StringBuilder b = new StringBuilder();
        line(b, "Funktion", fn);
        switch (fn) {
        case "00": {
            final int amount = this.number(req.get("Betrag"));
            if (amount <= 0) {
                return this.error(b, "Betrag fehlt");
            }
            final int beleg = ++this.lastBeleg;
            this.paid.put(beleg, amount);
            this.payCount++;
            this.paySum += amount;
            line(b, "Ergebnis", "00");
            line(b, "Betrag", String.valueOf(amount));
            line(b, "Beleg", String.valueOf(beleg));
            this.receipt(b, "ZAHLUNG", beleg, amount);
            break;
        }
        case "01": {
            final int amount = this.number(req.get("Betrag"));
            final int orig = this.number(req.get("Beleg"));
            final Integer paidAmount = this.paid.get(orig);
            if (paidAmount == null) {
                return this.error(b, "Beleg " + orig + " nicht gefunden");
            }
            if (paidAmount.intValue() != amount) {
                return this.error(b, "Betrag " + amount + " passt nicht zu Beleg " + orig);
            }
            this.paid.remove(orig);
            final int beleg = ++this.lastBeleg;
            this.cancelCount++;
            this.cancelSum += amount;
            line(b, "Ergebnis", "00");
            line(b, "Betrag", String.valueOf(amount));
            line(b, "Beleg", String.valueOf(beleg));
            this.receipt(b, "STORNO Beleg " + orig, beleg, amount);
            break;
        }
        case "99": {
            line(b, "Ergebnis", "00");
            final String[] text = { "KASSENSCHNITT", "Zahlungen " + this.payCount + " " + euro(this.paySum) + " EUR",
                    "Stornos " + this.cancelCount + " " + euro(this.cancelSum) + " EUR",
                    "Summe " + euro(this.paySum - this.cancelSum) + " EUR" };
            print(b, "H", text);
            line(b, "Druckzeile", "S;KUNDENBELEG");
            print(b, "K", text);
            this.payCount = 0;
            this.paySum = 0;
            this.cancelCount = 0;
            this.cancelSum = 0;
            break;
        }
        case "97": {
            line(b, "Ergebnis", "00");
            final String[] text = { "DIAGNOSE", "Terminal bereit", "Letzter Beleg " + this.lastBeleg,
                    "Zahlungen seit Schnitt " + this.payCount };
            print(b, "H", text);
            line(b, "Druckzeile", "S;KUNDENBELEG");
            print(b, "K", text);
            break;
        }
        default:
            return this.error(b, "Funktion " + fn + " unbekannt");
        }
        return b.toString();
    }

    private void receipt(final StringBuilder b, final String title, final int beleg, final int amount) {
        line(b, "Druckzeile", "H;HAENDLERBELEG");
        print(b, "H", new String[] { title, "Beleg-Nr. " + beleg, "Betrag " + euro(amount) + " EUR" });
        line(b, "Druckzeile", "S;KUNDENBELEG");
        print(b, "K", new String[] { title, "Beleg-Nr. " + beleg, "Betrag " + euro(amount) + " EUR" });
    }

    private String error(final StringBuilder b, final String text) {
        line(b, "Ergebnis", "FF");
        line(b, "Fehlertext", text);
        return b.toString();
    }

    private int number(final String s) {
        try {
            return Integer.parseInt(s);
        } catch (final NumberFormatException e) {
            return 0;
        }
    }

    private static void print(final StringBuilder b, final String tag, final String[] lines) {
        for (final String l : lines) {
            line(b, "Druckzeile", tag + ";" + l);
        }
    }

    private static void line(final StringBuilder b, final String name, final String value) {
        b.append(name).append(':').append(value).append("\r\n");
    }

    /** 1234 cent -> "12,34" */
    private static String euro(final long cent) {
        final long abs = Math.abs(cent);
        return (cent < 0 ? "-" : "") + (abs / 100) + "," + String.format("%02d", abs % 100);
    }

    public static void main(final String[] args) {
        final File dir = new File(args.length > 0 ? args[0] : System.getProperty("pos.dir", "target") + "/elpay");
        System.out.println("el-pay-dir=" + dir.getAbsolutePath());
        new CardTerminal(dir).run();
    }
}
