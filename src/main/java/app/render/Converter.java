package app.render;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Converts between dates and serial day numbers. In the 1904 system day 0 is 1 January 1904; in
 * the 1900 system day 1 is 1 January 1900 and day 60 is the 29 February 1900 that the system
 * counts, so days from 61 on are one more than the calendar gives.
 */
class Converter {
    private static LocalDate base(double serial, boolean date1904) {
        if (date1904) {
            return LocalDate.of(1904, 1, 1);
        }
        return serial < 61 ? LocalDate.of(1899, 12, 31) : LocalDate.of(1899, 12, 30);
    }

    static Encoding toDate(double serial, boolean date1904) {
        long days = (long) Math.floor(serial);
        LocalDate date = base(serial, date1904).plusDays(days);
        int seconds = (int) Math.round((serial - days) * 86400);
        return new Encoding(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static double toSerialNumber(Encoding date, boolean date1904) {
        LocalDate day = LocalDate.of(date.getYear(), date.getMonth(), date.getDay());
        long days = ChronoUnit.DAYS.between(LocalDate.of(1899, 12, 30), day);
        if (date1904) {
            days = ChronoUnit.DAYS.between(LocalDate.of(1904, 1, 1), day);
        } else if (days < 61) {
            days--;
        }
        return days + (date.getHour() * 3600 + date.getMinute() * 60 + date.getSecond()) / 86400.0;
    }
}
