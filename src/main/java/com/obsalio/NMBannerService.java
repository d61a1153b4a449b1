/*
 * Builds and posts a banner-style push notification from an IntentService started with the Intent
 * from newIntent. onHandleIntent injects the NotificationHelper, parses the push JSON and creates
 * a builder. It then starts an AsyncTask that downloads the banner images, fills a RemoteViews
 * layout and builds the notification, which onPostExecute passes to the helper to show.
 * onHandleIntent returns right after starting the task, so the notification is posted later on the
 * main thread, not within this call.
 */
package com.obsalio;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import javax.inject.Inject;

public final class NMBannerService extends IntentService {

    @Inject
    NotificationHelper helper;

    /**
     * IntentService uses this name for its worker thread.
     */
    public NMBannerService() {
        super("NMBannerService");
    }

    /**
     * Only builds the Intent, and the caller must start the service with it. npo is the push
     * object as JSON, read back under the same key.
     */
    static Intent newIntent(final Context context, final Bundle bundle, final String npo) {
        Intent intent = new Intent(context, NMBannerService.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("npo", npo);
        return intent;
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        ObsalioComponent component = Obsalio.getObsalioComponent();
        if (null == component) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }

        // helper stays null until injection, so this must run before anything below reads it.
        component.inject(this);

        String npo = intent.getStringExtra("npo");
        Bundle bundle = intent.getBundleExtra("bundle");

        // An empty push JSON or a missing bundle ends handling with nothing shown.
        if (TextUtils.isEmpty(npo) || bundle == null) return;

        // Gson returns null when the JSON is the literal null, and that case also ends handling.
        final ObsalioPushObject pushObject = GsonUtil.getGson().fromJson(npo, ObsalioPushObject.class);
        if (null == pushObject) return;

        final ObsalioPushStyle pushStyle = pushObject.getPushStyle();

        // The builder is created here. It is changed only inside doInBackground, which sets the
        // custom banner view on it.
        final NotificationCompat.Builder builder = helper.createNotificationBuilder(bundle, pushObject);
        new AsyncTask<Void, Void, Notification>() {
            @Override
            protected Notification doInBackground(Void... voids) {

                // Fetch the banner images before building the view
                if (!android.text.TextUtils.isEmpty(pushStyle.getBackgroundImagePath()))
                    ImageUtil.downloadImage(getApplicationContext(), pushStyle.getBackgroundImagePath());

                if (!android.text.TextUtils.isEmpty(pushStyle.getLeftBannerImagePath()))
                    ImageUtil.downloadImage(getApplicationContext(), pushStyle.getLeftBannerImagePath());

                if (!android.text.TextUtils.isEmpty(pushStyle.getRightBannerImagePath()))
                    ImageUtil.downloadImage(getApplicationContext(), pushStyle.getRightBannerImagePath());

                if (!android.text.TextUtils.isEmpty(pushStyle.getMiddleBannerImagePath()))
                    ImageUtil.downloadImage(getApplicationContext(), pushStyle.getMiddleBannerImagePath());

                // Images are loaded only after all downloads have run, and each one is read back
                // by its path. Views whose path is empty keep what the layout defines.
                RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.obsalio_banner_notification_item);
                Context context = getApplicationContext();

                if (!android.text.TextUtils.isEmpty(pushStyle.getBackgroundImagePath()))
                    contentView.setImageViewBitmap(R.id.ivBanner, ImageUtil.loadImage(context, pushStyle.getBackgroundImagePath()));

                if (!android.text.TextUtils.isEmpty(pushStyle.getLeftBannerImagePath()))
                    contentView.setImageViewBitmap(R.id.ivLeft, ImageUtil.loadImage(context, pushStyle.getLeftBannerImagePath()));

                if (!android.text.TextUtils.isEmpty(pushStyle.getRightBannerImagePath()))
                    contentView.setImageViewBitmap(R.id.ivRight, ImageUtil.loadImage(context, pushStyle.getRightBannerImagePath()));

                if (!android.text.TextUtils.isEmpty(pushStyle.getMiddleBannerImagePath()))
                    contentView.setImageViewBitmap(R.id.ivMiddle, ImageUtil.loadImage(context, pushStyle.getMiddleBannerImagePath()));

                if (!TextUtils.isEmpty(pushStyle.getBannerText()))
                    contentView.setTextViewText(R.id.tvBanner, pushStyle.getBannerText());

                // parseColor throws for an unrecognized color string; the layout's text color is
                // kept then.
                if (!TextUtils.isEmpty(pushStyle.getTextColor())) {
                    try {
                        contentView.setInt(R.id.tvBanner, "setTextColor", Color.parseColor(pushStyle.getTextColor()));
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                // A font size of 0 means unset and keeps the layout's size. Any other value goes
                // to TextView.setTextSize, which reads it in sp.
                if (0 != pushStyle.getTextFontSize()) {
                    contentView.setFloat(R.id.tvBanner, "setTextSize", pushStyle.getTextFontSize());
                }

                builder.setCustomContentView(contentView);

                return builder.build();
            }

            @Override
            protected void onPostExecute(Notification notification) {
                // Runs on the main thread with the notification returned by doInBackground.
                helper.showNotification(pushObject, notification);
            }
        }.execute();
    }
}
