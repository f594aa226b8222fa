/*
 * Holds a PrincipalActivity reference and calls its cargarWidgets method each time this runnable
 * is run.
 */
package app.packs.chessenginestournament;

/**
 * Ejecuta cargarWidgets().
 */
final class DeferredInitRunnable implements Runnable {

    final PrincipalActivity activity;

    DeferredInitRunnable(PrincipalActivity pa) {
        activity = pa;
    }

    @Override
    public void run() {
        activity.cargarWidgets();
    }
}
