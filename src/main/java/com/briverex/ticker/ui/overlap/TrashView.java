package com.briverex.ticker.ui.overlap;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * The drop target at the bottom of the screen. It opens when a floating view is dragged and
 * closes on release; the listener hears each open/close animation (1 open, 2 close, 3 forced).
 */
class TrashView extends FrameLayout {
    private static final int ANIMATION_OPEN = 1;
    static final int ANIMATION_CLOSE = 2;
    static final int ANIMATION_FORCE_CLOSE = 3;

    private final WindowManager.LayoutParams params;
    private final FrameLayout iconContainer;
    private final ImageView backgroundView;
    private final ImageView iconView;
    private ViewStateCallback listener;
    private boolean enabled = true;
    private boolean open;

    TrashView(Context context) {
        super(context);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, FloatingView.overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        iconContainer = new FrameLayout(context);
        backgroundView = new ImageView(context);
        iconView = new ImageView(context);
        iconContainer.addView(backgroundView, new LayoutParams(size, size, Gravity.CENTER));
        iconContainer.addView(iconView, new LayoutParams(size, size, Gravity.CENTER));
        LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        containerParams.bottomMargin = size / 2;
        addView(iconContainer, containerParams);
        setVisibility(GONE);
    }

    WindowManager.LayoutParams getWindowLayoutParams() {
        return params;
    }

    void setTrashViewListener(ViewStateCallback listener) {
        this.listener = listener;
    }

    boolean isTrashEnabled() {
        return enabled;
    }

    void setTrashEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) dismiss();
    }

    void setTrashIcon(@DrawableRes int res) {
        iconView.setImageResource(res);
    }

    void setTrashIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    void setTrashBackground(@DrawableRes int res) {
        backgroundView.setImageResource(res);
    }

    void setTrashBackgroundDrawable(Drawable drawable) {
        backgroundView.setImageDrawable(drawable);
    }

    /** Sizes the icon to the floating view it will take in. */
    void updateActionTrashIcon(float width, float height, float shape) {
        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        lp.width = (int) (width * shape);
        lp.height = (int) (height * shape);
        iconView.setLayoutParams(lp);
    }

    void getWindowDrawingRect(Rect out) {
        int[] location = new int[2];
        iconContainer.getLocationOnScreen(location);
        out.set(location[0], location[1], location[0] + iconContainer.getWidth(), location[1] + iconContainer.getHeight());
    }

    float getTrashIconCenterX() {
        int[] location = new int[2];
        iconContainer.getLocationOnScreen(location);
        return location[0] + iconContainer.getWidth() / 2f;
    }

    float getTrashIconCenterY() {
        int[] location = new int[2];
        iconContainer.getLocationOnScreen(location);
        return location[1] + iconContainer.getHeight() / 2f;
    }

    void setScaleTrashIcon(boolean scale) {
        float to = scale ? 1.3f : 1f;
        iconContainer.animate().scaleX(to).scaleY(to).setDuration(150).start();
    }

    /** Opens on the first move of a drag, closes on release. x and y are the view's position. */
    void onTouchFloatingView(MotionEvent event, float x, float y) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (enabled && !open) {
                    open = true;
                    if (listener != null) listener.onUpdateActionTrashIcon();
                    setVisibility(VISIBLE);
                    setAlpha(0f);
                    runAnimation(ANIMATION_OPEN, 1f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (open) {
                    open = false;
                    runAnimation(ANIMATION_CLOSE, 0f);
                }
                break;
        }
    }

    void dismiss() {
        open = false;
        animate().cancel();
        setVisibility(GONE);
        if (listener != null) {
            listener.onTrashAnimationStarted(ANIMATION_FORCE_CLOSE);
            listener.onTrashAnimationEnd(ANIMATION_FORCE_CLOSE);
        }
    }

    private void runAnimation(int code, float alpha) {
        if (listener != null) listener.onTrashAnimationStarted(code);
        animate().alpha(alpha).setDuration(200).withEndAction(() -> {
            if (alpha == 0f) setVisibility(GONE);
            if (listener != null) listener.onTrashAnimationEnd(code);
        }).start();
    }
}
