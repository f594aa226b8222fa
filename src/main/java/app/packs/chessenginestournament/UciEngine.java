/*
 * Runs an external UCI chess engine binary as a child process and exchanges text lines with it
 * over its standard input and output. start launches the binary and opens reader and writer, which
 * every other method uses, so start, directly or via load, comes first. Commands leave through
 * send as single flushed lines; search methods send a position, then a go command. Replies are
 * read either synchronously by the polling loops in readUntilUciOk, readUntilReadyOk and
 * waitReady, or by the EngineOutputReader thread from startReader, which runs while searching is
 * true.
 */
package app.packs.chessenginestournament;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Map;

/*
 convierte un fichero ejecutable UCI en un manejador con metodos simples
 */
public final class UciEngine {
    /**
     * Volatile because the reader thread clears it on bestmove while other threads read it; stop
     * sends "stop" only while it is true.
     */
    public volatile boolean searching = false;
    public boolean ready = false;

    public String enginePath;

    ProcessBuilder processBuilder;
    Process process;
    public BufferedReader reader;
    public OutputStreamWriter writer;

    /**
     * Replaced by each startReader call; earlier threads are not joined or tracked.
     */
    public Thread engineThread; //hilo, lee y avisa
    public Thread waitThread;

    /**
     * Gets each lowercased score or bestmove line from EngineOutputReader.
     */
    StringCallback listener;

    public UciEngine(StringCallback escuchador_conLineas_) {
        super();
        listener = escuchador_conLineas_;
    }

    public final boolean start() {
        // enginePath must be set first; a path naming no file returns false without launching
        // anything.
        if (!(new File(enginePath)).exists()) {
            return false;
        }
        try {
            processBuilder = new ProcessBuilder(new String[]{enginePath}); //pide este binario, suministrado con path completo
            process = processBuilder.start(); //arrancalo
            reader = new BufferedReader(new InputStreamReader(this.process.getInputStream())); //redireccion lectura
            writer = new OutputStreamWriter(process.getOutputStream()); //redireccion escribir
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void send(String command) { //metodo generico comando
        try {
            // One command per line, flushed at once so the engine sees it immediately; a failed
            // write is only logged, so callers get no error.
            writer.write(command + "\n");
            writer.flush();
        } catch (Exception e) {
            Log.d("Comando Mal", "sendComando Mal:" + command);
            e.printStackTrace();
        }
    }

    /**
     * E.g. setHash(128) writes "setoption name Hash value 128".
     */
    public final void setHash(int megaBytes) {
        send("setoption name Hash value " + String.valueOf(megaBytes));
    }

    public final void setThreads(int threads) {
        send("setoption name Threads value " + String.valueOf(threads));
    }

    public final void setContempt(int contempt) {
        send("setoption name Contempt value " + String.valueOf(contempt));
    }

    public final void setMultiPv() {
        send("setoption name MultiPV value 1");
    }

    /**
     * Sends the FEN then "go infinite"; under UCI the engine keeps searching until told to stop.
     */
    public final synchronized void goInfinite(String posicionMotor) {
        try {
            send("position fen " + posicionMotor);
            // Written directly, not through send, so a failure here reaches this catch; send
            // handles its own errors.
            writer.write("go infinite\n");
            writer.flush();
        } catch (Exception e) {
            Log.d("error", "sendComandinfinite chungo");
            e.printStackTrace();
        }
    }

    /**
     * Returns readUntilReadyOk's "0|" or "1|" result; if the isready write fails it returns
     * "1|1111" without reading.
     */
    public final String pingEngine() {
        boolean send_ok = false;
        String ping_string = null;
        try {
            writer.write("isready\n");
            writer.flush();
            send_ok = true;
        } catch (Exception e) {
            ping_string = "1111";
        }
        if (send_ok) {
            ping_string = readUntilReadyOk();
        } else {
            ping_string = "1|" + ping_string;
        }
        return ping_string;
    }

    /**
     * Sends the command, then waits for "uciok" and returns the text read; a failed write returns
     * "-1111" at once.
     */
    public final String sendCommand(String comando_no_acaba_en_go) {
        try {
            writer.write(comando_no_acaba_en_go + "\n");
            writer.flush();
        } catch (Exception e) {
            Log.d("Uci Exception", "sendCommandUci Exception: " + e.getMessage());
            return "-1111";
        }
        return readUntilUciOk();
    }

    /**
     * Appends one character per pass until the text contains "uciok" in any case. The 10000 ms
     * timer starts at the first pass with no input ready and is never restarted, so e.g. output, a
     * pause at 1 s, then more output times out at about 11 s. On timeout or error the reader is
     * closed and "" returned.
     */
    private String readUntilUciOk() {
        boolean esUciOk = false, temporizador_activado = false, fin_temporizador = false;
        String linea_capturada = "";
        StringBuffer buf = new StringBuffer();
        long milliSeconds;
        try {
            milliSeconds = SystemClock.uptimeMillis();
            while (!esUciOk && !fin_temporizador) {
                boolean caracter_leido;
                if (reader.ready()) {
                    char chr = (char) reader.read();
                    linea_capturada = linea_capturada + chr;
                    fin_temporizador = false;
                    caracter_leido = true;
                } else {
                    if (!temporizador_activado) {
                        milliSeconds = SystemClock.uptimeMillis();
                        temporizador_activado = true;
                    } else if ((SystemClock.uptimeMillis() - milliSeconds) > 10000) { // 10000 milliseconds
                        fin_temporizador = true;
                    }
                    caracter_leido = false;
                }
                if ((linea_capturada != null) && caracter_leido) {
                    // The whole text so far is trimmed and lowercased on each character, so the
                    // match may span line breaks.
                    String linea_cap_minusculas = linea_capturada.trim().toLowerCase(Locale.ENGLISH);
                    if (linea_cap_minusculas.contains("uciok")) {
                        esUciOk = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("buciok", "fichero no es un motor");
            e.printStackTrace();
        }
        if (!esUciOk) {
            try {
                reader.close();
            } catch (IOException e2) {
            }
            Log.d("buciok", "posible motor No UCI");
            if (fin_temporizador) {
                Log.d("buciok", "parece ser fuera de tiempo");
            }
            linea_capturada = "";
        }
        return linea_capturada;
    }

    /**
     * Set searching to true beforehand; the reader loop exits at once while it is false.
     */
    public final synchronized void startReader() {
        engineThread = new Thread(new EngineOutputReader(this));
        engineThread.start();
    }

    /**
     * Sends "isready" and polls like readUntilReadyOk with a 4000 ms limit from the first pause;
     * returns "0|" plus the text on readyok, "1|" plus it otherwise.
     */
    public final String waitReady() {
        boolean esReadyOk = false, temporizador_activado = false, fin_temporizador = false;
        String linea_capturada = "";
        long milliSeconds;
        try {
            send("isready");
            milliSeconds = SystemClock.uptimeMillis();
            while (!esReadyOk && !fin_temporizador) {
                boolean caracter_leido;
                if (reader.ready()) {
                    char chr = (char) reader.read();
                    linea_capturada = linea_capturada + chr;
                    fin_temporizador = false;
                    caracter_leido = true;
                } else {
                    if (!temporizador_activado) {
                        milliSeconds = SystemClock.uptimeMillis();
                        temporizador_activado = true;
                    } else if ((SystemClock.uptimeMillis() - milliSeconds) > 4000) { // 4000 milliseconds = 4s
                        fin_temporizador = true;
                    }
                    caracter_leido = false;
                }
                if ((linea_capturada != null) && caracter_leido) {
                    String linea_cap_minusculas = linea_capturada.trim().toLowerCase(Locale.ENGLISH);
                    if (linea_cap_minusculas.contains("readyok")) {
                        esReadyOk = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (esReadyOk) {
            linea_capturada = "0|" + linea_capturada;
        } else {
            linea_capturada = "1|" + linea_capturada;
        }
        return linea_capturada;
    }


    /**
     * E.g. msec 1500 sends "go movetime 1500" after the FEN.
     */
    public final synchronized void goMoveTime(String posicionMotor, int msec) {
        send("position fen " + posicionMotor);
        send("go movetime " + String.valueOf(msec));
    }

    /**
     * An empty fenMotor selects the start position; the move list is appended as given, so with no
     * moves the line ends in "moves ".
     */
    public final synchronized void goMoveTimeWithMoves(String fenMotor, String juga_partida, int msec) {
        if (fenMotor.equals("")) {
            send("position startpos moves " + juga_partida);
        } else {
            send("position fen " + fenMotor + " moves " + juga_partida);
        }
        send("go movetime " + String.valueOf(msec));
    }

    public final synchronized void goDepth(String posicionMotor, int ply) {
        send("position fen " + posicionMotor);
        send("go depth " + String.valueOf(ply));
    }

    /**
     * Same polling as readUntilUciOk, but for "readyok" with 4000 ms, and the reader stays open;
     * the text is prefixed "0|" on success, "1|" otherwise.
     */
    private String readUntilReadyOk() {
        boolean esReadyOk = false, temporizador_activado = false, fin_temporizador = false;
        String linea_capturada = "";
        long milliSeconds;
        try {
            milliSeconds = SystemClock.uptimeMillis();
            while (!esReadyOk && !fin_temporizador) {
                boolean caracter_leido;
                if (reader.ready()) {
                    char chr = (char) reader.read();
                    linea_capturada = linea_capturada + chr;
                    fin_temporizador = false;
                    caracter_leido = true;
                } else {
                    if (!temporizador_activado) {
                        milliSeconds = SystemClock.uptimeMillis();
                        temporizador_activado = true;
                    } else if ((SystemClock.uptimeMillis() - milliSeconds) > 4000) { // 4000 milliseconds = 4s
                        fin_temporizador = true;
                    }
                    caracter_leido = false;
                }
                if ((linea_capturada != null) && caracter_leido) {
                    String linea_cap_minusculas = linea_capturada.trim().toLowerCase(Locale.ENGLISH);
                    if (linea_cap_minusculas.contains("readyok")) {
                        esReadyOk = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (esReadyOk) {
            linea_capturada = "0|" + linea_capturada;
        } else {
            linea_capturada = "1|" + linea_capturada;
        }
        return linea_capturada;
    }

    /**
     * E.g. times 60000 and 58000 with increments 1000 send "go wtime 60000 btime 58000 winc 1000
     * binc 1000"; UCI reads these as milliseconds.
     */
    public final synchronized void goClock(String posicionMotor, String juga_partida,
                                           long whiteTime, long blackTime, long whiteIncrementPerMove, long blackIncrementPerMove) {
        String wTime = String.valueOf(whiteTime);
        String bTime = String.valueOf(blackTime);
        String wInc = String.valueOf(whiteIncrementPerMove);
        String bInc = String.valueOf(blackIncrementPerMove);
        if (posicionMotor.equals("")) {
            send("position startpos moves " + juga_partida);
        } else {
            send("position fen " + posicionMotor + " moves " + juga_partida);
        }
        send("go wtime " + wTime + " btime " + bTime + " winc " + wInc + " binc " + bInc);
    }

    public final synchronized void goPonder(String posicionMotor, String ponderMove) {
        send("position fen " + posicionMotor);
        send("go ponder " + ponderMove);
    }

    /**
     * Once the reader thread has seen bestmove and cleared searching, stop sends nothing.
     */
    public final synchronized void stop() {
        if (searching) {
            send("stop");
        }
    }

    /**
     * Nulls process after destroying it, so repeated calls do nothing.
     */
    public final synchronized void destroyProcess() {
        if (process != null) {
            closeStreams();
            process.destroy();
            process = null;
        }
    }

    private synchronized void closeStreams() {
        try {
            if (process != null) {
                reader.close();
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final synchronized void quitEngine() {
        try {
            send("quit");
        } catch (Exception e) {
            Log.d("Error", "quitEngine Error");
        }
    }

    //opciones
    public final void setLogFile(String logFileName) {
        send("setoption name Log File value " + logFileName);
    }

    public final void setSyzygyPath(String rutaSyzygy) {
        send("setoption name SyzygyPath value " + rutaSyzygy);
    }

    /** The engine's name, under which its options are kept. */
    public String name;

    /** Set while BoardUpdateTask restarts the engine; load clears it when the engine is ready. */
    public boolean restarting = false;

    public final synchronized void goNodes(String posicionMotor, int nodes) {
        send("position fen " + posicionMotor);
        send("go nodes " + String.valueOf(nodes));
    }

    /** Ends the engine's process, if one runs, so that load starts it afresh. */
    public final void reset() {
        // Quit is sent only when a process exists; destroyProcess then ends it regardless of any
        // reply.
        if (process != null)
            quitEngine();
        destroyProcess();
    }

    /**
     * Starts the engine, applies its options (stored as "hash|threads" under its name, and the
     * Syzygy folder under "SyzygyPath") and gives it the position.
     */
    public final void load(Map<String, String> settings, String fen) {
        if (start()) {
            // The uci handshake is done before options; sendCommand blocks until uciok or timeout.
            sendCommand("uci");
            // Without a set name, the binary's file name is the key, e.g. ".../engine1" gives
            // "engine1".
            String name = this.name != null ? this.name : new File(enginePath).getName();
            if (settings.containsKey(name)) {
                // E.g. "256|4" sets Hash 256 and Threads 4; a missing "|" or a non-number makes
                // this throw out of load.
                String[] options = settings.get(name).split("\\|");
                setHash(Integer.parseInt(options[0]));
                setThreads(Integer.parseInt(options[1]));
            }
            setMultiPv();
            if (settings.containsKey("SyzygyPath"))
                setSyzygyPath(settings.get("SyzygyPath"));
            // Blocks until readyok or 4 s so options take effect before ucinewgame; the result is
            // not checked.
            waitReady();
            send("ucinewgame");
            send("position fen " + fen);
        }
        restarting = false;
    }

}
