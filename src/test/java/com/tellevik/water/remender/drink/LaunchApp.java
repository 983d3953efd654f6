package com.tellevik.water.remender.drink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import model.drink.DrinkRepository;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Starts the app as a phone does (the manifest's launcher activity) under Robolectric and reads
 * commands from stdin, one a line. Not a surefire test (name); run with `mvn -q test-compile exec:java`.
 * Commands: tap ID|TEXT, type ID TEXT, back, wait SECONDS, alarm, notifications, notify [ACTION],
 * shot [NAME], views, launch, prefs [FILE], sql QUERY, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private int shots;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) { System.err.println(f.getTestHeader()); System.err.println(f.getTrace()); }
        System.out.println("LaunchApp: " + (r.wasSuccessful() ? "OK" : "FAILED"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setAutoSchedule(true);
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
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
            case "launch": launch(); break;
            case "views": break;
            case "tap": tap(find(arg)); break;
            case "type": {
                String[] w = arg.split("\\s+", 2);
                ((EditText) find(w[0])).setText(w.length > 1 ? w[1] : "");
                break;
            }
            case "back": {
                View root = top();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000))); break;
            case "alarm": {
                ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
                ShadowAlarmManager.ScheduledAlarm next = am.peekNextScheduledAlarm();
                if (next == null) { System.out.println("no alarm armed"); return true; }
                System.out.println("alarm at " + new java.util.Date(next.triggerAtTime));
                long delay = Math.max(0, next.triggerAtTime - System.currentTimeMillis());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay + 1));
                break;
            }
            case "notifications": break;
            case "notify": {
                Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
                PendingIntent pi = n.contentIntent;
                if (!arg.isEmpty()) {
                    for (Notification.Action a : n.actions) if (a.title.toString().equalsIgnoreCase(arg)) pi = a.actionIntent;
                }
                pi.send();
                break;
            }
            case "shot": shot(top(), arg.isEmpty() ? "shot" + (++shots) : arg); return true;
            case "prefs": {
                for (File f : new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles()) {
                    String name = f.getName().replace(".xml", "");
                    if (!arg.isEmpty() && !arg.equals(name)) continue;
                    for (Map.Entry<String, ?> e : app.getSharedPreferences(name, 0).getAll().entrySet()) System.out.println(name + ": " + e.getKey() + " = " + e.getValue());
                }
                return true;
            }
            case "sql": {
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
        settle();
        print();
        return true;
    }

    /** A tap on the app's icon: the launcher activity of the manifest, in a new task. */
    private void launch() {
        if (!stack.isEmpty()) { System.out.println("(the app's task comes to the front)"); print(); return; }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setComponent(new ComponentName(app, info.activityInfo.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(main);
        settle();
        print();
    }

    /** Idles the main looper (background threads get real time to finish) and follows started and finished activities. */
    private void settle() throws RuntimeException {
        for (int round = 0; round < 30; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) { start(next); changed = true; }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    if (!c.get().isDestroyed()) c.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume().postResume();
                    changed = true;
                }
            }
            if (!changed) {
                try { Thread.sleep(15); } catch (InterruptedException e) { throw new RuntimeException(e); }
                if (round > 6 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName cn = intent.getComponent();
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (Exception e) {
            System.out.println("(outside the app) " + intent);
            return;
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() == cls && cls == MainActivity.class) {
                // singleTask: the activities above it are finished and it gets the intent
                while (stack.get(stack.size() - 1) != c) { ActivityController<? extends Activity> t = stack.remove(stack.size() - 1); t.pause().stop().destroy(); }
                c.pause().newIntent(intent).resume().postResume();
                return;
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.pause();
            if (below.get().getClass() == SplashActivity.class) below.get().finish(); // noHistory
            else below.stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** The top window: the last dialog or popup shown, else the top activity's. */
    private View top() throws Exception {
        List<View> roots = roots();
        return roots.get(roots.size() - 1);
    }

    /** The windows shown: the top activity's, then its dialogs and popups, bottom to top. */
    @SuppressWarnings("unchecked")
    private List<View> roots() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> roots = new ArrayList<>();
        if (stack.isEmpty()) return roots;
        View decor = stack.get(stack.size() - 1).get().getWindow().getDecorView();
        roots.add(decor);
        List<View> below = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) below.add(c.get().getWindow().getDecorView());
        boolean above = false;
        for (View v : (List<View>) f.get(global)) {
            if (v == decor) above = true;
            else if (above && !below.contains(v) && v.isShown()) roots.add(v);
        }
        return roots;
    }

    private View find(String key) throws Exception {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v)) || v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger on the view's centre: touch listeners and click listeners both see it. */
    private static void tap(View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        if (!v.hasOnClickListeners() || v.getWidth() > 0) return;
        v.performClick();
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return app.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void print() {
        if (stack.isEmpty()) { System.out.println("== no activity"); return; }
        System.out.println("== " + stack.get(stack.size() - 1).get().getClass().getSimpleName());
        try {
            for (View root : roots()) print(root, "  ");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            StringBuilder b = new StringBuilder("  [notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (n.actions != null) for (Notification.Action a : n.actions) b.append(" [action ").append(a.title).append("]");
            System.out.println(b);
        }
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        if (next != null) System.out.println("  [alarm] " + new java.util.Date(next.triggerAtTime));
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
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
        File dir = new File(System.getProperty("launch.shots", "target/shots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream o = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("wrote " + out + " " + root.getWidth() + "x" + root.getHeight());
    }
}
