package compat;

import android.os.Build;

import java.util.Locale;

public final class SdkVersions {
    /** Indica si el dispositivo usa Android S (API 31) o una versión preliminar de S. */
    @Deprecated public static boolean isAtLeastS() {
        // On a preview build, SDK_INT stays at the previous level, CODENAME holds the preview
        // name, and "REL" marks a final release. The codename check passes for "S" or any name
        // that sorts after it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !"REL".equals(Build.VERSION.CODENAME) && Build.VERSION.CODENAME.toUpperCase(Locale.ROOT).compareTo("S".toUpperCase(Locale.ROOT)) >= 0);
    }

    /** Indica si el dispositivo usa Android Tiramisu (API 33) o una versión preliminar de Tiramisu. */
    public static boolean isAtLeastTiramisu() {
        // Same check for Tiramisu; for example, API 32 with codename "TIRAMISU" passes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 && (!"REL".equals(Build.VERSION.CODENAME) && Build.VERSION.CODENAME.toUpperCase(Locale.ROOT).compareTo("Tiramisu".toUpperCase(Locale.ROOT)) >= 0);
    }
}
