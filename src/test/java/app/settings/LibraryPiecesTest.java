package app.settings;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.NestedScrollView;
import androidx.profileinstaller.ProfileInstallReceiver;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.ads.iv1;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.color.MaterialColors;
import com.pelnedor.dico_eng_ita.R;
import inputmethod.InputContentApi25;
import java.time.Duration;
import java.util.*;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.*;
import kotlinx.coroutines.flow.FlowCollector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import runtime.lambda.*;
import sqlitedb.ConsentListener;
import sqlitedriver.WrappedConnection;
import telemetry.TelemetryClient;
import telemetry.TelemetryService;
import tasks.TaskSource;
import widget.tint.ThemedCheckBox;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    static final class Length extends Lambda implements Function1<String, Integer> {
        Length() { super(1); }
        @Override public Integer invoke(String s) { return s.length(); }
    }

    static FunctionReference ref(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        return new FunctionReference(arity, receiver, owner, name, signature, flags, 0) {};
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void arityChecksAcceptMatchingFunctionsAndNameTheMissingInterface() {
        Object[] lambdas = {(Function0<Unit>) () -> Unit.INSTANCE, (Function1<Object, Unit>) a -> Unit.INSTANCE,
                (Function2<Object, Object, Unit>) (a, b) -> Unit.INSTANCE, (Function3<Object, Object, Object, Unit>) (a, b, c) -> Unit.INSTANCE,
                (Function4<Object, Object, Object, Object, Unit>) (a, b, c, d) -> Unit.INSTANCE,
                (Function6<Object, Object, Object, Object, Object, Object, Unit>) (a, b, c, d, e, f) -> Unit.INSTANCE};
        int[] arities = {0, 1, 2, 3, 4, 6};
        for (int i = 0; i < lambdas.length; i++) {
            assertTrue(TypeIntrinsics.isFunctionOfArity(arities[i], lambdas[i]));
            assertFalse(TypeIntrinsics.isFunctionOfArity(arities[i] + 1, lambdas[i]));
            TypeIntrinsics.castToFunction(arities[i], lambdas[i]);
        }
        // Reported arity wins over the implemented interface.
        Object twoArgLambda = new Lambda(2) {};
        assertTrue(TypeIntrinsics.isFunctionOfArity(2, twoArgLambda));
        assertTrue(TypeIntrinsics.isFunctionOfArity(1, new Length()));
        FunctionReference reference = ref(3, NoReceiver.INSTANCE, String.class, "f", "f()V", 0);
        assertTrue(TypeIntrinsics.isFunctionOfArity(3, reference));
        assertFalse(TypeIntrinsics.isFunctionOfArity(0, reference));
        assertFalse(TypeIntrinsics.isFunctionOfArity(0, (Runnable) () -> {}));
        TypeIntrinsics.castToFunction(5, null);
        try {
            TypeIntrinsics.castToFunction(2, "text");
            fail();
        } catch (ClassCastException e) {
            assertEquals("java.lang.String cannot be cast to kotlin.jvm.functions.Function2", e.getMessage());
            for (StackTraceElement element : e.getStackTrace()) {
                assertNotEquals(TypeIntrinsics.class.getName(), element.getClassName());
            }
            assertEquals(getClass().getName(), e.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void referencesCompareAndPrint() {
        FunctionReference base = ref(1, NoReceiver.INSTANCE, String.class, "trim", "trim()", 0);
        assertEquals(base, ref(1, NoReceiver.INSTANCE, String.class, "trim", "trim()", 0));
        assertEquals(base.hashCode(), ref(1, NoReceiver.INSTANCE, String.class, "trim", "trim()", 0).hashCode());
        // flags only pick the owner wrapper; both wrappers compare by class.
        assertEquals(base, ref(1, NoReceiver.INSTANCE, String.class, "trim", "trim()", 1));
        assertNotEquals(base, ref(1, NoReceiver.INSTANCE, String.class, "strip", "trim()", 0));
        assertNotEquals(base, ref(1, NoReceiver.INSTANCE, String.class, "trim", "strip()", 0));
        assertNotEquals(base, ref(2, NoReceiver.INSTANCE, String.class, "trim", "trim()", 0));
        assertNotEquals(base, ref(1, "bound", String.class, "trim", "trim()", 0));
        assertNotEquals(base, ref(1, NoReceiver.INSTANCE, Integer.class, "trim", "trim()", 0));
        assertEquals("trim()".hashCode() + (String.class.hashCode() * 31 + "trim".hashCode()) * 31, base.hashCode());
        assertEquals("function trim (Kotlin reflection is not available)", base.toString());
        assertEquals("constructor (Kotlin reflection is not available)",
                ref(0, NoReceiver.INSTANCE, String.class, "<init>", "<init>()V", 0).toString());
        assertEquals("(java.lang.String) -> java.lang.Integer", new Length().toString());
        Lambda plain = new Lambda(0) {};
        assertEquals(plain.getClass().getName(), plain.toString());
        assertEquals(new ClassReference(String.class), Reflection.getOrCreateKotlinClass(String.class));
        assertEquals(String.class.hashCode(), new ClassReference(String.class).hashCode());
        assertNotEquals(new ClassReference(String.class), new ClassReference(Integer.class));
    }

    @Test
    public void indexedIteratorsWalkArraysCachesAndChildren() {
        IndexedIterator array = new IndexedIterator(0, new Object[] {"a", "b"});
        assertEquals("a", array.next());
        assertThrows(UnsupportedOperationException.class, array::remove);
        assertEquals("b", array.next());
        assertFalse(array.hasNext());
        assertThrows(NoSuchElementException.class, array::next);

        iv1 cache = new iv1(Arrays.asList("y", "z").iterator());
        cache.i.add("x");
        List<Object> seen = new ArrayList<>();
        new IndexedIterator(cache).forEachRemaining(seen::add);
        assertEquals(Arrays.asList("x", "y", "z"), seen);
        assertEquals(Arrays.asList("x", "y", "z"), cache.i);

        LinearLayout group = new LinearLayout(context);
        View first = new View(context), second = new View(context);
        group.addView(first);
        group.addView(second);
        IndexedIterator children = new IndexedIterator(2, group);
        assertSame(first, children.next());
        children.remove();
        assertSame(second, children.next());
        assertFalse(children.hasNext());
        assertEquals(1, group.getChildCount());

        ObjectRef objectRef = new ObjectRef();
        assertEquals("null", objectRef.toString());
        objectRef.element = 42;
        assertEquals("42", objectRef.toString());
        BooleanRef booleanRef = new BooleanRef();
        booleanRef.element = true;
        assertEquals("true", booleanRef.toString());
    }

    @Test
    public void viewSequenceIsDepthFirst() {
        LinearLayout root = new LinearLayout(context), group = new LinearLayout(context), inner = new LinearLayout(context);
        View a = new View(context), b = new View(context), c = new View(context), d = new View(context);
        root.addView(a);
        root.addView(group);
        group.addView(b);
        group.addView(inner);
        inner.addView(c);
        root.addView(d);
        List<View> walked = new ArrayList<>();
        ViewChildrenSequenceKt.viewChildrenSequence(root).iterator().forEachRemaining(walked::add);
        assertEquals(Arrays.asList(root, a, group, b, inner, c, d), walked);
        assertEquals(Collections.singletonList(a), toList(ViewChildrenSequenceKt.viewChildrenSequence(a).iterator()));
    }

    private static List<View> toList(Iterator<View> iterator) {
        List<View> list = new ArrayList<>();
        iterator.forEachRemaining(list::add);
        return list;
    }

    @Test
    public void checkBoxTintsFromTheme() {
        Context themed = new ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light);
        ThemedCheckBox box = new ThemedCheckBox(themed, null);
        box.setUseMaterialThemeColors(true);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        int activated = MaterialColors.getColor(box, R.attr.colorControlActivated);
        int onSurface = MaterialColors.getColor(box, R.attr.colorOnSurface);
        int surface = MaterialColors.getColor(box, R.attr.colorSurface);
        int[] expected = {activated, MaterialColors.layer(surface, onSurface, 0.54f),
                MaterialColors.layer(surface, onSurface, 0.38f), MaterialColors.layer(surface, onSurface, 0.38f)};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], tint.getColorForState(ThemedCheckBox.ENABLED_CHECKED_STATES[i], 0));
        }
        box.setUseMaterialThemeColors(false);
        assertNull(CompoundButtonCompat.getButtonTintList(box));

        FrameLayout host = new FrameLayout(context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(host);
        box.useMaterialThemeColors = true;
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        CompoundButtonCompat.setButtonTintList(box, red);
        host.addView(box);
        assertSame(red, CompoundButtonCompat.getButtonTintList(box));
        host.removeView(box);
        CompoundButtonCompat.setButtonTintList(box, null);
        host.addView(box);
        assertSame(tint, CompoundButtonCompat.getButtonTintList(box));
    }

    @Test
    public void contentInputAndAccessibilityRoles() {
        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        SettingsHolder content = new SettingsHolder(info);
        assertEquals("ContentInfoCompat{" + info + "}", content.toString());
        assertSame(clip, content.getClip2());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, content.getFlags2());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, content.getSource2());

        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) new SettingsHolder().target;
        assertNull(provider.createAccessibilityNodeInfo(1));
        assertNull(provider.findFocus(1));
        assertFalse(provider.performAction(1, 16, null));

        Uri uri = Uri.parse("content://dico/image"), link = Uri.parse("https://example.com/image");
        ClipDescription description = new ClipDescription("image", new String[] {"image/png"});
        InputContentApi25 input = (InputContentApi25) new SettingsHolder(uri, description, link).target;
        assertEquals(uri, input.info.getContentUri());
        assertSame(description, input.info.getDescription());
        assertEquals(link, input.info.getLinkUri());
    }

    @Test
    public void telemetryCallWritesOneWayTransaction() {
        for (TelemetryData data : new TelemetryData[] {null, new TelemetryData(7, Arrays.asList("e1", "e2"))}) {
            List<Object> got = new ArrayList<>();
            Binder remote = new Binder() {
                @Override protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) {
                    in.enforceInterface("telemetry.desc");
                    got.addAll(Arrays.asList(code, flags, reply, in.readInt()));
                    if (in.dataAvail() > 0) got.addAll(Arrays.asList(in.readInt(), in.createStringArrayList()));
                    return true;
                }
            };
            TaskSource source = new TaskSource();
            new SettingsHolder(0, data).accept(new TelemetryClient(new TelemetryService("telemetry.desc", remote)), source);
            assertEquals(data == null ? Arrays.asList(1, 1, null, 0) : Arrays.asList(1, 1, null, 1, 7, Arrays.asList("e1", "e2")), got);
            assertTrue(source.task.done);
            assertNull(source.task.result);
        }
    }

    @Test
    public void swipeDismissSlidesOutByWidth() {
        View view = new View(context);
        view.layout(0, 0, 100, 20);
        SwipeDismissBehavior<View> refusing = new SwipeDismissBehavior<View>() {
            @Override public boolean canSwipeDismissView(View v) { return false; }
        };
        assertFalse(new SettingsHolder(0, refusing).dismissView(view));
        assertEquals(0, view.getLeft());
        assertEquals(1f, view.getAlpha(), 0f);

        int[][] cases = {{SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, View.LAYOUT_DIRECTION_LTR, 100},
                {SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START, View.LAYOUT_DIRECTION_LTR, -100},
                {SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, View.LAYOUT_DIRECTION_RTL, -100},
                {SwipeDismissBehavior.SWIPE_DIRECTION_ANY, View.LAYOUT_DIRECTION_LTR, 100}};
        for (int[] c : cases) {
            view.layout(0, 0, 100, 20);
            view.setAlpha(1f);
            view.setLayoutDirection(c[1]);
            SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
            behavior.setSwipeDirection(c[0]);
            assertTrue(new SettingsHolder(0, behavior).dismissView(view));
            assertEquals(c[2], view.getLeft());
            assertEquals(0f, view.getAlpha(), 0f);
        }
    }

    @Test
    public void connectionFactoryWrapsWritableDatabase() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        WrappedConnection connection = (WrappedConnection) new SettingsHolder((ConsentListener) () -> db).createFileHandle("any.db");
        assertSame(db, connection.db);
        db.close();
    }

    @Test
    public void flingScrollsTheView() {
        NestedScrollView scroll = new NestedScrollView(context);
        scroll.addView(new View(context), new FrameLayout.LayoutParams(100, 5000));
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 200);
        SettingsHolder holder = new SettingsHolder(0, scroll);
        assertFalse(holder.scrollByFling(0f));
        assertTrue(holder.scrollByFling(4000f));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        scroll.computeScroll();
        assertTrue(scroll.getScrollY() > 0);
        assertEquals(-ViewConfiguration.get(context).getScaledVerticalScrollFactor(), holder.getScrollFactor(), 0f);
    }

    @Test
    public void profileResultsSetTheReceiverCode() {
        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        receiver.setPendingResult(ShadowBroadcastPendingResult.create(0, null, null, true));
        SettingsHolder holder = new SettingsHolder(0, receiver);
        holder.reportResult(1, null);
        assertEquals(1, receiver.getResultCode());
        Throwable cause = new java.io.IOException("disk");
        holder.reportResult(7, cause);
        assertEquals(7, receiver.getResultCode());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertSame(cause, logs.get(1).throwable);
    }

    @Test
    public void tableVersionsBumpAndReachCollectors() {
        SettingsHolder holder = new SettingsHolder(3);
        List<String> seen = new ArrayList<>();
        FlowCollector<int[]> collector = (value, cont) -> {
            seen.add(Arrays.toString(value));
            return Unit.INSTANCE;
        };
        holder.collect(collector, new Continuation<Object>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object result) {}
        });
        holder.applyTableIds(Collections.singleton(1));
        holder.applyTableIds(new HashSet<>(Arrays.asList(0, 1, 7)));
        holder.applyTableIds(Collections.emptySet());
        assertEquals(Arrays.asList("[0, 0, 0]", "[0, 1, 0]", "[1, 2, 0]"), seen);
    }
}
