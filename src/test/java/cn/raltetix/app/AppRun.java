package cn.raltetix.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.raltetix.app.activity.SettingActivity;
import cn.raltetix.app.database.SplashesDBHelper;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.RegisterInfo;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.utils.Utils;
import cn.jpush.android.api.JPushInterface;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/** Runs the app as its host would: from the launcher intent, against the stand-in server. */
public final class AppRun {

    /**
     * Static helpers only; never instantiated.
     */
    private AppRun() {
    }

    /**
     * Robolectric gives each test a new Application, so comparing identities tells whether this
     * test is already prepared.
     */
    private static Application prepared;

    /**
     * Once per test (per application): starts the stand-in server on its data file and grants what the user
     * grants at the permission prompt.
     */
    public static Application prepare() throws Exception {
        // Later calls in the same test (launch after signIn) return here, so the server data and
        // the signed-in user are kept.
        if (prepared == RuntimeEnvironment.getApplication()) {
            return prepared;
        }
        StubServer.start();
        // Reset after start, so nothing written by the last test stays in the server data.
        StubServer.reset();
        // Singletons must be cleared before app.onCreate; otherwise onCreate would reuse the ones
        // tied to the last application.
        forgetSingletons();
        forgetProcessState();
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate(); // the application starts again on the fresh singletons (its greenDao database, image loader...)
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // All requested permissions are granted, so no screen stops at a permission prompt.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        prepared = app;
        return app;
    }

    /**
     * What a new process of the app would not have: the default EventBus with the last test's activities still
     * subscribed, push stopped by the last test's settings, the last test's taps (a tap within 500 ms of one
     * would be dropped as a double tap), push tags, splash database, and the SDKs' chats and sign-in identities.
     */
    private static void forgetProcessState() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        // Each tap time is set back to 0, so this test's first tap is never taken for a double tap
        // of the last test's.
        for (String tap : new String[]{"lastClickTime", "lastShortClickTime", "lastLongClickTime"}) {
            setStatic(Utils.class, tap, 0L);
        }
        setStatic(SplashesDBHelper.class, "dbHelper", null);
        MyApplication.jpushTags.clear();
        AVIMConversation.clearAll();
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMShareAPI.setPlatformInfo(platform, null);
        }
        JPushInterface.resumePush(RuntimeEnvironment.getApplication());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Signs in with a phone and the code the stand-in's text-message gateway sent, then stores the user as the login screen does. */
    public static RegisterInfo signIn(String phone) throws Exception {
        Application app = prepare();
        NetHandler net = NetHandler_.getInstance_(app);
        net.postSendPhoneCode(phone);
        // postSendPhoneCode must come first; lastCode reads the code that the server recorded for
        // this phone.
        RegisterResult result = net.postRegister(phone, StubServer.lastCode(phone));
        assertNotNull("login failed", result.getResult().getToken());
        MyApplication.getInstance().saveUserInfo(result.getResult());
        return result.getResult();
    }

    /**
     * AA's singleton beans (static instance_) outlive a test in the shared sandbox and would keep the last
     * test's application; a process of the app would start without them, so each test does too.
     */
    private static void forgetSingletons() throws Exception {
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes)) {
            // Only classes whose names end in "_" are looked at, and only their static instance_
            // fields are cleared.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith("_.class"))::iterator) {
                // Turns a path into a class name, e.g. cn/raltetix/app/net/NetHandler_.class
                // becomes cn.raltetix.app.net.NetHandler_.
                String name = classes.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                // Loaded with initialize set to false, so no static initializer runs just for
                // this.
                Class<?> type = Class.forName(name, false, AppRun.class.getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    if (field.getName().equals("instance_") && Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /** Launches the launcher activity and follows the screens it opens until MainActivity. */
    public static Activity launch() throws Exception {
        Application app = prepare();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", intent);
        Activity activity = start(intent);
        // Each pass waits (up to 30 s in opened) for the next screen, so a screen that never opens
        // one fails the test instead of looping forever.
        while (!activity.getClass().getSimpleName().startsWith("MainActivity")) {
            activity = next(activity);
        }
        return activity;
    }

    /** The intent of the screen the activity opened last, once it has opened one. */
    public static Intent opened(Activity from) {
        // peek leaves the intent in place and get removes it, so a second call waits for a newly
        // opened screen.
        waitFor(from.getClass().getSimpleName() + " opened nothing", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The short class name of the screen an intent opens, or its action when it names none. */
    public static String target(Intent i) {
        // cn.raltetix.app.activity.SettingActivity_ gives SettingActivity_.
        return i.getComponent() != null ? i.getComponent().getShortClassName().replaceAll(".*\\.", "") : i.getAction();
    }

    /** The screen the activity opened last, started as the system would. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent next = opened(from);
        if (next.getComponent() == null) { // an implicit intent: the activity the system resolves it to
            android.content.pm.ResolveInfo r = from.getPackageManager().resolveActivity(next, 0);
            assertNotNull("nothing handles " + next, r);
            next.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        return start(next);
    }

    /** Settings, opened from the My tab of the main screen. */
    public static SettingActivity settings(Activity main) throws Exception {
        main.findViewById(R.id.rb_my).performClick();
        waitFor("My tab not shown", () -> main.findViewById(R.id.rl_setting) != null && main.findViewById(R.id.rl_setting).isShown());
        main.findViewById(R.id.rl_setting).performClick();
        return next(main);
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and makes the window visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen is in front again, as when the one it opened closes. */
    public static void back(Activity screen) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Pause then resume, so code that refreshes in onResume runs as it would on return.
        i.callActivityOnPause(screen);
        i.callActivityOnResume(screen);
    }

    /** Runs the app until the condition holds, or fails the test. */
    public static void waitFor(String what, BooleanSupplier condition) {
        assertTrue(what, idleUntil(condition, 30000));
    }

    /** Runs the main looper, with its clock, until the condition holds; background threads run meanwhile. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The timeout is wall time, while each pass also moves the looper clock ahead by 100 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The sleep gives background threads, such as network calls to the server, time to
                // finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check, so a condition that became true during the final pass still counts.
        return condition.getAsBoolean();
    }

    /** Scrolls the list down until the text shows (each scroll may ask for the next page). */
    public static void scrollTo(Activity a, RecyclerView rv, String text, long timeoutMs) {
        View root = a.getWindow().getDecorView();
        boolean ok = idleUntil(() -> {
            if (find(root, text) != null) {
                return true;
            }
            // 600 px per pass; reaching the end of the list may load the next page.
            rv.scrollBy(0, 600);
            return false;
        }, timeoutMs);
        assertTrue(text + " never shown, have " + visibleTexts(root), ok);
    }

    /** The texts a person sees on the screen. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The visible view whose text is the given one, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** A private field of the app's object, for what only a finger could reach (a popup's window). */
    public static Object field(Object o, String name) {
        // Walks superclasses, so private fields declared in a parent class are found too.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
