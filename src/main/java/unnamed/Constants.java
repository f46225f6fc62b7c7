/*
 * Shared string constants: the preference file and its keys, intent extra names, language names
 * and site addresses. Keys and extra names must keep their exact values, because stored
 * preferences and intents are matched by these strings.
 */
package unnamed;

/**
 * Preference keys, intent extras and site addresses.
 */
public class Constants {
    public static final String PREFS_NAME = "comic_reader_prefs";
    public static final String REPOSITORY_KEY = "repository";
    /**
     * Same string as EXTRA_BASE_URL. The two do not clash, because one names a preference and the
     * other an intent extra.
     */
    public static final String KEY_BASE_URL = "base_url";
    /** Sources "3" and "4" select the ALT_URL site. */
    public static final String KEY_SOURCE = "captcha_type";
    /** Read mode "0" reads with ViewPictureActivity, any other with ViewPictureMainActivity. */
    public static final String KEY_READ_MODE = "captcha_state";
    public static final String KEY_OPEN_COUNT = "open_count";
    public static final String PREF_LANGUAGE = "language";

    public static final String EXTRA_CHAPTER_URL = "chapter_url";
    public static final String EXTRA_COMIC_URL = "comic_url";
    public static final String EXTRA_START_PAGE = "start_page";
    public static final String EXTRA_DETAIL_LINK = "detail_link";
    public static final String EXTRA_BASE_URL = "base_url";

    public static final String FIREBASE_URL = "https://comic-reader-update.firebaseio.com/";

    /**
     * Language names; "English" is also the value DemoActivity compares PREF_LANGUAGE against.
     */
    public static final String REPO_1 = "English";
    public static final String REPO_2 = "Spanish";
    public static final String REPO_3 = "Russian";
    public static final String REPO_4 = "German";
    public static final String REPO_5 = "Italian";
    public static final String REPO_6 = "Portuguese";

    // Every address ends with "/": the screens append "search/", "category/" and "list/...".
    public static final String URL_1 = "http://en.ninemanga.com/";
    public static final String URL_2 = "http://es.ninemanga.com/";
    public static final String URL_3 = "http://ru.ninemanga.com/";
    public static final String URL_4 = "http://de.ninemanga.com/";
    public static final String URL_5 = "http://it.ninemanga.com/";
    public static final String URL_6 = "http://br.ninemanga.com/";
    public static final String ALT_URL = "http://www.tenmanga.com/";
    /**
     * Aliases of URL_1 and URL_2. DemoActivity uses BASE_URL_ENGLISH when the language is
     * "English" and BASE_URL_OTHER otherwise, so every other language gets URL_2's site.
     */
    public static final String DEFAULT_BASE_URL = URL_1;
    public static final String BASE_URL_ENGLISH = URL_1;
    public static final String BASE_URL_OTHER = URL_2;
}
