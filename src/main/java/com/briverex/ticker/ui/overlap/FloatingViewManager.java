package com.briverex.ticker.ui.overlap;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;

import com.briverex.ticker.util.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Owns the windows added to the WindowManager: one FloatingView per added view, the trash, the
 * layout listener and the dim overlay. draggedView is the first view added, then whichever view
 * was touched last.
 */
public class FloatingViewManager implements OverlapStateCallback, View.OnTouchListener, ViewStateCallback {
    public static final float DEFAULT_SCALE = 1.f;
    public static final float SQRT_2 = 1.4142F;
    public static final int MODE_VISIBLE = 1;
    public static final int MODE_HIDDEN = 2;
    public static final int MODE_PINNED = 3;
    public static final int MOVE_DIRECTION_DEFAULT = 0;
    public static final int MOVE_DIRECTION_LEFT = 1;
    public static final int MOVE_DIRECTION_RIGHT = 2;
    public static final int MOVE_DIRECTION_NONE = 3;
    public static final int MOVE_DIRECTION_NEAREST = 4;
    public static final int MOVE_DIRECTION_THUMBNAIL = 5;
    private final DisplayMetrics displayMetrics;
    private final FloatingViewListener listener;
    private final TrashView trashView;
    private final Rect viewRect;
    private final ArrayList<FloatingView> floatingViews;
    private final Rect trashRect;
    private final String tag = "FloatingViewManager";
    private final Context context;
    private final WindowManager windowManager;
    private final ScreenLayoutListener layoutListener;
    private final Resources resources;
    private final Rect safeInsetRect;
    private FloatingView draggedView;
    private View overlayView;
    private boolean touching;
    private int displayMode;


    /**
     * Constructor of the Floating View Manager, where we instantiate the
     * pieces that we will need for the actions on the local session
     */
    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.context = context;
        resources = context.getResources();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        this.listener = listener;
        viewRect = new Rect();
        trashRect = new Rect();
        touching = false;
        // Starts in MODE_PINNED, the only mode in which onScreenChanged changes visibility or ends
        // a drag.
        displayMode = MODE_PINNED;
        safeInsetRect = new Rect();

        floatingViews = new ArrayList<>();

        layoutListener = new ScreenLayoutListener(context, this);
        trashView = new TrashView(context);

    }

    /**
     * This is a function to deal with the display of the edgeless screen of the modern phone
     *
     * @param activity from where the screen is getting its interaction
     * @return the safe insets of the display cutout, empty if they are not available
     */
    public static Rect getDisplayCutoutInsets(@NonNull Activity activity) {
        Rect result = new Rect();

        // Display cutouts exist only from API 28 (P). Earlier versions get an empty Rect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return result;

        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null until the decor view is attached, so a call made too early also
        // gets an empty Rect.
        if (windowInsets == null) return result;

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout != null) {
            result.set(displayCutout.getSafeInsetLeft(),
                    displayCutout.getSafeInsetTop(),
                    displayCutout.getSafeInsetRight(),
                    displayCutout.getSafeInsetBottom());
        }

        return result;
    }

    /**
     * @return true if the currently dragged item is over the trash
     */
    private boolean isOverTrash() {
        // With the trash disabled, nothing counts as over it, so no haptic feedback or icon
        // scaling happens.
        if (!trashView.isTrashEnabled()) {
            return false;
        }
        trashView.getWindowDrawingRect(trashRect);
        draggedView.getWindowDrawingRect(viewRect);
        // Both rects are refilled from the windows on every call, so viewRect also holds the last
        // position that onTouch passes to the trash.
        return Rect.intersects(trashRect, viewRect);
    }

    /**
     * Removes the given floating view from the window and the list, and notifies
     * the listener once no floating view is left
     *
     * @param view the floating view to remove
     */
    private void removeFloatingView(FloatingView view) {
        int i = floatingViews.indexOf(view);
        if (i != -1) {
            removeViewSafely(view);
            floatingViews.remove(i);
        }

        // Runs even when the view was not in the list, so the listener can be told about an empty
        // list more than once.
        if (floatingViews.isEmpty() && listener != null) {
            listener.onOverlapClosed();
        }
    }

    @Override
    public void onTrashAnimationStarted(int trashAnimCode) {
        // Only codes 2 and 3 lock dragging. Other codes change nothing here.
        switch (trashAnimCode) {
            case TrashView.ANIMATION_CLOSE:
            case TrashView.ANIMATION_FORCE_CLOSE: {
                // disable drag of floating views while the TrashView is animating
                int childCount = floatingViews.size();
                for (int i = 0; i < childCount; i++) {
                    FloatingView view = floatingViews.get(i);

                    view.setDraggable(false);
                }
                break;
            }
        }
    }

    @Override
    public void onTrashAnimationEnd(int trashAnimCode) {
        // draggedView must be set, which holds once any view has been added.
        if (draggedView.getState() == FloatingView.STATE_FINISHING) {
            // the view was dropped on the trash, remove it
            removeFloatingView(draggedView);
        }

        // enable dragging again
        int childCount = floatingViews.size();
        // Unlocks every remaining view, including those locked by onTrashAnimationStarted.
        for (int i = 0; i < childCount; i++) {
            FloatingView view = floatingViews.get(i);
            view.setDraggable(true);
        }
    }

    @Override
    public void onScreenChanged(Rect bounds, int usableBoundsStatus) {
        Log.d(tag, bounds.toString());
        // A top of 0 means the bounds reach the top edge. In state 0 below, every floating view is
        // then hidden.
        boolean behindStatusBar = bounds.top == 0;

        // on API 15 and lower the status flags also mark a hidden status bar
        boolean statusBarHidden = behindStatusBar;
        // The bit-0 flag is consulted only on API 15 and lower, and never when the status is -1.
        if (Build.VERSION.SDK_INT <= 15
                && usableBoundsStatus != -1) {
            statusBarHidden =
                    behindStatusBar || ((usableBoundsStatus & 1) == 1);
        }

        // The current device size (size of the activity) can be smaller
        // than the entire physical screen size (size of the root window)
        // on devices that have a navigation bar
        // (if an app requested fullscreen or immersive mode, the size will not account for an existing navbar)
        boolean fullscreen;
        // With status -1, the real display size decides. For example, bounds 0,0-1080,2340 on a
        // 1080x2340 display count as fullscreen, while a bottom of 2214 does not.
        if (usableBoundsStatus == -1) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            fullscreen =
                    (bounds.width() - displayMetrics.widthPixels == 0)
                            && (bounds.bottom - displayMetrics.heightPixels == 0);

        } else {
            // Otherwise bit 1 of the status gives fullscreen directly.
            fullscreen = ((usableBoundsStatus & 2) == 2);

        }

        boolean portrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The layout update happens in every mode. Only the reactions below are limited to
        // MODE_PINNED.
        draggedView.updateScreenLayout(statusBarHidden, fullscreen,
                portrait, bounds);

        if (displayMode != MODE_PINNED) {
            // do nothing
            return;
        }

        // A screen change ends any touch in progress, so later moves are ignored until a new
        // ACTION_DOWN.
        touching = false;
        switch (draggedView.getState()) {
            case FloatingView.STATE_NORMAL: {
                int childCount = floatingViews.size();
                for (int i = 0; i < childCount; i++) {
                    floatingViews.get(i).setVisibility(behindStatusBar ? View.GONE : View.VISIBLE);
                }
                trashView.dismiss();
                break;
            }
            case FloatingView.STATE_INTERSECTING: {
                draggedView.setFinishing();
                trashView.dismiss();
                break;
            }
        }
    }

    @Override
    public void onUpdateActionTrashIcon() {
        // The icon area is 80 dp square, converted to pixels at call time.
        trashView.updateActionTrashIcon(ScreenUtils.INSTANCE.dpToPx(80.0F), ScreenUtils.INSTANCE.dpToPx(80.0F),
                draggedView.getShape());

    }

    /**
     * Adds the dimming overlay view to the window manager
     */
    public void attachOverlay() {
        // Creates the overlay on first use. showOverlay and hideOverlay work only after the
        // overlay exists.
        View view = getOverlayView();
        if (view.getParent() == null) {
            windowManager.addView(view, view.getLayoutParams());
        }

    }

    public void addView(View view, Options options) {
        addViewWithGesture(view, options, null);
    }

    public void addViewWithGesture(View view, Options options, GestureDetectorCompat gestureDetector) {
        /*
            remember whether this is the first floating view
         */
        boolean isEmpty = floatingViews.isEmpty();
        FloatingView floatingView = new FloatingView(context);
        floatingView.setInitCoords(options.initialX, options.initialY);
        floatingView.setOnTouchListener(this);
        if (gestureDetector != null) {
            floatingView.setGestureDetector(gestureDetector);
        }

        floatingView.setShape(options.shape);
        floatingView.setOverMargin(options.overMargin);
        floatingView.setMoveDirection(options.moveDirection);
        floatingView.setSnapToEdge(options.snapToEdge);
        floatingView.setLocked(options.locked);
        floatingView.setAnimateInitialMove(options.animateInitialMove);
        // Every floating view receives the same safeInsetRect object held by the manager.
        floatingView.setSafeInsetRect(safeInsetRect);
        view.setLayoutParams(new FrameLayout.LayoutParams(options.width, options.height));
        floatingView.addView(view);

        attachOverlay();
        // Views added while in MODE_HIDDEN start gone, matching the views already present.
        if (displayMode == MODE_HIDDEN) {
            floatingView.setVisibility(View.GONE);
        }

        floatingViews.add(floatingView);

        trashView.setTrashViewListener(this);
        // Added before the trash, so the trash window stacks above this view.
        windowManager.addView(floatingView, floatingView.getWindowLayoutParams());
        if (isEmpty) {
            windowManager.addView(layoutListener, layoutListener.getWindowLayoutParams());

            /*
                The first view added becomes the dragged view
             */
            draggedView = floatingView;
        } else {
            // re-add as topmost Window
            removeViewSafely(trashView);
        }
        // For the first view the trash is not yet attached. For later views it was removed just
        // above, so this add always puts it on top of the newest floating view.
        windowManager.addView(trashView, trashView.getWindowLayoutParams());
    }


    public View getOverlayView() {
        // Built once and reused. Later calls return the same View and LayoutParams.
        if (overlayView == null) {
            /*
                The overlay is a full screen view that cannot be touched and dims
                the screen behind the floating views
            */
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            /*
                The overlay window type depends on the API level
             */
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                // Apps on API 26 and later must use TYPE_APPLICATION_OVERLAY. The older type is
                // used for API 25 and below.
                layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            // Not touchable and not focusable, so touches and keys reach whatever lies behind the
            // overlay.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.gravity = Gravity.START | Gravity.TOP;

            overlayView = new View(context);
            // Starts fully transparent until showOverlay sets alpha to 1.
            overlayView.setAlpha(0);
            overlayView.setLayoutParams(layoutParams);
            overlayView.setBackgroundColor(0xaff9f9f9);
        }

        return overlayView;
    }

    public void hideOverlay() {
        // overlayView must already exist, which getOverlayView or attachOverlay ensures.
        overlayView.setAlpha(0);
        overlayView.setVisibility(View.GONE);
    }

    public boolean isTrashShowing() {
        return trashView.isTrashEnabled();
    }

    /**
     * Removes the layout listener, the trash, the overlay and all floating views
     * from the window manager
     */
    public void removeAllViews() {

        // Each removal tolerates views that are not attached, so this can run at any point, even
        // twice.
        removeViewSafely(layoutListener);
        removeViewSafely(trashView);
        removeViewSafely(overlayView);

        int size = floatingViews.size();
        for (int i = 0; i < size; i++) {
            FrameLayout floatingView = floatingViews.get(i);
            // Children are detached first, so a content view can later be added to a new parent.
            floatingView.removeAllViews();
            removeViewSafely(floatingView);
        }
        floatingViews.clear();
    }

    public void removeViewSafely(View view) {
        try {
            // WindowManager throws IllegalArgumentException for a view it does not hold, and that
            // case is ignored.
            windowManager.removeViewImmediate(view);
        } catch (IllegalArgumentException e) {
            // the view is not attached, skip
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ignore events until a touch has started
        int action = event.getAction();
        // Moves, ups and cancels are ignored unless a touch started with ACTION_DOWN.
        if (action != MotionEvent.ACTION_DOWN && !touching) {
            return false;
        }

        int draggedViewState = draggedView.getState();
        // From here on, draggedView is the view that received this event.
        draggedView = (FloatingView) view;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                break;
            }


            case MotionEvent.ACTION_MOVE: {
                // isOverTrash is the current position, while wasOverTrash comes from the state read
                // before this event. Haptic feedback and icon scaling therefore fire only when the
                // view crosses into or out of the trash.
                boolean isOverTrash = isOverTrash();
                boolean wasOverTrash = draggedViewState == FloatingView.STATE_INTERSECTING;
                if (isOverTrash) {
                    // Put icon in the center
                    draggedView.setIntersecting((int) trashView.getTrashIconCenterX(), (int) trashView.getTrashIconCenterY());
                }

                if (isOverTrash && !wasOverTrash) {
                    draggedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    trashView.setScaleTrashIcon(true);
                } else if (!isOverTrash && wasOverTrash) {
                    draggedView.setNormal();
                    trashView.setScaleTrashIcon(false);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                switch (draggedViewState) {
                    case FloatingView.STATE_INTERSECTING: {
                        draggedView.setFinishing();
                        trashView.setScaleTrashIcon(false);
                        break;
                    }
                }
                touching = false;

                if (listener != null) {
                    // State 2 is reported to the listener as stashed, together with the window
                    // position at release.
                    boolean stashed = draggedView.getState() == FloatingView.STATE_FINISHING;
                    WindowManager.LayoutParams layoutParams = draggedView.getWindowLayoutParams();
                    listener.onPositionChanged(stashed, layoutParams.x, layoutParams.y);
                }

                break;
            }
        }


        // In state 1 the trash gets the viewRect origin; otherwise it gets the window layout
        // position.
        if (draggedViewState == FloatingView.STATE_INTERSECTING) {
            trashView.onTouchFloatingView(event, viewRect.left, viewRect.top);
        } else {
            WindowManager.LayoutParams layoutParams = draggedView.getWindowLayoutParams();
            trashView.onTouchFloatingView(event, layoutParams.x, layoutParams.y);

        }

        // Returning false lets the view's own onTouchEvent still run for this event.
        return false;
    }


    /**
     * Sets the trash icon
     *
     * @param drawable the icon resource
     */
    public void setTrashIcon(@DrawableRes int drawable) {
        trashView.setTrashIcon(drawable);
    }

    /**
     * Sets the trash icon
     *
     * @param drawable the icon drawable
     */
    public void setTrashIconDrawable(Drawable drawable) {
        trashView.setTrashIconDrawable(drawable);
    }

    /**
     * Sets the display mode and shows or hides the floating views accordingly
     *
     * @param displayMode the new display mode
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // MODE_VISIBLE and MODE_PINNED show views the same way. They differ only in
        // onScreenChanged, which acts in MODE_PINNED alone.
        switch (displayMode) {
            case MODE_VISIBLE:
            case MODE_PINNED: {
                // show all children
                for (FloatingView view : floatingViews) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }

            case MODE_HIDDEN: {
                // hide all children
                for (FloatingView view : floatingViews) {
                    view.setVisibility(View.GONE);
                }
                // Hiding also closes the trash, so it does not stay on screen while the views are
                // gone.
                trashView.dismiss();
                break;
            }
        }
    }

    /**
     * Sets the trash background
     *
     * @param background the background resource
     */
    public void setTrashBackground(@DrawableRes int background) {
        trashView.setTrashBackground(background);
    }

    public void setTrashBackgroundDrawable(Drawable drawable) {
        trashView.setTrashBackgroundDrawable(drawable);
    }

    public void setLocked(boolean locked) {
        // Affects only the current draggedView, which is null until a view has been added.
        draggedView.setLocked(locked);
    }

    public void setSafeInsetRect(Rect rect) {
        // Null clears the insets instead of failing.
        if (rect == null) {
            safeInsetRect.setEmpty();
        } else {
            safeInsetRect.set(rect);
        }

        int childCount = floatingViews.size();
        if (childCount == 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            FloatingView view = floatingViews.get(i);
            // After every view gets the rect, layoutListener.onGlobalLayout is called directly
            // instead of waiting for the next layout pass.
            view.setSafeInsetRect(safeInsetRect);
        }
        layoutListener.onGlobalLayout();
    }

    public void setTrashEnabled(boolean enabled) {
        trashView.setTrashEnabled(enabled);
    }

    public void setFloatingSize(int width, int height) {
        // Changes the FloatingView container size, not the size of the wrapped content view.
        ViewGroup.LayoutParams layoutParams = draggedView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        draggedView.setLayoutParams(layoutParams);
    }

    public void showOverlay() {
        overlayView.setAlpha(1);
        overlayView.setVisibility(View.VISIBLE);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MoveDirection {
    }

    public static class Options {
        public boolean locked;
        public float shape;
        public boolean animateInitialMove;
        public boolean snapToEdge;
        public int overMargin;
        /**
         * Integer.MIN_VALUE is the default when the caller gives no start position. It is passed
         * to setInitCoords unchanged.
         */
        public int initialX = Integer.MIN_VALUE;
        public int initialY = Integer.MIN_VALUE;

        /**
         * Size of the wrapped content view inside its FloatingView.
         */
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        @MoveDirection
        public int moveDirection;

        public Options() {
            this.locked = false;
            // shape defaults to DEFAULT_SCALE, which is 1.0.
            this.shape = DEFAULT_SCALE;
            this.overMargin = 0;
            this.moveDirection = MOVE_DIRECTION_DEFAULT;
            this.snapToEdge = true;
            this.animateInitialMove = true;
        }
    }
}
