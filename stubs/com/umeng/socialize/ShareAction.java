// Stand-in for the Umeng share SDK's ShareAction: hands the text, link or image to Android's share sheet
// (or straight to the chosen platform's app when it is installed) and reports start, result (an app was
// picked) and error to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Build;
import android.net.Uri;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMImage image;
    private UMWeb web;
    private String subject, text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the share board: the display list; picking an entry shares to it. */
    public void open(ShareBoardConfig config) {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < labels.length; i++) labels[i] = displayList[i].label;
        // The board here is a plain dialog list with one text row per display-list entry, unlike
        // Umeng's own share board, which shows a panel of platform icons.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(labels, (d, which) -> setPlatform(displayList[which]).share())
                .setOnCancelListener(d -> cancelled());
        if (config.cancelButtonVisible) builder.setNegativeButton(android.R.string.cancel, (d, w) -> cancelled());
        AlertDialog dialog = builder.show();
        dialog.getWindow().setGravity(config.position == ShareBoardConfig.SHAREBOARD_POSITION_CENTER ? Gravity.CENTER : Gravity.BOTTOM);
    }

    private void cancelled() {
        if (listener != null) listener.onCancel(platform);
    }

    public void share() {
        SHARE_MEDIA p = platform;
        if (listener != null) listener.onStart(p);
        try {
            boolean qq = p == SHARE_MEDIA.QQ || p == SHARE_MEDIA.QZONE;
            UMImage img = image != null ? image : web != null ? web.thumb : null;
            Uri stream = img == null ? null : img.toContentUri(activity, qq);
            StringBuilder body = new StringBuilder();
            append(body, web != null ? web.title : null);
            append(body, web != null ? web.description : null);
            append(body, text);
            append(body, web != null ? web.url : null);
            if (stream == null && img != null) append(body, img.url);

            Intent send = new Intent(Intent.ACTION_SEND);
            String title = subject != null ? subject : web != null ? web.title : null;
            if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
            if (body.length() > 0) send.putExtra(Intent.EXTRA_TEXT, body.toString());
            if (stream != null) {
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, stream);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                send.setType("text/plain");
            }
            if (p != null && p.packageName != null) {
                send.setPackage(p.packageName);
                if (send.resolveActivity(activity.getPackageManager()) == null) send.setPackage(null);
            }
            if (send.getPackage() != null) {
                activity.startActivity(send);
                if (listener != null) listener.onResult(p);
            } else {
                activity.startActivity(Intent.createChooser(send, title, whenChosen(p)));
            }
        } catch (Exception e) {
            if (listener != null) listener.onError(p, e);
        }
    }

    private static BroadcastReceiver pending;

    /** The share sheet calls this back once the user picks an app; only then is the share reported done. */
    private IntentSender whenChosen(SHARE_MEDIA p) {
        Context app = activity.getApplicationContext();
        try {
            if (pending != null) app.unregisterReceiver(pending);
        } catch (IllegalArgumentException registeredWithAnEarlierApplication) {
        }
        String action = app.getPackageName() + ".SHARE_TARGET_CHOSEN";
        UMShareListener l = listener;
        pending = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                app.unregisterReceiver(this);
                pending = null;
                if (l != null) l.onResult(p);
            }
        };
        if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(pending, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        else app.registerReceiver(pending, new IntentFilter(action));
        return PendingIntent.getBroadcast(app, 0, new Intent(action).setPackage(app.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender();
    }

    private static void append(StringBuilder sb, String s) {
        if (s == null || s.isEmpty()) return;
        if (sb.length() > 0) sb.append('\n');
        sb.append(s);
    }
}
