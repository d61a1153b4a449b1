/*
 * Builds and posts a banner-style push notification from queued work. enqueueWork packs the push
 * JSON and a Bundle into an Intent. onHandleWork injects the NotificationHelper, parses the JSON
 * into an ObsalioPushObject and gets a notification builder from the helper. An AsyncTask then
 * downloads the banner images, fills a RemoteViews layout from the push style and builds the
 * notification. onPostExecute hands that notification back to the helper to show.
 */
package com.obsalio;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import compat.app.job.BaseJobIntentService;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

public class NMBannerJobService extends BaseJobIntentService {
    
    @Inject
    NotificationHelper helper;
    
    /**
     * JobIntentService requires every enqueue for one service class to use the same job id, so all
     * calls use this constant.
     */
    static final int JOB_ID = 911;

    /**
     * npo is the push object as JSON. Both extras are read back in onHandleWork under the same
     * keys.
     */
    public static void enqueueWork(Context context, String npo, Bundle bundle) {
        Intent intent = new Intent(context, NMBannerJobService.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("npo", npo);
        JobIntentService.enqueueWork(context, NMBannerJobService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        ObsalioComponent component = Obsalio.getObsalioComponent();
        if (null == component) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }

        // helper stays null until injection, so this must run before anything below reads it.
        component.inject(this);

        String npo = intent.getStringExtra("npo");
        Bundle bundle = intent.getBundleExtra("bundle");

        // An empty push JSON or a missing bundle ends the work with nothing shown.
        if (TextUtils.isEmpty(npo) || bundle == null) return;

        // Gson returns null when the JSON is the literal null, and that case also ends the work.
        final ObsalioPushObject pushObject = GsonUtil.getGson().fromJson(npo, ObsalioPushObject.class);
        if (null == pushObject) return;

        // pushStyle supplies every image path, text, color and font size read inside the task.
        final ObsalioPushStyle pushStyle = pushObject.getPushStyle();

        // The builder is created here from the bundle and push object. It is changed only inside
        // doInBackground, which sets the custom banner view on it.
        final NotificationCompat.Builder builder = helper.createNotificationBuilder(bundle, pushObject);
        // Image download and view building run off the calling thread; onPostExecute posts the
        // built notification. onHandleWork waits for the task, so the job does not end before the
        // banner is built.
        AsyncTask<Void, Void, Notification> task = new AsyncTask<Void, Void, Notification>() {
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
                // through ImageUtil.loadImage by its path. Views whose path is empty keep what the
                // layout defines.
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
        try {
            // Interruption and task failures are ignored, and the work then simply ends.
            task.get();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }
}
