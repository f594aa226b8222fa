/*
 * Background loop that drains a running UCI engine's output during a search and forwards only the
 * lines the caller needs. It polls the engine's reader, drops empty lines and any line identical
 * to the one just handled, lowercases the rest, and passes those mentioning "score" or "bestmove"
 * to the engine's listener. Seeing "bestmove" clears engine.searching, which ends the loop on its
 * next check; the loop also ends when the process is null or has died.
 */
package app.packs.chessenginestournament;

import android.util.Log;

import java.util.Locale;

final class EngineOutputReader implements Runnable {
    final UciEngine engine;

    EngineOutputReader(UciEngine engine) {
        this.engine = engine;
    }

    public final synchronized void run() {
        try {
            String linea_capturada = "";
            String linea_auxiliar = "";

            // Set after readLine returns; it stays true for an empty, null or repeated line, so
            // that text is checked again on later passes until a new line replaces it.
            boolean lectura_no_null = false;
            boolean empieza_por_bestmove = false;
            boolean contiene_desempeno = false;

            // Busy-polls reader.ready() without sleeping, so this loop keeps a core busy for the
            // whole search.
            // An engine whose process has died ends the loop instead of leaving it spinning.
            while (engine.searching && engine.process != null && engine.process.isAlive()) {
                if (engine.reader.ready()) {

                    linea_capturada = engine.reader.readLine();

                    lectura_no_null = true;
                }
                if (lectura_no_null) {
                    if ((linea_capturada != null)) { //quitar todas las lineas repetidas sin mas
                        if (!linea_capturada.equals("")) {
                            if (!linea_auxiliar.equals(linea_capturada)) {
                                empieza_por_bestmove = false;
                                contiene_desempeno = false;

                                // Locale.UK keeps the case folding independent of the device
                                // locale; the listener receives this lowercased copy, not the raw
                                // line.
                                String linea_minusculas = linea_capturada.toLowerCase(Locale.UK);
                                if (linea_minusculas.contains("bestmove")) {
                                    empieza_por_bestmove = true;
                                    engine.searching = false;
                                }
                                if (linea_minusculas.contains("score")) {
                                    contiene_desempeno = true;
                                }

                                if (empieza_por_bestmove || contiene_desempeno) {
                                    engine.listener.onValue(linea_minusculas); //envia soliciud
                                }
                                linea_auxiliar = linea_capturada;
                                lectura_no_null = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e1) {
            Log.d("Fallo leerLineas", "Fallo leerLineas" + e1.getMessage());
            e1.printStackTrace();
        }
    }
}
