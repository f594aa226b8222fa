/*
 * Runnable that holds one piece of engine output with its index and label and hands all three to
 * processEngineOutput when it runs.
 */
package app.packs.chessenginestournament;

final class DeferredCallTask implements Runnable {
  final PrincipalActivity activity;
  private final String text;
  private final int index;
  private final String label;

  DeferredCallTask(PrincipalActivity pa, String text, int index, String label) {
    activity = pa;
    this.text = text;
    this.index = index;
    this.label = label;
  }

  @Override
  public final void run() {
    activity.processEngineOutput(text, index, label);
  }
}
