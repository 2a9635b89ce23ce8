/*
 * Maps Android layout resource ids and view tags to the data-binding classes that bind them, and
 * maps binding ids back to their field names, for the androidx data-binding runtime. A layout
 * resource id first goes through INTERNAL_LAYOUT_ID_LOOKUP to a small internal code from 1 to 32.
 * getDataBinder switches on that code and then checks the root view's tag string to choose the
 * binding class. getLayoutId goes the other way, from a tag string to a layout resource id,
 * through InnerLayoutIdLookup. Layouts not listed here yield null or 0, and collectDependencies
 * names the library mappers that cover the rest; every table is static, filled once in a static
 * initializer and only read afterwards.
 */
package com.briverex.ticker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briverex.ticker.databinding.ShareCardBinding;
import com.briverex.ticker.databinding.EventCardBinding;
import com.briverex.ticker.databinding.ItemAnniversaryBindingImpl;
import com.briverex.ticker.databinding.ViewLoadMoreBindingImpl;
import com.briverex.ticker.databinding.ItemDiscoveryHeaderBinding;
import com.briverex.ticker.databinding.WidgetBannerBinding;
import com.briverex.ticker.databinding.CountdownBindingImpl;
import com.briverex.ticker.databinding.ItemFontBindingImpl;
import com.briverex.ticker.databinding.MomentWidgetBindingImpl;
import com.briverex.ticker.databinding.ActivityShareMomentBindingImpl;
import com.briverex.ticker.databinding.ItemImageBindingImpl;
import com.briverex.ticker.databinding.WidgetMiniBindingImpl;
import com.briverex.ticker.databinding.DialogEditNickBinding;
import com.briverex.ticker.databinding.ItemImportFromContactsCardBinding;
import com.briverex.ticker.databinding.WidgetMiniTransparentBinding;
import com.briverex.ticker.databinding.CountdownButtonsBinding;
import com.briverex.ticker.databinding.CheckPrefixBinding;
import com.briverex.ticker.databinding.WidgetItemBinding;
import com.briverex.ticker.databinding.GalleryPickerBinding;
import com.briverex.ticker.databinding.SwipeMomentItemBinding;
import com.briverex.ticker.databinding.DialogPremiumFunctionBindingImpl;
import com.briverex.ticker.databinding.ItemMomentExpandBindingImpl;
import com.briverex.ticker.databinding.DialogProfileBindingImpl;
import com.briverex.ticker.databinding.ItemShareItemBindingImpl;
import com.briverex.ticker.databinding.DialogReminderBindingImpl;
import com.briverex.ticker.databinding.ItemTimeProgressBinding;
import com.briverex.ticker.databinding.FragmentFontsBinding;
import com.briverex.ticker.databinding.ItemWelcomeCardBinding;
import com.briverex.ticker.databinding.HomeBindingImpl;
import com.briverex.ticker.databinding.WidgetBindingImpl;
import com.briverex.ticker.databinding.ActivityMomentBindingImpl;
import com.briverex.ticker.databinding.ActivityAddBindingImpl;
import com.briverex.ticker.databinding.ActivityAlertBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every method reads only the static tables, so one instance can serve
 * any number of calls in any order.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal codes start at 1, not 0, because SparseIntArray.get returns 0 for a missing key;
   * getDataBinder uses localizedLayoutId > 0 to tell a listed layout from an unknown one, so no
   * layout may be given code 0.
   */
  private static final int LAYOUT_ACTIVITYADD = 1;

  private static final int LAYOUT_ACTIVITYALERT = 2;

  private static final int LAYOUT_ACTIVITYMOMENT = 3;

  private static final int LAYOUT_ACTIVITYSHAREMOMENT = 4;

  private static final int LAYOUT_DIALOGEDITNICK = 5;

  /**
   * Each code is used twice, as a value in INTERNAL_LAYOUT_ID_LOOKUP and as a case label in
   * getDataBinder, so a new layout needs an unused code in both places and its tag in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_DIALOGMOMENTTYPE = 6;

  private static final int LAYOUT_DIALOGPICKIMAGE = 7;

  private static final int LAYOUT_DIALOGPREMIUMFUNCTION = 8;

  private static final int LAYOUT_DIALOGPROFILE = 9;

  private static final int LAYOUT_DIALOGREMINDER = 10;

  private static final int LAYOUT_FRAGMENTFONTS = 11;

  private static final int LAYOUT_FRAGMENTMOMENTLIST = 12;

  private static final int LAYOUT_FRAGMENTSHAREMOMENT = 13;

  private static final int LAYOUT_ITEMANNIVERSARY = 14;

  private static final int LAYOUT_ITEMDISCOVERYHEADER = 15;

  private static final int LAYOUT_ITEMFONT = 16;

  private static final int LAYOUT_ITEMIMAGE = 17;

  private static final int LAYOUT_ITEMIMPORTFROMCONTACTSCARD = 18;

  private static final int LAYOUT_ITEMLABEL = 19;

  private static final int LAYOUT_ITEMMOMENT = 20;

  private static final int LAYOUT_ITEMMOMENTEXPAND = 21;

  private static final int LAYOUT_ITEMSHAREITEM = 22;

  private static final int LAYOUT_ITEMTIMEPROGRESS = 23;

  private static final int LAYOUT_ITEMWELCOMECARD = 24;

  private static final int LAYOUT_ITEMWIDGETMINI = 25;

  private static final int LAYOUT_OVERLAPWINDOW = 26;

  private static final int LAYOUT_VIEWLOADMORE = 27;

  private static final int LAYOUT_WIDGETBANNER = 28;

  private static final int LAYOUT_WIDGETBLUR = 29;

  private static final int LAYOUT_WIDGETMINI = 30;

  private static final int LAYOUT_WIDGETMINITRANSPARENT = 31;

  /**
   * The highest code, 32, equals the number of layouts: the codes run from 1 to 32 with no gaps,
   * one per put in the static block below.
   */
  private static final int LAYOUT_WIDGETNORMAL = 32;

  /**
   * Sized for the 32 layouts put below, so the array does not grow while the static block runs;
   * any layout id not put here reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Runs once at class initialization, so the table is complete before getDataBinder first reads
    // it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.activity_add, LAYOUT_ACTIVITYADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.activity_alert, LAYOUT_ACTIVITYALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.activity_moment, LAYOUT_ACTIVITYMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.activity_share_moment, LAYOUT_ACTIVITYSHAREMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.dialog_edit_nick, LAYOUT_DIALOGEDITNICK);
    // dialog_moment_type gets code 6, whose case returns CountdownButtonsBinding; binding class
    // names need not match layout names here, so to trace a layout to its binding, follow the
    // switch rather than the names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.dialog_moment_type, LAYOUT_DIALOGMOMENTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.dialog_pick_image, LAYOUT_DIALOGPICKIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.dialog_premium_function, LAYOUT_DIALOGPREMIUMFUNCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.dialog_profile, LAYOUT_DIALOGPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.dialog_reminder, LAYOUT_DIALOGREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.fragment_fonts, LAYOUT_FRAGMENTFONTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.fragment_moment_list, LAYOUT_FRAGMENTMOMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.fragment_share_moment, LAYOUT_FRAGMENTSHAREMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_anniversary, LAYOUT_ITEMANNIVERSARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_discovery_header, LAYOUT_ITEMDISCOVERYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_font, LAYOUT_ITEMFONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_image, LAYOUT_ITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_import_from_contacts_card, LAYOUT_ITEMIMPORTFROMCONTACTSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_label, LAYOUT_ITEMLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_moment, LAYOUT_ITEMMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_moment_expand, LAYOUT_ITEMMOMENTEXPAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_share_item, LAYOUT_ITEMSHAREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_time_progress, LAYOUT_ITEMTIMEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_welcome_card, LAYOUT_ITEMWELCOMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.item_widget_mini, LAYOUT_ITEMWIDGETMINI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.overlap_window, LAYOUT_OVERLAPWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.view_load_more, LAYOUT_VIEWLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.widget_banner, LAYOUT_WIDGETBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.widget_blur, LAYOUT_WIDGETBLUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.widget_mini, LAYOUT_WIDGETMINI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.widget_mini_transparent, LAYOUT_WIDGETMINITRANSPARENT);
    // A layout missing from this table never reaches the switch in getDataBinder, which then
    // returns null even if a case for it exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.briverex.ticker.R.layout.widget_normal, LAYOUT_WIDGETNORMAL);
  }

  /**
   * Builds the binding for a single-root layout. Example: R.layout.activity_moment reads as code
   * 3; a root tag of "layout-land/activity_moment_0" then gives a CountdownBindingImpl,
   * "layout/activity_moment_0" gives an ActivityMomentBindingImpl, and any other tag throws
   * IllegalArgumentException with that tag in the message.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module, or a layout not listed in the table, reads as 0 here, so the tag
    // check is skipped and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag string names the resource folder as well as the layout, so it tells apart variants
      // of one layout, such as the layout and layout-land versions, that share one resource id.
      final Object tag = view.getTag();
      if(tag == null) {
        // A listed layout whose root has no tag cannot be matched to a variant, so it fails with a
        // RuntimeException rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the string literal, so no cast of the Object tag is needed; a
      // tag that is not an equal String never matches and ends in that case's
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADD: {
          if ("layout/activity_add_0".equals(tag)) {
            return new ActivityAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALERT: {
          if ("layout/activity_alert_0".equals(tag)) {
            return new ActivityAlertBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOMENT: {
          if ("layout/activity_moment_0".equals(tag)) {
            return new ActivityMomentBindingImpl(component, view);
          }
          // activity_moment is the only layout here with two accepted tags, and the two tags
          // produce different binding classes, so a caller must not assume one concrete type for
          // this layout.
          if ("layout-land/activity_moment_0".equals(tag)) {
            return new CountdownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREMOMENT: {
          if ("layout/activity_share_moment_0".equals(tag)) {
            return new ActivityShareMomentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITNICK: {
          if ("layout/dialog_edit_nick_0".equals(tag)) {
            return new DialogEditNickBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_nick is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMOMENTTYPE: {
          if ("layout/dialog_moment_type_0".equals(tag)) {
            return new CountdownButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_moment_type is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPICKIMAGE: {
          if ("layout/dialog_pick_image_0".equals(tag)) {
            return new GalleryPickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pick_image is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPREMIUMFUNCTION: {
          if ("layout/dialog_premium_function_0".equals(tag)) {
            return new DialogPremiumFunctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_premium_function is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPROFILE: {
          if ("layout/dialog_profile_0".equals(tag)) {
            return new DialogProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMINDER: {
          if ("layout/dialog_reminder_0".equals(tag)) {
            return new DialogReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFONTS: {
          if ("layout/fragment_fonts_0".equals(tag)) {
            return new FragmentFontsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fonts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOMENTLIST: {
          if ("layout/fragment_moment_list_0".equals(tag)) {
            return new HomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_moment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREMOMENT: {
          if ("layout/fragment_share_moment_0".equals(tag)) {
            return new ShareCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANNIVERSARY: {
          if ("layout/item_anniversary_0".equals(tag)) {
            return new ItemAnniversaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_anniversary is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDISCOVERYHEADER: {
          if ("layout/item_discovery_header_0".equals(tag)) {
            return new ItemDiscoveryHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_discovery_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFONT: {
          if ("layout/item_font_0".equals(tag)) {
            return new ItemFontBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_font is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGE: {
          if ("layout/item_image_0".equals(tag)) {
            return new ItemImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPORTFROMCONTACTSCARD: {
          if ("layout/item_import_from_contacts_card_0".equals(tag)) {
            return new ItemImportFromContactsCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_import_from_contacts_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLABEL: {
          if ("layout/item_label_0".equals(tag)) {
            return new CheckPrefixBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_label is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOMENT: {
          if ("layout/item_moment_0".equals(tag)) {
            return new SwipeMomentItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_moment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOMENTEXPAND: {
          if ("layout/item_moment_expand_0".equals(tag)) {
            return new ItemMomentExpandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_moment_expand is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREITEM: {
          if ("layout/item_share_item_0".equals(tag)) {
            return new ItemShareItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMEPROGRESS: {
          if ("layout/item_time_progress_0".equals(tag)) {
            return new ItemTimeProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_time_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWELCOMECARD: {
          if ("layout/item_welcome_card_0".equals(tag)) {
            return new ItemWelcomeCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_welcome_card is invalid. Received: " + tag);
        }
        // item_widget_mini (code 25) and widget_mini (code 30) are separate layouts with separate
        // bindings, WidgetBindingImpl here and WidgetMiniBindingImpl below.
        case  LAYOUT_ITEMWIDGETMINI: {
          if ("layout/item_widget_mini_0".equals(tag)) {
            return new WidgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_widget_mini is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERLAPWINDOW: {
          if ("layout/overlap_window_0".equals(tag)) {
            return new EventCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for overlap_window is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOADMORE: {
          if ("layout/view_load_more_0".equals(tag)) {
            return new ViewLoadMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_load_more is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBANNER: {
          if ("layout/widget_banner_0".equals(tag)) {
            return new WidgetBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBLUR: {
          if ("layout/widget_blur_0".equals(tag)) {
            return new MomentWidgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_blur is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETMINI: {
          if ("layout/widget_mini_0".equals(tag)) {
            return new WidgetMiniBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_mini is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETMINITRANSPARENT: {
          if ("layout/widget_mini_transparent_0".equals(tag)) {
            return new WidgetMiniTransparentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_mini_transparent is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETNORMAL: {
          if ("layout/widget_normal_0".equals(tag)) {
            return new WidgetItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_normal is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id not in the table: the switch has a case for each of the 32
    // codes, and each case either returns or throws. Null tells the caller this mapper has no
    // binding for that id.
    return null;
  }

  /**
   * Looks up the layout resource id for a root tag. InnerLayoutIdLookup holds 33 tags for 32
   * layouts, so both "layout/activity_moment_0" and "layout-land/activity_moment_0" return
   * R.layout.activity_moment.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is read; HashMap would accept a null key, but 0 is the
    // value this method uses for not found.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so an unknown tag is turned into 0
    // explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for layouts whose root is several views; only the first view's tag is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so no layout is bound through this overload: a listed layout id
      // with a tagged first view falls through to null, while one with an untagged first view
      // still throws the RuntimeException above.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Mappers for the binding base adapters and the com.chad.library module. Each one covers its own
   * layouts and BR ids, since this class knows only the ones listed above. (db.DataBinderMapperImpl
   * is this module's mapper again, with a stale BR numbering: it is not added.)
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added; each call creates new instances of both.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Covers the layouts and binding ids of the androidx base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Covers the layouts and binding ids of the com.chad.library module, none of which appear in
    // this class's tables.
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the field name for a binding id, or null for any id outside 0 to 15, since
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Nested holder, so by the language's lazy class initialization the name table is built only
   * when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 16 matches the ids 0 to 15 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      // Id 0 is "_all", the data-binding name for every property at once; ids 1 to 15 follow in
      // alphabetical order of their names, so a new name sorted into the middle shifts every id
      // after it.
      sKeys.put(0, "_all");
      sKeys.put(1, "autoDelete");
      sKeys.put(2, "image");
      sKeys.put(3, "isEditMode");
      sKeys.put(4, "layoutType");
      sKeys.put(5, "moment");
      sKeys.put(6, "name");
      sKeys.put(7, "note");
      sKeys.put(8, "periodType");
      sKeys.put(9, "realMoment");
      sKeys.put(10, "solarDate");
      sKeys.put(11, "sourceSolarDate");
      sKeys.put(12, "startDate");
      sKeys.put(13, "time");
      sKeys.put(14, "unionDate");
      sKeys.put(15, "widget");
    }
  }

  /**
   * Built on the first getLayoutId call with a non-null tag, through the same lazy class
   * initialization as InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 33 is the number of tags put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(33);

    static {
      sKeys.put("layout/activity_add_0", com.briverex.ticker.R.layout.activity_add);
      sKeys.put("layout/activity_alert_0", com.briverex.ticker.R.layout.activity_alert);
      sKeys.put("layout/activity_moment_0", com.briverex.ticker.R.layout.activity_moment);
      // Landscape tag for activity_moment; it maps to the same resource id as the portrait tag
      // above, which is why this map holds one more entry than INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout-land/activity_moment_0", com.briverex.ticker.R.layout.activity_moment);
      sKeys.put("layout/activity_share_moment_0", com.briverex.ticker.R.layout.activity_share_moment);
      sKeys.put("layout/dialog_edit_nick_0", com.briverex.ticker.R.layout.dialog_edit_nick);
      sKeys.put("layout/dialog_moment_type_0", com.briverex.ticker.R.layout.dialog_moment_type);
      sKeys.put("layout/dialog_pick_image_0", com.briverex.ticker.R.layout.dialog_pick_image);
      sKeys.put("layout/dialog_premium_function_0", com.briverex.ticker.R.layout.dialog_premium_function);
      sKeys.put("layout/dialog_profile_0", com.briverex.ticker.R.layout.dialog_profile);
      sKeys.put("layout/dialog_reminder_0", com.briverex.ticker.R.layout.dialog_reminder);
      sKeys.put("layout/fragment_fonts_0", com.briverex.ticker.R.layout.fragment_fonts);
      sKeys.put("layout/fragment_moment_list_0", com.briverex.ticker.R.layout.fragment_moment_list);
      sKeys.put("layout/fragment_share_moment_0", com.briverex.ticker.R.layout.fragment_share_moment);
      sKeys.put("layout/item_anniversary_0", com.briverex.ticker.R.layout.item_anniversary);
      sKeys.put("layout/item_discovery_header_0", com.briverex.ticker.R.layout.item_discovery_header);
      sKeys.put("layout/item_font_0", com.briverex.ticker.R.layout.item_font);
      sKeys.put("layout/item_image_0", com.briverex.ticker.R.layout.item_image);
      sKeys.put("layout/item_import_from_contacts_card_0", com.briverex.ticker.R.layout.item_import_from_contacts_card);
      sKeys.put("layout/item_label_0", com.briverex.ticker.R.layout.item_label);
      sKeys.put("layout/item_moment_0", com.briverex.ticker.R.layout.item_moment);
      sKeys.put("layout/item_moment_expand_0", com.briverex.ticker.R.layout.item_moment_expand);
      sKeys.put("layout/item_share_item_0", com.briverex.ticker.R.layout.item_share_item);
      sKeys.put("layout/item_time_progress_0", com.briverex.ticker.R.layout.item_time_progress);
      sKeys.put("layout/item_welcome_card_0", com.briverex.ticker.R.layout.item_welcome_card);
      sKeys.put("layout/item_widget_mini_0", com.briverex.ticker.R.layout.item_widget_mini);
      sKeys.put("layout/overlap_window_0", com.briverex.ticker.R.layout.overlap_window);
      sKeys.put("layout/view_load_more_0", com.briverex.ticker.R.layout.view_load_more);
      sKeys.put("layout/widget_banner_0", com.briverex.ticker.R.layout.widget_banner);
      sKeys.put("layout/widget_blur_0", com.briverex.ticker.R.layout.widget_blur);
      sKeys.put("layout/widget_mini_0", com.briverex.ticker.R.layout.widget_mini);
      sKeys.put("layout/widget_mini_transparent_0", com.briverex.ticker.R.layout.widget_mini_transparent);
      // A tag added here without a matching string check in getDataBinder's switch lets
      // getLayoutId find the layout while getDataBinder throws IllegalArgumentException for that
      // tag.
      sKeys.put("layout/widget_normal_0", com.briverex.ticker.R.layout.widget_normal);
    }
  }
}
