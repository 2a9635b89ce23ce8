/*
 * Describes the Widget entity to ObjectBox: entity id 4, its name, eighteen Property objects each
 * carrying a position index and a property id, the to-one link to Moment through momentId, and the
 * cursor factory and id getter. The static fields are built once in declaration order, and every
 * EntityInfo getter returns one of them, so all callers share the same instances. WidgetCursor
 * reads the property ids here when it writes rows, and query code such as WidgetService uses the
 * Property fields as filters.
 */
package com.briverex.ticker.bean;

import com.briverex.ticker.bean.enumeration.WidgetType;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;
import io.objectbox.relation.RelationInfo;

/**
 * Properties for entity "Widget". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Widget_ implements EntityInfo<Widget> {

    public static final String __DB_NAME = "Widget";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "Widget";

    public static final Class<Widget> __ENTITY_CLASS = Widget.class;

    public static final CursorFactory<Widget> __CURSOR_FACTORY = new WidgetCursor.Factory();

    @Internal
    static final WidgetIdGetter __ID_GETTER = new WidgetIdGetter();

    /**
     * Declared after the factory and id getter and before every Property, since static fields
     * initialize in order and each Property receives __INSTANCE; moving it lower would hand them
     * null.
     */
    public final static Widget_ __INSTANCE = new Widget_();

    /**
     * Boxed Long so an unsaved Widget can hold null; WidgetIdGetter and WidgetCursor.put both
     * treat null as 0.
     */
    public final static Property<Widget> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * Stored as an int and mapped to WidgetType through WidgetConverter, the same converter type
     * WidgetCursor uses when writing.
     */
    public final static Property<Widget> type = new Property<>(__INSTANCE, 1, 2, int.class, "type", false, "type", WidgetType.WidgetConverter.class, WidgetType.class);

    /**
     * The third argument does not follow the index order. Each value is read through .id into
     * WidgetCursor's __ID_ fields.
     */
    public final static Property<Widget> bgColor = new Property<>(__INSTANCE, 2, 31, int.class, "bgColor");

    /**
     * A boolean property; WidgetCursor.put writes it as 1 or 0.
     */
    public final static Property<Widget> bgTransparent = new Property<>(__INSTANCE, 3, 32, boolean.class, "bgTransparent");

    public final static Property<Widget> textColor = new Property<>(__INSTANCE, 4, 4, int.class, "textColor");

    public final static Property<Widget> titleSize = new Property<>(__INSTANCE, 5, 16, int.class, "titleSize");

    public final static Property<Widget> descriptionSize = new Property<>(__INSTANCE, 6, 17, int.class, "descriptionSize");

    public final static Property<Widget> bgColorPosition = new Property<>(__INSTANCE, 7, 33, float.class, "bgColorPosition");

    public final static Property<Widget> textColorPosition = new Property<>(__INSTANCE, 8, 23, float.class, "textColorPosition");

    public final static Property<Widget> textAlphaPosition = new Property<>(__INSTANCE, 9, 24, float.class, "textAlphaPosition");

    public final static Property<Widget> bgRadius = new Property<>(__INSTANCE, 10, 35, int.class, "bgRadius");

    public final static Property<Widget> blurRadius = new Property<>(__INSTANCE, 11, 38, int.class, "blurRadius");

    public final static Property<Widget> bgRadiusRatio = new Property<>(__INSTANCE, 12, 36, float.class, "bgRadiusRatio");

    public final static Property<Widget> width = new Property<>(__INSTANCE, 13, 26, int.class, "width");

    public final static Property<Widget> height = new Property<>(__INSTANCE, 14, 27, int.class, "height");

    public final static Property<Widget> layoutType = new Property<>(__INSTANCE, 15, 30, int.class, "layoutType");

    public final static Property<Widget> showTitle = new Property<>(__INSTANCE, 16, 29, boolean.class, "showTitle");

    /**
     * Holds the id of the related Moment; WidgetCursor.put fills it from the ToOne's target id.
     */
    public final static Property<Widget> momentId = new Property<>(__INSTANCE, 17, 15, long.class, "momentId", true /* Flag as to-one relation in this source entity */);

    /**
     * Listed in the same order as the first constructor argument, from 0 for id through 17 for
     * momentId.
     */
    public final static Property<Widget>[] __ALL_PROPERTIES = new Property[]{id, type, bgColor, bgTransparent, textColor, titleSize, descriptionSize, bgColorPosition, textColorPosition, textAlphaPosition, bgRadius, blurRadius, bgRadiusRatio, width, height, layoutType, showTitle, momentId};

    public final static Property<Widget> __ID_PROPERTY = id;

    /**
     * Ties momentId to Moment_.__INSTANCE and reaches each Widget's ToOne through the getter
     * below.
     */
    public final static RelationInfo<Widget, Moment> moment = new RelationInfo<>(__INSTANCE, Moment_.__INSTANCE,
            momentId, new ToOneGetter<Widget>() {
        @Override
        public ToOne<Moment> getToOne(Widget entity) {
            return entity.getMoment();
        }
    });

    @Override
    public Property<Widget>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Widget> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Widget> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Widget> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<Widget> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class WidgetIdGetter implements IdGetter<Widget> {
        @Override
        public long getId(Widget object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }

}
