/*
 * Builds one-element iterators over fixed Android coroutine implementations: one exception
 * pre-handler and one main dispatcher factory. Any throwable raised while constructing them is
 * rewrapped as ServiceConfigurationError, the error type ServiceLoader iteration reports.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Supplies the fixed service implementations directly instead of scanning META-INF/services.
public final class ServiceLoaders {
    public static Iterator<CoroutineExceptionHandler> loadExceptionPreHandlers() {
        try {
            // The list from Arrays.asList has a fixed size, so remove on this iterator throws
            // UnsupportedOperationException. Each call also constructs a new pre-handler.
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (final Throwable cause) {
            // The message is taken from the cause and is null when the cause has none.
            throw new ServiceConfigurationError(cause.getMessage(), cause);
        }
    }
    
    public static Iterator<MainDispatcherFactory> loadDispatcherFactories() {
        try {
            // Same pattern as above: each call yields a fresh single factory.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        }
        catch (final Throwable cause) {
            throw new ServiceConfigurationError(cause.getMessage(), cause);
        }
    }
}
