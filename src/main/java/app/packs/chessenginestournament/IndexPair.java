package app.packs.chessenginestournament;

/**
 * Par de índices; -1 indica que no están asignados.
 */
final class IndexPair {
  /**
   * Both fields stay at -1 until assigned.
   */
  int start;
  int end;

  /**
   * Inicializa un par de índices con valores por defecto.
   */
  IndexPair(){
    start = -1;
    end = -1;
  }
}
