package unnamed;

/**
 * Told how an image request ended. Returning true means the listener has handled the result
 * itself, so the loader does not set the image.
 */
public interface RequestListener<T, R> {
    boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
