/*
 * Collects static helpers and interface implementations with no shared call path between most of
 * them: device feature probes, a permission and app-op check, a regex rule lookup for ad unit ids,
 * a task launcher that merges contexts and starts by one of four modes, codec string builders,
 * text shingle hashing, and conversions between key parameter objects and protobuf keysets. The
 * feature probes keep their answers in static Boolean fields that start null, are filled on first
 * call and are not reset afterwards, except the instant app cache, which is recomputed when the
 * application context changes. findEffectiveAdUnitId relies on hasRegexMatch, isRestrictedDevice
 * on isWatch and isChinaDevice, and hashShingles and modPow reduce by the same modulus.
 */
package app.scheduling;

import adconfig.AdConfig;
import adruntime.AppContainer;
import adutil.AdLog;
import adutil.DebugSettingTask;

import coroutines.EmptyTaskContext;
import coroutines.TaskContext;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.fragment.app.d0_2;

import com.google.android.gms.internal.ads.a82;
import com.google.android.gms.internal.ads.a90;
import com.google.android.gms.internal.ads.af;
import com.google.android.gms.internal.ads.av1;
import com.google.android.gms.internal.ads.ax1;
import com.google.android.gms.internal.ads.ay1;
import com.google.android.gms.internal.ads.bp1;
import com.google.android.gms.internal.ads.cx1;
import com.google.android.gms.internal.ads.d12;
import com.google.android.gms.internal.ads.db1;
import com.google.android.gms.internal.ads.dc2;
import com.google.android.gms.internal.ads.df;
import com.google.android.gms.internal.ads.e20;
import com.google.android.gms.internal.ads.es1;
import com.google.android.gms.internal.ads.ey1;
import com.google.android.gms.internal.ads.fc1;
import com.google.android.gms.internal.ads.fr1;
import com.google.android.gms.internal.ads.fy1;
import com.google.android.gms.internal.ads.g50;
import com.google.android.gms.internal.ads.g70;
import com.google.android.gms.internal.ads.gc1;
import com.google.android.gms.internal.ads.gr1;
import com.google.android.gms.internal.ads.h70;
import com.google.android.gms.internal.ads.hf0;
import com.google.android.gms.internal.ads.ir1;
import com.google.android.gms.internal.ads.jr1;
import com.google.android.gms.internal.ads.js1;
import com.google.android.gms.internal.ads.ke;
import com.google.android.gms.internal.ads.ks1;
import com.google.android.gms.internal.ads.kz1;
import com.google.android.gms.internal.ads.l5;
import com.google.android.gms.internal.ads.lj;
import com.google.android.gms.internal.ads.ls1;
import com.google.android.gms.internal.ads.lu1;
import com.google.android.gms.internal.ads.mu1;
import com.google.android.gms.internal.ads.nq1;
import com.google.android.gms.internal.ads.o0_2;
import com.google.android.gms.internal.ads.o10;
import com.google.android.gms.internal.ads.o80;
import com.google.android.gms.internal.ads.ok0;
import com.google.android.gms.internal.ads.ox1;
import com.google.android.gms.internal.ads.p0_2;
import com.google.android.gms.internal.ads.p10;
import com.google.android.gms.internal.ads.pu1;
import com.google.android.gms.internal.ads.qj;
import com.google.android.gms.internal.ads.qr;
import com.google.android.gms.internal.ads.qv1;
import com.google.android.gms.internal.ads.r12;
import com.google.android.gms.internal.ads.rj;
import com.google.android.gms.internal.ads.rk;
import com.google.android.gms.internal.ads.rr;
import com.google.android.gms.internal.ads.t02;
import com.google.android.gms.internal.ads.th0;
import com.google.android.gms.internal.ads.tv1;
import com.google.android.gms.internal.ads.ux1;
import com.google.android.gms.internal.ads.vt1;
import com.google.android.gms.internal.ads.vw1;
import com.google.android.gms.internal.ads.wu1;
import com.google.android.gms.internal.ads.wy1;
import com.google.android.gms.internal.ads.x80;
import com.google.android.gms.internal.ads.xu1;
import com.google.android.gms.internal.ads.yx1;
import com.google.android.gms.internal.ads.z80;
import com.google.android.gms.internal.ads.zj1;

import compat.AppOpsHelper29;

import functions.TwoArgFunction;

import lang.ObjectHolder;
import lang.TypeChecks;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import widget.HintProvider;

import jobs.CopyableElementCheck;
import jobs.StandaloneTask;
import jobs.TaskDispatchers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scopes.ThreadContextHelper;

// Library members once merged into ScheduleHelper, moved here unchanged (constructors and
// self-references keep that name). Nothing in the app calls them; the pom keeps this file out of the
// build.
public class ScheduleHelperLeftovers implements l5, qr, rr, e20, bp1, kz1, dc2, th0, gc1, mu1, vt1, pu1, zj1 {

    public static final asyncutil.FutureCallbacks logger = new asyncutil.FutureCallbacks();
    /**
     * Null until isWatch first runs; from then on it holds that first answer, whatever context
     * later calls pass in.
     */
    public static Boolean watchFeature;
    /**
     * Together with instantAppCache, the key of the isInstantApp2 cache: the answer is reused only
     * while the same application context object is passed in, compared by identity.
     */
    public static Context cachedAppContext;
    public static Boolean instantAppCache;
    /**
     * Filled on the first isServicesUpdaterPresent call and reused after that.
     */
    public static Boolean servicesUpdaterFeature;
    /**
     * Filled on the first isChinaDevice call; stays false on API levels below 21 without asking
     * the package manager.
     */
    public static Boolean chinaFeature;
    public static final int[] channelCounts = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
    public static final int[] samplingRates = {-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1};
    public static final int[] bitrates = {64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680};
    public static final ScheduleHelper defaultInstance = new ScheduleHelper();
    public static final ke keZero = new ke(0);
    public static final fc1 fcTwo = new fc1(2);
    public static final z80 z80Zero = new z80(0);
    public static final h70 h70One = new h70(1);
    public static final ScheduleHelper secondaryInstance = new ScheduleHelper();
    public static final h70 h70Four = new h70(4);
    public static final h70 h70Five = new h70(5);
    public static final g70 g70Four = new g70(4);
    public static final a90 a90Two = new a90(2);
    public static final x80 x80Four = new x80(4);
    public static final ke keEight = new ke(8);
    public static final byte[] nalStartCode = {0x00, 0x00, 0x00, 0x01};
    /**
     * Indexed by generalProfileSpace in buildHvc1CodecString; index 0 maps to the empty string, so
     * space 0 adds no letter, and an index above 3 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] profileLetters = {"", "A", "B", "C"};
    public static final ScheduleHelper instanceA = new ScheduleHelper();
    public static final h70 h70Nine = new h70(9);
    public static final x80 x80Five = new x80(5);
    public static final ScheduleHelper instanceD = new ScheduleHelper();
    public static final ScheduleHelper instanceE = new ScheduleHelper();
    public static final ScheduleHelper instanceF = new ScheduleHelper();
    public static final ScheduleHelper instanceG = new ScheduleHelper();
    public static final ScheduleHelper instanceH = new ScheduleHelper();
    public static Boolean cachedBoolA, cachedBoolB, cachedBoolC;

    /**
     * The int argument is neither stored nor read.
     */
    public ScheduleHelper(int ignored) {}

    /**
     * Runs its checks in order and stops at the first that fails: the rk.a flag must be true, the
     * global development settings switch must be on, and o10.c must still be false; only then is a
     * DebugSettingTask started.
     */
    public static void updateDebugLogging(Context ctx) {
        Object lock = o10.b;
        if (!((Boolean) rk.a.d()).booleanValue()) return;

        boolean isSettingEnabled;
        try {
            // A missing setting reads as the default 0, that is off; any exception while reading
            // is logged and ends the method without starting the task.
            isSettingEnabled = Settings.Global.getInt(ctx.getContentResolver(), "development_settings_enabled", 0) != 0;
        } catch (Exception e) {
            p10.h("Fail to determine debug setting.", e);
            return;
        }
        if (!isSettingEnabled) return;

        boolean currentlyEnabled;
        // o10.c is read while holding the monitor of o10.b, and the copy is tested after the lock
        // is released.
        synchronized (o10.b) {
            currentlyEnabled = o10.c;
        }
        if (currentlyEnabled) return;

        // The task is not awaited; its failure is only logged through logOnFailure, so this method
        // returns at once.
        concurrency.PendingResult future = new DebugSettingTask(ctx).start();
        p10.f("Updating ad debug logging enablement.");
        asyncutil.FutureCallbacks.logOnFailure(future, "AdDebugLogUpdater.updateEnablement");
    }

    /**
     * The cached value does not depend on ctx; the first context passed in decides the answer for
     * all later calls.
     */
    public static boolean isChinaDevice(Context ctx) {
        if (chinaFeature == null)
            chinaFeature = Build.VERSION.SDK_INT >= 21 && ctx.getPackageManager().hasSystemFeature("cn.google");
        return chinaFeature;
    }

    /**
     * Returns true as soon as one pattern matches, so later patterns are not compiled. lookingAt
     * anchors at the start of the input but not at the end: the pattern "Main" matches
     * "MainActivity" but not "app.MainActivity". Null patterns or null input give false.
     */
    public static boolean hasRegexMatch(JSONArray patterns, String input) {
        if (patterns == null || input == null) return false;
        for (int i = 0; i < patterns.length(); i++) {
            String pattern = patterns.optString(i);
            try {
                // flag 2 makes the match case-insensitive
                Pattern compiled = ((Boolean) AdConfig.instance.flags.get(lj.c9)).booleanValue()
                        ? Pattern.compile(pattern, 2)
                        : Pattern.compile(pattern);
                // A pattern that fails to compile is logged and skipped, and the loop goes on to
                // the next entry instead of failing the whole check.
                if (compiled.matcher(input).lookingAt()) return true;
            } catch (PatternSyntaxException e) {
                AppContainer.instance.logger.error("RtbAdapterMap.hasAtleastOneRegexMatch", e);
            }
        }
        return false;
    }

    /**
     * Builds the context for a new task from the scope's context, adds the default scheduler when
     * no interceptor is present, creates the task and starts it according to the mode d0_2.a(1)
     * returns; the task is returned in every handled mode.
     */
    public static StandaloneTask launchChain(scopes.TaskScope scope, TwoArgFunction block) {
        TaskContext emptyContext = EmptyTaskContext.INSTANCE;
        Boolean devMode = Boolean.FALSE;
        CopyableElementCheck devKey = CopyableElementCheck.INSTANCE;
        TaskContext parentContext = scope.context;

        // Folds the parent context starting from FALSE with CopyableElementCheck; dev2 copies
        // devMode, which is FALSE, so only the fold result can trigger the merge below.
        boolean dev = (Boolean) parentContext.fold(devMode, devKey);
        boolean dev2 = devMode;
        // When triggered, the parent context is refolded with a folder that writes into ref, and
        // whatever ref holds afterwards replaces emptyContext and is added back in the plus call
        // that follows.
        if (dev || dev2) {
            ObjectHolder ref = new ObjectHolder<>();
            ref.value = emptyContext;
            parentContext = parentContext.fold(emptyContext, new jobs.CopyableElementFolder(ref));
            if (dev2)
                ref.value = ((TaskContext) ref.value).fold(emptyContext, jobs.CopyableElementMerge.INSTANCE);
            emptyContext = (TaskContext) ref.value;
        }

        TaskContext mergedContext = parentContext.plus(emptyContext);
        schedulers.DefaultScheduler dispatchersDefault = TaskDispatchers.DEFAULT;
        // The default scheduler is added only when the merged context is not that scheduler itself
        // and holds no interceptor, so an interceptor already carried by the scope is kept.
        if (mergedContext != dispatchersDefault && mergedContext.get(coroutines.TaskInterceptor.Key.INSTANCE) == null)
            mergedContext = mergedContext.plus(dispatchersDefault);

        StandaloneTask coroutine = new StandaloneTask<>(mergedContext, true);
        int startMode = d0_2.a(1);
        base.UnitValue unit = base.UnitValue.INSTANCE;
        Object result;

        // Mode 0 resumes the wrapped block through CancellableResume; if that throws, the task is
        // completed with the failure before the throwable is rethrown to the caller.
        if (startMode == 0) {
            try {
                dispatch.CancellableResume.resume(rj.f(rj.c(coroutine, coroutine, block)), null);
            } catch (Throwable t) {
                Object val = results.ResultUtils.failure(t);
                coroutine.resumeWith(val);
                throw t;
            }
        } else if (startMode == 1) {
            // the task stays unstarted here
        } else if (startMode == 2) {
            // Mode 2 resumes the wrapped block directly with the unit value.
            rj.f(rj.c(coroutine, coroutine, block)).resumeWith(unit);
        } else if (startMode == 3) {
            // runs the block right away on the calling thread
            try {
                // The thread context is switched to the task's context for the duration of the
                // block and restored in finally, even when the block throws.
                TaskContext oldCtx = coroutine.context;
                Object tlJob = ThreadContextHelper.update(oldCtx, null);
                try {
                    TypeChecks.checkFunction(block);
                    result = block.invoke(coroutine, coroutine);
                } finally {
                    ThreadContextHelper.restore(oldCtx, tlJob);
                }
            } catch (Throwable t) {
                result = results.ResultUtils.failure(t);
            }
            // A block that suspended completes later on its own; any other result, including a
            // caught failure, completes the task now.
            if (result != coroutinestate.SuspendState.COROUTINE_SUSPENDED)
                coroutine.resumeWith(result);
        } else {
            // Any mode other than 0 to 3 throws.
            throw new base.UnmatchedBranchException();
        }

        return coroutine;
    }

    /**
     * Returns 0 when the permission is granted and its app op, if any, is allowed; -1 when the
     * runtime check denies it or no package name can be found; -2 when the permission is granted
     * but the app op is not allowed. A permission with no app op, or any API level below 23,
     * yields 0 once the runtime check passes.
     */
    public static int checkPermissionStatus(Context ctx, String perm) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String pkg = ctx.getPackageName();
        int permResult = ctx.checkPermission(perm, pid, uid);
        if (permResult == -1) return -1;

        String op = null;
        if (Build.VERSION.SDK_INT >= 23)
            op = compat.AppOpsHelper.permissionToOp(perm);
        if (op == null) return 0;

        // Without a package name from the context, the first package registered for this uid
        // stands in; a uid with no packages is treated as denied.
        if (pkg == null) {
            String[] pkgs = ctx.getPackageManager().getPackagesForUid(uid);
            if (pkgs == null || pkgs.length <= 0) return -1;
            pkg = pkgs[0];
        }

        int effectiveUid = android.os.Process.myUid();
        String effectivePkg = ctx.getPackageName();
        // uid and effectiveUid both come from myUid and always match, so the owner branch turns on
        // the package comparison, which fails only when the name had to be looked up above.
        boolean isOwner = (effectiveUid == uid) && util.ObjectUtils.equal(effectivePkg, pkg);
        int opResult = 1;

        if (isOwner) {
            if (Build.VERSION.SDK_INT >= 29) {
                AppOpsManager aom = AppOpsHelper29.getAppOpsManager(ctx);
                // On API 29 and later two checks must both allow the op: first for the Binder
                // calling uid, then, only if that returned 0, for this uid under the context's op
                // package name.
                opResult = AppOpsHelper29.checkOp(aom, op, Binder.getCallingUid(), pkg);
                if (opResult == 0)
                    opResult = AppOpsHelper29.checkOp(aom, op, uid, AppOpsHelper29.getOpPackageName(ctx));
            } else if (Build.VERSION.SDK_INT >= 23) {
                opResult = compat.AppOpsHelper.noteProxyOp(compat.AppOpsHelper.getSystemService(ctx, AppOpsManager.class), op, pkg);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            opResult = compat.AppOpsHelper.noteProxyOp(compat.AppOpsHelper.getSystemService(ctx, AppOpsManager.class), op, pkg);
        }

        // Any non-zero op mode collapses to -2; for example, a mode of 1 returns -2.
        int finalResult = (opResult != 0) ? -2 : 0;
        return finalResult;
    }

    /**
     * The package manager is fetched on every call, even when the answer is already cached; below
     * API 20 the answer is false.
     */
    public static boolean isWatch(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        if (watchFeature == null)
            watchFeature = Build.VERSION.SDK_INT >= 20 && pm.hasSystemFeature("android.hardware.type.watch");
        return watchFeature;
    }

    /**
     * True for a watch below API 24, or for a device reporting the cn.google feature when either
     * SdkLevel check in the inner condition holds; otherwise false.
     */
    public static boolean isRestrictedDevice(Context ctx) {
        if (isWatch(ctx) && Build.VERSION.SDK_INT < 24) return true;
        if (isChinaDevice(ctx)) {
            if (!platform.SdkLevel.isAtLeastO() || platform.SdkLevel.isRecentRelease()) return true;
        }
        return false;
    }

    @Override
    public qj j(av1 serialization) throws GeneralSecurityException {
        lu1 serializer = ls1.a_3;
        if (!((wu1) serialization).a.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivProtoSerialization.parseKey");
        } else {
            try {
                ox1 parsed = ox1.A(((wu1) serialization).c, t02.c);
                int version = parsed.x();
                if (version == 0) {
                    ok0 paramsBuilder = new ok0();
                    paramsBuilder.b(parsed.B().m());
                    wy1 prefixType = ((wu1) serialization).e;
                    js1 outputPrefix = null;
                    // Output prefix types map by ordinal: 1 to js1.b, 2 and 4 both to js1.c, 3 to
                    // js1.d; ordinal 0 or anything above 4 throws.
                    switch (prefixType.ordinal()) {
                        case 1:
                            outputPrefix = js1.b;
                            break;
                        case 2:
                        case 4:
                            outputPrefix = js1.c;
                            break;
                        case 3:
                            outputPrefix = js1.d;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.a());
                    }

                    paramsBuilder.i = outputPrefix;
                    ks1 keyParams = paramsBuilder.f();
                    es1 keyBuilder = new es1();
                    keyBuilder.a = keyParams;
                    keyBuilder.b = o80.o(parsed.B().g());
                    keyBuilder.c = ((wu1) serialization).f;
                    return keyBuilder.a();
                } else {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
            } catch (r12 e) {
                // A proto parse failure is rethrown as a GeneralSecurityException with a fixed
                // message.
                throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
            }
        }
    }

    @Override
    public xu1 m(nq1 key) throws GeneralSecurityException {
        ir1 k = (ir1) key;
        lu1 serializer = jr1.a_3;
        ey1 keysetBuilder = fy1.x();
        keysetBuilder.i("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey");
        d12 keysProtoBuilder = vw1.x();
        d12 ctrBuilder = ax1.y();
        d12 ctrParamsBuilder = cx1.y();
        // Each builder has g() called on it right before every field set through its h object, and
        // e() builds the finished proto.
        ctrParamsBuilder.g();
        cx1.B((cx1) ctrParamsBuilder.h, k.c);
        cx1 ctrParams = (cx1) ctrParamsBuilder.e();
        ctrBuilder.g();
        ax1.D((ax1) ctrBuilder.h, ctrParams);
        ctrBuilder.g();
        ax1.E((ax1) ctrBuilder.h, k.a);
        ax1 aesCtr = (ax1) ctrBuilder.e();
        keysProtoBuilder.g();
        vw1.C((vw1) keysProtoBuilder.h, aesCtr);
        d12 hmacBuilder = yx1.y();
        d12 hmacParamsBuilder = ay1.z();
        hmacParamsBuilder.g();
        ay1.D((ay1) hmacParamsBuilder.h, k.d);
        ux1 hashProto;
        fr1 hash = k.f;
        // The parameter hash maps one to one onto the proto hash, for example fr1.d gives SHA256;
        // a hash outside fr1.b to fr1.f throws.
        if (fr1.b.equals(hash)) {
            hashProto = ux1.SHA1;
        } else if (fr1.c.equals(hash)) {
            hashProto = ux1.SHA224;
        } else if (fr1.d.equals(hash)) {
            hashProto = ux1.SHA256;
        } else if (fr1.e.equals(hash)) {
            hashProto = ux1.SHA384;
        } else {
            if (!fr1.f.equals(hash)) {
                throw new GeneralSecurityException("Unable to serialize HashType ".concat(String.valueOf(hash)));
            }

            hashProto = ux1.SHA512;
        }

        hmacParamsBuilder.g();
        ay1.C((ay1) hmacParamsBuilder.h, hashProto);
        ay1 hmacParams = (ay1) hmacParamsBuilder.e();
        hmacBuilder.g();
        yx1.D((yx1) hmacBuilder.h, hmacParams);
        hmacBuilder.g();
        yx1.E((yx1) hmacBuilder.h, k.b);
        yx1 hmac = (yx1) hmacBuilder.e();
        keysProtoBuilder.g();
        vw1.D((vw1) keysProtoBuilder.h, hmac);
        keysetBuilder.j(((vw1) keysProtoBuilder.e()).b());
        wy1 keyMaterialType;
        gr1 var = k.e;
        // The variant gr1.b gives TINK, gr1.c gives CRUNCHY and gr1.d gives RAW; any other variant
        // throws.
        if (gr1.b.equals(var)) {
            keyMaterialType = wy1.TINK;
        } else if (gr1.c.equals(var)) {
            keyMaterialType = wy1.CRUNCHY;
        } else {
            if (!gr1.d.equals(var)) {
                throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(var)));
            }

            keyMaterialType = wy1.RAW;
        }

        keysetBuilder.h(keyMaterialType);
        return xu1.a((fy1) keysetBuilder.e());
    }

    /**
     * Only the listed codes have a value, with 6 and 18 sharing one; 13, 19, any code below 5 and
     * any above 20 throw IllegalArgumentException.
     */
    public static int getSampleLimit(int bitrateIndex) {
        switch (bitrateIndex) {
            case 5: return 80000;
            case 6:
            case 18: return 768000;
            case 7: return 192000;
            case 8: return 2250000;
            case 9: return 40000;
            case 10: return 100000;
            case 11: return 16000;
            case 12: return 7000;
            case 14: return 3062500;
            case 15: return 8000;
            case 16: return 256000;
            case 17: return 336000;
            case 20: return 63750;
            default: throw new IllegalArgumentException();
        }
    }

    /**
     * Example: space 0, tier flag false, profile 1, compatibility flags 0x60, constraint bytes
     * {0x90,0,0,0,0,0} and level 93 give "hvc1.1.60.L93.90". constraintBytes must have at least
     * six entries unless its trailing ones are zero.
     */
    public static String buildHvc1CodecString(int generalProfileSpace, boolean generalTierFlag, int generalProfileIdc, int generalProfileCompatibilityFlags, int[] constraintBytes, int generalLevelIdc) {
        String profileMarker = profileLetters[generalProfileSpace];
        char tierMarker = generalTierFlag ? 'H' : 'L';
        String footer = String.format(Locale.US, "hvc1.%s%d.%X.%c%d", profileMarker, generalProfileIdc, generalProfileCompatibilityFlags, tierMarker, generalLevelIdc);
        StringBuilder hex = new StringBuilder(footer);
        int lastNonZero = 6;

        // trailing zero constraint bytes are left out
        while (lastNonZero > 0 && constraintBytes[lastNonZero - 1] == 0)
            lastNonZero--;

        // Only bytes up to the last non-zero one are written, each as two upper-case hex digits
        // after a dot; all zero bytes add nothing.
        for (int i = 0; i < lastNonZero; ++i)
            hex.append(String.format(".%02X", constraintBytes[i]));

        return hex.toString();
    }

    /**
     * Joins count tokens starting at startIndex with single spaces, so tokens {a,b,c,d}, start 1
     * and count 2 give "b c". When fewer tokens remain, it logs and returns an empty string.
     */
    public static String buildShingle(String[] tokens, int startIndex, int count) {
        if (tokens.length < startIndex + count) {
            p10.d("Unable to construct shingle");
            return "";
        } else {
            StringBuilder combined = new StringBuilder();
            int end = startIndex + count - 1;

            for (int i = startIndex; i < end; ++i) {
                combined.append(tokens[i]);
                combined.append(' ');
            }

            combined.append(tokens[end]);
            return combined.toString();
        }
    }

    /**
     * Keeps at most capacity entries in heap. Once the heap is full, a candidate is dropped
     * without being added when the head's c field exceeds score or its a field exceeds key.
     */
    public static void offerTopK(int capacity, long key, String token, int score, PriorityQueue heap) {
        df wrapper = new df(score, key, token);

        if (heap.size() == capacity && (((df) heap.peek()).c > score || ((df) heap.peek()).a > key))
            return;

        // An entry equal to one already queued, by df equality, is not added a second time.
        if (heap.contains(wrapper))
            return;

        heap.add(wrapper);

        // After an add pushes the size to capacity plus one, poll removes the head, which is
        // whichever entry the queue's comparator ranks first.
        if (heap.size() > capacity)
            heap.poll();
    }

    // polynomial hash of the first count tokens, modulo 1073807359
    public static long hashShingles(String[] tokens, int count) {
        // Each term is af.a of a token plus 2147483647, reduced by the modulus. With count 2 the
        // result is (t0 times 16785407 plus t1) mod 1073807359. The running value stays below 2^30
        // and the multiplier below 2^25, so each product fits in a long. tokens[0] is read even
        // when count is 0.
        long result = (af.a(tokens[0]) + 2147483647L) % 1073807359L;

        for (int i = 1; i < count; ++i)
            result = (result * 16785407L % 1073807359L + (af.a(tokens[i]) + 2147483647L) % 1073807359L) % 1073807359L;

        return result;
    }

    /**
     * Maps a primitive class to its wrapper, for example int to Integer and void to Void;
     * non-primitive classes come back unchanged. All nine primitive names are listed, so the
     * default case only returns an unlisted name as it is.
     */
    public static final Class toJavaWrapperClass(reflect.TypeRef kClass) {
        lang.KotlinIntrinsics.checkNotNullParameter(kClass, "<this>");
        Class javaClass = ((lang.ClassBacked) kClass).getJavaClass();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        } else {
            String name = javaClass.getName();

            switch (name) {
                case "double": javaClass = Double.class; break;
                case "int": javaClass = Integer.class; break;
                case "byte": javaClass = Byte.class; break;
                case "char": javaClass = Character.class; break;
                case "long": javaClass = Long.class; break;
                case "void": javaClass = Void.class; break;
                case "boolean": javaClass = Boolean.class; break;
                case "float": javaClass = Float.class; break;
                case "short": javaClass = Short.class; break;
                default: return javaClass;
            }

            return javaClass;
        }
    }

    /**
     * Synchronized, so the check and refill of the two static cache fields happen under one lock.
     * A changed application context clears and recomputes the answer.
     */
    public static synchronized boolean isInstantApp2(Context ctx) {
        Context appCtx = ctx.getApplicationContext();
        if (cachedAppContext == null || instantAppCache == null || cachedAppContext != appCtx) {
            instantAppCache = null;
            // From API 26 the package manager answers directly. Before that, the device counts as
            // an instant app exactly when the named runtime class can be loaded through ctx's
            // class loader.
            if (platform.SdkLevel.isAtLeastO()) {
                instantAppCache = appCtx.getPackageManager().isInstantApp();
            } else {
                try {
                    ctx.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    instantAppCache = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    instantAppCache = Boolean.FALSE;
                }
            }
            cachedAppContext = appCtx;
        }
        return instantAppCache;
    }

    /**
     * Both system features must be present; the result of the first call is kept for all later
     * calls.
     */
    public static boolean isServicesUpdaterPresent(Context ctx) {
        if (servicesUpdaterFeature == null) {
            PackageManager pm = ctx.getPackageManager();
            servicesUpdaterFeature = pm.hasSystemFeature("com.google.android.feature.services_updater") &&
                    pm.hasSystemFeature("cn.google.services");
        }
        return servicesUpdaterFeature;
    }

    /**
     * Does nothing when there is no input connection or a hint is already set. Otherwise it walks
     * up the parent chain while the parent is a View, and the first HintProvider found supplies
     * the hint, which may itself be null.
     */
    public static void setHintFromParent(View v, EditorInfo outAttrs, InputConnection ic) {
        if (ic != null && outAttrs.hintText == null) {
            ViewParent parent = v.getParent();
            while (parent instanceof View) {
                if (parent instanceof HintProvider) {
                    outAttrs.hintText = ((HintProvider) parent).getHint();
                    return;
                }
                parent = parent.getParent();
            }
        }
    }

    // base raised to exp, modulo 1073807359, by repeated squaring
    public static long modPow(int exp, long base) {
        // exp must be at least 1, since recursion stops only at exp 1, and that base case returns
        // base unreduced. Example exp 5: squares to base squared with half 2, whose call squares
        // again and returns base to the fourth; the odd exp then multiplies by base once.
        if (exp == 1)
            return base;

        int half = exp >> 1;
        long squared = base * base % 1073807359L;

        if ((exp & 1) == 0)
            return modPow(half, squared) % 1073807359L;

        return modPow(half, squared) % 1073807359L * base % 1073807359L;
    }

    /**
     * Example: profile 100, flags 0 and level 31 give "avc1.64001F".
     */
    public static String buildAvcCodecString(int profile, int flags, int level) {
        return String.format("avc1.%02X%02X%02X", profile, flags, level);
    }

    /**
     * Walks the rules listed under key and returns the effective_ad_unit_id of the first rule
     * whose including patterns match className and whose excluding patterns do not. A rule with no
     * including array never matches; one with no excluding array excludes nothing. Returns an
     * empty string when nothing matches or the mapping or rule list is missing.
     */
    public static String findEffectiveAdUnitId(JSONObject adUnitMapping, String className, String key) {
        if (adUnitMapping == null) return "";

        JSONArray rules = adUnitMapping.optJSONArray(key);
        if (rules == null) return "";

        for (int i = 0; i < rules.length(); ++i) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule == null) continue;

            JSONArray includeArr = rule.optJSONArray("including");
            JSONArray excludeArr = rule.optJSONArray("excluding");

            if (hasRegexMatch(includeArr, className) && !hasRegexMatch(excludeArr, className))
                return rule.optString("effective_ad_unit_id", "");
        }

        return "";
    }

    @Override
    public Object a_5() {
        return new a82();
    }

    @Override
    public void a_7() { }

    @Override
    public p0_2 b() {
        return new o0_2(-9223372036854775807L, 0L);
    }

    @Override
    public void c(long period) { }

    @Override
    public Object d(JSONObject json) {
        return json;
    }

    /**
     * Logs the signals indented by two spaces and returns the same object unchanged; toString(2)
     * may throw JSONException, which propagates.
     */
    @Override
    public Object e_4(Object object) throws JSONException {
        JSONObject json = (JSONObject) object;
        AdLog.debug("Ad request signals:");
        AdLog.debug(json.toString(2));
        return json;
    }

    @Override
    public void e(Object o) {
        hf0 holder = (hf0) o;
        holder.n(db1.d(11, null, null));
    }

    /**
     * With a null provider, the generator comes from the installed providers in their preference
     * order; otherwise only from the given one. An unknown algorithm throws
     * NoSuchAlgorithmException.
     */
    @Override
    public Object f(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        return provider == null? KeyPairGenerator.getInstance(algorithm): KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public JSONObject h_5(Object o) {
        return (JSONObject) o;
    }

    @Override
    public void h(Object o) {
        ((g50) o).destroy();
    }

    @Override
    public void n(Throwable throwable) { }

    /**
     * Only the cast to tv1 reads the key; the result is a new qv1(0) whatever the key holds.
     */
    @Override
    public Object i(qj key) throws GeneralSecurityException {
        tv1 typedKey = (tv1) key;
        return new qv1(0);
    }

    /**
     * Returns -1 for every data spec.
     */
    @Override
    public long k(com.google.android.gms.internal.ads.s_2 dataSpec) {
        return -1L;
    }
}
