/*
 * Lists monthly booking periods, newest first, as LookupData entries. Each id is the epoch
 * milliseconds of the month's first day at midnight, and each display value is month/year. The
 * list starts at the current month and runs back to a start month that depends on currentPeriods.
 */
package net.ixvavel.pos.transactions;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;

public class GetBookingPeriods implements IJsonTransaction {
    private static final long serialVersionUID = 1L;
    private String sessionHash;
    private Boolean currentPeriods;

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public boolean requiresSession() {
        return true;
    }
    
    public void execute(Session session, IResponder response) throws Exception {
        Calendar cal = Calendar.getInstance();
        Date today = new Date();
        cal.setTime(today);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        
        Date lastDate = DateUtils.stripTime(cal.getTime());
        
        // A missing flag counts as false, which selects the fixed start month set in code below.
        if (this.currentPeriods == null)
            this.currentPeriods = new Boolean(false);
        
        Date startDate = null;
        if (this.currentPeriods) {
            cal.setTime(today);
            // Before day 10, the previous two months are listed; from day 10 on, only the previous
            // one: on day 5 the list has three entries, on day 15 two.
            if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.MONTH, -2);
                startDate = DateUtils.stripTime(cal.getTime());
            } else {
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.MONTH, -1);
                startDate = DateUtils.stripTime(cal.getTime());
            }
        } else {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // Calendar months are zero-based, so 2 is the third month of the year.
            cal.set(Calendar.MONTH, 2);
            cal.set(Calendar.YEAR, 2017);
            startDate = DateUtils.stripTime(cal.getTime());
        }
        
        
        Vector<LookupData> periods = new Vector<LookupData>();
        Date date = lastDate;
        LookupData ld = new LookupData();
        // The do-while emits at least the current month even if the start lies later. Each pass
        // steps back one month from midnight of a first day, so every id is a first-of-month
        // midnight.
        do {
            ld = new LookupData();
            cal.setTime(date);
            ld.setId(""+date.getTime());
            // One is added because Calendar months start at 0.
            ld.setDisplayValue(""+(cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.YEAR));
            periods.add(ld);
            
             cal.add(Calendar.MONTH, -1);
             date = cal.getTime();
        } while (date.before(startDate) == false);
        
        response.respond(periods);
        
    }

    public Boolean getCurrentPeriods() {
        return currentPeriods;
    }

    public void setCurrentPeriods(Boolean currentPeriods) {
        this.currentPeriods = currentPeriods;
    }
    
}
