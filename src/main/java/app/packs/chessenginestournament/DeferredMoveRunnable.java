/*
 * Holds a PrincipalActivity reference and calls its avisoActual method each time this runnable is
 * run.
 */
package app.packs.chessenginestournament;

/**
 * Ejecuta avisoActual().
 */
final class DeferredMoveRunnable implements Runnable {

    final PrincipalActivity activity;

    DeferredMoveRunnable(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void run() {
        activity.avisoActual();
    }
}
