/*
 * Wraps one floating content view in its own overlay window and moves that window by rewriting the
 * x and y of its layout params. Touches go first to the optional listener and gesture detector.
 * They then drive a drag measured in raw screen coordinates from where the finger went down. On
 * release, settle clamps the window inside the screen bounds and can snap it to a side. The
 * manager changes the state and feeds in new screen bounds, which re-settle the view when it is
 * idle.
 */
package com.briverex.ticker.ui.overlap;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

/**
 * The window that holds one floating content view. It follows the finger, snaps to a screen edge
 * on release, and keeps the state the manager reads: 0 normal, 1 over the trash, 2 finishing.
 */
public class FloatingView extends FrameLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_INTERSECTING = 1;
    static final int STATE_FINISHING = 2;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final int touchSlop;
    private final Rect screenBounds = new Rect();
    private Rect safeInsetRect = new Rect();
    private GestureDetectorCompat gestureDetector;
    private OnTouchListener touchListener;
    private ValueAnimator animator;
    private float shape;
    private int overMargin;
    private int moveDirection;
    private boolean snapToEdge;
    private boolean locked;
    private boolean animateInitialMove;
    private boolean draggable = true;
    private int state = STATE_NORMAL;
    private int initX;
    private int initY;
    private boolean placed;
    private boolean moving;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    /**
     * Android 8.0 and later allow only TYPE_APPLICATION_OVERLAY for app overlay windows; older
     * releases use TYPE_PHONE.
     */
    static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public FloatingView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The window wraps its content, never takes focus and may lie beyond the screen edges, so
        // overMargin can push it past a side.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        // These are the full display size until updateScreenLayout supplies other bounds.
        windowManager.getDefaultDisplay().getRectSize(screenBounds);
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return params;
    }

    public void setInitCoords(int x, int y) {
        initX = x;
        initY = y;
        // Integer.MIN_VALUE means no position was given. The window then starts at 0, and onLayout
        // places it once its size is known.
        params.x = x == Integer.MIN_VALUE ? 0 : x;
        params.y = y == Integer.MIN_VALUE ? 0 : y;
    }

    public void setGestureDetector(GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public void setShape(float shape) {
        this.shape = shape;
    }

    public float getShape() {
        return shape;
    }

    public void setOverMargin(int overMargin) {
        this.overMargin = overMargin;
    }

    public void setMoveDirection(int moveDirection) {
        this.moveDirection = moveDirection;
    }

    public void setSnapToEdge(boolean snapToEdge) {
        this.snapToEdge = snapToEdge;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAnimateInitialMove(boolean animateInitialMove) {
        this.animateInitialMove = animateInitialMove;
    }

    public void setSafeInsetRect(Rect rect) {
        safeInsetRect = rect;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public int getState() {
        return state;
    }

    public void setNormal() {
        state = STATE_NORMAL;
    }

    /** Centres the view on the trash icon at (x, y). */
    public void setIntersecting(int x, int y) {
        state = STATE_INTERSECTING;
        // Moves at once, without animation, and the drag code leaves the view alone while this
        // state lasts.
        moveTo(x - getWidth() / 2, y - getHeight() / 2, false);
    }

    public void setFinishing() {
        state = STATE_FINISHING;
        // Once the view is gone, dispatchTouchEvent swallows every touch.
        setVisibility(GONE);
    }

    public void getWindowDrawingRect(Rect out) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        out.set(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    public void updateScreenLayout(boolean statusBarHidden, boolean fullscreen, boolean portrait, Rect bounds) {
        screenBounds.set(bounds);
        // The other arguments are not used. A view that is being dragged, is over the trash or is
        // finishing keeps its place.
        if (!moving && state == STATE_NORMAL && isAttachedToWindow()) {
            settle(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once, at the first layout with a real width. Example: bounds 1080 wide and 1920
        // high, and a 150 by 150 view with no start coordinates, give x 930 and y 885, flush right
        // and centred. Settle is posted, so it runs after this layout pass.
        if (!placed && getWidth() > 0) {
            placed = true;
            if (initX == Integer.MIN_VALUE) params.x = screenBounds.right - getWidth();
            if (initY == Integer.MIN_VALUE) params.y = screenBounds.centerY() - getHeight() / 2;
            post(() -> settle(animateInitialMove));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getVisibility() != VISIBLE) {
            return true;
        }
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                moving = false;
                // Raw screen coordinates are used because the window itself moves under the
                // finger, which would shift view-relative ones.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The window's position at touch-down is the base that every move adds its offset
                // to.
                downX = params.x;
                downY = params.y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // A drag starts only once the finger has gone past the touch slop. With a slop of
                // 24, an offset of (10, 20) has a length of about 22.4 and still counts as a tap.
                if (!moving && Math.hypot(dx, dy) > touchSlop) moving = true;
                if (moving && !locked && draggable && state == STATE_NORMAL) {
                    moveTo(downX + (int) dx, downY + (int) dy, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real drag of a normal, unlocked view settles; a tap leaves the position
                // as it is.
                if (moving && state == STATE_NORMAL && !locked) settle(true);
                moving = false;
                break;
        }
        // Children still get every event, but this view always reports it as handled.
        super.dispatchTouchEvent(event);
        return true;
    }

    /** Keeps the view inside the screen and, with snapToEdge, moves it to the nearer side edge. */
    private void settle(boolean animate) {
        // overMargin widens the allowed range at both sides so the view may stick out past the
        // edge, while safeInsetRect narrows it on every side.
        int left = screenBounds.left + safeInsetRect.left - overMargin;
        int right = screenBounds.right - safeInsetRect.right - getWidth() + overMargin;
        int top = screenBounds.top + safeInsetRect.top;
        int bottom = screenBounds.bottom - safeInsetRect.bottom - getHeight();
        int x = Math.max(left, Math.min(params.x, right));
        int y = Math.max(top, Math.min(params.y, bottom));
        if (snapToEdge && !locked) {
            switch (moveDirection) {
                case FloatingViewManager.MOVE_DIRECTION_LEFT:
                    x = left;
                    break;
                case FloatingViewManager.MOVE_DIRECTION_RIGHT:
                    x = right;
                    break;
                case FloatingViewManager.MOVE_DIRECTION_NONE:
                    break;
                default:
                    // Snaps to the side nearer the view's centre. Example: bounds 0 to 1080, width
                    // 150, no insets or margin and params.x 700. The centre, 775, is past 540, so
                    // x becomes right, which is 930.
                    x = params.x + getWidth() / 2 < screenBounds.centerX() ? left : right;
            }
        }
        moveTo(x, y, animate);
    }

    private void moveTo(int x, int y, boolean animate) {
        if (animator != null) animator.cancel();
        if (!animate) {
            params.x = x;
            params.y = y;
            updateWindow();
            return;
        }
        final int startX = params.x;
        final int startY = params.y;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            // Moves linearly from the start position to the target over 250 ms. The int cast
            // truncates each step towards the start.
            params.x = startX + (int) ((x - startX) * f);
            params.y = startY + (int) ((y - startY) * f);
            updateWindow();
        });
        animator.start();
    }

    private void updateWindow() {
        // WindowManager throws for a view that is not attached, so moves made before attaching or
        // after removal only change params.
        if (isAttachedToWindow()) {
            windowManager.updateViewLayout(this, params);
        }
    }
}
