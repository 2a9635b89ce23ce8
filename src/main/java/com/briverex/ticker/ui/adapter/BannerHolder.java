/*
 * Binds BannerItem data to one banner page through the banner library's Holder interface:
 * createView inflates the page and caches its image, title and progress views, then UpdateUI fills
 * them, so createView must run before UpdateUI on the same holder. The progress bar stays visible
 * until Glide reports the image loaded or failed.
 */
package com.briverex.ticker.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.briverex.ticker.R;
import com.briverex.ticker.util.GlideApp;

/**
 * Keeps the views of one inflated page. The fields are overwritten on each call to createView.
 */
public class BannerHolder implements com.freegeek.android.materialbanner.holder.Holder<BannerItem> {
    private ImageView imageView;
    private TextView titleView;
    private ProgressBar progressBar;

    @Override
    public View createView(Context context) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        imageView = inflate.findViewById(R.id.imageView);
        titleView = inflate.findViewById(R.id.txt_title);
        progressBar = inflate.findViewById(R.id.progress);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return inflate;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerItem data) {
        // TextUtils.isEmpty is also true for null, so a null or empty title hides the title view.
        if (TextUtils.isEmpty(data.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.getTitle());
        }
        GlideApp.with(context).load(data.getImageRes()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide continue its normal handling, so the result still
                // reaches imageView; this listener only hides the progress bar.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }
}
