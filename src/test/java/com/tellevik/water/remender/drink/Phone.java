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
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Does the phone's part for the launcher and the tests: opens the manifest's launcher activity,
 * follows the activities the app starts and finishes, taps, presses back, lets time pass and
 * fires alarms and notifications.
 */
public class Phone {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();

    public Phone() {
        // Alarms the app arms fire by themselves once the main looper's clock passes their time.
        // waitFor and fireAlarm rely on this.
        ShadowAlarmManager.setAutoSchedule(true);
        // The app reads Robolectric's clock (robolectric.properties instruments its packages), so
        // waits and alarms move its time on; it starts at the real time.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        // A fresh process: Robolectric keeps the app's own statics between tests.
        if (model.drink.DrinkRepository.instance != null) model.drink.DrinkRepository.instance.database.close();
        // Cleared even when it was already null, so the next use of the repository starts from
        // nothing.
        model.drink.DrinkRepository.instance = null;
    }

    /** A tap on the app's icon: the launcher activity of the manifest, or the running task. */
    public void launch() {
        // Only the first call starts an activity. While a task is on the stack it is already in
        // front, so nothing is sent.
        if (!stack.isEmpty()) return;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first launcher activity of this package. The call throws when the
        // manifest declares none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // NEW_TASK as a launcher sends it, since the start comes from the application context and
        // not from an activity.
        main.setComponent(new ComponentName(app, info.activityInfo.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Robolectric only records the intent. settle() turns it into an activity on the stack.
        app.startActivity(main);
        settle();
    }

    /** First start with the setup's answers left as they are, through the guide to the main screen. */
    public void completeSetup() {
        launch();
        tap("ia");
        // Four Next taps walk the remaining setup steps with their default answers.
        for (int step = 0; step < 4; step++) tap("btn_next");
        // Up to 60 one-second waits for MainActivity to reach the top. If it never does, the loop
        // ends quietly and the caller's asserts catch it.
        for (int i = 0; i < 60 && !(activity() instanceof MainActivity); i++) waitFor(1000);
    }

    public Activity activity() {
        // Null before launch and after the last activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Idles the main looper (background threads get real time to finish) and follows started and finished activities. */
    public void settle() {
        // At most 40 rounds, so an app that keeps starting activities still returns.
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            // Drains every intent started since the last round. Each one becomes the new top in
            // order.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) { start(next); changed = true; }
            // Walks from the top down, so removing index i leaves the indexes still to visit
            // unchanged.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    // An activity that called finish() is only finishing. Here it is driven
                    // through the rest of its lifecycle.
                    if (!c.get().isDestroyed()) c.pause().stop().destroy();
                    // The one below comes back to the front only when the top one left. It is
                    // restarted because start() stopped it.
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume().postResume();
                    changed = true;
                }
            }
            // When nothing changed, worker threads get 15 ms of real time while the app's clock
            // stands still. The loop returns on an idle looper, but never before the eighth round.
            if (!changed) {
                SystemClock.sleep(0);
                try { Thread.sleep(15); } catch (InterruptedException e) { throw new RuntimeException(e); }
                if (round > 6 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            // An intent without a component, or naming a class outside the test classpath, is only
            // printed and never started.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            System.out.println("(outside the app) " + intent);
            return;
        }
        for (ActivityController<? extends Activity> c : stack) {
            // Only MainActivity is brought back. Any other class gets a new instance even when one
            // is already on the stack.
            if (c.get().getClass() == cls && cls == MainActivity.class) {
                // singleTask: the activities above it are finished and it gets the intent
                while (stack.get(stack.size() - 1) != c) stack.remove(stack.size() - 1).pause().stop().destroy();
                c.pause().newIntent(intent).resume().postResume();
                return;
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // The one below is paused before the new one is created.
            below.pause();
            if (below.get().getClass() == SplashActivity.class) below.get().finish(); // noHistory
            else below.stop();
        }
        // setup() takes the new activity through to resumed and visible, with this intent.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** The windows shown: the top activity's, then its dialogs and popups, bottom to top. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (stack.isEmpty()) return roots;
        View decor = activity().getWindow().getDecorView();
        roots.add(decor);
        List<View> below = new ArrayList<>();
        // Every activity's decor is left out, so only dialogs and popups are added after the top's
        // decor.
        for (ActivityController<? extends Activity> c : stack) below.add(c.get().getWindow().getDecorView());
        try {
            // The hidden mViews list of WindowManagerGlobal holds the attached root views in the
            // order they were added.
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            boolean above = false;
            for (View v : (List<View>) f.get(g.getMethod("getInstance").invoke(null))) {
                // Only roots added after the top activity's decor count, so dialogs of activities
                // below are ignored.
                if (v == decor) above = true;
                else if (above && !below.contains(v) && v.isShown()) roots.add(v);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return roots;
    }

    public View top() {
        List<View> roots = windows();
        // Throws on an empty stack, because windows() then returns an empty list.
        return roots.get(roots.size() - 1);
    }

    /** A shown view by id name or by its text, searched from the top window down. */
    public View find(String key) {
        List<View> roots = windows();
        // Searches from the top window down, so a dialog's view wins over a view of the same name
        // behind it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private View find(View v, String key) {
        // A view that is not VISIBLE hides its whole subtree. A visible child under an invisible
        // parent is never found.
        if (v.getVisibility() != View.VISIBLE) return null;
        // An id name must match exactly, while a text match ignores case. The first match in
        // depth-first order wins.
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

    public String idName(View v) {
        // Both 0 and NO_ID mean no id. Ids the resources don't know make getResourceEntryName
        // throw, and they read as null.
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return app.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** A finger on the view's centre: touch listeners and click listeners both see it. */
    public void tap(String key) {
        View v = find(key);
        // Coordinates are local to the view, so its centre is half its size. A view that was never
        // laid out gets (0, 0).
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // a view that takes no touch leaves it to its parents, as on a phone (a tab's label)
        while (!v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)) && v.getParent() instanceof View) {
            int[] at = new int[2], up = new int[2];
            v.getLocationInWindow(at);
            v = (View) v.getParent();
            v.getLocationInWindow(up);
            // The parent needs the event in its own coordinates, so the child's offset inside it
            // is added.
            x += at[0] - up[0];
            y += at[1] - up[1];
        }
        // The up goes to the view that took the down, 50 ms later, so it stays a tap rather than a
        // long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A zero-width view has no area for the touch to land in, so its click is performed
        // directly.
        if (v.hasOnClickListeners() && v.getWidth() == 0) v.performClick();
        settle();
    }

    /** A finger swiping up or down over the view (a picker turns one step). */
    public void swipe(String key, boolean up) {
        View v = find(key);
        // The move is a third of the view's height, e.g. 30 px on a 90 px picker, and negative for
        // up.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = (up ? -v.getHeight() : v.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    public String text(String key) {
        return String.valueOf(((TextView) find(key)).getText());
    }

    public void back() {
        View root = top();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Time passes: the clock and the main looper move on (alarms that fall due fire). */
    public void waitFor(long millis) {
        // idleFor moves Robolectric's clock on and runs everything due in that span,
        // auto-scheduled alarms included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    public ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    /** Waits until the next armed alarm falls due; false when none is armed. */
    public boolean fireAlarm() {
        ShadowAlarmManager.ScheduledAlarm next = nextAlarm();
        if (next == null) return false;
        // Waits until 1 ms past the trigger so the alarm is strictly due, e.g. a trigger 30 min
        // ahead gives 1,800,001 ms. An alarm already past gets just the 1 ms.
        waitFor(Math.max(0, next.triggerAtTime - System.currentTimeMillis()) + 1);
        return true;
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the first notification, or its action of that title. */
    public void tapNotification(String action) throws PendingIntent.CanceledException {
        // Always the first notification. Throws when none is shown.
        Notification n = notifications().get(0);
        PendingIntent pi = n.contentIntent;
        // When several actions share the title, the last one wins. With no match, the content
        // intent is sent.
        if (action != null) for (Notification.Action a : n.actions) if (a.title.toString().equalsIgnoreCase(action)) pi = a.actionIntent;
        pi.send();
        settle();
    }
}
