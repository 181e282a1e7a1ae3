package platinum.app.wifirouter;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appservice.AppService;
import platinum.app.wifirouter.SplashExit.Global.Globals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app service stand-in on a data folder that the test writes, and starts each test
 * with empty shared app lists.
 */
public class ServedApps extends TemporaryFolder {

    AppService appService;

    @Override
    protected void before() throws Throwable {
        super.before();
        // The lists are static, so rows left by one test would otherwise show up in the next.
        Globals.splashAppList.clear();
        Globals.exitAppList.clear();
        // The service reads replies from this temporary folder, which serve writes into.
        appService = new AppService(getRoot().toPath());
    }

    @Override
    protected void after() {
        appService.stop();
        // Tearing Glide down keeps one test's image loads from reaching the next test.
        Glide.tearDown();
        super.after();
    }

    /** Serves {@code body} at the request path {@code path}. */
    public void serve(String path, String body) throws IOException {
        serve(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void serve(String path, byte[] body) throws IOException {
        // Leading slashes are stripped. Otherwise resolve would treat the path as absolute and
        // write outside the folder.
        Path file = getRoot().toPath().resolve(path.replaceFirst("^/+", ""));
        Files.createDirectories(file.getParent());
        Files.write(file, body);
    }

    /** Lets replies and layout passes reach the main thread until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds. Each sleeps 25 ms so background work can finish, then runs 25 ms of
        // main-looper tasks, about 5 s in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps the view and gives the link that the tap opened, or null when it opened none. */
    public static Uri opened(View view) {
        view.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when the tap started nothing.
        return intent == null ? null : intent.getData();
    }

    /** The app names that the rows of a list show. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only attached children are read, so this gives only the rows that have been laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_explore_app_name)).getText().toString());
        }
        return names;
    }
}
