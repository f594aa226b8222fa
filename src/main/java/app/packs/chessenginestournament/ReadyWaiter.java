/*
 * Runnable that sends "isready" and reads lines until one equals "readyok", the reader returns
 * null, or more than 2000 ms of uptime pass; the lines read are discarded, and an IOException just
 * ends the wait.
 */
package app.packs.chessenginestournament;

import android.os.SystemClock;

import java.io.IOException;

final class ReadyWaiter implements Runnable {

    final UciEngine engine;

    ReadyWaiter(UciEngine engine) {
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
