/*
 * Keeps one process-wide initializer that builds components on demand and caches each created
 * value by its class. getInstance lazily creates the shared instance with double-checked locking
 * on LOCK. initializeComponent holds that same lock while it recursively creates a component's
 * dependencies before the component itself, using the caller's set to track the classes currently
 * being created.
 */
package app.startup;

import android.content.Context;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tracing.TraceSupport;

public final class AppInitializer {
    public static final Object LOCK = new Object();
    /**
     * Volatile so that a thread seeing it non-null in the unlocked first check also sees a fully
     * built instance.
     */
    public static volatile AppInitializer instance;
    public final Context context;
    /**
     * Maps a component class to the value its create call returned, so later requests for that
     * class get the cached value without constructing the component again.
     */
    public final HashMap components;
    public final HashSet pending;

    public AppInitializer(Context context) {
        // Only the application context is kept, so the singleton holds no reference to a
        // short-lived context the caller passed.
        this.context = context.getApplicationContext();
        this.pending = new HashSet();
        this.components = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    // Creates the component after its dependencies; a class already in the set means a cycle.
    public final <T> T initializeComponent(Class<? extends Component<?>> cls, Set<Class<?>> set) {
        Object obj;
        synchronized (LOCK) {
            boolean traceEnabled = TraceSupport.isEnabled();
            try {
                if (traceEnabled) {
                    Trace.beginSection(cls.getSimpleName());
                }
                if (set.contains(cls)) {
                    String msg = String.format("Cannot initialize %s. Cycle detected.", cls.getName());
                    throw new IllegalStateException(msg);
                }
                if (!components.containsKey(cls)) {
                    // Added before the dependencies are built so a chain leading back here hits
                    // the cycle check; for example, if A depends on B and B on A, A is added, then
                    // B, then A is found in the set.
                    set.add(cls);
                    try {
                        Component<?> component = (Component) cls.getDeclaredConstructor().newInstance();
                        List dependencies = component.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class dependency : (List<Class>) dependencies) {
                                if (!components.containsKey(dependency)) {
                                    // This recursion re-enters the same lock, which a Java monitor
                                    // allows for the thread already holding it.
                                    initializeComponent(dependency, set);
                                }
                            }
                        }
                        obj = component.create(this.context);
                        set.remove(cls);
                        components.put(cls, obj);
                    } catch (Throwable th) {
                        // Any failure here reaches the caller wrapped in InitializationException,
                        // including a cycle found while building a dependency.
                        throw new InitializationException(th);
                    }
                } else {
                    obj = components.get(cls);
                }
            } finally {
                Trace.endSection();
            }
        }
        return (T) obj;
    }
}
