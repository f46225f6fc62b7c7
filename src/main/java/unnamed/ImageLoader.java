package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

/**
 * The app's image loader: downloads with the client that init was given, decodes, scales for
 * resize, shows the placeholder (or nothing) until then, sets the image and reports to the
 * listener.
 */
public class ImageLoader {
    private static HttpClient client;

    public static void init(Context context, ImageLoaderConfig.Provider provider) {
        client = provider.createClient();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;
        private int width;
        private int height;
        private int placeholder;
        private RequestListener<String, GlideDrawable> listener;

        Request(String url) {
            this.url = url;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Request placeholder(int resource) {
            placeholder = resource;
            return this;
        }

        public Request listener(RequestListener<String, GlideDrawable> listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the download. A later request into the same view replaces this one. */
        public void into(ImageView view) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            } else {
                view.setImageDrawable(null);
            }
            view.setTag(this);
            new LoadTask(new Target<GlideDrawable>(view)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        class LoadTask extends AsyncTask<Void, Void, Bitmap> {
            final Target<GlideDrawable> target;
            Exception error;

            LoadTask(Target<GlideDrawable> target) {
                this.target = target;
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                try {
                    byte[] data = client.get(url);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        throw new IOException("Not an image: " + url);
                    }
                    if (width > 0 && height > 0) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                    return bitmap;
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (target.view.getTag() != Request.this) {
                    return;
                }
                if (bitmap == null) {
                    if (listener != null) {
                        listener.onException(error, url, target, true);
                    }
                    return;
                }
                GlideDrawable drawable = new GlideDrawable(target.view.getResources(), bitmap);
                if (listener == null || !listener.onResourceReady(drawable, url, target, false, true)) {
                    target.view.setImageDrawable(drawable);
                }
            }
        }
    }
}
