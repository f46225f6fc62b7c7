/* Stand-in of the remote configuration service: a configuration that fetches nothing. */
package unnamed;

import android.content.Context;

public class RemoteConfig {
    RemoteConfig() {
    }

    public RemoteConfig create() {
        return this;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setAppName(String name) {
            return this;
        }

        public Builder setFetchInterval(long interval) {
            return this;
        }

        public RemoteConfig build() {
            return new RemoteConfig();
        }
    }
}
