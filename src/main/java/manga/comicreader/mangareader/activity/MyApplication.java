/*
 * Sets up process-wide services before any activity runs. attachBaseContext installs multidex.
 * onCreate then sets the Firebase context, starts ReadingStore, registers a remote config with
 * ConfigStore, and routes Glide's image loads through OkHttp. getTracker hands out one analytics
 * tracker, created lazily on its first call.
 */
package manga.comicreader.mangareader.activity;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.firebase.client.Firebase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import manga.comicreader.mangareader.R;

import okhttp3.OkHttpClient;

import unnamed.ConfigStore;
import unnamed.ReadingStore;
import unnamed.RemoteConfig;

public class MyApplication extends Application {
    private Tracker tracker;

    /**
     * synchronized so that two first calls at the same time create only one tracker. Every later
     * call returns that same instance.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.app_tracker);
        }
        return this.tracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so that classes in secondary dex files can be loaded
        // when they are first used.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Firebase.setAndroidContext(this);
        ReadingStore.init(this);

        ConfigStore.setConfig(new RemoteConfig
                .Builder(this)
                .setAppName("demo_comic_world311")
                .setFetchInterval(0L)
                .build()
                .create());

        // Glide's URL loads use an OkHttp client with a 15-second connect timeout and no proxy.
        // The client replaces Glide's default loader for GlideUrl to InputStream.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.proxy(Proxy.NO_PROXY);
        Glide.get(getApplicationContext()).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));

    }
}
