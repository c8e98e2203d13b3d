/*
 * Holds unrelated helpers: ad-library interface methods that mostly refuse calls, a signature
 * factory, a text form for a continuation, and a launcher for an ad overlay. continuationString
 * never throws from a failing toString, because it falls back to the class name. launchOverlay
 * takes one of two paths. Parcels with q equal to 4 and no i go straight to an intent launcher.
 * Every other parcel is packed into an intent for the ads activity.
 */
package coroutines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.bj0;
import com.google.android.gms.internal.ads.kz1;

import continuations.Continuation;
import core.ResultValue;
import errors.Failures;
import internals.DispatchedContinuation;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;

// Library members once merged into GarsanorScheduleProvider, moved here unchanged (the constructor
// keeps that name). Nothing in the app calls them; the pom keeps this file out of the build.

public final class GarsanorScheduleProviderLeftovers implements com.google.android.gms.internal.ads.m_2,
        com.google.android.gms.internal.ads.a0_2, kz1 {
    public GarsanorScheduleProvider(int i) {
    }

    /**
     * u, r and q throw on any call, so callers reaching them through these interfaces get
     * UnsupportedOperationException.
     */
    @Override
    public final void u(com.google.android.gms.internal.ads.p0_2 p0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final com.google.android.gms.internal.ads.u0_2 r(int i, int i2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void q() {
        throw new UnsupportedOperationException();
    }

    /**
     * Identity mapping: 500 gives 500.
     */
    @Override
    public final long k(long j2) {
        return j2;
    }

    @Override
    public final Object f(String str, Provider provider) throws NoSuchAlgorithmException {
        // Without a provider, the default lookup searches the installed providers; otherwise only
        // the given one is asked. Either path throws NoSuchAlgorithmException when the algorithm
        // is missing.
        return provider == null ? Signature.getInstance(str) : Signature.getInstance(str, provider);
    }

    public static final String hexIdentity(Object obj) {
        // Ignores any overridden hashCode; a hash of 255 gives "ff".
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String continuationString(Continuation continuation) {
        String str;
        if (continuation instanceof DispatchedContinuation) {
            str = continuation.toString();
        } else {
            Object described;
            try {
                // An arbitrary toString may throw; the Throwable is wrapped by Failures.create so
                // the check below can see it.
                described = continuation + "@" + hexIdentity(continuation);
            } catch (Throwable e) {
                described = Failures.create(e);
            }
            // A failure cause switches to the class name, which cannot throw, giving for example
            // "a.B@1f".
            str = (String) (ResultValue.failureCause(described) != null
                    ? continuation.getClass().getName() + "@" + hexIdentity(continuation) : described);
        }
        return str;
    }

    public static final void launchOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean z) {
        // On this path the click listener and ad view are told first, then the launcher runs with
        // no intent built here.
        if (adOverlayInfoParcel.q == 4 && adOverlayInfoParcel.i == null) {
            adclient.ClickListener listener = adOverlayInfoParcel.h;
            if (listener != null) {
                listener.onClick();
            }
            bj0 adView = adOverlayInfoParcel.A;
            if (adView != null) {
                adView.q0();
            }
            Activity activity = adOverlayInfoParcel.j.g();
            adlaunch.LaunchIntentInfo intentInfo = adOverlayInfoParcel.g;
            // The activity from j.g() replaces context only when intentInfo exists, asks for the
            // activity context and an activity is present.
            Context context2 = context;
            if (intentInfo != null) {
                context2 = context;
                if (intentInfo.useActivityContext) {
                    context2 = context;
                    if (activity != null) {
                        context2 = activity;
                    }
                }
            }
            adlaunch.IntentLauncher launcher = ads.AppContainer.shared.overlayLauncher;
            adlaunch.LaunchTarget target = intentInfo != null ? intentInfo.target : null;
            adlaunch.IntentLauncher.launch(context2, intentInfo, adOverlayInfoParcel.o, target);
            // Returning here keeps the second path from also starting an activity.
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.s.j);
        // z is passed on unchanged, and the parcel travels inside a one-entry Bundle.
        intent.putExtra("shouldCallOnOverlayOpened", z);
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
        if (Build.VERSION.SDK_INT < 21) {
            intent.addFlags(524288);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        adutil.PreferenceStore preferenceStore = ads.AppContainer.shared.preferenceStore;
        adutil.PreferenceStore.startActivity(context, intent);
    }
}
