/*
 * Assembles the ObjectBox store model and a BoxStoreBuilder that knows all six entity info
 * classes. builder() first calls getModel, which records the last used entity, index and relation
 * numbers and then describes each entity in turn. Every entity, property, index and relation is
 * given as a number plus a long. builder() then registers each *_ __INSTANCE and returns the
 * builder unbuilt, so opening the store is left to its caller.
 */
package com.briverex.ticker.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the store model for all six entities. Every number and long pair here must stay equal to
 * the matching *_ class; for example, Moment_.deleteAt uses 8 and deleteAt below uses id(8, ...).
 */
public class MyObjectBox {
    /**
     * Registers entity infos in the same order getModel describes them: Label, CalendarEvent,
     * ApproachingTask, Alert, Moment, Widget.
     */
    public static BoxStoreBuilder builder() {
        // getModel runs once per builder() call. Its bytes go straight into the BoxStoreBuilder
        // constructor and are not kept here.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Label_.__INSTANCE);
        builder.entity(CalendarEvent_.__INSTANCE);
        builder.entity(ApproachingTask_.__INSTANCE);
        builder.entity(Alert_.__INSTANCE);
        builder.entity(Moment_.__INSTANCE);
        builder.entity(Widget_.__INSTANCE);

        return builder;
    }

    /**
     * These calls hold the largest values found below. lastEntityId(13, ...) repeats Alert's id(13, ...),
     * lastIndexId(15, ...) repeats Alert's momentId indexId(15, ...), and lastRelationId(1, ...) repeats Label's "moments"
     * relation.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(13, 2126674801398752412L);
        modelBuilder.lastIndexId(15, 3976154626544268736L);
        modelBuilder.lastRelationId(1, 4499772350548676966L);
        // Each buildEntity method opens one entity, adds its columns and calls entityDone before
        // the next method opens another. build() then turns the whole model into the returned
        // bytes.
        buildEntityLabel(modelBuilder);
        buildEntityCalendarEvent(modelBuilder);
        buildEntityApproachingTask(modelBuilder);
        buildEntityAlert(modelBuilder);
        buildEntityMoment(modelBuilder);
        buildEntityWidget(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityLabel(ModelBuilder modelBuilder) {
        // Label is stored under the entity name "Tag", while Moment uses its class name, matching
        // Moment_.__DB_NAME.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Tag");
        // Each entity's lastPropertyId(...) pair repeats its highest-numbered id(...) pair, here synced's id(4,
        // ...). This holds in every builder in this class.
        entityBuilder.id(8, 3814173097078373887L).lastPropertyId(4, 3445541677090842575L);
        entityBuilder.flags(1);
        // name is Label's only indexed column, with index number 10. Label's property numbers are
        // 1, 2 and 4, so 3 is unused while lastPropertyId still names 4.
        entityBuilder.property("name", 9).id(1, 5386144080285280710L).flags(2080).indexId(10, 6760865565370645617L);
        entityBuilder.property("id", 6).id(2, 4929249708214830151L).flags(1);
        entityBuilder.property("synced", 1).id(4, 3445541677090842575L).flags(4);
        // Points at Moment through the long from buildEntityMoment's id(3, ...). The 1 is the
        // relation number that Moment_.labels also uses.
        entityBuilder.relation("moments", 1, 4499772350548676966L, 3, 6775066902434779771L);
        entityBuilder.entityDone();
    }

    private static void buildEntityCalendarEvent(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CalendarEvent");
        entityBuilder.id(5, 7983649852699511751L).lastPropertyId(6, 8600797213100059891L);
        entityBuilder.flags(1);
        // Id flags are not the same everywhere: 131 here, in Moment and in Widget, 129 in
        // ApproachingTask, 3 in Alert and 1 in Label. Copying an id line from another entity can
        // therefore change its flags.
        entityBuilder.property("id", 6).id(1, 9091288150521798442L).flags(131);
        entityBuilder.property("eventId", 6).id(2, 1854274061279293404L).flags(2);
        entityBuilder.property("updateAt", 6).id(4, 6363892039488193112L).flags(2);
        entityBuilder.property("createAt", 6).id(5, 3233331886488882103L).flags(2);
        entityBuilder.property("deleteAt", 6).id(6, 8600797213100059891L).flags(2);
        // Each relation column is added with property(...) and 11, names "Moment" as its target and
        // carries its own indexId(...) pair.
        entityBuilder.property("momentId", "Moment", "moment", 11).id(3, 7735268026368978034L).flags(1548).indexId(8, 3403722595762492269L);
        entityBuilder.entityDone();
    }

    private static void buildEntityApproachingTask(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ApproachingTask");
        // Entity numbers in use are 3 (Moment), 4 (Widget), 5 (CalendarEvent), 8 (Label), 12
        // (ApproachingTask) and 13 (Alert). That is why lastEntityId names 13.
        entityBuilder.id(12, 4853276396104804642L).lastPropertyId(6, 3715112213391904526L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7367353352332646220L).flags(129);
        entityBuilder.property("createAt", 6).id(2, 5478270076428152797L).flags(2);
        entityBuilder.property("ignore", 1).id(3, 8486432185739545787L).flags(4);
        entityBuilder.property("firstAlerted", 1).id(4, 9070723891669251615L).flags(4);
        entityBuilder.property("lastAlerted", 1).id(5, 8773047728368471191L).flags(4);
        // Index numbers in use are 4, 7, 8, 10, 14 and 15. This column takes 14, one below Alert's
        // 15, the largest.
        entityBuilder.property("momentId", "Moment", "moment", 11).id(6, 3715112213391904526L).flags(1548).indexId(14, 962430365059447993L);
        entityBuilder.entityDone();
    }

    private static void buildEntityAlert(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Alert");
        // Alert uses property numbers 1, 3, 4, 5 and 6, so 2 is unused and lastPropertyId points
        // at content's 6.
        entityBuilder.id(13, 2126674801398752412L).lastPropertyId(6, 4422123655754243043L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3645712816002679382L).flags(3);
        entityBuilder.property("nextTime", 6).id(4, 1546500284356648167L).flags(2);
        entityBuilder.property("duration", 6).id(5, 4366938882761902391L).flags(2);
        // content has no flags() call, like Moment's String columns other than uuid.
        entityBuilder.property("content", 9).id(6, 4422123655754243043L);
        // momentId is added last although its number is 3, after the columns numbered 4 to 6.
        entityBuilder.property("momentId", "Moment", "moment", 11).id(3, 1493882272423314909L).flags(1548).indexId(15, 3976154626544268736L);
        entityBuilder.entityDone();
    }

    private static void buildEntityMoment(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Moment");
        // 3 equals Moment_.__ENTITY_ID. lastPropertyId(40, ...) repeats startDate, the highest-numbered
        // property.
        entityBuilder.id(3, 6775066902434779771L).lastPropertyId(40, 1213478630178888918L);
        entityBuilder.flags(1);
        // The property(...) calls follow Moment_.__ALL_PROPERTIES order. The second argument tracks the
        // class Moment_ gives each column: 6 for long and Long, 5 for int, 9 for String, 1 for
        // boolean.
        entityBuilder.property("deleteAt", 6).id(8, 5747588966825054582L).flags(2);
        entityBuilder.property("updateAt", 6).id(9, 4473239805943592675L).flags(2);
        entityBuilder.property("createAt", 6).id(10, 856256458864725661L).flags(2);
        // id keeps property number 1 but is listed fourth, because __ALL_PROPERTIES puts the three
        // timestamps first.
        entityBuilder.property("id", 6).id(1, 138535769605274779L).flags(131);
        entityBuilder.property("name", 9).id(2, 4101955404723805379L);
        entityBuilder.property("note", 9).id(3, 5046972111664258765L);
        entityBuilder.property("dateTime", 6).id(4, 4107627772753989845L).flags(2);
        entityBuilder.property("unionDate", 5).id(17, 7297587530038467752L).flags(2);
        entityBuilder.property("periodType", 5).id(5, 1374428526548977985L).flags(4);
        entityBuilder.property("countdownFormatType", 5).id(18, 7503422134476372144L).flags(2);
        entityBuilder.property("image", 9).id(12, 2282612008717517472L);
        entityBuilder.property("imagePrimaryColor", 5).id(22, 6308905964505429179L).flags(4);
        // uuid is the only Moment column with an indexId(...) pair.
        entityBuilder.property("uuid", 9).id(13, 7843317562891437143L).flags(2048).indexId(7, 4410732365370212213L);
        entityBuilder.property("sourceUuid", 9).id(26, 1255309592663952674L);
        entityBuilder.property("solarDate", 6).id(32, 6701896694268777748L).flags(2);
        entityBuilder.property("type", 9).id(39, 662645704978839882L);
        entityBuilder.property("showInLockScreen", 1).id(36, 7192184357460868961L).flags(4);
        entityBuilder.property("showAnniversaryCount", 1).id(38, 5931315454992430441L).flags(4);
        entityBuilder.property("sourceSolarDate", 6).id(35, 7903555516253551014L).flags(2);
        entityBuilder.property("time", 5).id(33, 2594189443899326271L).flags(2);
        entityBuilder.property("pauseAt", 6).id(29, 1683042813015533851L).flags(2);
        entityBuilder.property("startDate", 6).id(40, 1213478630178888918L).flags(2);
        entityBuilder.property("position", 5).id(21, 564882335965223797L).flags(4);
        entityBuilder.property("showShortcut", 1).id(14, 5207766195651414103L).flags(4);
        entityBuilder.property("showNotification", 1).id(23, 6102970640497213207L).flags(4);
        entityBuilder.property("needUpdate", 1).id(11, 4137454642194613023L).flags(4);
        entityBuilder.property("dateType", 5).id(34, 4066084060917714053L).flags(4);
        entityBuilder.property("autoDelete", 1).id(24, 6208987994927212205L).flags(4);
        entityBuilder.property("isExpanded", 1).id(27, 5931374134721684891L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityWidget(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Widget");
        // Widget's property calls follow the field order of the Widget class, and the moment
        // relation becomes the momentId column at the end. lastPropertyId 38 repeats blurRadius.
        entityBuilder.id(4, 4391122292366465315L).lastPropertyId(38, 5737819443206071035L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 49529933457915524L).flags(131);
        // type is stored with code 5, matching the @Convert dbType of Integer on Widget.type.
        entityBuilder.property("type", 5).id(2, 4827258849629867603L).flags(2);
        entityBuilder.property("bgColor", 5).id(31, 8201154271400426289L).flags(4);
        entityBuilder.property("bgTransparent", 1).id(32, 8067337447920885143L).flags(4);
        entityBuilder.property("textColor", 5).id(4, 2321174957468924199L).flags(4);
        entityBuilder.property("titleSize", 5).id(16, 3388740192346686021L).flags(4);
        entityBuilder.property("descriptionSize", 5).id(17, 5427994787723185795L).flags(4);
        // Code 7 appears only here, for Widget's four float fields: bgColorPosition,
        // textColorPosition, textAlphaPosition and bgRadiusRatio.
        entityBuilder.property("bgColorPosition", 7).id(33, 5292340784489821009L).flags(4);
        entityBuilder.property("textColorPosition", 7).id(23, 6570962216669869075L).flags(4);
        entityBuilder.property("textAlphaPosition", 7).id(24, 6695271570025674798L).flags(4);
        entityBuilder.property("bgRadius", 5).id(35, 1371260250151998448L).flags(4);
        entityBuilder.property("blurRadius", 5).id(38, 5737819443206071035L).flags(4);
        entityBuilder.property("bgRadiusRatio", 7).id(36, 1900753958519364850L).flags(4);
        entityBuilder.property("width", 5).id(26, 4546789630993154286L).flags(4);
        entityBuilder.property("height", 5).id(27, 883423654610817582L).flags(4);
        entityBuilder.property("layoutType", 5).id(30, 2525029370643110370L).flags(4);
        entityBuilder.property("showTitle", 1).id(29, 5727647230781443663L).flags(4);
        // Widget's relation column has property number 15 and index number 4, the lowest index
        // number in the model.
        entityBuilder.property("momentId", "Moment", "moment", 11).id(15, 6457786612968557904L).flags(1548).indexId(4, 1248370416231120371L);
        entityBuilder.entityDone();
    }
}
