// Stand-in for androidx.startup's StartupException, under the name the app's copy of AppInitializer uses.
package app.startup;

public final class InitializationException extends RuntimeException {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
