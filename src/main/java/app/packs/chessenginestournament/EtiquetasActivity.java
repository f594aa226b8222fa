/*
 * Lets the user edit a chess game's tag values, which arrive as Intent string extras, and pick the
 * fixed-choice tags from dialogs. onCreate copies the extras into a GameTags object, fills one
 * view per tag, keeps each starting value, and reads an ECO list from an asset. lookupEco matches
 * the game's move text against that list to fill the ECO, opening and variation fields. On back,
 * onBackPressed compares the field text with the starting values. If any of them differ, it
 * validates some tags and asks whether to apply the changes. The listener classes built with this
 * activity call back through the static helpers to open choice dialogs, copy fields into tags, or
 * finish through superOnBackPressed.
 */
package app.packs.chessenginestournament;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * Holds a view reference for every tag, the values each tag had on entry, a validator, and the ECO
 * list shared by onCreate and lookupEco.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EtiquetasActivity extends AppCompatActivity 
{
	/**
	 * Free-text tag fields. Each is filled from tags in onCreate and read back by
	 * saveTagsFromViews and onBackPressed.
	 */
	EditText txtEvent;
	EditText txtSite;
	EditText txtDate;
	EditText txtRound;
	EditText txtWhite;
	EditText txtBlack;
	/**
	 * The tag views in this group show a value chosen from a dialog or are not meant to be typed
	 * into. Each has a click listener set in onCreate.
	 */
	TextView txtvResult;
	TextView txtvTermination;
	TextView txtvWhiteType;
	TextView txtvBlackType;
	TextView txtvEventType;
	TextView txtvOtherTags;
	EditText txtTimeControl;
	EditText txtTerminationDetails;
	EditText txtAnnotator;
	EditText txtDevice;
	/**
	 * SetUp is only checked for being "0" or "1" in onBackPressed. FEN is shown but never read
	 * back here.
	 */
	TextView txtvSetUp;
	TextView txtFen;
	/**
	 * Its text decides how lookupEco searches: by code when filled, by move prefix when empty or
	 * when a refresh is asked for.
	 */
	EditText txtvEco;
	EditText txtOpening;
	EditText txtVariation;
	EditText txtWhiteElo;
	EditText txtBlackElo;
	EditText txtPlyCount;
	EditText txtEventDate;

	/**
	 * Label views for the tags. onCreate recolours each one when its matching "cla_Grabar..."
	 * extra is false.
	 */
	private TextView txtLabelOpening;
	private TextView txtLabelVarition;
	private TextView txtLabelWhiteElo;
	private TextView txtLabelBlackElo;
	private TextView txtLabelPlyCount;
	private TextView txtLabelEventDate;
	private TextView txtLabelTimeControl;
	private TextView txtLabelTermination;
	private TextView txtLabelTerminationDetails;
	private TextView txtLabelAnnotator;
	private TextView txtLabelDevice;
	private TextView txtLabelWhiteType;
	private TextView txtLabelBlackType;
	private TextView txtLabelEventType;
	private TextView txtLabelOtherTags;
	private TextView txtLabelEco;

	/**
	 * Move text from the "cla_JugadasTV" extra. lookupEco normalises it and matches it against the
	 * moves part of each ECO entry.
	 */
	String moveText;

	/**
	 * Working copy of the tag values. It starts from the extras, and saveTagsFromViews overwrites
	 * it with field text.
	 */
	GameTags tags;

	/**
	 * Values as received, compared with the field text in onBackPressed. A tag whose extra was
	 * absent stays null, and "".equals(null) is false, so that field counts as changed.
	 */
	String original_event;
	String original_site;
	String original_date;
	String original_round;
	String original_white;
	String original_black;
	String original_result;
	String original_eco;
	String original_opening;
	String original_variation;
	String original_whiteElo;
	String original_blackElo;
	String original_plyCount;
	String original_eventDate;
	String original_timeControl;
	String original_termination;
	String original_terminationDetails;
	String original_annotator;
	String original_device;
	String original_whiteType;
	String original_blackType;
	String original_eventType;
	String original_setUp;
	String original_fen;

	/**
	 * Used only in onBackPressed, to check dates, round, Elo values and their formats.
	 */
	TagValidator tagValid;

	/**
	 * Raw list of String entries, read by splitting on ':' into code, description and moves. The
	 * description may hold "opening;variation". It becomes an empty list when the asset cannot be
	 * read.
	 */
	public ArrayList ecoList;

	/**
	 * Length of the longest moves part in ecoList, after ". " has been collapsed to "."; stays 0
	 * when the list is empty.
	 */
	int maxOpeningLength;

	/**
	 * Static entry point for outside listener classes. It runs the default back handling directly,
	 * without the change check in onBackPressed.
	 */
	static void callSuperOnBackPressed(EtiquetasActivity activity)
	{
		activity.superOnBackPressed();
	}

	/**
	 * Order matters here: the extras must be in tags before the views are filled, and the
	 * original_* copies are taken after that. The ECO list must be loaded before lookupEco can
	 * run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_etiquetas);

		//Construyo el Custom Bar
		CharSequence charTitle= getString(R.string.title_activity_etiquetas);
		// Hides the default home icon and title and shows a custom one-line layout that carries
		// the activity title instead.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.actionbar_custom_1lin, null);
		
		TextView title = (TextView)v.findViewById(R.id.title_text);
		title.setText(charTitle);
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// Keeps the soft keyboard hidden when the screen opens, even though editable fields are
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		Intent intent=getIntent();
		moveText=intent.getStringExtra("cla_JugadasTV");
		tagValid=new TagValidator();
		tags=new GameTags();

		tags.event=intent.getStringExtra("cla_Event");
		tags.site=intent.getStringExtra("cla_Site");
		tags.date=intent.getStringExtra("cla_Date");
		tags.round=intent.getStringExtra("cla_Round");
		tags.white=intent.getStringExtra("cla_White");
		tags.black=intent.getStringExtra("cla_Black");
		tags.result=intent.getStringExtra("cla_Result");
		tags.eco=intent.getStringExtra("cla_ECO");
		tags.opening=intent.getStringExtra("cla_Opening");
		tags.variation=intent.getStringExtra("cla_Variation");
		tags.whiteElo=intent.getStringExtra("cla_WhiteElo");
		tags.blackElo=intent.getStringExtra("cla_BlackElo");
		tags.plyCount=intent.getStringExtra("cla_PlyCount");
		tags.eventDate=intent.getStringExtra("cla_EventDate");
		tags.timeControl=intent.getStringExtra("cla_TimeControl");
		tags.termination=intent.getStringExtra("cla_Termination");
		tags.terminationDetails=intent.getStringExtra("cla_TerminationDetails");
		tags.annotator=intent.getStringExtra("cla_Annotator");
		tags.device=intent.getStringExtra("cla_Device");
		tags.whiteType=intent.getStringExtra("cla_WhiteType");
		tags.blackType=intent.getStringExtra("cla_BlackType");
		tags.eventType=intent.getStringExtra("cla_EventType");
		tags.otherTags=intent.getStringExtra("cla_OtherTags");
		tags.setUp=intent.getStringExtra("cla_SetUp");
		tags.fen=intent.getStringExtra("cla_FEN");

		// Reset before the scan below so that an empty list leaves it at 0.
		maxOpeningLength=0;
		//Cargo la lista de códigos ECO desde los assets
		ecoList=null; 		
		AssetManager am=getAssets();
		// try-with-resources closes both streams. Any failure, such as a missing asset or an
		// unreadable object, is printed and leaves ecoList null, which is then replaced with an
		// empty list.
		try (InputStream is=am.open("EcoCodigos.dat");
			ObjectInputStream obsInput = new ObjectInputStream(is))
		{ 
			// Unchecked cast. If the stored object is not an ArrayList, the ClassCastException is
			// caught along with the other failures.
			ecoList = (ArrayList)obsInput.readObject();		
		}
		catch(Exception e)
		{e.printStackTrace();}

		//Si existe la lista, obtengo la longitud de la secuencia de movidas más larga
		if(ecoList==null) 
			ecoList=new ArrayList();
		else
		{
			// Example: the entry "A00:Name;Line:1. e4 e5" splits into three parts. Its moves part
			// becomes "1.e4 e5", length 7, which raises maxOpeningLength if it is longer. Every
			// element must be a String, because the cast below sits outside the try.
			for(int i=0;i<ecoList.size();i++)
			{
				String line=(String) ecoList.get(i);
				if(line.split(":").length>2)
				{
					// Each entry is split on ':' into code, description and moves. Index 2 is read
					// only when the moves part is there.
					int charlen=line.split(":")[2].replace(". ", ".").trim().length();
					if(charlen>maxOpeningLength)
						maxOpeningLength=charlen;
				}
			}
		}
		//Cargo el contenido de cada etiqueta
		txtEvent=(EditText)findViewById(R.id.id_edEvent);
		// A null tag value shows as an empty field.
		txtEvent.setText(tags.event);
		txtSite=(EditText)findViewById(R.id.id_edSite);
		txtSite.setText(tags.site);
		txtDate=(EditText)findViewById(R.id.id_edDate);
		txtDate.setText(tags.date);
		txtRound=(EditText)findViewById(R.id.id_edRound);
		txtRound.setText(tags.round);
		txtWhite=(EditText)findViewById(R.id.id_edWhite);
		txtWhite.setText(tags.white);
		txtBlack=(EditText)findViewById(R.id.id_edBlack);
		txtBlack.setText(tags.black);
		txtvResult=(TextView)findViewById(R.id.id_tvedResult);
		txtvResult.setText(tags.result);
		// Result can only be changed through the listener, which receives this activity.
		txtvResult.setOnClickListener(new ResultClickListener(this));
		txtLabelEco=(TextView)findViewById(R.id.id_tvECO);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarEco", true)) { txtLabelEco.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtvEco=(EditText)findViewById(R.id.id_edECO);
		txtvEco.setText(tags.eco);
		txtLabelOpening=(TextView)findViewById(R.id.id_tvOpening);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarOpening", false)) { txtLabelOpening.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtOpening=(EditText)findViewById(R.id.id_edOpening);
		txtOpening.setText(tags.opening);
		txtLabelVarition=(TextView)findViewById(R.id.id_tvVariation);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarVariation", false)) { txtLabelVarition.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtVariation=(EditText)findViewById(R.id.id_edVariation);
		txtVariation.setText(tags.variation);
		txtLabelWhiteElo=(TextView)findViewById(R.id.id_tvWhiteElo);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarWhiteElo", true)) { txtLabelWhiteElo.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtWhiteElo=(EditText)findViewById(R.id.id_edWhiteElo);
		txtWhiteElo.setText(tags.whiteElo);
		txtLabelBlackElo=(TextView)findViewById(R.id.id_tvBlackElo);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarBlackElo", true)) { txtLabelBlackElo.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtBlackElo=(EditText)findViewById(R.id.id_edBlackElo);
		txtBlackElo.setText(tags.blackElo);
		txtLabelPlyCount=(TextView)findViewById(R.id.id_tvPlyCount);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarPlyCount", true)) { txtLabelPlyCount.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtPlyCount=(EditText)findViewById(R.id.id_edPlyCount);
		txtPlyCount.setText(tags.plyCount);
		txtLabelEventDate=(TextView)findViewById(R.id.id_tvEventDate);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarEventDate", false)) { txtLabelEventDate.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtEventDate=(EditText)findViewById(R.id.id_edEventDate);
		txtEventDate.setText(tags.eventDate);
		txtLabelTimeControl=(TextView)findViewById(R.id.id_tvTimeControl);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarTimeControl", true)) { txtLabelTimeControl.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtTimeControl=(EditText)findViewById(R.id.id_edTimeControl);
		txtTimeControl.setText(tags.timeControl);
		txtLabelTermination=(TextView)findViewById(R.id.id_tvTermination);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarTermination", true)) { txtLabelTermination.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtvTermination=(TextView)findViewById(R.id.id_tvedTermination);
		txtvTermination.setText(tags.termination);
		// Termination and the type tags are chosen from dialogs through listeners that each get
		// this activity.
		txtvTermination.setOnClickListener(new EtiquetasFirstButtonListener(this));
		txtLabelTerminationDetails=(TextView)findViewById(R.id.id_tvTerminationDetails);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarTerminationDetails", true)) { txtLabelTerminationDetails.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtTerminationDetails=(EditText)findViewById(R.id.id_edTerminationDetails);
		txtTerminationDetails.setText(tags.terminationDetails);
		txtLabelAnnotator=(TextView)findViewById(R.id.id_tvAnnotator);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarAnnotator", false)) { txtLabelAnnotator.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtAnnotator=(EditText)findViewById(R.id.id_edAnnotator);
		txtAnnotator.setText(tags.annotator);
		txtLabelDevice=(TextView)findViewById(R.id.id_tvDevice);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarDevice", false)) { txtLabelDevice.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtDevice=(EditText)findViewById(R.id.id_edDevice);
		txtDevice.setText(tags.device);
		txtLabelWhiteType=(TextView)findViewById(R.id.id_tvWhiteType);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarWhiteType", false)) { txtLabelWhiteType.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtvWhiteType=(TextView)findViewById(R.id.id_tvedWhiteType);
		txtvWhiteType.setText(tags.whiteType);
		txtvWhiteType.setOnClickListener(new EtiquetasSecondButtonListener(this));
		txtLabelBlackType=(TextView)findViewById(R.id.id_tvBlackType);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarBlackType", false)) { txtLabelBlackType.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtvBlackType=(TextView)findViewById(R.id.id_tvedBlackType);
		txtvBlackType.setText(tags.blackType);
		txtvBlackType.setOnClickListener(new EtiquetasThirdButtonListener(this));
		txtLabelEventType=(TextView)findViewById(R.id.id_tvEventType);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarEventType", true)) { txtLabelEventType.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtvEventType=(TextView)findViewById(R.id.id_tvedEventType);
		txtvEventType.setText(tags.eventType);
		txtvEventType.setOnClickListener(new EtiquetasFourthButtonListener(this));

		//Ahora que el texto esta asignado, guardo las referencias a cada contenido original
		original_event=tags.event;
		original_site=tags.site;
		original_date=tags.date;
		original_round=tags.round;
		original_white=tags.white;
		original_black=tags.black;
		original_result=tags.result;
		original_eco=tags.eco;
		original_opening=tags.opening;
		original_variation=tags.variation;
		original_whiteElo=tags.whiteElo;
		original_blackElo=tags.blackElo;
		original_plyCount=tags.plyCount;
		original_eventDate=tags.eventDate;
		original_timeControl=tags.timeControl;
		original_termination=tags.termination;
		original_terminationDetails=tags.terminationDetails;
		original_annotator=tags.annotator;
		original_device=tags.device;
		original_whiteType=tags.whiteType;
		original_blackType=tags.blackType;
		original_eventType=tags.eventType;
		// OtherTags has no original copy and is not in the comparison in onBackPressed, so it
		// never triggers the changes dialog.
		txtLabelOtherTags=(TextView)findViewById(R.id.id_tvOtherTags);
		//Según la opción registrada define el color del label
		if(!intent.getBooleanExtra("cla_GrabarOtherTags", false)) { txtLabelOtherTags.setTextColor(Color.argb(150, 255, 255, 0)); }
		txtvOtherTags=(TextView)findViewById(R.id.id_tvedOtherTags);
		txtvOtherTags.setText(tags.otherTags);
		txtvOtherTags.setOnClickListener(new OtherTagsNoEditListener(this));
		txtvSetUp=(TextView)findViewById(R.id.id_tvedSetUp);
		txtvSetUp.setText(tags.setUp);
		txtvSetUp.setOnClickListener(new EtiquetasFifthButtonListener(this));
		// FEN uses NoEditToastListener on click. It is shown from the extra and is not compared or
		// copied back.
		txtFen=(TextView)findViewById(R.id.id_edFEN);
		txtFen.setText(tags.fen);
		txtFen.setOnClickListener(new NoEditToastListener(this));
		// SetUp and FEN are recorded last, but onBackPressed does not compare them.
		original_setUp=tags.setUp;
		original_fen=tags.fen;
	}

	//Muestra las opciones de Result
	static void showResultDialog(EtiquetasActivity activity)
	{
		// The four result tokens offered here are the same set that onBackPressed accepts as
		// valid.
		CharSequence[] choices={"*","1-0","1/2-1/2","0-1"};
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("").setItems(choices, new EtiquetasSequenceChoiceListener(activity, choices));
		builder.create().show();
	}

	//Muestra las opciones de Termination
	static void showTerminationDialog(EtiquetasActivity activity)
	{
		// The first, empty choice lets the user clear the tag.
		CharSequence[] choices={"","abandoned","adjudication","death","emergency","normal","rules infraction","time forfeit","unterminated"};
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("").setItems(choices, new TerminationPickListener(activity, choices));
		builder.create().show();
	}

	//Muestra las opciones de WhiteType
	static void showWhiteTypeDialog(EtiquetasActivity activity)
	{
		// Empty, human or program. The BlackType dialog below offers the same three.
		CharSequence[] choices={"","human","program"};
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("").setItems(choices, new WhiteTypePickListener(activity, choices));
		builder.create().show();
	}

	//Muestra las opciones de BlackType
	static void showBlackTypeDialog(EtiquetasActivity activity)
	{
		CharSequence[] choices={"","human","program"};
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("").setItems(choices, new BlackTypePickListener(activity, choices));
		builder.create().show();
	}

	//Muestra las opciones de EventType
	static void showEventTypeDialog(EtiquetasActivity activity)
	{
		// Empty clears the event type. The others are the fixed values this screen offers.
		CharSequence[] choices={"","round robin","match","gauntlet"};
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("").setItems(choices, new EventTypePickListener(activity, choices));
		builder.create().show();
	}

	//Muestra las opciones de SetUp
	static void showSetUpDialog(EtiquetasActivity activity)
	{
		// "0" and "1" are the only SetUp values that onBackPressed accepts.
		CharSequence[] choices={"0","1"};
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("").setItems(choices, new SetUpPickListener(activity, choices));
		builder.create().show();
	}

	//Copia a las etiquetas el contenido de cada campo
	static void saveTagsFromViews(EtiquetasActivity activity)
	{
		// Copies 22 fields into tags as plain Strings, never null. OtherTags, SetUp and FEN are
		// not copied.
		activity.tags.event=activity.txtEvent.getText().toString();
		activity.tags.site=activity.txtSite.getText().toString();
		activity.tags.date=activity.txtDate.getText().toString();
		activity.tags.round=activity.txtRound.getText().toString();
		activity.tags.white=activity.txtWhite.getText().toString();
		activity.tags.black=activity.txtBlack.getText().toString();
		activity.tags.result=activity.txtvResult.getText().toString();
		activity.tags.eco=activity.txtvEco.getText().toString();
		activity.tags.opening=activity.txtOpening.getText().toString();
		activity.tags.variation=activity.txtVariation.getText().toString();
		activity.tags.whiteElo=activity.txtWhiteElo.getText().toString();
		activity.tags.blackElo=activity.txtBlackElo.getText().toString();
		activity.tags.plyCount=activity.txtPlyCount.getText().toString();
		activity.tags.eventDate=activity.txtEventDate.getText().toString();
		activity.tags.timeControl=activity.txtTimeControl.getText().toString();
		activity.tags.termination=activity.txtvTermination.getText().toString();
		activity.tags.terminationDetails=activity.txtTerminationDetails.getText().toString();
		activity.tags.annotator=activity.txtAnnotator.getText().toString();
		activity.tags.device=activity.txtDevice.getText().toString();
		activity.tags.whiteType=activity.txtvWhiteType.getText().toString();
		activity.tags.blackType=activity.txtvBlackType.getText().toString();
		activity.tags.eventType=activity.txtvEventType.getText().toString();
	}

	/**
	 * Makes the same 22 comparisons that saveTagsFromViews copies. With no difference it falls
	 * through to the default back handling. Otherwise one of two confirmation dialogs is shown,
	 * and its button listeners decide what happens next.
	 */
	@Override
	public void onBackPressed() 
	{
		//Verifico si cambiaron algún contenido
		if((!txtEvent.getText().toString().equals(original_event))||
				(!txtSite.getText().toString().equals(original_site))||
				(!txtDate.getText().toString().equals(original_date))||
				(!txtRound.getText().toString().equals(original_round))||
				(!txtWhite.getText().toString().equals(original_white))||
				(!txtBlack.getText().toString().equals(original_black))||
				(!txtvResult.getText().toString().equals(original_result))||
				(!txtvEco.getText().toString().equals(original_eco))||
				(!txtOpening.getText().toString().equals(original_opening))||
				(!txtVariation.getText().toString().equals(original_variation))||
				(!txtWhiteElo.getText().toString().equals(original_whiteElo))||
				(!txtBlackElo.getText().toString().equals(original_blackElo))||
				(!txtPlyCount.getText().toString().equals(original_plyCount))||
				(!txtEventDate.getText().toString().equals(original_eventDate))||
				(!txtTimeControl.getText().toString().equals(original_timeControl))||
				(!txtvTermination.getText().toString().equals(original_termination))||
				(!txtTerminationDetails.getText().toString().equals(original_terminationDetails))||
				(!txtAnnotator.getText().toString().equals(original_annotator))||
				(!txtDevice.getText().toString().equals(original_device))||
				(!txtvWhiteType.getText().toString().equals(original_whiteType))||
				(!txtvBlackType.getText().toString().equals(original_blackType))||
				(!txtvEventType.getText().toString().equals(original_eventType)))
		{
			// Collects the name of each bad tag followed by a newline. For example, a bad Date and
			// a bad WhiteElo give "Date\nWhiteElo\n".
			String invalidTags="";
			if(tagValid.isInvalidDate(txtDate.getText().toString()))
				invalidTags+="Date\n";
			if(tagValid.isInvalidDecimal(txtRound.getText().toString()))
				invalidTags+="Round\n";
			// Tests tags.result, not the text of txtvResult, against the four valid tokens.
			if((!tags.result.equals("1-0"))&&(!tags.result.equals("0-1"))&&(!tags.result.equals("1/2-1/2"))&&(!tags.result.equals("*")))
				invalidTags+="Result\n";
			if(tagValid.isInvalidInteger(txtWhiteElo.getText().toString()))
				invalidTags+="WhiteElo\n";
			if(tagValid.isInvalidInteger(txtBlackElo.getText().toString()))
				invalidTags+="BlackElo\n";
			if(tagValid.isInvalidDate(txtEventDate.getText().toString()))
				invalidTags+="EventDate\n";
			// SetUp is checked here although it is not in the comparison above, so it is only
			// reported once some other field has changed.
			if((!txtvSetUp.getText().equals("0"))&&(!txtvSetUp.getText().equals("1")))
				invalidTags+="SetUp\n";

			// With bad tags, OK goes to EtiquetasApplyListener and Cancel to
			// EtiquetasCancelListener. Otherwise the plain "update tags?" dialog uses
			// EtiquetasSaveListener and EtiquetasDismissListener.
			if(!invalidTags.equals(""))
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle(getString(R.string.rec_eti_mal_formadas));
				alertDialogBuilder.setMessage(getString(R.string.rec_eti_mal_formadas)+":\n"+invalidTags+"\n"+getString(R.string.rec_actualizar_etiquetas)+"?\n"+getString(R.string.rec_recomendado_no_cambiar))
				.setPositiveButton(android.R.string.ok, new EtiquetasApplyListener(this))
				.setNegativeButton(android.R.string.cancel, new EtiquetasCancelListener(this));
				AlertDialog alertDialog = alertDialogBuilder.create(); alertDialog.show();
			}
			else
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle(getString(R.string.rec_etiquetas_modificadas));
				alertDialogBuilder.setMessage(getString(R.string.rec_actualizar_etiquetas)+"?")
				.setPositiveButton(android.R.string.ok, new EtiquetasSaveListener(this))
				.setNegativeButton(android.R.string.cancel, new EtiquetasDismissListener(this));
				AlertDialog alertDialog = alertDialogBuilder.create(); alertDialog.show();
			}
		}
		else
		{
			// Nothing changed, so the default back handling runs at once.
			super.onBackPressed();
		}
	}

	//Método para calcular a partir de las movidas, el opening y el variation y si se pide, su código
	//Si el ECO está cargado y no se pide refrescarlo, se busca su registro para obtener opening y variation
	//Si no, se toman los datos del mayor registro cuyas movidas coinciden con el comienzo de las movidas
	final void lookupEco(boolean refreshEco)
	{
		// Puts the move text in the same form as the list entries. For example, "1. e4 e5 2. Nf3"
		// becomes "1.e4 e5 2.Nf3", so the strings can be compared character by character.
		String buscado=moveText.replace(". ", ".").trim();
		//Elimino todas las anotaciones por si fueron colocadas
		buscado = buscado.replace("!", "");
		buscado = buscado.replace("?", "");
		buscado = buscado.replace("+-", "");
		buscado = buscado.replace("-+", "");
		// Further annotation symbols, given as Unicode escapes, are removed the same way.
		buscado = buscado.replace("\u9633", "");
		buscado = buscado.replace("\u22e1", "");
		buscado = buscado.replace("\u2a72", "");
		buscado = buscado.replace("\u2a71", "");
		buscado = buscado.replace("\u00b1", "");
		buscado = buscado.replace("\u2213", "");
		buscado = buscado.replace("\u2a00", "");	
		buscado = buscado.replace("\u2192", "");
		buscado = buscado.replace("\u2191", "");
				
		String encontrado="";
		String opening="";
		String variation="";
		// An empty move text skips the search. Opening and variation are then cleared, and the ECO
		// field too when refreshEco is true.
		if(buscado.length()>0)
		{
			// flen ends the loop early. It is set when an entry extends the game's moves, or when
			// the entered ECO code is found.
			boolean flen=false;

			//Determina la mayor coincidencia obtenida
			int match=0;
			//Recorro la lista hasta encontrar el registro buscado
			for(int i=0;i<ecoList.size();i++)
			{
				//Obtengo la parte de movidas de la línea
				String tmp=((String) ecoList.get(i)).split(":")[2].trim().replace(". ", ".");
				// Prefix search runs when the ECO field is empty or a refresh was asked for.
				// Otherwise the entered code is looked up.
				if((txtvEco.getText().toString().equals(""))||(refreshEco))
				{
					// When an entry is longer than the game and starts with the game's moves, the
					// loop stops and the best shorter match is kept. For game "1.e4 e5": entry
					// "1.e4" matches with match=4, then "1.e4 e5 2.Nf3" ends the loop, and the
					// result is the "1.e4" entry.
					if(tmp.length()>buscado.length())
					{
						String tmp2=tmp.substring(0,buscado.length());
						if(tmp2.equals(buscado))
						{
							flen=true;
						}
					}
					else
					{
						// indexOf==0 means the entry's moves are a prefix of the game's moves. An
						// entry equal to the game also lands here.
						if(((buscado.indexOf(tmp))==0)&&(tmp.length()>match))
						{
							encontrado=((String) ecoList.get(i)).split(":")[0];
							// The description is split on ';'. "Name; Line" gives opening "Name"
							// and variation "Line", and with no ';' the variation is empty.
							opening=((String) ecoList.get(i)).split(":")[1].split(";")[0].trim();
							if(((String) ecoList.get(i)).split(":")[1].split(";").length>1)
								variation=((String) ecoList.get(i)).split(":")[1].split(";")[1].trim();
							else
								variation="";
							match=tmp.length();
						}
					}
				}
				else
				{
					// The entered code is uppercased before the exact match, so "c20" finds "C20".
					// The first entry with that code wins.
					String eco=txtvEco.getText().toString().toUpperCase();
					if(((String) ecoList.get(i)).split(":")[0].equals(eco))
					{
						flen=true;

						opening=((String) ecoList.get(i)).split(":")[1].split(";")[0].trim();
						if(((String) ecoList.get(i)).split(":")[1].split(";").length>1)
							variation=((String) ecoList.get(i)).split(":")[1].split(";")[1].trim();
						else
							variation="";
					}
				}
				if(flen)
					break;
			}
		}

		//Asigna los valores o los deja vacios según exista o no
		if(refreshEco)
			txtvEco.setText(encontrado);
		txtOpening.setText(opening);
		txtVariation.setText(variation);			
	}

	/**
	 * Has the public void name(View) shape that Android needs for a layout onClick handler. With
	 * an empty ECO field it calls lookupEco(true) at once, since there is nothing to overwrite.
	 */
	public void btnRefreshECOclick(View v)
	{
		//Si existe un eco ingresado pregunto qué hacer antes de reemplazarlo
		if(!txtvEco.getText().toString().equals(""))
		{
			// Three choices taken from string resources. EtiquetasChoiceListener receives this
			// activity to act on the pick, and the negative button only dismisses.
			CharSequence[] choiceCad={getString(R.string.rec_dialogo_eco_1),getString(R.string.rec_dialogo_eco_2),getString(R.string.rec_dialogo_eco_3)};
			AlertDialog.Builder alert=new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.rec_eco_existe))
			.setNegativeButton(getString(R.string.rec_cancelar), new DialogDismissListener(this))
			.setItems(choiceCad, new EtiquetasChoiceListener(this));
			alert.create().show();
		}
		else
			lookupEco(true);
	}

	/**
	 * Reaches AppCompatActivity's back handling while skipping the change check in the override.
	 * It is private, so outside callers go through callSuperOnBackPressed.
	 */
	private void superOnBackPressed()
	{
		super.onBackPressed();
	}

}
