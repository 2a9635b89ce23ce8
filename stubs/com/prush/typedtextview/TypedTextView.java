// Stand-in for TypedTextView: types its text out one character at a time. The view holds the whole text from
// the start (the untyped rest is transparent), and a listener hears each character as it appears.
package com.prush.typedtextview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypedTextView extends AppCompatTextView {
    public interface OnCharacterTypedListener {
        void onCharacterTyped(char character, int index);
    }

    private static final long DELAY_MS = 120;
    private final ForegroundColorSpan hidden = new ForegroundColorSpan(Color.TRANSPARENT);
    private SpannableString typed;
    private int index;
    private OnCharacterTypedListener listener;
    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            if (typed == null || index >= typed.length()) return;
            typed.removeSpan(hidden);
            if (index + 1 < typed.length()) typed.setSpan(hidden, index + 1, typed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(typed);
            int i = index++;
            if (listener != null) listener.onCharacterTyped(typed.charAt(i), i);
            postDelayed(this, DELAY_MS);
        }
    };

    public TypedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypedText(CharSequence text) {
        removeCallbacks(typer);
        typed = new SpannableString(text.toString());
        if (typed.length() > 0) typed.setSpan(hidden, 0, typed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(typed);
        index = 0;
        postDelayed(typer, DELAY_MS);
    }

    public void setOnCharacterTypedListener(OnCharacterTypedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(typer);
        super.onDetachedFromWindow();
    }
}
