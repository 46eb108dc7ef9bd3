/*
 * Maps an English short month name in any letter case to its two-digit month number, and returns
 * the input unchanged when it matches no month.
 */
package galmevio.pi.Utils;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Turns a month's short name ("Mar") into its two-digit number ("03").
 */
public class MonthConverter {

    public String monthNameToValue(Context context, String monthName) {
        String[] names = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
        for (int i = 0; i < 12; i++) {
            if (names[i].equalsIgnoreCase(monthName.trim())) {
                // For example, " mar " is trimmed and matches index 2 without regard to case, so
                // it gives "03".
                return String.format(Locale.ENGLISH, "%02d", i + 1);
            }
        }
        return monthName;
    }
}
