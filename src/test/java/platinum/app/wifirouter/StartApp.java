package platinum.app.wifirouter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import appservice.AppService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric against the app service stand-in and its sample data
 * (stubs/data). It launches the manifest's launcher screen, takes the steps given in -Dsteps
 * (comma-separated: the text of a view to tap, "Back", or "=text" to type into the screen's
 * text field), then prints the texts that the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so the run must start from the project
        // root.
        AppService appService = new AppService(Paths.get("stubs/data"));
        try {
            // A device has an id, which the app registers as its token; Robolectric's has none.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
            // Starts from the manifest's launcher screen, as a device would.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = open(launch);
            // With no -Dsteps the split gives one empty step, which is skipped.
            for (String step : System.getProperty("steps", "").split(",")) {
                if (!step.trim().isEmpty()) {
                    System.out.println("> " + step.trim());
                    screen = take(screen, step.trim());
                }
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
            View decor = screen.getWindow().getDecorView();
            printTexts(decor);
            // createBitmap throws if the screen was never laid out and has zero width or height.
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        } finally {
            // The service is stopped even when a step throws.
            appService.stop();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent is passed on, so its extras reach the new screen.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    private static Activity take(Activity screen, String step) throws Exception {
        if (step.equals("Back")) {
            screen.onBackPressed();
        } else if (step.startsWith("=")) {
            find(screen.getWindow().getDecorView(), null).setText(step.substring(1));
        } else {
            View view = find(screen.getWindow().getDecorView(), step);
            if (view == null) {
                throw new IllegalArgumentException("No view shows \"" + step + "\"");
            }
            view.performClick();
        }
        settle();
        // Only starts recorded by this screen count. With none, the step stays on the same screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            return screen;
        }
        // An intent with no component, such as a market link, is printed rather than opened.
        if (next.getComponent() == null) {
            System.out.println("Opens " + next.getAction() + " " + next.getData());
            return screen;
        }
        return open(next);
    }

    /** The view whose text is {@code text}, or the first text field when it is null. */
    private static TextView find(View view, String text) {
        // A tap step matches a view's whole text, and the first match in depth-first order wins.
        if (view instanceof TextView && (text == null ? view instanceof EditText : text.contentEquals(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // Views that aren't visible are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets network replies, image loads and layout passes reach the screen. */
    private static void settle() throws InterruptedException {
        // A fixed 40 rounds of 50 ms, about 2 s, whether or not anything is pending.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
