package app.packs.chessenginestournament;

import android.os.SystemClock;

import java.io.IOException;

/**
 * Same behaviour as ReadyWaiter: sends isready and waits up to about 2000 ms for an exact
 * "readyok" line.
 */
final class ReadyWaiterCopy implements Runnable {

    final UciEngine engine;

    ReadyWaiterCopy(UciEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        String linea = "";
        long stop2, start2;

        try {
            start2 = SystemClock.uptimeMillis();
            engine.send("isready");
            stop2 = start2;

            while ((linea != null)
                    && !linea.equals("readyok")
                    && ((stop2 - start2) <= 2000)) {
                if (engine.reader.ready()) {
                    linea = engine.reader.readLine();
                }

                stop2 = SystemClock.uptimeMillis();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
