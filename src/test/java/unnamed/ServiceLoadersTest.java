/*
 * Checks the two lookups of ServiceLoaders used by kotlinx.coroutines. loadDispatcherFactories
 * must yield exactly one MainDispatcherFactory, and that factory's dispatcher must run work on
 * Android's main looper. loadExceptionPreHandlers must yield exactly one handler, with a new
 * instance on each call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServiceLoadersTest {

    @Test
    public void oneDispatcherFactoryWhoseDispatcherRunsOnTheMainLooper() {
        Iterator<MainDispatcherFactory> factories = ServiceLoaders.loadDispatcherFactories();
        MainDispatcherFactory factory = factories.next();
        assertFalse(factories.hasNext());

        // An empty list of all factories is enough for this factory to build its dispatcher.
        MainCoroutineDispatcher dispatcher = factory.createDispatcher(Collections.emptyList());
        AtomicReference<Looper> ranOn = new AtomicReference<>();
        // The block is posted rather than run inline, so ranOn is set only once the main looper is
        // idled.
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> ranOn.set(Looper.myLooper()));
        ShadowLooper.idleMainLooper();
        // The block records Looper.myLooper() while it runs, so equality proves the work ran on
        // the main thread's looper.
        assertEquals(Looper.getMainLooper(), ranOn.get());
    }

    @Test
    public void eachCallGivesOneFreshExceptionPreHandler() {
        Iterator<CoroutineExceptionHandler> first = ServiceLoaders.loadExceptionPreHandlers();
        CoroutineExceptionHandler handler = first.next();
        assertFalse(first.hasNext());
        Iterator<CoroutineExceptionHandler> second = ServiceLoaders.loadExceptionPreHandlers();
        // A second call yields a handler again, and it must be a new object, not the one from the
        // first call.
        assertTrue(second.hasNext());
        assertNotSame(handler, second.next());
    }
}
