package app.packs.chessenginestournament;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import app.packs.engineprovider.EngineFileProvider;

import java.io.File;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Makes the engine-provider app stand-in (stubs/app/packs/engineprovider, stubs/engineprovider) visible
 * to the app under Robolectric, as an installed provider app is on a device: its package with a version
 * code, its resources (the resource package aapt built from stubs/engineprovider), its activity answering
 * {@code intent.chess.provider.ENGINE} and {@code ACTIVATION} with the authority meta-data, and its
 * content provider under that authority.
 */
final class EngineProviderHost {
    static final String PACKAGE = "app.packs.engineprovider";
    static final String ACTIVITY = PACKAGE + ".EngineProviderActivity";
    static final String AUTHORITY = EngineFileProvider.AUTHORITY;
    /**
     * EngineProviderTest checks the version EngineInfo reports against this.
     */
    static final int VERSION_CODE = 3;
    /** Lists Stockfish for armeabi-v7a|arm64-v8a|x86_64 (Robolectric reports armeabi-v7a). */
    static final File ENGINES = new File("target/engineprovider.ap_");
    /** The same provider app whose list has no engine for the host's ABI (mips|mips64 only). */
    static final File OTHER_ABI_ENGINES = new File("target/engineprovider-otherabi.ap_");

    private EngineProviderHost() {
    }

    /** Installs the provider app whose engine list matches the host's ABI. */
    static void install(Context context) {
        install(context, ENGINES);
    }

    /** Installs the provider app with the engine list of the given aapt-built resource package. */
    static void install(Context context, File resourcePackage) {
        // Fails early, naming the build step, rather than with a resource lookup failing later.
        if (!resourcePackage.isFile()) {
            throw new IllegalStateException(resourcePackage + " is missing: the build's aapt-engineprovider step makes it");
        }
        Resources own = context.getResources();
        // Built with the host's metrics and configuration, so resource qualifiers resolve as they
        // do for the app itself.
        Resources resources = new Resources(assetsOf(resourcePackage), own.getDisplayMetrics(), own.getConfiguration());
        // getResourcesForApplication on the package returns these.
        ShadowPackageManager.resources.put(PACKAGE, resources);

        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PACKAGE;
        // Both source paths point at the resource package.
        app.sourceDir = app.publicSourceDir = resourcePackage.getAbsolutePath();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = PACKAGE;
        pkg.versionCode = VERSION_CODE;
        pkg.versionName = "1.2";
        pkg.applicationInfo = app;
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(pkg);

        // Both actions resolve to the same activity, each carrying the authority under the
        // meta-data key the scanner reads.
        for (String action : new String[] {"intent.chess.provider.ENGINE", "intent.chess.provider.ACTIVATION"}) {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = PACKAGE;
            activity.name = ACTIVITY;
            activity.applicationInfo = app;
            activity.exported = true;
            activity.metaData = new Bundle();
            activity.metaData.putString("chess.provider.engine.authority", AUTHORITY);
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = activity;
            packages.addResolveInfoForIntent(new Intent(action), resolve);
        }

        // Registers the provider under the authority, so content URIs on it resolve in the test.
        Robolectric.setupContentProvider(EngineFileProvider.class, AUTHORITY);
    }

    private static AssetManager assetsOf(File resourcePackage) {
        try {
            // The constructor and addAssetPath are hidden from the SDK, hence reflection.
            AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            Object cookie = addAssetPath.invoke(assets, resourcePackage.getAbsolutePath());
            // addAssetPath returns cookie 0 when the path is not loaded. Anything that is not an
            // Integer is passed through.
            if (cookie instanceof Integer && (Integer) cookie == 0) {
                throw new IllegalStateException("AssetManager did not load " + resourcePackage);
            }
            return assets;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + resourcePackage, e);
        }
    }
}
