package com.briverex.ticker.bean;

import io.objectbox.g_2;
import io.objectbox.l;

/**
 * Builds the store model for all six entities. Every number and long pair here must stay equal to
 * the matching *_ class; for example, Moment_.deleteAt uses 8 and deleteAt below uses d(8, ...).
 */
public class MyObjectBox {
    /**
     * Registers the same six entities, in the same order, that getModel describes.
     */
    public static g_2 builder() {
        g_2 builder = new g_2(getModel());
        builder.m(Label_.__INSTANCE);
        builder.m(CalendarEvent_.__INSTANCE);
        builder.m(ApproachingTask_.__INSTANCE);
        builder.m(Alert_.__INSTANCE);
        builder.m(Moment_.__INSTANCE);
        builder.m(Widget_.__INSTANCE);

        return builder;
    }

    /**
     * These calls hold the largest values found below. d(13, ...) repeats Alert's e(13, ...),
     * e(15, ...) repeats Alert's momentId e(15, ...), and f(1, ...) repeats Label's "moments"
     * relation.
     */
    private static byte[] getModel() {
        l modelBuilder = new l();
        modelBuilder.d(13, 2126674801398752412L);
        modelBuilder.e(15, 3976154626544268736L);
        modelBuilder.f(1, 4499772350548676966L);
        buildEntityLabel(modelBuilder);
        buildEntityCalendarEvent(modelBuilder);
        buildEntityApproachingTask(modelBuilder);
        buildEntityAlert(modelBuilder);
        buildEntityMoment(modelBuilder);
        buildEntityWidget(modelBuilder);
        return modelBuilder.a();
    }

    private static void buildEntityLabel(l modelBuilder) {
        // The Label entity is recorded under "Tag"; that string, not the class name, is how this
        // model knows it.
        l.a entityBuilder = modelBuilder.c("Tag");
        // Each entity's f(...) pair repeats its highest-numbered d(...) pair, here synced's d(4,
        // ...). This holds in every builder in this class.
        entityBuilder.e(8, 3814173097078373887L).f(4, 3445541677090842575L);
        entityBuilder.d(1);
        entityBuilder.g("name", 9).d(1, 5386144080285280710L).c(2080).e(10, 6760865565370645617L);
        entityBuilder.g("id", 6).d(2, 4929249708214830151L).c(1);
        entityBuilder.g("synced", 1).d(4, 3445541677090842575L).c(4);
        // Points at Moment through the long from buildEntityMoment's e(3, ...). The 1 is the
        // relation number that Moment_.labels also uses.
        entityBuilder.j("moments", 1, 4499772350548676966L, 3, 6775066902434779771L);
        entityBuilder.c();
    }

    private static void buildEntityCalendarEvent(l modelBuilder) {
        l.a entityBuilder = modelBuilder.c("CalendarEvent");
        entityBuilder.e(5, 7983649852699511751L).f(6, 8600797213100059891L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 9091288150521798442L).c(131);
        entityBuilder.g("eventId", 6).d(2, 1854274061279293404L).c(2);
        entityBuilder.g("updateAt", 6).d(4, 6363892039488193112L).c(2);
        entityBuilder.g("createAt", 6).d(5, 3233331886488882103L).c(2);
        entityBuilder.g("deleteAt", 6).d(6, 8600797213100059891L).c(2);
        // Each relation column is added with i(...) and 11, names "Moment" as its target and
        // carries its own e(...) pair.
        entityBuilder.i("momentId", "Moment", "moment", 11).d(3, 7735268026368978034L).c(1548).e(8, 3403722595762492269L);
        entityBuilder.c();
    }

    private static void buildEntityApproachingTask(l modelBuilder) {
        l.a entityBuilder = modelBuilder.c("ApproachingTask");
        entityBuilder.e(12, 4853276396104804642L).f(6, 3715112213391904526L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 7367353352332646220L).c(129);
        entityBuilder.g("createAt", 6).d(2, 5478270076428152797L).c(2);
        entityBuilder.g("ignore", 1).d(3, 8486432185739545787L).c(4);
        entityBuilder.g("firstAlerted", 1).d(4, 9070723891669251615L).c(4);
        entityBuilder.g("lastAlerted", 1).d(5, 8773047728368471191L).c(4);
        entityBuilder.i("momentId", "Moment", "moment", 11).d(6, 3715112213391904526L).c(1548).e(14, 962430365059447993L);
        entityBuilder.c();
    }

    private static void buildEntityAlert(l modelBuilder) {
        l.a entityBuilder = modelBuilder.c("Alert");
        entityBuilder.e(13, 2126674801398752412L).f(6, 4422123655754243043L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 3645712816002679382L).c(3);
        entityBuilder.g("nextTime", 6).d(4, 1546500284356648167L).c(2);
        entityBuilder.g("duration", 6).d(5, 4366938882761902391L).c(2);
        entityBuilder.g("content", 9).d(6, 4422123655754243043L);
        entityBuilder.i("momentId", "Moment", "moment", 11).d(3, 1493882272423314909L).c(1548).e(15, 3976154626544268736L);
        entityBuilder.c();
    }

    private static void buildEntityMoment(l modelBuilder) {
        l.a entityBuilder = modelBuilder.c("Moment");
        // 3 equals Moment_.__ENTITY_ID. f(40, ...) repeats startDate, the highest-numbered
        // property.
        entityBuilder.e(3, 6775066902434779771L).f(40, 1213478630178888918L);
        entityBuilder.d(1);
        // The g(...) calls follow Moment_.__ALL_PROPERTIES order. The second argument tracks the
        // class Moment_ gives each column: 6 for long and Long, 5 for int, 9 for String, 1 for
        // boolean.
        entityBuilder.g("deleteAt", 6).d(8, 5747588966825054582L).c(2);
        entityBuilder.g("updateAt", 6).d(9, 4473239805943592675L).c(2);
        entityBuilder.g("createAt", 6).d(10, 856256458864725661L).c(2);
        entityBuilder.g("id", 6).d(1, 138535769605274779L).c(131);
        entityBuilder.g("name", 9).d(2, 4101955404723805379L);
        entityBuilder.g("note", 9).d(3, 5046972111664258765L);
        entityBuilder.g("dateTime", 6).d(4, 4107627772753989845L).c(2);
        entityBuilder.g("unionDate", 5).d(17, 7297587530038467752L).c(2);
        entityBuilder.g("periodType", 5).d(5, 1374428526548977985L).c(4);
        entityBuilder.g("countdownFormatType", 5).d(18, 7503422134476372144L).c(2);
        entityBuilder.g("image", 9).d(12, 2282612008717517472L);
        entityBuilder.g("imagePrimaryColor", 5).d(22, 6308905964505429179L).c(4);
        // uuid is the only Moment column with an e(...) pair.
        entityBuilder.g("uuid", 9).d(13, 7843317562891437143L).c(2048).e(7, 4410732365370212213L);
        entityBuilder.g("sourceUuid", 9).d(26, 1255309592663952674L);
        entityBuilder.g("solarDate", 6).d(32, 6701896694268777748L).c(2);
        // Declared 9 because MomentTypeConverter's stored class in Moment_ is String.class.
        entityBuilder.g("type", 9).d(39, 662645704978839882L);
        entityBuilder.g("showInLockScreen", 1).d(36, 7192184357460868961L).c(4);
        entityBuilder.g("showAnniversaryCount", 1).d(38, 5931315454992430441L).c(4);
        entityBuilder.g("sourceSolarDate", 6).d(35, 7903555516253551014L).c(2);
        entityBuilder.g("time", 5).d(33, 2594189443899326271L).c(2);
        entityBuilder.g("pauseAt", 6).d(29, 1683042813015533851L).c(2);
        entityBuilder.g("startDate", 6).d(40, 1213478630178888918L).c(2);
        entityBuilder.g("position", 5).d(21, 564882335965223797L).c(4);
        entityBuilder.g("showShortcut", 1).d(14, 5207766195651414103L).c(4);
        entityBuilder.g("showNotification", 1).d(23, 6102970640497213207L).c(4);
        entityBuilder.g("needUpdate", 1).d(11, 4137454642194613023L).c(4);
        entityBuilder.g("dateType", 5).d(34, 4066084060917714053L).c(4);
        entityBuilder.g("autoDelete", 1).d(24, 6208987994927212205L).c(4);
        entityBuilder.g("isExpanded", 1).d(27, 5931374134721684891L).c(4);
        entityBuilder.c();
    }

    private static void buildEntityWidget(l modelBuilder) {
        l.a entityBuilder = modelBuilder.c("Widget");
        entityBuilder.e(4, 4391122292366465315L).f(38, 5737819443206071035L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 49529933457915524L).c(131);
        // Declared 5, in line with the Integer dbType on Widget's @Convert.
        entityBuilder.g("type", 5).d(2, 4827258849629867603L).c(2);
        entityBuilder.g("bgColor", 5).d(31, 8201154271400426289L).c(4);
        entityBuilder.g("bgTransparent", 1).d(32, 8067337447920885143L).c(4);
        entityBuilder.g("textColor", 5).d(4, 2321174957468924199L).c(4);
        entityBuilder.g("titleSize", 5).d(16, 3388740192346686021L).c(4);
        entityBuilder.g("descriptionSize", 5).d(17, 5427994787723185795L).c(4);
        // In Widget, 7 appears on exactly the float fields.
        entityBuilder.g("bgColorPosition", 7).d(33, 5292340784489821009L).c(4);
        entityBuilder.g("textColorPosition", 7).d(23, 6570962216669869075L).c(4);
        entityBuilder.g("textAlphaPosition", 7).d(24, 6695271570025674798L).c(4);
        entityBuilder.g("bgRadius", 5).d(35, 1371260250151998448L).c(4);
        entityBuilder.g("blurRadius", 5).d(38, 5737819443206071035L).c(4);
        entityBuilder.g("bgRadiusRatio", 7).d(36, 1900753958519364850L).c(4);
        entityBuilder.g("width", 5).d(26, 4546789630993154286L).c(4);
        entityBuilder.g("height", 5).d(27, 883423654610817582L).c(4);
        entityBuilder.g("layoutType", 5).d(30, 2525029370643110370L).c(4);
        entityBuilder.g("showTitle", 1).d(29, 5727647230781443663L).c(4);
        entityBuilder.i("momentId", "Moment", "moment", 11).d(15, 6457786612968557904L).c(1548).e(4, 1248370416231120371L);
        entityBuilder.c();
    }
}
