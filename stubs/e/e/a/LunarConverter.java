// Stand-in for the lunar calendar library's converter; the conversions are done by cn.6tail:lunar.
package e.e.a;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

public class LunarConverter {
    /** A leap month the year lacks counts as the plain month; days past the month's end run into the next. */
    public static SolarDate toSolar(LunarDate lunar) {
        LunarMonth month = lunar.isLeap() ? LunarMonth.fromYm(lunar.getYear(), -lunar.getMonth()) : null;
        if (month == null) month = LunarMonth.fromYm(lunar.getYear(), lunar.getMonth());
        Solar s = Solar.fromJulianDay(month.getFirstJulianDay() + lunar.getDay() - 1);
        return new SolarDate(s.getYear(), s.getMonth(), s.getDay());
    }

    public static LunarDate toLunar(SolarDate solar) {
        Lunar l = Solar.fromYmd(solar.getYear(), solar.getMonth(), solar.getDay()).getLunar();
        return new LunarDate(l.getYear(), Math.abs(l.getMonth()), l.getDay(), l.getMonth() < 0);
    }
}
