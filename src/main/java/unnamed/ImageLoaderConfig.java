package unnamed;

/**
 * How the app's image loader is set up.
 */
public class ImageLoaderConfig {
    /** Gives the HTTP client that the loader downloads with. */
    public interface Provider {
        HttpClient createClient();
    }
}
