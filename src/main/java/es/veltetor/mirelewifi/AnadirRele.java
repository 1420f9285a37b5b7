/*
 * Lets the user define a new relay controller and saves it as one row of NUEVA_TB_RELAY in the
 * "reles" database. onCreate builds the form. A spinner of four preset relay commands fills the on
 * and off command fields, and a spinner of IPs already stored in that table fills the IP field.
 * Three radio buttons set the button mode saved with the row. Leaving the screen by the action bar
 * arrow or the back key always opens a confirmation dialog. Its buttons depend on whether the
 * required fields are filled, and only its save button calls guardarDatosController before
 * finishing.
 */
package es.veltetor.mirelewifi;

import android.content.ContentValues;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnItemSelectedListener so both spinners report to the single onItemSelected, which
 * tells them apart by the view id.
 */
public class AnadirRele extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private EditText edNombreRele;
    private EditText edIpRele;
    private EditText edCmdOn;
    private EditText edCmdOff;
    private RadioButton rBnormal;
    private RadioButton rBpulso;
    private RadioButton rbSwitch;
    /**
     * Holds "NORMAL", "PULSO" or "SWITCH", set by the radio button listeners and written to the
     * ENABLE column when the row is saved.
     */
    String modoBoton;
    private Spinner spReles;
    private Spinner spIps;
    /**
     * Pulse time input, shown only after the pulse radio button is selected; its text is what
     * guardarDatosController stores in the KEY column.
     */
    private EditText edTiempo;
    private EditText edKeyRele;
    ArrayAdapter<String> comboAdapter;
    ArrayAdapter<String> comboAdapterIps;
    /**
     * Backs comboAdapter; it is filled from strReles in the same order, so a spinner position
     * indexes both alike.
     */
    List<String> listaReles;
    /**
     * Backs comboAdapterIps: a prompt at position 0 followed by the IP of each stored row, or
     * empty when the table has no rows.
     */
    List<String> listaRelesIp;
    /**
     * Set by a touch on spReles and cleared once a user pick has been copied, so selection
     * callbacks not preceded by a touch, such as the one when the adapter is attached, leave the
     * command fields alone.
     */
    boolean spReleTouch = false;
    /**
     * Same role as spReleTouch, for the IP spinner.
     */
    boolean spReleTouchIp = false;
    public AdView mAdView;
    private TextView txtAyuda;
    /**
     * Prompt at index 0, then the four "on" commands; onItemSelected reads it directly with the
     * spinner position.
     */
    String[] strReles;
    /**
     * True when the banner purchase flag is stored; in that case no ad request is made.
     */
    boolean comprabanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anadir_rele);
        //Comprobar si tiene publicidad o nó
        SharedPreferences prefs = getSharedPreferences("primeraVez", Context.MODE_PRIVATE);
        // Defaults to false when the key was never written, so the banner is loaded until the flag
        // is stored as true.
        comprabanner = prefs.getBoolean("bannerComprado", false);
        // The Mobile Ads SDK is initialized before the banner further down requests an ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        edNombreRele = findViewById(R.id.txtNombreRele);
        edIpRele = findViewById(R.id.txtIP);
        edTiempo = findViewById(R.id.txtTiempo);
        edCmdOn = findViewById(R.id.txtCmdOn);
        edCmdOff = findViewById(R.id.txtCmdOff);
        rBnormal = findViewById(R.id.radio_normal);
        rBpulso = findViewById(R.id.radio_pulso);
        rbSwitch = findViewById(R.id.radio_Switch);
        spReles = findViewById(R.id.spinnerRelesON);
        spIps = findViewById(R.id.spinnerIps);

        txtAyuda = findViewById(R.id.txtBotonesAyuda);
        // The initial helper text matches the "NORMAL" value given to modoBoton below, before any
        // radio button fires.
        txtAyuda.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoNormal)));
        edTiempo.setText("");
        edTiempo.getText().clear();

        //Cargar Spinner Reles Dispositivo
        spReles.setOnItemSelectedListener(this);
        listaReles = new ArrayList<>();
        // Example: position 3 of the spinner shows "Relay03=1", and onItemSelected turns it into
        // on "Relay03=1" and off "Relay03=0".
        strReles = new String[]{getApplicationContext().getResources().getString(R.string.selecione), "Relay01=1", "Relay02=1", "Relay03=1", "Relay04=1"};
        Collections.addAll(listaReles, strReles);

        comboAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listaReles);
        // Returning false lets the spinner still handle the touch and open its dropdown; the
        // listener only records that the user interacted.
        spReles.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spReleTouch = true;
                return false;
            }
        });

        spIps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spReleTouchIp = true;
                return false;
            }
        });
        spReles.setAdapter(comboAdapter);

        //Cargar Spinner Ips
        spIps.setOnItemSelectedListener(this);
        listaRelesIp = new ArrayList<>();

        // Uses the same database name and version as guardarDatosController, so both open the same
        // file, and BaseHelper creates or upgrades the schema when needed.
        BaseHelper helper = new BaseHelper(this, "reles", null, 2);
        SQLiteDatabase db = helper.getReadableDatabase();

        // With the column order from BaseHelper (ID, NOMBRE_RELE, KEY, IP, ...), index 3 read
        // below is the IP column.
        Cursor c = db.rawQuery("SELECT * FROM NUEVA_TB_RELAY", null);
        // The prompt is added only when at least one row exists; with an empty table the IP
        // spinner has no items at all.
        if (c.moveToFirst()) {
            listaRelesIp.add(getApplicationContext().getResources().getString(R.string.selecione));
            do {
                // Passing values
                listaRelesIp.add(c.getString(3));

            } while (c.moveToNext());
        }
        // The cursor and database can be closed here because each IP string has already been
        // copied into listaRelesIp.
        c.close();
        db.close();
        comboAdapterIps = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listaRelesIp);
        spIps.setAdapter(comboAdapterIps);

        // Default mode, used when the row is saved without any radio button having reported a
        // change.
        modoBoton = "NORMAL";

        //RadioButton Listeners
        rBnormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    txtAyuda.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoNormal)));
                    edTiempo.setVisibility(View.INVISIBLE);
                    // The time field is cleared on every mode change, so in normal or switch mode
                    // the KEY column is saved as an empty string.
                    edTiempo.setText("");
                    modoBoton ="NORMAL";
                }
            }
        });

        rBpulso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    txtAyuda.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoPulso)));
                    // Only pulse mode makes the time field visible, and only pulse mode requires
                    // it when the user leaves the screen.
                    edTiempo.setVisibility(View.VISIBLE);
                    edTiempo.setText("");
                    modoBoton ="PULSO";
                }
            }
        });

        rbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    txtAyuda.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaModoSwitch)));
                    edTiempo.setVisibility(View.INVISIBLE);
                    edTiempo.setText("");
                    modoBoton ="SWITCH";
                }
            }
        });
        //Publicidad
        if (comprabanner == false){
            mAdView = findViewById(R.id.adView01);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }


        //mostrar el icono de back en la actionBar
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    //Metodos de los spinners
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this callback, so the view id decides which form field is filled.
        switch (parent.getId()) {
            case R.id.spinnerRelesON:
                // Trace: a touch sets spReleTouch, then picking position 2 gives strReles[2] =
                // "Relay02=1", which sets on to "Relay02=1", off to "Relay02=0" and clears the
                // flag. Picking the prompt at position 0 matches none of the four and leaves both
                // fields and the flag as they were.
                if(strReles[position].equals("Relay01=1") && spReleTouch == true){
                    edCmdOn.setText("Relay01=1");
                    edCmdOff.setText("Relay01=0");
                    spReleTouch = false;
                }
                if(strReles[position].equals("Relay02=1") && spReleTouch == true){
                    edCmdOn.setText("Relay02=1");
                    edCmdOff.setText("Relay02=0");
                    spReleTouch = false;
                }
                if(strReles[position].equals("Relay03=1") && spReleTouch == true){
                    edCmdOn.setText("Relay03=1");
                    edCmdOff.setText("Relay03=0");
                    spReleTouch = false;
                }
                if(strReles[position].equals("Relay04=1") && spReleTouch == true){
                    edCmdOn.setText("Relay04=1");
                    edCmdOff.setText("Relay04=0");
                    spReleTouch = false;
                }
                break;

            case R.id.spinnerIps:
                // Requires a prior touch and a real entry; selecting the prompt at position 0
                // never overwrites the IP field.
                if(spReleTouchIp == true && position > 0){
                    // The position indexes listaRelesIp directly because the adapter is backed by
                    // that same list. Position 0 is the prompt and is not copied.
                    edIpRele.setText(listaRelesIp.get(position));
                    spReleTouchIp = false;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //Eventos de botones
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the up arrow with the same checks and dialogs as onBackPressed.
        if(item.getItemId() == android.R.id.home) {
            // In pulse mode the time field is required as well as name, IP and both commands; each
            // is tested after trimming, so whitespace counts as empty.
            if(rBpulso.isChecked()){
                if(TextUtils.isEmpty(edNombreRele.getText().toString().trim())==false &&
                        TextUtils.isEmpty(edTiempo.getText().toString().trim())==false &&
                        TextUtils.isEmpty(edIpRele.getText().toString().trim())==false &&
                        TextUtils.isEmpty(edCmdOn.getText().toString().trim())==false &&
                        TextUtils.isEmpty(edCmdOff.getText().toString().trim())==false){

                    //Alert
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogAddTitulo));
                    builder.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogAddTexto));
                    // Non-cancelable, so the dialog closes only through one of its two buttons and
                    // never by tapping outside it.
                    builder.setCancelable(false);
                    // Positive button on a complete form: insert the row, then close the screen.
                    builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogAddAceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            guardarDatosController();
                            finish();
                        }
                    });

                    // Negative button does nothing beyond dismissing, leaving the user on the form
                    // with its contents intact.
                    builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogAddCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
                else{
                    // Incomplete form: the positive button just dismisses so the user can keep
                    // editing, while the negative button closes the screen without saving.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTitulo));
                    builder.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTexto));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddAceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();

                }
            }
            else{

                if(TextUtils.isEmpty(edNombreRele.getText().toString().trim())==false &&
                        TextUtils.isEmpty(edIpRele.getText().toString().trim())==false &&
                        TextUtils.isEmpty(edCmdOn.getText().toString().trim())==false &&
                        TextUtils.isEmpty(edCmdOff.getText().toString().trim())==false){

                    //Alert
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogAddTitulo));
                    builder.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogAddTexto));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogAddAceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            guardarDatosController();
                            finish();
                        }
                    });

                    builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogAddCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
                else{
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTitulo));
                    builder.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTexto));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddAceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();

                }
            }
        }

        // The dialog is shown without blocking, so this returns straight away; the activity
        // finishes only later, from a dialog button.
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed is never called, so the back key never closes the screen directly; it
     * always goes through one of the dialogs below.
     */
    @Override
    public void onBackPressed() {
        if(rBpulso.isChecked()){
            // Same required fields as in the pulse branch of onOptionsItemSelected: name, time, IP
            // and both commands.
            if(TextUtils.isEmpty(edNombreRele.getText().toString().trim())==false &&
                    TextUtils.isEmpty(edTiempo.getText().toString().trim())==false &&
                    TextUtils.isEmpty(edIpRele.getText().toString().trim())==false &&
                    TextUtils.isEmpty(edCmdOn.getText().toString().trim())==false &&
                    TextUtils.isEmpty(edCmdOff.getText().toString().trim())==false){

                //Alert
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogAddTitulo));
                builder.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogAddTexto));
                builder.setCancelable(false);
                builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogAddAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        guardarDatosController();
                        finish();
                    }
                });

                builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogAddCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
            else{
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTitulo));
                builder.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTexto));
                builder.setCancelable(false);
                builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();

            }
        }
        else{
            // Outside pulse mode the time field is not checked; the order of these four checks
            // does not change the result.
            if(TextUtils.isEmpty(edIpRele.getText().toString().trim())==false &&
                    TextUtils.isEmpty(edCmdOn.getText().toString().trim())==false &&
                    TextUtils.isEmpty(edNombreRele.getText().toString().trim())==false &&
                    TextUtils.isEmpty(edCmdOff.getText().toString().trim())==false){

                //Alert
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogAddTitulo));
                builder.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogAddTexto));
                builder.setCancelable(false);
                builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogAddAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        guardarDatosController();
                        finish();
                    }
                });

                builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogAddCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
            else{
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTitulo));
                builder.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddTexto));
                builder.setCancelable(false);
                builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogCancelAddCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();

            }
        }
    }
    //Guardar el Nuevo Controlador en la base de datos
    private void guardarDatosController (){
        // Opens the database with the same name and version as onCreate, so the row lands in the
        // table that fills the IP spinner.
        BaseHelper helper = new BaseHelper(this, "reles", null, 2);
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            // All values are trimmed, the same way the emptiness checks trimmed them before this
            // method could be reached.
            values.put("NOMBRE_RELE", edNombreRele.getText().toString().trim());
            // The KEY column receives the pulse time text, which is empty for normal and switch
            // modes because their listeners clear the field.
            values.put("KEY", edTiempo.getText().toString().trim());
            values.put("IP", edIpRele.getText().toString().trim());
            values.put("CMD_ON", edCmdOn.getText().toString().trim());
            values.put("CMD_OFF", edCmdOff.getText().toString().trim());
            values.put("ENABLE", modoBoton);
            // New rows start as "OFF". ID is left out so SQLite assigns the INTEGER PRIMARY KEY,
            // and DIA_TEMP, HORA_INICIO_TEMP and HORA_FIN_TEMP stay null.
            values.put("STATUS", "OFF");
            // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing,
            // so such a failure produces no toast.
            db.insert("NUEVA_TB_RELAY", null, values);
            db.close();
        } catch (Exception ex){
            Toast.makeText(this, "Error:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
