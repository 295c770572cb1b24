/*
 * Lists every calendar day from @DATE through @TODATE, or just @DATE alone, as date elements in
 * dd.MM.yyyy inside a date_list element.
 */
package de.mibetix.pos.reporting;

import de.mibetix.pos.db.beans.IReportTransaction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.IResponder;

public class DateList implements IReportTransaction {

    private static final long serialVersionUID = 1L;

    private SimpleDateFormat  sdfd             = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    public String createXml(IResponder response, LinkedHashMap<String, Object> parameters)
                    throws TransactException {
        if (parameters.get("@DATE") == null)
            throw new TransactException(14, "no DATE");
        if (!(parameters.get("@DATE") instanceof Date))
            throw new TransactException(14, "DATE not of Type Date");
        Date fromDate = DateUtils.stripTime((Date) parameters.get("@DATE"));
        Date toDate = null;
        if (parameters.get("@TODATE") == null) {
            toDate = fromDate;
        } else {
            if (!(parameters.get("@TODATE") instanceof Date))
                throw new TransactException(14, "TODATE not of Type Date");
            toDate = DateUtils.stripTime((Date) parameters.get("@TODATE"));
        }
        // The Calendar uses the default time zone and locale. Adding to DAY_OF_YEAR rolls over
        // month and year ends.
        Calendar cal = Calendar.getInstance();
        cal.setTime(fromDate);
        Date startDate = DateUtils.stripTime(cal.getTime());
        StringBuffer buf = new StringBuffer();
        buf.append("<date_list>\r\n");
        // Both ends are inclusive, so a three-day range gives three elements. If @TODATE lies
        // before @DATE, the list is empty.
        while (!startDate.after(toDate)) {
            buf.append("    <date>").append(this.sdfd.format(startDate)).append("</date>\r\n");
            cal.add(Calendar.DAY_OF_YEAR, 1);
            startDate = cal.getTime();
        }
        buf.append("</date_list>\r\n");
        return buf.toString();
    }
}
