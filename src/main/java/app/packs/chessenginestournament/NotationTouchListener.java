package app.packs.chessenginestournament;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Maps a tap on the move-list TextView to a move index in the activity and highlights the tapped
 * word.
 */
final class NotationTouchListener implements View.OnTouchListener
{
	final JugadasActivity activity;
	
	NotationTouchListener(JugadasActivity activity)
	{
		this.activity = activity;
	}
	
	/** Callback method invoked when a touch event is sent to this view.
	 *  @param v The view the touch event has been dispatched to.
	 *  @param event The MotionEvent object containing full information about the event.
	 *  @return True if the listener has consumed the event, false otherwise. */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Every path returns true, so this listener always consumes the event and the TextView
		// never handles touches itself.
		if (v instanceof TextView)
		{
			TextView textView = (TextView) v;
			CharSequence text_ = textView.getText();
			String texto = text_.toString();
			if (texto.equals(""))
			{
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_SCROLL)
			{
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				Layout layout = textView.getLayout();
				int x = (int)event.getX();
				int y = (int)event.getY();
				if (layout != null)
				{
					int line = layout.getLineForVertical(y);
					int offset = layout.getOffsetForHorizontal(line, x); // La posición del carácter clickado
					
					// Es el offset el caracter clickado.
					// Pero no puede ser superior a la longitud del texto menos 1
					if (offset > texto.length()-1)
					{
						offset = texto.length()-1;
					}
					
					// Si se están mostrando los comentarios
					if (activity.showComments)
					{
						// Si se ha pulsado sobre algunas de las llaves o paréntesis no se hace nada porque no se pueden retroceder/avanzar jugadas.
						if (texto.charAt(offset) == '{' || texto.charAt(offset) == '}' || texto.charAt(offset) == '(' || texto.charAt(offset) == ')')
						{
							return true;
						}
						
						// Si el offset es un carácter interior a un comentario no se hace nada
						boolean dentroComent = false;
						// braceSpans maps each start position to its inclusive end, so a tap on
						// either boundary counts as inside.
						for (int i = 0; i < activity.braceSpans.size() && !dentroComent; i++)
						{
							int beginPos = activity.braceSpans.keyAt(i);
							int endPos = activity.braceSpans.get(beginPos);
							if (offset >= beginPos && offset <= endPos)
							{
								dentroComent = true;
							}
						}
						
						// Si el offset es un carácter interior a una variante no se hace nada
						if (!dentroComent)
						{
							dentroComent = false;
							for (int i = 0; i < activity.parenSpans.size() && !dentroComent; i++)
							{
								int beginPos = activity.parenSpans.keyAt(i);
								int endPos = activity.parenSpans.get(beginPos);
								if (offset >= beginPos && offset <= endPos)
								{
									dentroComent = true;
								}
							}
						}
						if (dentroComent) return true;
					}
					
					// El offset puede corresponder al una parte descriptiva de una jugada.
					// Todos los carácteres hasta "{" o el espacio en blanco anteriores y posteriores
					// al offset forma una palabra que puede corresponder a una jugada o a una descripción 
					// de init de comentarios o variantes.
					
					// Primero se rellenan las posiciones donde hay llaves en orden
					for (int i = 0; i < activity.braceSpans.size(); i++)
					{
						// Both lists are filled in braceSpans key order. This keeps the same index
						// in openPositions and closePositions on the same span, which the lookup
						// further down relies on.
						activity.openPositions.add(activity.braceSpans.keyAt(i));
						activity.closePositions.add(activity.braceSpans.valueAt(i));
					}
					
					String palabraDelante = ""; // Contendrá los caracteres hacia delante
					int endPos = offset; // Sera el offset final de la palabra
					boolean espacioEncontrado = false;
					boolean marcaEncontrada = false;
					// Scans forward until a space, a newline or an opening mark. A word that
					// reaches an opening mark is treated as incomplete.
					while (endPos < textView.length() && !espacioEncontrado && !marcaEncontrada)
					{
						if (texto.charAt(endPos) == ' ' || texto.charAt(endPos) == '\n')
						{
							espacioEncontrado = true;
						}
						else if (texto.charAt(endPos) == '{' || (activity.openPositions.size() > 0 && activity.openPositions.indexOf(endPos) >= 0) || texto.charAt(endPos) == '(')
						{
							marcaEncontrada = true;
						}
						else
						{
							palabraDelante += texto.charAt(endPos);
							endPos++;
						}
					}
					
					// Si la palabra termina en una marca de comentario la palabra está incompleta y no tiene sentido buscar
					// jugada por lo que se retorna directamente
					if (marcaEncontrada) return true;
					
					// Si la palabra llega hasta el fin del texto establecer el offset final de la palabra al fin del texto
					if (!espacioEncontrado && endPos == textView.length())
					{
						endPos = textView.length();
					}
					
					// Se buscan ahora los carácteres hacia atrás
					String palabraDetras = "";
					espacioEncontrado = false;
					marcaEncontrada = false;
					int initPos = offset-1;
					while (initPos >= 0 && !espacioEncontrado && !marcaEncontrada)
					{
						if (texto.charAt(initPos) == ' ' || texto.charAt(initPos) == '\n')
						{
							espacioEncontrado = true;
						}
						else if (texto.charAt(initPos) == '}' || (activity.closePositions.size() > 0 && activity.closePositions.indexOf(initPos) >= 0) || texto.charAt(initPos) == ')')
						{
							marcaEncontrada = true;
						}
						else
						{
							palabraDetras = texto.charAt(initPos)+palabraDetras;
							initPos--;
						}
					}
					
					// Si la palabra termina en una marca de comentario o variante la palabra está incompleta y no tiene sentido buscar
					// jugada por lo que se retorna directamente
					if (marcaEncontrada) return true;
					
					// Si la palabra alcanza el inicio del texto se pone como initPos el principio del texto 
					// para seleccionar la primera jugada.
					if (!espacioEncontrado && initPos == 0)
					{
						initPos = 0;
					}
					else
					{
						// initPos stopped on the separator, so it is moved forward one place to
						// the first character of the word.
						if (initPos > 0) initPos++; // El primer carácter pasaria por alto si no se incrementara
						else initPos = 0;
					}
					// For example, this is true when the tap lands on a separator right after a
					// word.
					if (initPos > endPos) return true; // No tiene sentido buscar jugada
					
					
					// La palabra es pues una subcadena en el texto que va desde initPos hasta endPos
					activity.selectedIndex = -1;
					String palabra =  palabraDetras+palabraDelante;
					if (palabra.equals("") || palabra.equals("\n"))
					{
						return true;
					}
					activity.cursorIndex = offset; // Se establece el cursor en el offset pulsado
					
					// Si la palabra indica un desplazamiento no hay que buscar jugada.
					// Tan solo hay que establecer la jugada seleccionada en el comentario final
					if (palabra.indexOf("...") >= 0)
					{
						activity.leftIndex = initPos;
						activity.rightIndex = endPos;
						activity.cursorIndex = endPos-1;
						activity.applyMoveSpans(); // Se resalta la palabra
						activity.selectedIndex 
							= Integer.valueOf(palabra.substring(0, palabra.indexOf("."))).intValue()*2;
						return true;						
					}
					
					// Si la palabra es un fin de partida tampoco hay que buscar jugada
					if (palabra.equals("*") ||
						palabra.equals("1-0") ||
						palabra.equals("1/2-1/2") ||
						palabra.equals("½-½") ||
						palabra.equals("0-1"))
					{
						return true;
					}
					
					// Si la palabra contiene un "." el número de jugada está en la propia palabra.
					// Si no, se busca hacia atrás el punto del número de jugada anterior al offset.
					boolean hayPunto = false;
					if (palabra.indexOf(".") < 0)
					{
						// Ahora se buscará el num de jugada (palabra anterior al punto) anterior al offset
						while (!hayPunto && offset > 0)
						{
							// This walks back from the tapped position to the dot of the previous
							// move number. Comments are skipped by jumping to their opening brace.
							if (texto.charAt(offset) == '.')
							{
								hayPunto = true;
								break;
							}
							else
							{
								if (texto.charAt(offset) == '}')
								{
									// Si se llega al cierre de un comentario se continua
									// desde el inicio de la marca del comentario
									offset = texto.lastIndexOf('{',offset-1);
								}
								
								// Si el offset es una posición de cierre tomar
								// como offset la posición de apertura correspondiente
								if (activity.braceSpans.size() > 0 && activity.closePositions.indexOf(offset) >= 0)
								{
									// A closing position is replaced by its matching opening
									// position, using the shared index of the two lists.
									offset = activity.openPositions.get(activity.closePositions.indexOf(offset));
								}
								
								offset--;
							}
						}						
					}
					else
					{
						// From here on, the digits are read from the word itself rather than from
						// the full text.
						texto = palabra; // Ya se tiene la palabra
						hayPunto = true;
						offset = palabra.indexOf("."); // Posición del punto dentro de la palabra
					}
					
					// Si se ha localizado el punto se obtiene a continuación el número de jugada
					if (hayPunto)
					{
						String num = "";
						offset--;
						// The dots of a "12..." number are passed before its digits.
						while (offset >= 0 && texto.charAt(offset) == '.') offset--;
						espacioEncontrado = false;
						// Digits are collected backwards up to a separator or the start of the
						// text. Integer.parseInt throws if what was collected is not a plain
						// number.
						while (offset >= 0 && !espacioEncontrado)
						{
							if (texto.charAt(offset) == ' ' || texto.charAt(offset) == '\n')
							{
								espacioEncontrado = true;
							}
							else
							{
								num = texto.charAt(offset)+num;
								offset--;
							}
						}
						int jugada = Integer.parseInt(num);
						if (jugada >= 0)
						{
							if (palabra.indexOf(".") >= 0) // Si la palabra contiene el punto es la jugada de blancas
							{
								// A word with a dot is white's move. For example, "12.e4" gives
								// 23, while a dotless black reply after "12." gives 24.
								activity.selectedIndex = jugada*2-1;
							}
							else
							{
								activity.selectedIndex = jugada*2;
							}
							
							// La posición inicial y final de la palabra seleccionada
							activity.leftIndex = initPos;
							activity.rightIndex = endPos;
							// The cursor is placed on the last character of the selected word.
							activity.cursorIndex = endPos-1;
							activity.applyMoveSpans();
						}
					}
				}
			}		
		}
		
		return true;
	}
}
