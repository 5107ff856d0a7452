/*
 * Holds a date and time as six integer fields set once in the constructor. There are no range
 * checks, so a month of 13 or an hour of 25 is stored as given.
 */
package app.render;

import java.time.LocalDateTime;

/**
 * A date and time of day.
 */
public class Encoding {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;

    public Encoding(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Now.
     */
    static Encoding getDefault() {
        // The system clock is read in the default time zone. The month comes as 1 for January
        // through 12, and fractions of a second are dropped.
        LocalDateTime now = LocalDateTime.now();
        return new Encoding(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond());
    }

    public int getYear() {
        return this.year;
    }

    public int getMonth() {
        return this.month;
    }

    int getDay() {
        return this.day;
    }

    int getHour() {
        return this.hour;
    }

    int getMinute() {
        return this.minute;
    }

    int getSecond() {
        return this.second;
    }
}
