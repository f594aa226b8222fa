package app.packs.chessenginestournament;

import java.util.ArrayList;

/**
 * Sets the analysis text, and redraws the arrows from items only when enabled and refresh are true.
 */
final class SetTextAndListTask implements Runnable {
  final PrincipalActivity activity;
  private final String text;
  private final boolean enabled;
  private final boolean refresh;
  private final ArrayList items;

  SetTextAndListTask(PrincipalActivity pa, String text, boolean enabled, boolean refresh, ArrayList items) {
    activity = pa;
    this.text = text;
    this.enabled = enabled;
    this.refresh = refresh;
    this.items = items;
  }

  @Override
  public final void run() {
    // The text is set on every run, whether or not arrows are drawn.
    activity.analysisView.setText(this.text);
    if (enabled && refresh) {
      activity.boardView.setAnalysisArrows(items);
    }
  }
}
