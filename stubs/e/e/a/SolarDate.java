// Stand-in for the lunar calendar library's solar (Gregorian) date.
package e.e.a;

public class SolarDate {
    private final int year, month, day;

    public SolarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
