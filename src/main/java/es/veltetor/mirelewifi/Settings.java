/*
 * Lets the user edit one stored relay controller's settings: its name, IP, key, on and off
 * commands, and button mode. onCreate fills the form from the launching intent's extras. It wires
 * the mode radio buttons that set modoBoton and show or hide the key field, and fills two
 * spinners: fixed command presets, and the IPs read from NUEVA_TB_RELAY. A spinner pick is copied
 * into the form only after a touch has set that spinner's flag. Leaving by the up arrow or back
 * opens a dialog; with the required fields filled, accepting runs guardarDatosController, which
 * updates the row whose ID came in the intent, and then finishes.
 */
package es.veltetor.mirelewifi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the selection listener for both spinners, and onItemSelected tells them apart by view
 * id.
 */
public class Settings extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private EditText edNombreRele, edIpRele, edKeyRele, edCmdOn, edCmdOff;
    /**
     * Copies of the intent extras; id is the row key that guardarDatosController binds into the
     * WHERE clause of its UPDATE.
     */
    String nombre_Rele,key_Rele,ip_Rele, id,cmd_On_Rele,cmd_Off_Rele,check_Activo,enable_Rele,status_Rele;
    private RadioButton rBnormal, rBpulso,rBswitch;
    /**
     * One of NORMAL, PULSO or SWITCH. It is set from the ENABLE extra and by the radio listeners,
     * and guardarDatosController writes it into the ENABLE column.
     */
    String modoBoton;
    private Spinner spReles, spIps;
    ArrayAdapter<String> comboAdapter, comboAdapterIps;
    List<String> listaReles, listaRelesIp;
    /**
     * Set by each spinner's touch listener and cleared after a copy, so only a selection that
     * follows a touch changes the text fields.
     */
    boolean spReleTouch = false, spReleTouchIp = false;

    /**
     * Same order as listaReles, so an adapter position indexes straight into this array in
     * onItemSelected.
     */
    String[] strReles;
    private TextView txtAyudaConfig;
    private AdView mAdView;
    /**
     * When true, the ad view is never asked to load.
     */
    boolean comprabanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Reads bannerComprado from the private "primeraVez" preferences, defaulting to false, so
        // the ad loads unless true was stored.
        SharedPreferences prefs = getSharedPreferences("primeraVez", Context.MODE_PRIVATE);
        comprabanner=prefs.getBoolean("bannerComprado",false);

        // Initializes the Mobile Ads SDK before the ad request built at the end of onCreate.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //Cogemos los datos pasados por el intent para hacerlos visibles
        Bundle datos = this.getIntent().getExtras();
        // Every extra is read without a check; ENABLE in particular must be present, because
        // enable_Rele is dereferenced by equals below.
        id = datos.getString("ID");
        nombre_Rele = datos.getString("NOMBRE_RELE");
        key_Rele = datos.getString("KEY");
        ip_Rele = datos.getString("IP");
        cmd_On_Rele=datos.getString("CMD_ON");
        cmd_Off_Rele=datos.getString("CMD_OFF");

        enable_Rele=datos.getString("ENABLE");
        status_Rele=datos.getString("STATUS");

        // Binds the form widgets; the key value goes into the view with id txtTiempo.
        edNombreRele = findViewById(R.id.txtNombreRele);
        edIpRele = findViewById(R.id.txtIP);
        edKeyRele = findViewById(R.id.txtTiempo);
        edCmdOn = findViewById(R.id.txtCmdOn);
        edCmdOff =findViewById(R.id.txtCmdOff);
        rBnormal = findViewById(R.id.radio_normal);
        rBpulso = findViewById(R.id.radio_pulso);
        rBswitch = findViewById(R.id.radio_SwitchConfig);
        spReles = findViewById(R.id.spinnerRelesON);
        spIps = findViewById(R.id.spinnerIps);
        txtAyudaConfig=findViewById(R.id.txtBotonesAyudaConfig);

        //Cargando la configuracion de cada controlador
        if (enable_Rele.equals("NORMAL")){
            txtAyudaConfig.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoNormal)));
            modoBoton="NORMAL";
            rBnormal.setChecked(true);
            // The key field is shown only in PULSO mode, matching the exit checks, which require a
            // key only when the pulse button is checked.
            edKeyRele.setVisibility(View.INVISIBLE);
        }
        // The three checks are independent. If ENABLE matches none of them, no button is checked,
        // modoBoton stays null until the user picks a mode, and the key field keeps its layout
        // visibility.
        if (enable_Rele.equals("PULSO")){
            txtAyudaConfig.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoPulso)));
            modoBoton="PULSO";
            rBpulso.setChecked(true);
            edKeyRele.setVisibility(View.VISIBLE);
        }
        if (enable_Rele.equals("SWITCH")){
            txtAyudaConfig.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoSwitch)));
            modoBoton="SWITCH";
            rBswitch.setChecked(true);
            edKeyRele.setVisibility(View.INVISIBLE);
        }

        //Controlador de los radio button
        rBnormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the isChecked true callback acts, so unchecking the previous button changes
                // nothing and each mode switch updates the help text, key visibility and modoBoton
                // once.
                if (isChecked){

                    txtAyudaConfig.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoNormal)));
                    edKeyRele.setVisibility(View.INVISIBLE);
                    modoBoton="NORMAL";

                }
            }
        });
        rBpulso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Pulse mode is the only branch that makes the key field visible.
                if (isChecked) {
                    txtAyudaConfig.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoPulso)));
                    edKeyRele.setVisibility(View.VISIBLE);
                    modoBoton="PULSO";

                }
            }
        });
        rBswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switch mode hides the key field and stores SWITCH, like the normal-mode branch.
                if (isChecked){
                    txtAyudaConfig.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoSwitch)));
                    edKeyRele.setVisibility(View.INVISIBLE);
                    modoBoton="SWITCH";
                }
            }
        });

        //Pasamos los valores del intent a los controles
        edNombreRele.setText(nombre_Rele);
        edIpRele.setText(ip_Rele);
        // These tests read the field before key_Rele is written into it, so they inspect whatever
        // text the layout gave it. For example, layout text "KEY" is cleared to "", and "" matches
        // the digits-only pattern, so the field then receives key_Rele. Layout text "abc" fails
        // the pattern, and the field is left empty.
        if(edKeyRele.getText().toString().trim().equals("KEY")){
            edKeyRele.setText("");
        }
        if(edKeyRele.getText().toString().trim().matches("^[0-9]*$")){
            edKeyRele.setText(key_Rele);
        }else{
            edKeyRele.setText("");
        }
        edCmdOn.setText(cmd_On_Rele);
        edCmdOff.setText(cmd_Off_Rele);

        // Registered before the adapter is set; any selection the spinner reports without a prior
        // touch leaves spReleTouch false and is ignored.
        spReles.setOnItemSelectedListener(this);
        // Create spinner and attach data
        listaReles = new ArrayList<>();
        // Index 0 is the localized prompt, and indexes 1 to 4 are the relay presets that
        // onItemSelected compares against.
        strReles = new String[]{ getApplicationContext().getResources().getString(R.string.selecione), "Relay01=1", "Relay02=1", "Relay03=1", "Relay04=1" };
        Collections.addAll(listaReles, strReles);
        comboAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listaReles);
        // Returning false records the touch without consuming it, so the spinner still opens its
        // dropdown.
        spReles.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spReleTouch=true;
                return false;
            }
        });
        spReles.setAdapter(comboAdapter);


        spIps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spReleTouchIp=true;
                return false;
            }
        });
        spIps.setOnItemSelectedListener(this);
        listaRelesIp = new ArrayList<>();
        // Opens the same database name and version that guardarDatosController uses for its
        // update.
        BaseHelper miBd = new BaseHelper(this, "reles", null, 2);
        SQLiteDatabase bd = miBd.getReadableDatabase();
        String SQL = "SELECT * FROM NUEVA_TB_RELAY";
        Cursor cur = bd.rawQuery(SQL, null);
        // The prompt is added only when the table has at least one row. With an empty table the IP
        // spinner has no entries, and the position > 0 check in onItemSelected relies on the
        // prompt sitting at index 0.
        if (cur.moveToFirst()) {
            // Recorremos el cursor hasta que no haya más registros
            listaRelesIp.add("Seleccione Ip:");
            do {

                // Takes column index 3 of SELECT *, so the result depends on the table's column
                // order. One entry is added per row, and duplicate IPs are kept.
                listaRelesIp.add(cur.getString(3));
            }while(cur.moveToNext());
        }
        // Closing here is fine because the IP strings were already copied into listaRelesIp.
        cur.close();
        bd.close();
        comboAdapterIps = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listaRelesIp);
        spIps.setAdapter(comboAdapterIps);

        //Validamos la barra de acciones
        if (getSupportActionBar()!=null) {
            // Shows the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // When the banner is purchased, adView02 is never looked up or loaded and stays as the
        // layout defines it.
        if (!comprabanner) {
            mAdView = findViewById(R.id.adView02);
            AdRequest adRequest= new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the view id chooses which form fields a selection
        // fills.
        switch (parent.getId()) {
            case R.id.spinnerRelesON:
                // Each preset fills both command fields, for example a touch then position 2 gives
                // "Relay02=1" as the on command and "Relay02=0" as the off command. Position 0,
                // the prompt, matches none of these tests, so the flag stays set after it.
                if (strReles[position].equals("Relay01=1") && spReleTouch) {
                    edCmdOn.setText("Relay01=1");
                    edCmdOff.setText("Relay01=0");
                    spReleTouch=false;
                }
                if (strReles[position].equals("Relay02=1") && spReleTouch) {
                    edCmdOn.setText("Relay02=1");
                    edCmdOff.setText("Relay02=0");
                    spReleTouch=false;
                }
                if (strReles[position].equals("Relay03=1") && spReleTouch) {
                    edCmdOn.setText("Relay03=1");
                    edCmdOff.setText("Relay03=0");
                    spReleTouch=false;
                }
                if (strReles[position].equals("Relay04=1") && spReleTouch) {
                    edCmdOn.setText("Relay04=1");
                    edCmdOff.setText("Relay04=0");
                    spReleTouch=false;
                }
                break;
            case R.id.spinnerIps:
                // Copies the touched entry of listaRelesIp into the IP field, except the prompt at
                // position 0. Clearing the flag keeps later programmatic selections from
                // overwriting what the user typed.
                if (spReleTouchIp && position > 0){
                    edIpRele.setText(listaRelesIp.get(position));
                    spReleTouchIp=false;
                }
                break;
        }
    }


    /**
     * Required by AdapterView.OnItemSelectedListener; losing a selection leaves the form as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Handles the up arrow with the same validation and dialogs as onBackPressed, then returns the
     * superclass result for every item, including after a dialog is shown.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Pulse mode requires five non-blank fields including the key; the else branch checks
            // the other four only.
            if (rBpulso.isChecked()) {
                if (TextUtils.isEmpty(edNombreRele.getText().toString().trim()) || TextUtils.isEmpty(edKeyRele.getText().toString().trim()) || 	TextUtils.isEmpty(edIpRele.getText().toString().trim()) || TextUtils.isEmpty(edCmdOn.getText().toString().trim()) || TextUtils.isEmpty(edCmdOff.getText().toString().trim())) {

                    // Dialog for an incomplete form: the positive button only dismisses it so the
                    // user can keep editing, and the negative button finishes without saving.
                    // setCancelable(false) forces one of the two.
                    AlertDialog.Builder alerlDialog = new AlertDialog.Builder(this);
                    //Título:
                    alerlDialog.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTitulo));
                    //Texto
                    alerlDialog.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTexto));
                    alerlDialog.setCancelable(false);
                    //si Aceptas:
                    alerlDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddAceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    //si Cancelas:
                    alerlDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }
                    });
                    alerlDialog.show();
                }else{
                // Dialog for a complete form: the positive button saves and closes, and the
                // negative button dismisses and keeps the activity open.
                AlertDialog.Builder alerlDialog = new AlertDialog.Builder(this);
                //Título:
                alerlDialog.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogAddTitulo));
                //Texto
                alerlDialog.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogModificarTexto));
                alerlDialog.setCancelable(false);
                //si Aceptas:
                alerlDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogModificarAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Saves before finish so the update runs while the activity still holds
                        // its field values.
                        guardarDatosController();
                        finish();

                    }
                });
                //si Cancelas:
                alerlDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogAddCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alerlDialog.show();

            }
            }else {
                // Outside pulse mode the key field is hidden and is not required.
                if (TextUtils.isEmpty(edNombreRele.getText().toString().trim()) || 	TextUtils.isEmpty(edIpRele.getText().toString().trim()) || TextUtils.isEmpty(edCmdOn.getText().toString().trim()) || TextUtils.isEmpty(edCmdOff.getText().toString().trim())) {

                    AlertDialog.Builder alerlDialog = new AlertDialog.Builder(this);
                    //Título:
                    alerlDialog.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTitulo));
                    //Texto
                    alerlDialog.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTexto));
                    alerlDialog.setCancelable(false);
                    //si Aceptas:
                    alerlDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddAceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    //si Cancelas:
                    alerlDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }
                    });
                    alerlDialog.show();
                }else{
                    AlertDialog.Builder alerlDialog = new AlertDialog.Builder(this);
                    //Título:
                    alerlDialog.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogAddTitulo));
                    //Texto
                    alerlDialog.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogModificarTexto));
                    alerlDialog.setCancelable(false);
                    //si Aceptas:
                    alerlDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogModificarAceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            guardarDatosController();
                            finish();

                        }
                    });
                    //si Cancelas:
                    alerlDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogAddCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alerlDialog.show();

                }
            }
        }
        // Passes the item on to the superclass whether or not it was the home button.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call the superclass, so back never closes the screen directly; the activity ends
     * only through finish in a dialog button.
     */
    @Override
    public void onBackPressed() {
        // Same split as in onOptionsItemSelected: the key is required only in pulse mode.
        if (rBpulso.isChecked()) {
            if (TextUtils.isEmpty(edNombreRele.getText().toString().trim()) || TextUtils.isEmpty(edKeyRele.getText().toString().trim()) || 	TextUtils.isEmpty(edIpRele.getText().toString().trim()) || TextUtils.isEmpty(edCmdOn.getText().toString().trim()) || TextUtils.isEmpty(edCmdOff.getText().toString().trim())) {

                AlertDialog.Builder alerlDialog = new AlertDialog.Builder(this);
                //Título:
                alerlDialog.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTitulo));
                //Texto
                alerlDialog.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTexto));
                alerlDialog.setCancelable(false);
                //si Aceptas:
                alerlDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                //si Cancelas:
                alerlDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                    }
                });
                alerlDialog.show();
            }else{
                AlertDialog.Builder alerlDialog = new AlertDialog.Builder(this);
                //Título:
                alerlDialog.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogAddTitulo));
                //Texto
                alerlDialog.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogModificarTexto));
                alerlDialog.setCancelable(false);
                //si Aceptas:
                alerlDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogModificarAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        guardarDatosController();
                        finish();

                    }
                });
                //si Cancelas:
                alerlDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogAddCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alerlDialog.show();

            }
        }else {
            if (TextUtils.isEmpty(edNombreRele.getText().toString().trim()) || 	TextUtils.isEmpty(edIpRele.getText().toString().trim()) || TextUtils.isEmpty(edCmdOn.getText().toString().trim()) || TextUtils.isEmpty(edCmdOff.getText().toString().trim())) {

                AlertDialog.Builder alerlDialog = new AlertDialog.Builder(this);
                //Título:
                alerlDialog.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTitulo));
                //Texto
                alerlDialog.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTexto));
                alerlDialog.setCancelable(false);
                //si Aceptas:
                alerlDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                //si Cancelas:
                alerlDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                    }
                });
                alerlDialog.show();
            }else{
                // This complete-form dialog uses the Modificar title and cancel label, while the
                // other complete-form dialogs use the Add ones. Its buttons behave the same way.
                AlertDialog.Builder alerlDialog = new AlertDialog.Builder(this);
                //Título:
                alerlDialog.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogModificarTitulo));
                //Texto
                alerlDialog.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogModificarTexto));
                alerlDialog.setCancelable(false);
                //si Aceptas:
                alerlDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogModificarAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Writes the form to the database, then closes the screen.
                        guardarDatosController();
                        finish();

                    }
                });
                //si Cancelas:
                alerlDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogModificarCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alerlDialog.show();

            }
        }
    }

    /**
     * Updates the row whose ID matches the id extra with the trimmed form values; if no row has
     * that ID, nothing changes. Only the save buttons in the exit dialogs call it.
     */
    private void guardarDatosController(){
        BaseHelper miBd = new BaseHelper(this,"reles",null,2);
        SQLiteDatabase bd = miBd.getWritableDatabase();
        // Los valores introducidos por el usuario se pasan como parámetros
        String SQL=("UPDATE NUEVA_TB_RELAY SET NOMBRE_RELE=?,[KEY]=?,IP=?,CMD_ON=?,CMD_OFF=?,ENABLE='"+modoBoton+"' WHERE ID=?");
        // Bind order must match the placeholders: name, key, IP, on command, off command, and then
        // id for the WHERE clause.
        bd.execSQL(SQL, new Object[]{edNombreRele.getText().toString().trim(), edKeyRele.getText().toString().trim(), edIpRele.getText().toString().trim(), edCmdOn.getText().toString().trim(), edCmdOff.getText().toString().trim(), id});
        // Closes the database right after the single update.
        bd.close();
    }
}
