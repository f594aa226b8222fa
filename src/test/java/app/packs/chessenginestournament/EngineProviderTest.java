/*
 * Checks the provider app that EngineProviderHost installs, end to end. EngineScanner must find
 * exactly one engine carrying the host package's name and version code. EngineInfo.extractTo must
 * copy the provider's binary into a temporary folder as an executable file, and the copy must
 * answer the UCI handshake. A second case installs the package whose engine list targets other
 * ABIs. It expects no engines, although the package, its activity and its enginelist resource all
 * resolve.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import app.packs.engineprovider.EngineFileProvider;

import com.dorvolio.engines.support.EngineInfo;
import com.dorvolio.engines.support.EngineScanner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine-provider app stand-in, as EngineScanner finds it and EngineInfo copies its engine out. */
@RunWith(RobolectricTestRunner.class)
public class EngineProviderTest {

    /**
     * Gives each test a fresh folder, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void providerEngineIsFoundCopiedAndAnswersUci() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the package, its resources, the resolve infos for both actions and the content
        // provider, all of which the scanner needs before it runs.
        EngineProviderHost.install(context);

        List<?> engines = new EngineScanner(context).findEngines();
        assertEquals(1, engines.size());
        EngineInfo info = (EngineInfo) engines.get(0);
        assertEquals("Stockfish", info.getName());
        assertEquals("stockfish", info.getFileName());
        assertEquals(EngineProviderHost.PACKAGE, info.getPackageName());
        assertEquals(EngineProviderHost.VERSION_CODE, info.getVersionCode());

        File dir = tmp.newFolder("engines");
        File engine = info.extractTo(context.getContentResolver(), dir);
        // Canonical files are compared so that a symlinked temporary path does not fail the check.
        assertEquals(new File(dir, "stockfish").getCanonicalFile(), engine.getCanonicalFile());
        // The copy has the same byte length as the binary the provider serves.
        assertEquals(new File(EngineFileProvider.BINARY).length(), engine.length());
        assertTrue(engine.canExecute());

        // Merging stderr into stdout leaves a single stream to read, so the engine cannot block on
        // a full stderr pipe.
        Process p = new ProcessBuilder(engine.getAbsolutePath()).redirectErrorStream(true).start();
        try {
            Writer in = new OutputStreamWriter(p.getOutputStream(), StandardCharsets.US_ASCII);
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.US_ASCII));
            in.write("uci\n");
            in.flush();
            // The reply is read on another thread so that the wait below has a time limit.
            // readLine on this thread would block with no limit if the engine hung.
            CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
                StringBuilder text = new StringBuilder();
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        text.append(line).append('\n');
                        // "uciok" ends the engine's reply to "uci", so reading stops there and the
                        // engine stays running for "quit".
                        if (line.equals("uciok")) {
                            break;
                        }
                    }
                } catch (IOException e) {
                    // A read error goes into the returned text, so the assertion message below
                    // shows it.
                    text.append(e);
                }
                return text.toString();
            });
            // get throws TimeoutException after 20 seconds, which fails the test.
            String text = answer.get(20, TimeUnit.SECONDS);
            assertTrue(text, text.contains("id name Stockfish"));
            assertTrue(text, text.endsWith("uciok\n"));
            in.write("quit\n");
            in.flush();
            // waitFor returns false if the process is still running after 10 seconds.
            assertTrue("engine did not quit", p.waitFor(10, TimeUnit.SECONDS));
        } finally {
            // Runs even when an assertion fails, so no engine process outlives the test.
            p.destroyForcibly();
        }
    }

    @Test
    public void providerWithoutEngineForTheAbiGivesNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EngineProviderHost.install(context, EngineProviderHost.OTHER_ABI_ENGINES);
        // The provider app is there, with its engine list: only the list's targets leave it out.
        PackageManager pm = context.getPackageManager();
        // GET_META_DATA includes the activity's meta-data, which holds the authority, in the
        // returned infos.
        List<ResolveInfo> providers = pm.queryIntentActivities(new Intent("intent.chess.provider.ENGINE"), PackageManager.GET_META_DATA);
        assertEquals(1, providers.size());
        Resources res = pm.getResourcesForApplication(providers.get(0).activityInfo.applicationInfo);
        // getIdentifier returns 0 when the resource is absent, so a non-zero id proves the package
        // has an engine list.
        assertTrue(res.getIdentifier("enginelist", "xml", EngineProviderHost.PACKAGE) != 0);

        // With the package and its list both present, the empty result can only come from the
        // list's ABI targets.
        assertEquals(0, new EngineScanner(context).findEngines().size());
    }
}
