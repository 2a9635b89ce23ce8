/*
 * Writes a Widget into ObjectBox through the native cursor. put first stores a pending related
 * Moment through a cursor on the Moment box. It then sends the fields in three chained collect
 * calls, keyed by property ids copied from Widget_. Last, it writes the assigned id back to the
 * entity and attaches it to the store. Factory builds these cursors and is the instance Widget_
 * exposes as its cursor factory.
 */
package com.briverex.ticker.bean;

import com.briverex.ticker.bean.enumeration.WidgetType;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

@SuppressWarnings("unused")
public final class WidgetCursor extends Cursor<Widget> {
    /**
     * Turns a null id into 0, which getId below reports for an entity not yet stored.
     */
    private static final Widget_.WidgetIdGetter ID_GETTER = Widget_.__ID_GETTER;
    // @formatter:off
    private static final int __ID_type = Widget_.type.id;
    private static final int __ID_bgColor = Widget_.bgColor.id;
    private static final int __ID_bgTransparent = Widget_.bgTransparent.id;
    private static final int __ID_textColor = Widget_.textColor.id;
    private static final int __ID_titleSize = Widget_.titleSize.id;
    private static final int __ID_descriptionSize = Widget_.descriptionSize.id;
    private static final int __ID_bgColorPosition = Widget_.bgColorPosition.id;
    private static final int __ID_textColorPosition = Widget_.textColorPosition.id;
    private static final int __ID_textAlphaPosition = Widget_.textAlphaPosition.id;
    private static final int __ID_bgRadius = Widget_.bgRadius.id;
    private static final int __ID_blurRadius = Widget_.blurRadius.id;
    private static final int __ID_bgRadiusRatio = Widget_.bgRadiusRatio.id;
    private static final int __ID_width = Widget_.width.id;
    private static final int __ID_height = Widget_.height.id;
    private static final int __ID_layoutType = Widget_.layoutType.id;
    private static final int __ID_showTitle = Widget_.showTitle.id;
    private static final int __ID_momentId = Widget_.momentId.id;


    @Override
    public final long getId(Widget entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Created per cursor and used only in put, to map a non-null WidgetType to its stored int.
     */
    private final WidgetType.WidgetConverter typeConverter = new WidgetType.WidgetConverter();


    public WidgetCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        // Widget_.__INSTANCE gives the base Cursor the entity's metadata.
        super(tx, cursor, Widget_.__INSTANCE, boxStoreForEntities);
    }

    /**
     * Attaches the entity to the box store so its relations can be resolved.
     */
    private void attachEntity(Widget entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long put(Widget entity) {
        ToOne<Moment> moment = entity.getMoment();
        // The related Moment is stored first when the ToOne needs it, so the target id passed as
        // momentId below is set. The extra cursor is closed in finally even if that put throws.
        if (moment != null && moment.internalRequiresPutTarget()) {
            Cursor<Moment> target = getRelationTargetCursor(Moment.class);
            try {
                moment.internalPutTarget(target);
            } finally {
                target.close();
            }
        }
        int __id1;
        int __id2;
        int __id3;
        int __id4;
        int __id5;
        int __id6;
        int __id8;
        int __id9;

        int __id10;

        WidgetType type = entity.getType();
        // A property id of 0 marks the slot as unused, the same way the 0 ids pad the collect
        // calls, so a null type is not written.
        __id1 = type != null ? __ID_type : 0;
        int typeValue;
        // typeValue is only a placeholder value when type is null, because its property id is then 0.
        if (type != null) {
            typeValue = typeConverter.convertToDatabaseValue(type);
        } else {
            typeValue = 0;
        }
        __id2 = __ID_bgColor;
        __id3 = __ID_textColor;
        __id4 = __ID_titleSize;
        __id5 = __ID_descriptionSize;
        __id6 = __ID_bgColorPosition;
        __id8 = __ID_bgRadius;
        __id9 = __ID_blurRadius;

        __id10 = __ID_width;


        // Fields are written over several calls: this first one passes PUT_FLAG_FIRST and id 0L, the middle one
        // passes 0, and only the last passes the real id.
        collect313311(cursor, 0L, PUT_FLAG_FIRST, 0, null, 0, null, 0, null, 0, null, __ID_momentId, entity.getMoment().getTargetId(), __id1, typeValue, __id2, entity.getBgColor(), __id3, entity.getTextColor(), __id4, entity.getTitleSize(), __id5, entity.getDescriptionSize(), __id6, entity.getBgColorPosition(), 0, 0.0);

        // Middle call, flag 0: bgRadius through layoutType, then bgTransparent as 1 or 0 and
        // textColorPosition; the trailing 0 id with 0.0 fills a slot left unused.
        collect313311(cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, __id8, entity.getBgRadius(), __id9, entity.getBlurRadius(), __id10, entity.getWidth(), __ID_height, entity.getHeight(), __ID_layoutType, entity.getLayoutType(), __ID_bgTransparent, entity.isBgTransparent() ? 1 : 0, __ID_textColorPosition, entity.getTextColorPosition(), 0, 0.0);

        // Final call, with PUT_FLAG_COMPLETE. A null id is passed as 0, which ObjectBox treats as a new
        // entity, and the call returns the id actually stored.
        long __assignedId = collect002033(cursor, entity.getId() != null ? entity.getId() : 0L, PUT_FLAG_COMPLETE, __ID_showTitle, entity.isShowTitle() ? 1L : 0L, 0, 0L, __ID_textAlphaPosition, entity.getTextAlphaPosition(), __ID_bgRadiusRatio, entity.getBgRadiusRatio(), 0, 0.0F, 0, 0.0, 0, 0.0, 0, 0.0);
        // Writing the stored id back means a second put of the same object updates that row
        // instead of adding another; for a new Widget, getId changes from null to the new id.
        entity.setId(__assignedId);

        attachEntity(entity);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Widget> {
        @Override
        public Cursor<Widget> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new WidgetCursor(tx, cursor, boxStoreForEntities);
        }
    }
    // @formatter:on
}
