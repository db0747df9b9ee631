/*
 * Robolectric tests of small runtime and support helpers bundled with the app, each built fresh
 * inside its own test, with only the application context shared. The first group covers function
 * arity checks and casts, the equality, hashing and printing of function references, indexed
 * iterators and a depth-first view walk. The rest cover checkbox theme tinting and objects built
 * through different SettingsHolder constructors. Those objects wrap content info, an accessibility
 * provider, input content, a one-way telemetry call, swipe dismissal, a database connection
 * factory, fling scrolling, profile install results and table version tracking.
 */
package app.settings;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.*;
import android.util.Log;
import android.view.*;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.*;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.widget.NestedScrollView;
import androidx.profileinstaller.ProfileInstallReceiver;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.ads.IteratorCache;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.color.MaterialColors;
import com.pelnedor.dico_eng_ita.R;
import inputmethod.InputContentApi25;
import java.util.*;
import kotlin.Unit;
import kotlin.coroutines.*;
import kotlin.jvm.functions.*;
import kotlinx.coroutines.flow.FlowCollector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import runtime.lambda.*;
import sqlitedb.ConsentListener;
import sqlitedriver.WrappedConnection;
import tasks.TaskSource;
import telemetry.*;
import widget.tint.ThemedCheckBox;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    // Reports arity 2 while implementing Function1 (raw: Lambda's kotlin.Function is raw).
    static final class Two extends Lambda implements Function1 {
        /**
         * The arity passed to Lambda is what isFunctionOfArity trusts, so this object counts as
         * arity 2 and not 1 despite its interface.
         */
        Two() { super(2); }
        @Override public Object invoke(Object o) { return o; }
    }

    static FunctionReference ref(int arity, Object receiver, Class<?> owner, String name, String sig, int flags) {
        // The empty body creates an anonymous subclass; arity, receiver, owner, name, signature
        // and flags are the values the equality and hash checks below compare.
        return new FunctionReference(arity, receiver, owner, name, sig, flags, 0) {};
    }

    /**
     * NoReceiver marks an unbound reference, compared at the "bound" case with a real receiver
     * string.
     */
    static final Object N = NoReceiver.INSTANCE;
    static final Class<?> S = String.class;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void arityChecks() {
        Object[] lambdas = {(Function0) () -> 0, (Function1) a -> 0, (Function2) (a, b) -> 0, (Function3) (a, b, c) -> 0,
                (Function4) (a, b, c, d) -> 0, (Function5) (a, b, c, d, e) -> 0, (Function6) (a, b, c, d, e, f) -> 0};
        int[] arities = {0, 1, 2, 3, 4, 5, 6};
        for (int i = 0; i < lambdas.length; i++) {
            assertTrue(TypeIntrinsics.isFunctionOfArity(arities[i], lambdas[i]));
            // Each lambda matches only its own arity, and castToFunction returns without throwing
            // when the arity matches.
            assertFalse(TypeIntrinsics.isFunctionOfArity(arities[i] + 1, lambdas[i]));
            TypeIntrinsics.castToFunction(arities[i], lambdas[i]);
        }
        assertTrue(TypeIntrinsics.isFunctionOfArity(2, new Two()) && !TypeIntrinsics.isFunctionOfArity(1, new Two()));
        FunctionReference reference = ref(3, N, S, "f", "f()V", 0);
        assertTrue(TypeIntrinsics.isFunctionOfArity(3, reference) && !TypeIntrinsics.isFunctionOfArity(0, reference));
        // A null value passes the cast for any arity.
        TypeIntrinsics.castToFunction(5, null);
        ClassCastException e = assertThrows(ClassCastException.class, () -> TypeIntrinsics.castToFunction(2, "text"));
        // The message names both classes, and no stack frame belongs to TypeIntrinsics, so the
        // exception appears thrown from the caller.
        assertEquals("java.lang.String cannot be cast to kotlin.jvm.functions.Function2", e.getMessage());
        for (StackTraceElement frame : e.getStackTrace()) assertNotEquals(TypeIntrinsics.class.getName(), frame.getClassName());
    }

    @Test
    public void referencesCompareAndPrint() {
        FunctionReference base = ref(1, N, S, "f", "f()", 0);
        assertEquals(base, ref(1, N, S, "f", "f()", 0));
        // Flags only choose how the owner is wrapped; both wrappers compare by class.
        assertEquals(base, ref(1, N, S, "f", "f()", 1));
        assertNotEquals(base, ref(1, N, S, "g", "f()", 0));
        assertNotEquals(base, ref(1, N, S, "f", "g()", 0));
        assertNotEquals(base, ref(2, N, S, "f", "f()", 0));
        assertNotEquals(base, ref(1, "bound", String.class, "f", "f()", 0));
        assertNotEquals(base, ref(1, N, Integer.class, "f", "f()", 0));
        // Hash = signature hash + (owner hash × 31 + name hash) × 31, so name, owner and signature
        // all affect it.
        assertEquals("f()".hashCode() + (String.class.hashCode() * 31 + "f".hashCode()) * 31, base.hashCode());
        assertEquals("function f (Kotlin reflection is not available)", base.toString());
        // The name "<init>" prints as a constructor instead of "function <name>".
        assertEquals("constructor (Kotlin reflection is not available)",
                ref(0, N, S, "<init>", "<init>()V", 0).toString());
        // A lambda implementing Function1 prints as "Function1"; one implementing no function
        // interface prints its class name.
        assertEquals("Function1", new Two().toString());
        Lambda plain = new Lambda(0) {};
        assertEquals(plain.getClass().getName(), plain.toString());
        // Asking for a class's Kotlin class gives a ClassReference equal to a new one over the
        // same Java class.
        assertEquals(new ClassReference(String.class), Reflection.getOrCreateKotlinClass(String.class));
        assertNotEquals(new ClassReference(String.class), new ClassReference(Integer.class));
    }

    @Test
    public void indexedIteratorsAndRefs() {
        // Over an array the iterator yields elements in order, refuses remove() and throws once
        // past the end.
        IndexedIterator array = new IndexedIterator(0, new Object[] {"a"});
        assertEquals("a", array.next());
        assertThrows(UnsupportedOperationException.class, array::remove);
        assertThrows(NoSuchElementException.class, array::next);

        IteratorCache cache = new IteratorCache(Arrays.asList("y", "z").iterator());
        // Values already in cached come first; then "y" and "z" are pulled from the wrapped
        // iterator and appended to cached, leaving it equal to everything seen.
        cache.cached.add("x");
        List<Object> seen = new ArrayList<>();
        new IndexedIterator(cache).forEachRemaining(seen::add);
        assertEquals(Arrays.asList("x", "y", "z"), seen);
        assertEquals(seen, cache.cached);

        LinearLayout group = new LinearLayout(context);
        View first = new View(context), second = new View(context);
        group.addView(first);
        group.addView(second);
        // Over a ViewGroup, remove() deletes the child returned last, so after removing "first"
        // the group holds one child and iteration ends after "second".
        IndexedIterator children = new IndexedIterator(2, group);
        assertSame(first, children.next());
        children.remove();
        assertSame(second, children.next());
        assertFalse(children.hasNext());
        assertEquals(1, group.getChildCount());

        // Both refs print their held value, null and false by default.
        assertEquals("null", new ObjectRef().toString());
        assertEquals("false", new BooleanRef().toString());
    }

    @Test
    public void viewSequenceIsDepthFirst() {
        // The tree is root{a, group{b, inner{c}}, d}; the walk includes the root and visits each
        // group before its children.
        LinearLayout root = new LinearLayout(context), group = new LinearLayout(context), inner = new LinearLayout(context);
        View a = new Space(context), b = new Space(context), c = new Space(context), d = new Space(context);
        root.addView(a);
        root.addView(group);
        group.addView(b);
        group.addView(inner);
        inner.addView(c);
        root.addView(d);
        List<View> walked = new ArrayList<>();
        ViewChildrenSequenceKt.viewChildrenSequence(root).iterator().forEachRemaining(walked::add);
        assertEquals(Arrays.asList(root, a, group, b, inner, c, d), walked);
    }

    @Test
    public void checkBoxTintsFromTheme() {
        ThemedCheckBox box = new ThemedCheckBox(new ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light), null);
        box.setUseMaterialThemeColors(true);
        ColorStateList tint = box.getButtonTintList();
        int on = MaterialColors.getColor(box, R.attr.colorOnSurface), surface = MaterialColors.getColor(box, R.attr.colorSurface);
        // Expected tints for the four states: the activated color, then onSurface layered over
        // surface at 54 % and twice at 38 %.
        int[] expected = {MaterialColors.getColor(box, R.attr.colorControlActivated), MaterialColors.layer(surface, on, 0.54f),
                MaterialColors.layer(surface, on, 0.38f), MaterialColors.layer(surface, on, 0.38f)};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], tint.getColorForState(ThemedCheckBox.ENABLED_CHECKED_STATES[i], 0));
        }
        box.setUseMaterialThemeColors(false);
        // Turning material colors off removes the tint entirely.
        assertNull(box.getButtonTintList());

        FrameLayout host = new FrameLayout(context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(host);
        // Setting the field directly skips rebuilding the tint, so the check depends on what
        // attaching to the window does.
        box.useMaterialThemeColors = true;
        ColorStateList red = ColorStateList.valueOf(0xFFFF0000);
        box.setButtonTintList(red);
        host.addView(box);
        // An explicit tint survives attachment; after it is cleared, reattaching brings back the
        // very same theme tint object built earlier.
        assertSame(red, box.getButtonTintList());
        host.removeView(box);
        box.setButtonTintList(null);
        host.addView(box);
        assertSame(tint, box.getButtonTintList());
    }

    @Test
    public void contentAccessibilityAndInputRoles() {
        ClipData clip = ClipData.newPlainText("label", "text");
        // Source 2 and flags 1 go through the wrapper unchanged, and its toString wraps the
        // platform object's.
        ContentInfo info = new ContentInfo.Builder(clip, 2).setFlags(1).build();
        SettingsHolder content = new SettingsHolder(info);
        assertEquals("ContentInfoCompat{" + info + "}", content.toString());
        assertSame(clip, content.getClip());
        assertEquals(Arrays.asList(1, 2), Arrays.asList(content.getFlags(), content.getSource()));

        // The no-argument holder's target is a provider that builds no nodes, finds no focus and
        // refuses actions.
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) new SettingsHolder().target;
        assertNull(provider.createAccessibilityNodeInfo(1));
        assertNull(provider.findFocus(1));
        assertFalse(provider.performAction(1, 16, null));

        Uri uri = Uri.parse("content://a/b"), link = Uri.parse("https://a/b");
        ClipDescription description = new ClipDescription("image", new String[] {"image/png"});
        // The three-argument holder wraps the URI, description and link into input content info
        // unchanged.
        InputContentApi25 input = (InputContentApi25) new SettingsHolder(uri, description, link).target;
        assertEquals(uri, input.info.getContentUri());
        assertSame(description, input.info.getDescription());
        assertEquals(link, input.info.getLinkUri());
    }

    @Test
    public void telemetryCallIsOneWay() {
        List<Object> got = new ArrayList<>();
        Binder remote = new Binder() {
            @Override protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) {
                // The binder checks the "desc" interface token, then records the transaction code,
                // flags, reply parcel, two ints and the string list.
                in.enforceInterface("desc");
                got.addAll(Arrays.asList(code, flags, reply, in.readInt(), in.readInt(), in.createStringArrayList()));
                return true;
            }
        };
        TaskSource source = new TaskSource();
        new SettingsHolder(0, new TelemetryData(7, Arrays.asList("e1", "e2")))
                .accept(new TelemetryClient(new TelemetryService("desc", remote)), source);
        // Flags 1 is FLAG_ONEWAY, so no reply parcel is passed; the 7 and the event list come from
        // the TelemetryData, and the task completes without waiting for an answer.
        assertEquals(Arrays.asList(1, 1, null, 1, 7, Arrays.asList("e1", "e2")), got);
        assertTrue(source.task.done);
    }

    @Test
    public void swipeDismissSlidesOutByWidth() {
        View view = new View(context);
        // When the behavior refuses the view, dismissView reports false and leaves the view
        // unchanged.
        assertFalse(new SettingsHolder(0, new SwipeDismissBehavior<View>() {
            @Override public boolean canSwipeDismissView(View v) { return false; }
        }).dismissView(view));
        assertEquals(1f, view.getAlpha(), 0f);

        // {direction, layout direction, left}: the app has no RTL support, so RTL is forced.
        int[][] cases = {{0, View.LAYOUT_DIRECTION_LTR, 100}, {1, View.LAYOUT_DIRECTION_LTR, -100},
                {0, View.LAYOUT_DIRECTION_RTL, -100}, {1, View.LAYOUT_DIRECTION_RTL, 100}, {2, View.LAYOUT_DIRECTION_RTL, 100}};
        for (int[] c : cases) {
            // Each target is 100 wide, so a dismissed view ends one width to the right (left 100)
            // or left (left -100), fully transparent.
            View target = new View(context) {
                @Override public int getLayoutDirection() { return c[1]; }
            };
            target.layout(0, 0, 100, 20);
            SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
            behavior.setSwipeDirection(c[0]);
            assertTrue(new SettingsHolder(0, behavior).dismissView(target));
            assertEquals(c[2], target.getLeft());
            assertEquals(0f, target.getAlpha(), 0f);
        }
    }

    @Test
    public void connectionFactoryWrapsWritableDatabase() {
        // An in-memory database; the connection factory's handle must wrap exactly the database
        // the listener returns.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        assertSame(db, ((WrappedConnection) new SettingsHolder((ConsentListener) () -> db).createFileHandle("x.db")).db);
    }

    @Test
    public void flingScrollsTheView() {
        NestedScrollView scroll = new NestedScrollView(context);
        View child = new View(context);
        child.setMinimumHeight(5000);
        scroll.addView(child);
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        // A 200 × 200 viewport over a 5000-high child leaves room to scroll.
        scroll.measure(size, size);
        scroll.layout(0, 0, 200, 200);
        SettingsHolder holder = new SettingsHolder(0, scroll);
        // Zero velocity reports no fling; 4000 starts one, and after 200 ms computeScroll has
        // moved the view down.
        assertFalse(holder.scrollByFling(0f));
        assertTrue(holder.scrollByFling(4000f));
        SystemClock.sleep(200);
        scroll.computeScroll();
        assertTrue(scroll.getScrollY() > 0);
        // The scroll factor is the negated platform vertical scroll factor.
        assertEquals(-ViewConfiguration.get(context).getScaledVerticalScrollFactor(), holder.getScrollFactor(), 0f);
    }

    @Test
    public void profileResultsSetTheReceiverCode() {
        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        // Setting a result code needs a pending result on the receiver.
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 1, true, false, null, 0, 0));
        SettingsHolder holder = new SettingsHolder(0, receiver);
        // Code 1 logs RESULT_INSTALL_SUCCESS at debug level without a throwable; code 7 logs
        // RESULT_IO_EXCEPTION at error level with its cause.
        holder.reportResult(1, null);
        assertEquals(1, receiver.getResultCode());
        Throwable cause = new RuntimeException("disk");
        holder.reportResult(7, cause);
        assertEquals(7, receiver.getResultCode());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals(Arrays.asList(Log.DEBUG, "RESULT_INSTALL_SUCCESS", null, Log.ERROR, "RESULT_IO_EXCEPTION", cause), Arrays.asList(
                logs.get(0).type, logs.get(0).msg, logs.get(0).throwable, logs.get(1).type, logs.get(1).msg, logs.get(1).throwable));
    }

    @Test
    public void tableVersionsBumpAndReachCollectors() {
        // Tracks three tables; each update emits a copy of the version array to the collector,
        // which starts with all zeros.
        SettingsHolder holder = new SettingsHolder(3);
        List<String> seen = new ArrayList<>();
        // add() returns true, so the collector always returns Unit.INSTANCE.
        FlowCollector<int[]> collector = (value, cont) -> seen.add(Arrays.toString(value)) ? Unit.INSTANCE : null;
        // No dispatcher in the context, so each update resumes the collection at once.
        holder.collect(collector, new Continuation<Object>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object result) {}
        });
        holder.applyTableIds(Collections.singleton(1));
        // Table 1 moves to 2 and table 0 to 1, while id 7 is outside the three tables and is
        // dropped; the empty set emits nothing.
        holder.applyTableIds(new HashSet<>(Arrays.asList(0, 1, 7)));
        holder.applyTableIds(Collections.emptySet());
        assertEquals(Arrays.asList("[0, 0, 0]", "[0, 1, 0]", "[1, 2, 0]"), seen);
    }
}
