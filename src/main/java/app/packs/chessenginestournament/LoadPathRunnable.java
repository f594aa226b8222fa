/*
 * Keeps a PrincipalActivity and a path fixed at construction, and passes that path to processPath
 * each time it is run.
 */
package app.packs.chessenginestournament;

/**
 * Procesa la ruta recibida.
 */
final class LoadPathRunnable implements Runnable {

    final PrincipalActivity activity;
    private final String filePath;

    LoadPathRunnable(PrincipalActivity pa, String path) {
        activity = pa;
        filePath = path;
    }

    @Override
    public void run() {
        activity.processPath(filePath);
    }
}
