/*
 * Runs the app interactively under Robolectric: main runs the single JUnit test, whose run method
 * launches the app through Phone and then executes one command per stdin line until quit or end of
 * input. After each command that changes the screen, print draws a frame and dumps the visible
 * view tree of every window, the posted notifications and the next armed alarm; shot, prefs, sql
 * and unknown commands print only their own output. A command's exception is printed with its
 * trace and the loop goes on, so one bad line does not end the session.
 */
package com.tellevik.water.remender.drink;

import android.app.Notification;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Map;
import model.drink.DrinkRepository;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Starts the app as a phone does (the manifest's launcher activity) under Robolectric and reads
 * commands from stdin, one a line; see README.md. Not a surefire test (name); run with
 * `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private Phone phone;
    private int shots;

    /**
     * The exit status is 0 only when the test passed; failures go to stderr with header and trace
     * before the summary line.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) { System.err.println(f.getTestHeader()); System.err.println(f.getTrace()); }
        System.out.println("LaunchApp: " + (r.wasSuccessful() ? "OK" : "FAILED"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test public void run() throws Exception {
        phone = new Phone();
        phone.launch();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Blank lines and lines starting with # are skipped; others are echoed after "> " and
        // split once on whitespace into command and argument.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                // A false return, given only by quit, ends the loop and with it the test.
                if (!command(w[0], arg)) break;
            } catch (Throwable t) {
                System.out.println("! " + t);
                t.printStackTrace(System.out);
            }
        }
    }

    private boolean command(String cmd, String arg) throws Exception {
        switch (cmd) {
            case "quit": return false;
            // On a live stack launch only notes that the task comes forward, then launches as
            // usual.
            case "launch": if (!phone.stack.isEmpty()) System.out.println("(the app's task comes to the front)"); phone.launch(); break;
            case "views": break;
            case "tap": phone.tap(arg); break;
            case "swipe": {
                String[] w = arg.split("\\s+");
                // Takes an id, a direction word and an optional count defaulting to 1; the flag is
                // true only for exactly "up", so "swipe x up 3" swipes up three times.
                for (int i = w.length > 2 ? Integer.parseInt(w[2]) : 1; i > 0; i--) phone.swipe(w[0], "up".equals(w[1]));
                break;
            }
            case "type": {
                String[] w = arg.split("\\s+", 2);
                ((EditText) phone.find(w[0])).setText(w.length > 1 ? w[1] : "");
                phone.settle();
                break;
            }
            case "back": phone.back(); break;
            // Seconds with fractions allowed: "wait 1.5" advances 1500 ms.
            case "wait": phone.waitFor((long) (Double.parseDouble(arg) * 1000)); break;
            case "alarm": {
                ShadowAlarmManager.ScheduledAlarm next = phone.nextAlarm();
                // The armed alarm is reported before firing, and fireAlarm is called even when
                // none is armed.
                System.out.println(next == null ? "no alarm armed" : "alarm at " + new java.util.Date(next.triggerAtTime));
                phone.fireAlarm();
                break;
            }
            // Without an argument null is passed on.
            case "notify": phone.tapNotification(arg.isEmpty() ? null : arg); break;
            // Unnamed shots number themselves shot1, shot2 and so on across the session.
            case "shot": shot(phone.top(), arg.isEmpty() ? "shot" + (++shots) : arg); return true;
            case "prefs": {
                // Lists every preference file in the app's data directory; an argument keeps only
                // the file of that name, given without ".xml".
                for (File f : new File(phone.app.getApplicationInfo().dataDir, "shared_prefs").listFiles()) {
                    String name = f.getName().replace(".xml", "");
                    if (!arg.isEmpty() && !arg.equals(name)) continue;
                    for (Map.Entry<String, ?> e : phone.app.getSharedPreferences(name, 0).getAll().entrySet()) System.out.println(name + ": " + e.getKey() + " = " + e.getValue());
                }
                return true;
            }
            case "sql": {
                // Runs the argument as raw SQL on the repository's database, prints the column
                // names, then each row's columns as strings joined by " | "; try-with-resources
                // closes the cursor.
                try (Cursor c = DrinkRepository.getInstance().database.rawQuery(arg, null)) {
                    System.out.println(String.join(" | ", c.getColumnNames()));
                    while (c.moveToNext()) {
                        StringBuilder b = new StringBuilder();
                        for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? " | " : "").append(c.getString(i));
                        System.out.println(b);
                    }
                }
                return true;
            }
            default: System.out.println("unknown command: " + cmd); return true;
        }
        print();
        return true;
    }

    private void print() {
        if (phone.stack.isEmpty()) { System.out.println("== no activity"); return; }
        System.out.println("== " + phone.activity().getClass().getSimpleName());
        // a frame is drawn first, so a pager's page change has settled
        View decor = phone.activity().getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1x1, because createBitmap rejects zero sizes
        // that an unmeasured view reports.
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
        for (View root : phone.windows()) print(root, "  ");
        for (Notification n : phone.notifications()) {
            StringBuilder b = new StringBuilder("  [notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (n.actions != null) for (Notification.Action a : n.actions) b.append(" [action ").append(a.title).append("]");
            System.out.println(b);
        }
        ShadowAlarmManager.ScheduledAlarm next = phone.nextAlarm();
        if (next != null) System.out.println("  [alarm] " + new java.util.Date(next.triggerAtTime));
    }

    private void print(View v, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // of a pager's pages, only the one on screen
        if (v.getParent() instanceof ViewPager && !v.getGlobalVisibleRect(new Rect())) return;
        String id = phone.idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // A line is printed for views with an id name, for text views and for every leaf; unnamed,
        // textless groups print nothing, though their children still appear one indent deeper.
        if (id != null || !text.isEmpty() || !(v instanceof ViewGroup)) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    private static void shot(View root, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The directory comes from the launch.shots system property, defaulting to target/shots,
        // and is created when missing; an existing file of the same name is overwritten.
        File dir = new File(System.getProperty("launch.shots", "target/shots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        // PNG is lossless, so the quality argument of 100 has no effect.
        try (FileOutputStream o = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("wrote " + out + " " + root.getWidth() + "x" + root.getHeight());
    }
}
