/*
 * Shows the app's settings screen from the preferences XML resource and keeps each entry's summary
 * line showing its current value. onCreate looks up each Preference by its "cla_" key and fills
 * the summaries of the free-text defaults from the default SharedPreferences. Only below Honeycomb
 * does onCreate also turn the stored number of each list setting into its label from a string
 * array. onResume registers this activity as a change listener and onPause removes it, so
 * onSharedPreferenceChanged refreshes summaries only while the screen is in the foreground. The
 * two paths repeat the same key-to-array mapping and index offsets, so a change to one must be
 * made in the other too.
 */
package app.packs.chessenginestournament;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Settings activity on the deprecated PreferenceActivity API, hence the suppressed deprecation
 * warnings. It is also its own SharedPreferences listener. The listener is registered in onResume,
 * which runs after onCreate, so every Preference field below is already assigned when the first
 * change callback arrives.
 */
@SuppressWarnings("deprecation")
public class PreferenciasActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Handles to the screen's Preference entries, one per "cla_" key. Each is assigned in onCreate
	 * through findPreference, and onCreate and onSharedPreferenceChanged use them to set
	 * summaries. They are null until onCreate has run.
	 */
	Preference lenguajesPref;
	Preference codificacionPref;
	Preference eventDefPref;
	Preference siteDefPref;
	Preference roundDefPref;
	Preference whiteDefPref;
	Preference blackDefPref;
	Preference ecoDefPref;
	Preference openingDefPref;
	Preference variationDefPref;
	Preference whiteEloDefPref;
	Preference blackEloDefPref;
	Preference eventDateDefPref;
	Preference timeControlDefPref;
	Preference annotatorDefPref;
	Preference deviceDefPref;
	Preference seleccionarBotonesPref;
	Preference grabarCalculosPrevPref;
	Preference whiteTypeDefPref;
	Preference blackTypeDefPref;
	Preference eventTypeDefPref;
	Preference colorCasillasPref;
	Preference colorPiezasPref;
	Preference tipoGuiaJugadasPref;
	Preference colorGuiaJugadasPref;
	Preference opcGuiaAyudaPref;
	Preference colorCoordenadasPref;
	Preference tipoMarcoTableroPref;
	Preference colorTemasPref;
	Preference tamannoTableroVertPref;
	Preference tamannoTableroHorizPref;
	Preference tamannoJugadasPref;
	Preference tiempoAutoPlayPref;
	Preference longClickJugadasPref;
	Preference colorAperturaBloquePref;
	Preference coloresBloquePref;
	Preference coloresPersonalizadosPref;
	Preference posicionCargaPref;
	Preference opcionAperturaPref;
	Preference modoLibroAperturasPref;
	Preference flechasLibroAperturasPref;
	Preference profArbolLibroAperturasPref;
	Preference usarLibroAperturasPref;
	Preference usarTablasFinalesPref;
	Preference cantPartidasMatchPref;
	Preference cantCiclosPref;
	Preference kEloPref;
	Preference flechasAnalisisPref;
	Preference colorFlechasAnalisisPref;
	Preference colorFlechasVariantesPref;
	Preference incrementoTiempoPref;
	Preference nivelJugadasPref;
	Preference reglaJugadasPartidaPref;
	Preference reglaMaxJugadasPartidaPref;
	Preference reglaPuntuacionTablasPref;
	Preference reglaPuntuacionGanarPref;
	Preference reglaMovimientosTablasPref;
	Preference reglaMovimientosGanarPref;
	Preference reglaGanarRapidoPref;
	Preference nivelEvaluarPosicionPref;
	Preference dirAlternoSyzygyPref;
	Preference tiempoActLivePref;
    /**
     * Default shared preferences, read only in onCreate for the initial summaries. The change
     * listener reads the SharedPreferences instance passed to it instead.
     */
    SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass must set up the preference manager before addPreferencesFromResource and
		// findPreference can be used below.
		super.onCreate(savedInstanceState);
		
		// Window title taken from a string resource rather than from the manifest label.
		setTitle(getString(R.string.title_activity_preferencias));
	    // Inflates the preference hierarchy from XML. Every findPreference call below depends on
	    // this having run first; before it, lookups find nothing.
	    addPreferencesFromResource(R.xml.preferences);
        // The store whose string values give the summaries below. Missing keys read as the empty
        // string through the "" defaults.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //get a reference to the preferences
        lenguajesPref = findPreference("cla_Lenguajes");
        // The lookups only bind fields; no listener or summary is touched until further down, so
        // their order does not matter.
        codificacionPref = findPreference("cla_Codificacion"); 
        eventDefPref = findPreference("cla_EventDef");       
        siteDefPref = findPreference("cla_SiteDef");       
        roundDefPref = findPreference("cla_RoundDef");       
        whiteDefPref = findPreference("cla_WhiteDef");       
        blackDefPref = findPreference("cla_BlackDef");       
        ecoDefPref = findPreference("cla_EcoDef");       
        openingDefPref = findPreference("cla_OpeningDef");       
        variationDefPref = findPreference("cla_VariationDef");       
        whiteEloDefPref = findPreference("cla_WhiteEloDef");       
        blackEloDefPref = findPreference("cla_BlackEloDef");       
        eventDateDefPref = findPreference("cla_EventDateDef");       
        timeControlDefPref = findPreference("cla_TimeControlDef");       
        annotatorDefPref = findPreference("cla_AnnotatorDef");       
        deviceDefPref = findPreference("cla_DeviceDef");       
        whiteTypeDefPref = findPreference("cla_WhiteTypeDef");       
        blackTypeDefPref = findPreference("cla_BlackTypeDef");       
        eventTypeDefPref = findPreference("cla_EventTypeDef");       
        seleccionarBotonesPref = findPreference("cla_SeleccionarBotones");
        grabarCalculosPrevPref = findPreference("cla_GrabarCalculosPrevios");
        colorCasillasPref = findPreference("cla_ColorCasillas");
        // The title is replaced at runtime from a string resource. This dereferences the lookup at
        // once, so the "cla_ColorCasillas" key must exist in the preferences XML.
        colorCasillasPref.setTitle(getString(R.string.rec_color_casillas));       
        colorPiezasPref = findPreference("cla_ColorPiezas");       
        tipoGuiaJugadasPref = findPreference("cla_TipoGuiaJugadasTablero");       
        colorGuiaJugadasPref = findPreference("cla_ColorGuiaJugadasTablero");       
        opcGuiaAyudaPref = findPreference("cla_OpcGuiaAyudaJugadasTablero");       
        colorCoordenadasPref = findPreference("cla_ColorCoordenadas");
        tipoMarcoTableroPref = findPreference("cla_TipoMarcoTablero");
        colorTemasPref = findPreference("cla_ColorTemas");
        tamannoTableroVertPref = findPreference("cla_TamannoTableroVert");
        tamannoTableroHorizPref = findPreference("cla_TamannoTableroHoriz");
        tamannoJugadasPref = findPreference("cla_TamannoJugadas");
        tiempoAutoPlayPref = findPreference("cla_TiempoAutoPlay");
        longClickJugadasPref = findPreference("cla_LongClickJugadas");        
        posicionCargaPref = findPreference("cla_PosicionCarga");        
        opcionAperturaPref = findPreference("cla_OpcionApertura"); 
        modoLibroAperturasPref = findPreference("cla_ModoLibroAperturas");
        flechasLibroAperturasPref = findPreference("cla_FlechasLibroAperturas");
        profArbolLibroAperturasPref = findPreference("cla_ProfArbolLibroAperturas");
        cantPartidasMatchPref = findPreference("cla_cantPartidasMatch");
        cantCiclosPref = findPreference("cla_cantCiclos");
        kEloPref = findPreference("cla_kELO");
        flechasAnalisisPref = findPreference("cla_FlechasAnalisis");
        colorFlechasAnalisisPref = findPreference("cla_ColorFlechasAnalisis");
        colorFlechasVariantesPref = findPreference("cla_ColorFlechasVariantes");
        colorAperturaBloquePref = findPreference("cla_ColorAperturaBloqueJugadas");       
        coloresBloquePref = findPreference("cla_ColoresBloqueJugadas");
        coloresPersonalizadosPref = findPreference("cla_ColoresPersonalizados"); 
        // Two-line title: two string resources joined by a newline character.
        coloresPersonalizadosPref.setTitle(getString(R.string.rec_colores_definidos_usuario)+"\n"+getString(R.string.rec_colores_personalizados)); 
        // Clicks on this entry are handed to an OpenColoresListener built with this activity,
        // instead of the default preference click handling.
        coloresPersonalizadosPref.setOnPreferenceClickListener(new OpenColoresListener(this));
        incrementoTiempoPref = findPreference("cla_IncrementoTiempo"); 
        nivelJugadasPref = findPreference("cla_NivelJugadas");
        // The title is again set from a resource at runtime, so this key must also be present in
        // the XML for the call not to fail.
        nivelJugadasPref.setTitle(getString(R.string.rec_nivel_jugadas));
        reglaJugadasPartidaPref = findPreference("cla_ReglaJugadasPartida"); 
        reglaMaxJugadasPartidaPref = findPreference("cla_ReglaMaxJugadasPartida");
        reglaPuntuacionTablasPref = findPreference("cla_ReglaPuntuacionTablas");
        reglaMovimientosTablasPref = findPreference("cla_ReglaMovimientosTablas");
        reglaPuntuacionGanarPref = findPreference("cla_ReglaPuntuacionGanar");
        reglaMovimientosGanarPref = findPreference("cla_ReglaMovimientosGanar");        
        reglaGanarRapidoPref = findPreference("cla_ReglaGanarRapido");
        nivelEvaluarPosicionPref = findPreference("cla_NivelEvaluarPosicion");
        tiempoActLivePref = findPreference("cla_TiempoActLive");
        //set the initial Summary
        eventDefPref.setSummary(prefs.getString("cla_EventDef", ""));
        // This and the other text defaults down to the annotator show the stored string exactly as
        // saved, on every API level. An absent or empty value gives an empty summary.
        siteDefPref.setSummary(prefs.getString("cla_SiteDef", ""));
        roundDefPref.setSummary(prefs.getString("cla_RoundDef", ""));
        whiteDefPref.setSummary(prefs.getString("cla_WhiteDef", ""));
        blackDefPref.setSummary(prefs.getString("cla_BlackDef", ""));
        ecoDefPref.setSummary(prefs.getString("cla_EcoDef", ""));
        openingDefPref.setSummary(prefs.getString("cla_OpeningDef", ""));
        variationDefPref.setSummary(prefs.getString("cla_VariationDef", ""));
        whiteEloDefPref.setSummary(prefs.getString("cla_WhiteEloDef", ""));
        blackEloDefPref.setSummary(prefs.getString("cla_BlackEloDef", ""));
        eventDateDefPref.setSummary(prefs.getString("cla_EventDateDef", ""));
        timeControlDefPref.setSummary(prefs.getString("cla_TimeControlDef", ""));
        annotatorDefPref.setSummary(prefs.getString("cla_AnnotatorDef", ""));
        // The device default falls back to Build.MODEL when the stored string is empty, which also
        // covers a key never saved. The fallback is only displayed here; nothing is written back
        // to the preferences.
        if (prefs.getString("cla_DeviceDef", "").equals(""))
        	deviceDefPref.setSummary(Build.MODEL);
        else
        	deviceDefPref.setSummary(prefs.getString("cla_DeviceDef", ""));
        
        // Looked up here rather than in the block above because its summary is built immediately
        // after.
        usarLibroAperturasPref = findPreference("cla_UsarLibroAperturas");
        // Summary is a resource string followed by the literal " bin o pgn". It does not depend on
        // any stored value.
        usarLibroAperturasPref.setSummary(getString(R.string.rec_dir_adminpgn_libros)+" bin o pgn");
        usarTablasFinalesPref = findPreference("cla_UsarTablasFinales");
        // Fixed summary from a resource; the stored value of this entry is not shown.
        usarTablasFinalesPref.setSummary(getString(R.string.rec_dir_adminpgn_syzygy));

        dirAlternoSyzygyPref = findPreference("cla_DirAlternoSyzygy");
        // Title set from a resource, so this key must exist in the XML as well.
        dirAlternoSyzygyPref.setTitle(getString(R.string.rec_dir_alterno_syzygy));
    	// Root of external storage as a path string. It is used only as the displayed fallback
    	// when no alternate directory has been saved.
    	String dirExterno = Environment.getExternalStorageDirectory().toString();
        // Same pattern as the device entry: an empty stored path shows the external storage root,
        // otherwise the saved path is shown.
        if (prefs.getString("cla_DirAlternoSyzygy", "").equals(""))
        	dirAlternoSyzygyPref.setSummary(dirExterno);
        else
        	dirAlternoSyzygyPref.setSummary(prefs.getString("cla_DirAlternoSyzygy", ""));
        
        // List summaries are derived here only below Honeycomb (API 11). On later versions
        // onCreate leaves them as the XML defines them, and they change only through
        // onSharedPreferenceChanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            //retrieve the values from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            // Scratch variables reused by every block in this branch; each block overwrites them
            // before use, so no value leaks from one setting into the next.
            String[] myArray;
        	int val;
        	
        	// Each list setting stores its choice as a decimal string. An empty string, including
        	// a key never saved, skips the block and leaves the summary untouched.
        	valor = prefs.getString("cla_Lenguajes", "");
        	if (!valor.equals("")){
    	    	// The stored text must be a plain integer; Integer.parseInt throws
    	    	// NumberFormatException for anything else, which would abort onCreate.
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Lenguajes);
    			// Stored values start at 1, so "1" selects index 0 and "3" the third label. The
    			// value must not exceed the array length.
    			lenguajesPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_Codificacion", "");
        	// Same one-based mapping as the language setting: a stored "2" shows the second label
        	// of the Codificacion array.
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Codificacion);
    			codificacionPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_SeleccionarBotones", "");
        	// One-based as well: "1" gives index 0 of SeleccionarBotones.
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.SeleccionarBotones);
    			seleccionarBotonesPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_GrabarCalculosPrevios", "");
        	// One-based mapping into Grabar_CalculosPrevios, so a saved "2" maps to index 1.
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Grabar_CalculosPrevios);
    			grabarCalculosPrevPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_WhiteTypeDef", "");
        	// The white and black player-type defaults read separate arrays but share the
        	// minus-one offset.
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_Jugador_Blancas_Def);
    			whiteTypeDefPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_BlackTypeDef", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_Jugador_Negras_Def);
    			blackTypeDefPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_EventTypeDef", "");
        	// Event type uses the same one-based scheme: "4" maps to index 3.
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_Evento_Def);
    			eventTypeDefPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_ColorCasillas", "");
        	// This setting is handled differently from most; see the indexing on the summary line
        	// below.
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Casillas);
    			// Square-colour values start at 0 and index the array directly: "0" gives the
    			// first label and "2" the third. Subtracting one here, as the neighbouring blocks
    			// do, would shift every label by one.
    			colorCasillasPref.setSummary(myArray[val]);    			
        	}
        	
        	valor = prefs.getString("cla_ColorPiezas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Piezas);
    			// Piece colour is back to the one-based offset: "1" maps to index 0.
    			colorPiezasPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_TipoGuiaJugadasTablero", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_GuiaJugadasTablero);
    			// Move-guide type, guide colour and guide help option all store values from 1
    			// upward and subtract one.
    			tipoGuiaJugadasPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_ColorGuiaJugadasTablero", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_GuiaJugadasTablero);
    			colorGuiaJugadasPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_OpcGuiaAyudaJugadasTablero", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.OpcGuiaAyudaJugadasTablero);
    			opcGuiaAyudaPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_ColorFlechasAnalisis", "");
        	// Analysis-arrow colour is one-based, like the guide settings above.
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Flechas_Analisis);
    			colorFlechasAnalisisPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_ColorCoordenadas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Coordenadas);
    			// Coordinate colour: a stored "2" selects index 1 of Color_Coordenadas.
    			colorCoordenadasPref.setSummary(myArray[val-1]);    			
        	}        	

        	valor = prefs.getString("cla_TipoMarcoTablero", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_MarcoTablero);
    			// One-based mapping into Tipo_MarcoTablero.
    			tipoMarcoTableroPref.setSummary(myArray[val-1]);    			
        	}   
        	
        	valor = prefs.getString("cla_ColorTemas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Temas);
    			// Theme colour is zero-based like the square colour: "0" is the first label, with
    			// no subtraction.
    			colorTemasPref.setSummary(myArray[val]);    			
        	}   
        	
        	valor = prefs.getString("cla_TamannoTableroVert", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.TamannoTableroVert);
    			// Vertical and horizontal board sizes read separate arrays, both with the
    			// minus-one offset.
    			tamannoTableroVertPref.setSummary(myArray[val-1]);    			
        	}   
        	
        	valor = prefs.getString("cla_TamannoTableroHoriz", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.TamannoTableroHoriz);
    			tamannoTableroHorizPref.setSummary(myArray[val-1]);    			
        	}   
        	
        	valor = prefs.getString("cla_TamannoJugadas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.TamannoJugadas);
    			// Move-text size: "3" selects index 2 of TamannoJugadas.
    			tamannoJugadasPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_TiempoAutoPlay", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.AutoPlay_Segundos);
    			// Autoplay interval, one-based: the first array label corresponds to stored "1".
    			tiempoAutoPlayPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_ColorAperturaBloqueJugadas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.ColorAperturaBloqueJugadas);
    			// The block-colour opening setting and the block-colour setting below both
    			// subtract one.
    			colorAperturaBloquePref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_ColoresBloqueJugadas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.ColoresBloqueJugadas);
    			coloresBloquePref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_LongClickJugadas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.LongClickJugadas);
    			// Long-click option: "1" maps to index 0 of LongClickJugadas.
    			longClickJugadasPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_PosicionCarga", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.PosicionCarga);
    			// Load position, one-based like most settings here.
    			posicionCargaPref.setSummary(myArray[val-1]);    			
        	}
        	// Debug log under the tag "flujo" marking that execution reached this point. It has no
        	// effect on the screen.
        	Log.d("flujo", "arriba");
        	valor = prefs.getString("cla_OpcionApertura", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.OpcionApertura);
    			// Opening option, one-based: "2" shows the second label.
    			opcionAperturaPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_ModoLibroAperturas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.ModoLibroAperturas);
    			// The opening-book mode and book arrows below both use the minus-one offset.
    			modoLibroAperturasPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_FlechasLibroAperturas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Flechas_LibroAperturas);
    			flechasLibroAperturasPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_ProfArbolLibroAperturas", "");
        	// The book tree depth indexes differently from its neighbours; see the summary line.
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Prof_ArbolLibroAperturas);
    			// Book tree depth is zero-based: "0" shows the first label and "4" the fifth. No
    			// subtraction is applied.
    			profArbolLibroAperturasPref.setSummary(myArray[val]);    			
        	}        	
        	
        	valor = prefs.getString("cla_cantPartidasMatch", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.cant_Partidas_Match);
    			// Games-per-match count, one-based: "2" maps to index 1.
    			cantPartidasMatchPref.setSummary(myArray[val-1]);
        	}        	
        	
        	valor = prefs.getString("cla_cantCiclos", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.cant_Ciclos);
    			// Cycle count uses the same one-based mapping.
    			cantCiclosPref.setSummary(myArray[val-1]);
        	}                
        	

        	valor = prefs.getString("cla_kELO", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.kELO);
    			// K-factor choice: "1" selects the first entry of the kELO array.
    			kEloPref.setSummary(myArray[val-1]);
        	}
        	
        	valor = prefs.getString("cla_FlechasAnalisis", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Flechas_Analisis);
    			// Analysis-arrow option, one-based like the arrow colour above.
    			flechasAnalisisPref.setSummary(myArray[val-1]);    			
        	}
        	
        	valor = prefs.getString("cla_IncrementoTiempo", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Incremento_Tiempo);
    			// Time increment is zero-based: "0" selects the first label directly.
    			incrementoTiempoPref.setSummary(myArray[val]);    			
        	}
        	
        	valor = prefs.getString("cla_NivelJugadas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Nivel_Jugadas);
    			// Values for this setting start at 11, hence the offset of 11: "11" gives index 0
    			// and "15" index 4. A stored value below 11 cannot be mapped to a label.
    			nivelJugadasPref.setSummary(myArray[val-11]);
        	}
        	
        	valor = prefs.getString("cla_ReglaJugadasPartida", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_JugadasPartida);
    			// The game-length rule and the maximum-moves rule below both store values from 1
    			// upward.
    			reglaJugadasPartidaPref.setSummary(myArray[val-1]);
        	}
        	
        	valor = prefs.getString("cla_ReglaMaxJugadasPartida", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_MaxJugadasPartida);
    			reglaMaxJugadasPartidaPref.setSummary(myArray[val-1]);
        	}
        	
        	valor = prefs.getString("cla_ReglaPuntuacionTablas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_PuntuacionTablas);
    			// Draw-score rule: "1" maps to index 0 of Regla_PuntuacionTablas.
    			reglaPuntuacionTablasPref.setSummary(myArray[val-1]);
        	}
        	
        	valor = prefs.getString("cla_ReglaMovimientosTablas", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_MovimientosTablas);
    			// Draw-moves rule, one-based.
    			reglaMovimientosTablasPref.setSummary(myArray[val-1]);
        	}
        	
        	valor = prefs.getString("cla_ReglaPuntuacionGanar", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_PuntuacionGanar);
    			// Win-score rule, one-based.
    			reglaPuntuacionGanarPref.setSummary(myArray[val-1]);
        	}
        	
        	valor = prefs.getString("cla_ReglaMovimientosGanar", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_MovimientosGanar);
    			// Win-moves rule: "2" maps to index 1.
    			reglaMovimientosGanarPref.setSummary(myArray[val-1]);
        	}
        	
        	valor = prefs.getString("cla_ReglaGanarRapido", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_GanarRapido);
    			// Quick-win rule follows the same minus-one offset.
    			reglaGanarRapidoPref.setSummary(myArray[val-1]);
        	}
        	
        	valor = prefs.getString("cla_NivelEvaluarPosicion", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Nivel_Evaluar_Posicion);
    			// Position-evaluation level, one-based: "3" selects the third label.
    			nivelEvaluarPosicionPref.setSummary(myArray[val-1]);
        	}
        	
        	valor = prefs.getString("cla_TiempoActLive", "");
        	if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.ActualizacionLive_Segundos);
    			// Live-refresh interval, the last list summary set here; "1" shows the first entry
    			// of ActualizacionLive_Segundos.
    			tiempoActLivePref.setSummary(myArray[val-1]);
        	}                        
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Starts listening on the preferences behind this screen, so each value the widgets save
        // triggers onSharedPreferenceChanged. Registration waits until onResume so that onCreate
        // has already bound every field the callback uses.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener in the callback that mirrors onResume, so no summary updates are
        // attempted while the activity is paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    /**
     * Runs once per changed key while registered. It is a series of separate key tests with no
     * else, so every test is evaluated, but at most one can match because the keys are distinct.
     * List keys use the same array and offset as onCreate but run on every API level. Text keys
     * copy the new value, with empty values handled per key.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	// The preference language changes here only show the new label; nothing else on the screen
    	// is refreshed.
    	if (key.equals("cla_Lenguajes")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		// Reads from the instance passed in rather than the prefs field. The empty default
    		// covers a key that was just removed.
    		valor = sharedPreferences.getString(key, "");
    		// An empty or removed value leaves the previous summary unchanged instead of clearing
    		// it.
    		if (!valor.equals("")){
    	    	// Same precondition as in onCreate: the stored text must parse as an int or the
    	    	// callback throws.
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Lenguajes);
    			// One-based, matching the language block in onCreate: "2" shows the second
    			// language label.
    			lenguajesPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_Codificacion")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Codificacion);
    			// Encoding: one-based, as in onCreate.
    			codificacionPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_SeleccionarBotones")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.SeleccionarBotones);
    			// "1" maps to index 0, matching the onCreate mapping for this key.
    			seleccionarBotonesPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_GrabarCalculosPrevios")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Grabar_CalculosPrevios);
    			// Same one-based lookup as the initial summary for this setting.
    			grabarCalculosPrevPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_WhiteTypeDef")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_Jugador_Blancas_Def);
    			// The white and black player-type blocks mirror their onCreate counterparts with
    			// the minus-one offset.
    			whiteTypeDefPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_BlackTypeDef")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_Jugador_Negras_Def);
    			blackTypeDefPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_EventTypeDef")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_Evento_Def);
    			// Event type, one-based: "3" maps to index 2.
    			eventTypeDefPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_ColorCasillas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Casillas);
    			// Zero-based, as in onCreate: choosing "1" shows the second label. The offset here
    			// must stay identical to the one in onCreate, or the summary would change after
    			// the first edit.
    			colorCasillasPref.setSummary(myArray[val]);    			
    		}
    	}
    	if (key.equals("cla_ColorPiezas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Piezas);
    			// Piece colour returns to the one-based offset.
    			colorPiezasPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_TipoGuiaJugadasTablero")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_GuiaJugadasTablero);
    			// The three move-guide settings each subtract one, as in onCreate.
    			tipoGuiaJugadasPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_ColorGuiaJugadasTablero")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_GuiaJugadasTablero);
    			colorGuiaJugadasPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_OpcGuiaAyudaJugadasTablero")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.OpcGuiaAyudaJugadasTablero);
    			opcGuiaAyudaPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_ColorFlechasAnalisis")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Flechas_Analisis);
    			// Analysis-arrow colour, one-based.
    			colorFlechasAnalisisPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_ColorCoordenadas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Coordenadas);
    			// Coordinate colour: "1" maps to index 0.
    			colorCoordenadasPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_TipoMarcoTablero")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Tipo_MarcoTablero);
    			// Board frame type, one-based.
    			tipoMarcoTableroPref.setSummary(myArray[val-1]);    			
    		}
    	}    	
    	if (key.equals("cla_ColorTemas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Color_Temas);
    			// Theme colour is zero-based here as well, matching onCreate.
    			colorTemasPref.setSummary(myArray[val]);    			
    		}
    	}
    	if (key.equals("cla_TamannoTableroVert")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.TamannoTableroVert);
    			// The board size blocks use the minus-one offset, like their onCreate versions.
    			tamannoTableroVertPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_TamannoTableroHoriz")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.TamannoTableroHoriz);
    			tamannoTableroHorizPref.setSummary(myArray[val-1]);    			
    		}
    	}    	
    	if (key.equals("cla_TamannoJugadas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.TamannoJugadas);
    			// Move-text size, one-based: "2" maps to index 1.
    			tamannoJugadasPref.setSummary(myArray[val-1]);    			
    		}
    	}    	
    	if (key.equals("cla_EventDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
			// Copied without an emptiness check, so clearing the field also clears the summary.
			eventDefPref.setSummary(valor);    			
    	}    	
    	if (key.equals("cla_SiteDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
    		// Empty input is ignored, so the old summary stays visible after the site is cleared.
    		if (!valor.equals(""))
    			siteDefPref.setSummary(valor);    			
    		}    	
    	if (key.equals("cla_RoundDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
    		// An empty round shows "?" instead of a blank summary. onCreate has no such fallback
    		// and shows an empty summary at startup.
    		if (!valor.equals(""))
    			roundDefPref.setSummary(valor);    			
    		else
    			roundDefPref.setSummary("?");   			
    	}    	    		
    	if (key.equals("cla_WhiteDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
    		// White name: empty input leaves the previous summary as it was.
    		if (!valor.equals(""))
    			whiteDefPref.setSummary(valor);    			
    		}    	
    	if (key.equals("cla_BlackDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
    		// Black name follows the same rule as the white name.
    		if (!valor.equals(""))
    			blackDefPref.setSummary(valor);    			
    		}    	
    	if (key.equals("cla_EcoDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
			// The ECO code, opening and variation below are copied as is, empty or not.
			ecoDefPref.setSummary(valor);    			
    	}    	
    	if (key.equals("cla_OpeningDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
			openingDefPref.setSummary(valor);    			
    	}    	    		
    	if (key.equals("cla_VariationDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
			variationDefPref.setSummary(valor);    			
    	}    	    		
    	if (key.equals("cla_WhiteEloDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
    		// An empty white Elo shows "-"; onCreate would show an empty summary for the same
    		// stored value.
    		if (!valor.equals(""))
    			whiteEloDefPref.setSummary(valor);    			
    		else
    			whiteEloDefPref.setSummary("-");   			
    	}    	    		
    	if (key.equals("cla_BlackEloDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
    		// The black Elo uses the same "-" fallback.
    		if (!valor.equals(""))
    			blackEloDefPref.setSummary(valor);    			
    		else
    			blackEloDefPref.setSummary("-");   			
    	}    	    		    	    		
    	if (key.equals("cla_EventDateDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
    		// Event date: an empty value keeps the old summary.
    		if (!valor.equals(""))
    			eventDateDefPref.setSummary(valor);    			
    		}    	    		    	    		
    	if (key.equals("cla_TimeControlDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
			// Time control and annotator are copied unconditionally.
			timeControlDefPref.setSummary(valor);    			
    	}    	
    	if (key.equals("cla_AnnotatorDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
			annotatorDefPref.setSummary(valor);    			
    	}    	
    	if (key.equals("cla_DeviceDef")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
			// Unlike onCreate, an empty device value is shown empty here; the Build.MODEL fallback
			// applies only when the screen is created.
			deviceDefPref.setSummary(valor);
    	}    	 
    	if (key.equals("cla_DirAlternoSyzygy")){
        	String valor = "";
    		valor = sharedPreferences.getString(key, "");
			// Likewise, an empty alternate directory shows an empty summary here, not the external
			// storage root used in onCreate.
			dirAlternoSyzygyPref.setSummary(valor);
    	}    	     	
    	if (key.equals("cla_TiempoAutoPlay")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.AutoPlay_Segundos);
    			// Autoplay interval, one-based, as in onCreate.
    			tiempoAutoPlayPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	if (key.equals("cla_ColorAperturaBloqueJugadas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.ColorAperturaBloqueJugadas);
    			// The block-colour settings subtract one, matching onCreate.
    			colorAperturaBloquePref.setSummary(myArray[val-1]);    			
    		}
    	}  
    	if (key.equals("cla_ColoresBloqueJugadas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.ColoresBloqueJugadas);
    			coloresBloquePref.setSummary(myArray[val-1]);    			
    		}
    	}     	
    	if (key.equals("cla_LongClickJugadas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.LongClickJugadas);
    			// Long-click option: "2" maps to index 1.
    			longClickJugadasPref.setSummary(myArray[val-1]);    			
    		}
    	}     	
    	if (key.equals("cla_PosicionCarga")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.PosicionCarga);
    			// Load position, one-based.
    			posicionCargaPref.setSummary(myArray[val-1]);    			
    		}
    	}
    	// Logs under the tag "flujo" on every callback whatever the key, since it sits outside all
    	// the key tests.
    	Log.d("flujo","abajo");
    	if (key.equals("cla_OpcionApertura")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.OpcionApertura);
    			// Opening option, same mapping as in onCreate.
    			opcionAperturaPref.setSummary(myArray[val-1]);    			
    		}
    	}  
    	
    	if (key.equals("cla_ModoLibroAperturas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.ModoLibroAperturas);
    			// Book mode, one-based.
    			modoLibroAperturasPref.setSummary(myArray[val-1]);    			
    		}
    	}        	
    	
    	if (key.equals("cla_FlechasLibroAperturas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Flechas_LibroAperturas);
    			// Book arrows: "1" maps to index 0.
    			flechasLibroAperturasPref.setSummary(myArray[val-1]);    			
    		}
    	}      	    	    	
    	
    	if (key.equals("cla_ProfArbolLibroAperturas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Prof_ArbolLibroAperturas);
    			// Book tree depth is zero-based, matching onCreate: "3" shows the fourth label.
    			profArbolLibroAperturasPref.setSummary(myArray[val]);    			
    		}
    	}
    	
    	if (key.equals("cla_cantPartidasMatch")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.cant_Partidas_Match);
    			// Games per match, one-based.
    			cantPartidasMatchPref.setSummary(myArray[val-1]);    			
    		}
    	}        	    	
        	
    	if (key.equals("cla_cantCiclos")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.cant_Ciclos);
    			// Cycle count, one-based.
    			cantCiclosPref.setSummary(myArray[val-1]);    			
    		}
    	}        	    	    	

    	if (key.equals("cla_kELO")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.kELO);
    			// K-factor, one-based, as in onCreate.
    			kEloPref.setSummary(myArray[val-1]);    			
    		}
    	}     	
    	
    	if (key.equals("cla_FlechasAnalisis")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Flechas_Analisis);
    			// Analysis arrows: "2" gives index 1.
    			flechasAnalisisPref.setSummary(myArray[val-1]);    			
    		}
    	}      	    	
    	
    	if (key.equals("cla_IncrementoTiempo")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Incremento_Tiempo);
    			// Time increment stays zero-based, as in onCreate.
    			incrementoTiempoPref.setSummary(myArray[val]);    			
    		}
    	}        	
    	
    	if (key.equals("cla_NivelJugadas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Nivel_Jugadas);
    			// Offset of 11 again: choosing "12" shows index 1. The onCreate block must use the
    			// same offset.
    			nivelJugadasPref.setSummary(myArray[val-11]);
    		}
    	}        	

    	if (key.equals("cla_ReglaJugadasPartida")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_JugadasPartida);
    			// The game-length rules below each subtract one, as onCreate does.
    			reglaJugadasPartidaPref.setSummary(myArray[val-1]);
    		}
    	}        	
    	
    	if (key.equals("cla_ReglaMaxJugadasPartida")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_MaxJugadasPartida);
    			reglaMaxJugadasPartidaPref.setSummary(myArray[val-1]);
    		}
    	}        	    	    	
    	
    	if (key.equals("cla_ReglaPuntuacionTablas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_PuntuacionTablas);
    			// Draw-score rule, one-based.
    			reglaPuntuacionTablasPref.setSummary(myArray[val-1]);
    		}
    	}        	    	    	    	    	
    	
    	if (key.equals("cla_ReglaPuntuacionGanar")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_PuntuacionGanar);
    			// Win-score rule: "1" maps to index 0.
    			reglaPuntuacionGanarPref.setSummary(myArray[val-1]);
    		}
    	}        	    	    	    	    	    	
    	
    	if (key.equals("cla_ReglaMovimientosTablas")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_MovimientosTablas);
    			// Draw-moves rule, one-based.
    			reglaMovimientosTablasPref.setSummary(myArray[val-1]);
    		}
    	}        	    	
    	
    	if (key.equals("cla_ReglaMovimientosGanar")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_MovimientosGanar);
    			// Win-moves rule, one-based.
    			reglaMovimientosGanarPref.setSummary(myArray[val-1]);
    		}
    	}        	    	    	    	
    	
    	if (key.equals("cla_ReglaGanarRapido")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Regla_GanarRapido);
    			// Quick-win rule, one-based.
    			reglaGanarRapidoPref.setSummary(myArray[val-1]);
    		}
    	} 
    	
    	if (key.equals("cla_NivelEvaluarPosicion")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.Nivel_Evaluar_Posicion);
    			// Position-evaluation level, one-based.
    			nivelEvaluarPosicionPref.setSummary(myArray[val-1]);
    		}
    	} 
    	
    	if (key.equals("cla_TiempoActLive")){
    		//retrieve the value from the preferences and
    		//set the summary to the selected item
        	String valor = "";
            String[] myArray;
        	int val;
    		valor = sharedPreferences.getString(key, "");
    		if (!valor.equals("")){
    	    	val = Integer.parseInt(valor);
    			myArray = getResources().getStringArray(R.array.ActualizacionLive_Segundos);
    			// Live-refresh interval, the last key tested: "2" shows the second entry of
    			// ActualizacionLive_Segundos.
    			tiempoActLivePref.setSummary(myArray[val-1]);
    		}
    	}                        	                            	
    }	
}
