/*
 * Orders LineTiming entries by their first departure, read as hours and minutes from the first
 * string of getTiming, using the current hour of the day as a pivot. When either hour is earlier
 * than the current hour, a separate ordering by hour applies. When both hours are at or after the
 * current hour, entries sort in plain ascending order by hour and then minute.
 */
package com.landadex.sofiatraffic.android.database;

import com.landadex.sofiatraffic.android.model.LineTiming;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

public final class TimetableComparator implements Comparator {

    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    @Override
    public int compare(Object a, Object b) {

        int n1h, n1m, n2h, n2m, now;
        LineTiming nt1, nt2;
        ArrayList n1Times, n2Times;

        nt1 = (LineTiming) a;
        nt2 = (LineTiming) b;

        n1Times = nt1.getTiming();
        n2Times = nt2.getTiming();

        // Only the first timing string is read, and its first two colon-separated parts must parse
        // as integers. An empty timing list or a malformed time throws.
        final String n1 = (String) n1Times.get(0);
        final String n2 = (String) n2Times.get(0);

        final String[] nn1 = n1.split(":");
        final String[] nn2 = n2.split(":");

        n1h = Integer.parseInt(nn1[0]);
        n1m = Integer.parseInt(nn1[1]);
        n2h = Integer.parseInt(nn2[0]);
        n2m = Integer.parseInt(nn2[1]);

        final Calendar cal = Calendar.getInstance();
        now = cal.get(Calendar.HOUR_OF_DAY);

        // Worked example at 14:xx. 09:10 against 16:00 gives 1, and 09:10 against 11:00 also gives
        // 1, so the larger hour comes first among earlier hours. 16:00 against 09:10 gives -1. Two
        // entries with the same earlier hour fall through to the minute comparison below.
        if (n1h < now || n2h < now) {

            if (n2h >= now) {
                if (n1h <= n2h) {
                    return n1h < n2h ? 1 : 0;
                }
                return -1;
            }

            if (n1h < n2h) {
                return 1;
            } else if (n1h > n2h) {
                return -1;
            }
        }

        // Plain ascending order by hour, then by minute. For example, 15:20 against 15:05 gives 1.
        if (n1h > n2h) {
            return 1;

        } else if (n1h < n2h) {
            return -1;

        } else if (n1m > n2m) {
            return 1;

        } else if (n1m == n2m) {
            return 0;
        }

        return -1;
    }
}
