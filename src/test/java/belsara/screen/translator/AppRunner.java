package belsara.screen.translator;

import androidx.startup.AppInitializer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The host's part that Robolectric leaves out: Android creates the manifest's providers (here
 * androidx.startup's, which starts ProcessLifecycleOwner) before MyApplication.onCreate.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The environment lives in the sandbox's class loader, so its setter is reached by
        // reflection.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // AppInitializer is process-wide: a new one runs the initializers for this test's application.
        Field instance = sandbox.bootstrappedClass(AppInitializer.class).getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The field is cleared before super.beforeTest creates the application, so the new
        // AppInitializer runs for that application.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
