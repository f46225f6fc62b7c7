/* Stand-in of the remote configuration service's holder of the app's configuration. */
package unnamed;

public class ConfigStore {
    private static RemoteConfig config;

    public static void setConfig(RemoteConfig remoteConfig) {
        config = remoteConfig;
    }
}
