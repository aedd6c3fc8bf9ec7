import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.activities.pinModule.Pin;
import com.dalnelix.jfs.activities.pinModule.Pinview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ProcessServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: Robolectric stands in for the device. It launches the
 * manifest's launcher activity, follows each activity that a screen starts, and leaves for every
 * screen reached a PNG screenshot and a dump of its view tree (ids and texts) in target/start/.
 * The process-server stand-in runs for the whole start.
 * Activities named in the system property start.screens (comma separated, e.g.
 * .activities.login_process.LoginActivity) are launched afterwards in the same way.
 * With start.login (login/password of a seed user), LoginActivity's form is filled and sent and Pin
 * gets a new PIN (start.pin, default 123456), so the screens the login opens follow, as a user goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final File out = new File("target/start");
    private int shot;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        // settings of this machine for the api-keys stand-in; the server stand-in sets the URLs
        for (String getter : new String[]{"getSecretKey", "getDBKey", "getSPrefKey"}) {
            if (System.getProperty("api-keys." + getter) == null) {
                System.setProperty("api-keys." + getter, "start-" + getter);
            }
        }
        ProcessServer server = ProcessServer.start();
        System.out.println("start: process-server stand-in at " + server.url());
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!System.getProperty("start.login", "").isEmpty()) {
            // the user allows what the app asks for
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        List<Intent> queue = new ArrayList<>();
        queue.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String more = System.getProperty("start.screens", "");
        for (String name : more.split(",")) {
            if (!name.trim().isEmpty()) {
                String cls = name.trim().startsWith(".") ? app.getPackageName() + name.trim() : name.trim();
                queue.add(new Intent().setClassName(app, cls));
            }
        }
        while (!queue.isEmpty() && shot < 20) {
            Intent intent = queue.remove(0);
            if (intent == null || intent.getComponent() == null) {
                System.out.println("start: no activity to launch");
                continue;
            }
            Activity activity = launch(intent);
            if (activity == null) {
                continue;
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    queue.add(0, next);
                } else {
                    System.out.println("start: " + activity.getClass().getSimpleName() + " started " + next);
                }
            }
        }
    }

    private Activity launch(Intent intent) throws IOException, InterruptedException {
        String name = intent.getComponent().getClassName();
        System.out.println("start: launching " + name);
        Activity activity;
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } catch (Throwable e) {
            System.out.println("start: could not reach " + name + ": " + e);
            return null;
        }
        record(activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            record(activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView(), View.MeasureSpec.AT_MOST);
        }
        signIn(activity);
        return activity;
    }

    /** With start.login, types the login form or a new PIN as a user would, then waits for the next screen. */
    private void signIn(Activity activity) throws InterruptedException {
        String[] login = System.getProperty("start.login", "").split("/", 2);
        String pin = System.getProperty("start.pin", "123456");
        if (login.length < 2) {
            return;
        }
        if (activity instanceof LoginActivity) {
            ((EditText) activity.findViewById(R.id.input_username)).setText(login[0]);
            ((EditText) activity.findViewById(R.id.input_password)).setText(login[1]);
            activity.findViewById(R.id.btnloginscreen).performClick();
        } else if (activity instanceof Pin) {
            ((Pinview) activity.findViewById(R.id.createPinView)).setText(pin);
            ((Pinview) activity.findViewById(R.id.confirmPinView)).setText(pin);
            activity.findViewById(R.id.btnSubmitPin).performClick();
        } else {
            return;
        }
        System.out.println("start: signing in as " + login[0] + " on " + activity.getClass().getSimpleName());
        // the login and its syncs run on the app's own threads
        for (int i = 0; i < 600 && shadowOf(activity.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private void record(String name, View root, int heightMode) throws IOException {
        String base = String.format("%02d-%s", ++shot, name);
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, heightMode));
        root.layout(0, 0, width, Math.max(1, root.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter dump = new PrintWriter(new File(out, base + ".txt"))) {
            dump(root, "", dump);
        }
        System.out.println("start: reached " + name + " -> target/start/" + base + ".png");
    }

    private void dump(View view, String indent, PrintWriter dump) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        dump.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", dump);
            }
        }
    }
}
