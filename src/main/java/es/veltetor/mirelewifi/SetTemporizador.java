package es.veltetor.mirelewifi;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SetTemporizador extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    EditText horaActivacion, horaDesactivacion, diaActivacion;
    TextView nomRele, txtAyuda;
    Spinner spDias;
    String id,rele,ip,nombre_Rele;
    String[] strDiasActivacion;
    String horaOn_temp,horaOff_temp,dia_Temp;
    String CERO = "0";
    String DOS_PUNTOS = ":";

    // Guardamos la hora del sistema
    Calendar c = Calendar.getInstance();
    /**
     * Hour and minute are read once, when the activity is created. Both pickers open at that time,
     * not at the time already in the fields.
     */
    int hora =c.get(Calendar.HOUR_OF_DAY);
    int minuto =c.get(Calendar.MINUTE);

    //Para eviar la hora al ESP
    String envioHoraON,envioHoraOFF;
    Button btnEliminar;
    boolean comprabanner;

    //Variables del AdMob
    public AdView mAdView;
    //creamos Adaptador que se utilizara para llenar el Spinner con los dias de la semana
    ArrayAdapter<String> comboAdapter;
    //Creamos la lista que guardara los dias de la semana, despues la rellenaremos con el Array
    List<String> listaDias;

    boolean spDiaTouch=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_temporizador);

        //Leemos de una Shared si el usuario ha pagado el Banner
        //Obtener preferencia
        SharedPreferences prefs =
                getSharedPreferences("primeraVez", Context.MODE_PRIVATE);
        //Obtenemos preferencia
        comprabanner = prefs.getBoolean("bannerComprado", false);

        //Inicializamos la ID del AdMob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //Obtenemos los datos enviados desde el Click Listener con el putExtra en el MainActivity
        Bundle extras = getIntent().getExtras();

        // Extras must be present. ID and CMD_ON are required, because rele is searched and id is
        // used as the UPDATE key.
        id = extras.getString("ID");
        ip = extras.getString("IP");
        rele = extras.getString("CMD_ON");
        nombre_Rele =extras.getString("NOMBRE_RELE");
        dia_Temp = extras.getString("DIA_TEMP");
        horaOn_temp = extras.getString("HORA_ON");
        horaOff_temp = extras.getString("HORA_OFF");


        //Asignamos los objetos del XML a los Objetos
        nomRele = findViewById(R.id.txtNombreRelayTemp);
        diaActivacion = findViewById(R.id.txtDiaSemanaTemporizador);
        horaActivacion = findViewById(R.id.txtHoraOn);
        horaDesactivacion = findViewById(R.id.txtHoraOff);
        spDias = findViewById(R.id.spDiasTemporizador);
        txtAyuda = findViewById(R.id.txtTextoAyudaTemporizador);

        //Acepta HTML ponerlo en la variable a mostrar
        txtAyuda.setText(Html.fromHtml(getResources().getString(R.string.txtAyudaTemporizador)));

        //Escribíos en las cajas de texto los datos que hemos obtenido desde el MainActivity y formateamos la hora para mostrarla en el EditText
        nomRele.setText(nombre_Rele);
        diaActivacion.setText(dia_Temp);

        // String.valueOf(null) in guardarDatosTemporizacion stores the text "null" after a delete,
        // so that literal is treated the same as a missing or empty time.
        if (horaOn_temp==null||horaOn_temp.isEmpty()||horaOn_temp.equals("null"))
        {
            horaOn_temp ="";
        }else
        {
            if (horaOn_temp.indexOf(":")==-1)
            {
                //Formateamos la hora de izquierda a derecha
                envioHoraON=horaOn_temp;
                // The stored time is HHmm with no colon and must have at least four characters, or
                // substring throws. For example, "0730" is shown as "07:30", and the raw "0730" is
                // kept in envioHoraON for the device command.
                horaOn_temp =horaOn_temp.substring(0,2)+":"+horaOn_temp.substring(2,4);
            }
        }
        horaActivacion.setText(horaOn_temp);

        if (horaOff_temp==null||horaOff_temp.isEmpty()||horaOff_temp.equals("null"))
        {
            horaOff_temp ="";
        }else
        {
            if (horaOff_temp.indexOf(":")==-1)
            {
                //Formateamos la hora de izquierda a derecha
                envioHoraOFF=horaOff_temp;
                // Same HHmm to HH:mm conversion as for the activation time. For example, "1815"
                // becomes "18:15", and the raw value is kept in envioHoraOFF.
                horaOff_temp = horaOff_temp.substring(0,2)+":"+horaOff_temp.substring(2,4);
            }
        }

        horaDesactivacion.setText(horaOff_temp);

        btnEliminar = findViewById(R.id.btnEliminarTemp);

        //comprobamos que relay seleccionamos
        int pos1 = rele.indexOf("1");
        int pos2 = rele.indexOf("2");
        int pos3 = rele.indexOf("3");
        int pos4 = rele.indexOf("4");

        // The checks run in order and a later match overwrites an earlier one, so the highest
        // digit from 1 to 4 wins. For example, a command containing "3" gives "3". With none of
        // these digits, rele keeps the full command text.
        if (pos1!=-1){rele="1";}
        if (pos2!=-1){rele="2";}
        if (pos3!=-1){rele="3";}
        if (pos4!=-1){rele="4";}

        //comprobamos los dias de la semana
        if (dia_Temp.equals("Todos los dias")||dia_Temp.equals("All Days")||dia_Temp.equals("Tous les jours")||dia_Temp.equals("Ogni Giorno")||dia_Temp.equals("Todos os Dias")){dia_Temp="7";}
        if (dia_Temp.equals("Sólo Lunes")||dia_Temp.equals("Only Monday")||dia_Temp.equals("Seulement Lundi")||dia_Temp.equals("Solo Lunedì")||dia_Temp.equals("Só segunda-feira")){dia_Temp="1";}
        if (dia_Temp.equals("Sólo Martes")||dia_Temp.equals("Only Tuesday")||dia_Temp.equals("Seulement Mardi")||dia_Temp.equals("Solo Martedì")||dia_Temp.equals("Só terça-feira")){dia_Temp="2";}
        if (dia_Temp.equals("Sólo Miercoles")||dia_Temp.equals("Only Wednesday")||dia_Temp.equals("Seulement Mercredi")||dia_Temp.equals("Solo Mercoledì")||dia_Temp.equals("Só quarta-feira")){dia_Temp="3";}
        if (dia_Temp.equals("Sólo Jueves")||dia_Temp.equals("Only Thursday")||dia_Temp.equals("Seulement Jeudi")||dia_Temp.equals("Solo Giovedì")||dia_Temp.equals("Só quinta-feira")){dia_Temp="4";}
        if (dia_Temp.equals("Sólo Viernes")||dia_Temp.equals("Only Friday")||dia_Temp.equals("Seulement Vendredi")||dia_Temp.equals("Solo Venerdì")||dia_Temp.equals("Só sexta-feira")){dia_Temp="5";}
        if (dia_Temp.equals("Sólo Sabado")||dia_Temp.equals("Only Saturday")||dia_Temp.equals("Seulement Samedi")||dia_Temp.equals("Solo Sabato")||dia_Temp.equals("Só Sabado")){dia_Temp="6";}
        if (dia_Temp.equals("Sólo Domingo")||dia_Temp.equals("Only Sunday")||dia_Temp.equals("Seulement Dimanche")||dia_Temp.equals("Solo Domenica")||dia_Temp.equals("Só Domingo")){dia_Temp="0";}

        //Mostramos el boton solo si hay datos grabados
        if (diaActivacion.length()>=1){btnEliminar.setVisibility(View.VISIBLE);}

        // Deleting clears the day and both times and saves them with null raw times, which become
        // "null" in the database. No command is sent to the device.
        btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Borramos todos los datos
                horaActivacion.setText("");
                horaDesactivacion.setText("");
                diaActivacion.setText("");
                horaOn_temp="";
                horaOff_temp="";
                envioHoraON=null;
                envioHoraOFF=null;
                guardarDatosTemporizacion();
                //Cerramos Activity
                finish();
            }
        });

        //Cuando presionamos el Spinner desplegamos los dias de la semana
        spDias.setOnItemSelectedListener(this);
        //Inicializar Array
        listaDias = new ArrayList<>();
        //Creamos los dias de la semana mediante Arrays
        strDiasActivacion = new String[]{
                getApplicationContext().getResources().getString(R.string.SeleccioneDia),
                getApplicationContext().getResources().getString(R.string.TodosLosDias),
                getApplicationContext().getResources().getString(R.string.SoloLunes),
                getApplicationContext().getResources().getString(R.string.SoloMartes),
                getApplicationContext().getResources().getString(R.string.SoloMiercoles),
                getApplicationContext().getResources().getString(R.string.SoloJueves),
                getApplicationContext().getResources().getString(R.string.SoloViernes),
                getApplicationContext().getResources().getString(R.string.SoloSabado),
                getApplicationContext().getResources().getString(R.string.SoloDomingo),
        };
        //Para añadir la el Array que acabamos de crear al ArrayList
        Collections.addAll(listaDias, strDiasActivacion);
        //Creemaos el ArrayAdapter
        comboAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaDias);


        //El listener del Spinner solo se ejecutara cuando realicemos el evento touch
        spDias.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the spinner still handle the touch and open its dropdown.
                // The touch is only recorded here.
                spDiaTouch=true;
                return false;
            }
        });

        //Introducimos el ArrayAdapter dentro del Spinner para mostrarlo en la interaz
        spDias.setAdapter(comboAdapter);

        //Creamos el listener para que se despliegue el TimePickerDialog cuando hacemos click
        horaActivacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                horaActivacion();
            }
        });

        //Creamos el listener para que se despliegue el TimePickerDialog cuando hacemos click
        horaDesactivacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                horaDesActivacion();
            }
        });

        // The ad view is loaded only when the purchase flag in SharedPreferences is false.
        if(!comprabanner){
            mAdView = findViewById(R.id.adViewTemp);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        //Ademas, para que nos aparezca el icono <- Backspace
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }


    //Al presionar el icono <- en la parte superior izquierda de la actividad
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Obtenemos el identificador del item seleccionado
        int id_seleccion = item.getItemId();
        //Adems lo comparamos con el el id referente a la flecha
        if (id_seleccion == android.R.id.home) {
                // All three fields must be non-empty before the times are checked. Otherwise a
                // dialog lets the user stay, or leave without saving through the negative button.
                if (!TextUtils.isEmpty(diaActivacion.getText().toString().trim())&&!TextUtils.isEmpty(horaActivacion.getText().toString().trim())&&!TextUtils.isEmpty(horaDesactivacion.getText().toString().trim()))
                {
                    try
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        Date hora1 = sdf.parse(horaActivacion.getText().toString());
                        Date hora2 = sdf.parse(horaDesactivacion.getText().toString());

                        // Both times parse onto the same day, so an off time earlier than the on
                        // time is rejected. Equal times are accepted, and a period that crosses
                        // midnight cannot be entered.
                        if (hora2.compareTo(hora1) < 0)
                        {
                            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                            alerta.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorFechasTitulo));
                            alerta.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorFechasTExto));
                            alerta.setCancelable(false);
                            alerta.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorFechasAceptar),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alerta.show();
                        }
                        else
                        {
                            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                            alerta.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorTitulo));
                            alerta.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogTemporizador));
                            alerta.setCancelable(false);
                            alerta.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorAceptar),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    //Enviamos comando
                                    new enviarComandosTemp().execute("http://"+ip+"/TEMP="+dia_Temp+""+envioHoraON+""+dia_Temp+""+envioHoraOFF+""+rele+"");
                                    guardarDatosTemporizacion();
                                    finish();
                                }
                            });
                            alerta.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorCancelar),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alerta.show();
                        }
                    } catch (ParseException e) {
                        // A time that does not parse as HH:mm shows no dialog, so the screen stays
                        // open with nothing saved.
                        e.printStackTrace();
                    }

                }else
                {
                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                    alerta.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorTitulo));
                    alerta.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorTexto));
                    alerta.setCancelable(false);
                    alerta.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorAceptar),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // Leaving here does not call guardarDatosTemporizacion, so the stored timer is
                    // left as it was.
                    alerta.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorCancelar),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    });
                    alerta.show();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called. The screen closes only through finish() in one of
        // the dialogs, after either saving or discarding.
        if (!TextUtils.isEmpty(diaActivacion.getText().toString().trim())&&!TextUtils.isEmpty(horaActivacion.getText().toString().trim())&&!TextUtils.isEmpty(horaDesactivacion.getText().toString().trim()))
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date hora1 = sdf.parse(horaActivacion.getText().toString());
                Date hora2 = sdf.parse(horaDesactivacion.getText().toString());

                // Same rule as the home button. The off time must not be earlier than the on time,
                // and equal times pass.
                if (hora2.compareTo(hora1) < 0)
                {
                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                    alerta.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorFechasTitulo));
                    alerta.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorFechasTExto));
                    alerta.setCancelable(false);
                    alerta.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorFechasAceptar),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alerta.show();
                }
                else
                {
                    AlertDialog.Builder alerta = new AlertDialog.Builder(this);
                    alerta.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorTitulo));
                    alerta.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogTemporizador));
                    alerta.setCancelable(false);
                    alerta.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorAceptar),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            //Enviamos comando
                            new enviarComandosTemp().execute("http://"+ip+"/TEMP="+dia_Temp+""+envioHoraON+""+dia_Temp+""+envioHoraOFF+""+rele+"");
                            guardarDatosTemporizacion();
                            finish();
                        }
                    });
                    alerta.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorCancelar),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alerta.show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else
        {
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setTitle(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorTitulo));
            alerta.setMessage(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorTexto));
            alerta.setCancelable(false);
            alerta.setPositiveButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorAceptar),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alerta.setNegativeButton(getApplicationContext().getResources().getString(R.string.alerDialogTemporizadorErrorCancelar),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            });
            alerta.show();
        }
    }

    public void horaActivacion()
    {
        // Creamos el manejador que controlara la seleccion de la hora
        TimePickerDialog horaActivacion = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String envioMinuto;
                String envioHora;

                // Modificamos la hora y los minutos si son menores a 10
                // Para obtener el formato 00:00
                if (hourOfDay < 10){

                    // CERO + hourOfDay is string concatenation. For example, 7:05 gives "07" and
                    // "05", so envioHoraON becomes "0705" and the field shows "07:05".
                    envioHora = String.valueOf(CERO + hourOfDay);
                }

                else{

                    envioHora = String.valueOf(hourOfDay);
                }

                if (minute < 10){

                    envioMinuto = String.valueOf(CERO + minute);
                }

                else{

                    envioMinuto = String.valueOf(minute);
                }

                // Concatenamos en una misma variable la hora y los minutos
                envioHoraON = String.valueOf(envioHora + envioMinuto);
                // Mostramos la hora seleccionada en formato HH:mm
                SetTemporizador.this.horaActivacion.setText(envioHora + DOS_PUNTOS + envioMinuto);
            }
            // Ponemos que hora y minutos se mostraran por defecto cuando se despliegue
            // el manejador
            // El ultimo boolean es para mostrar el formato en 24 horas
        }, hora, minuto, true);

        horaActivacion.show();
    }

    public void horaDesActivacion()
    {
        // Creamos el manejador que controlara la seleccion de la hora
        TimePickerDialog horaDesActivacion = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String envioMinuto;
                String envioHora;

                // Modificamos la hora y los minutos si son menores a 10
                // Para obtener el formato 00:00
                if (hourOfDay < 10){

                    // Same zero padding as the activation picker. For example, 9:00 gives "0900"
                    // in envioHoraOFF and "09:00" on screen.
                    envioHora = String.valueOf(CERO + hourOfDay);
                }

                else{

                    envioHora = String.valueOf(hourOfDay);
                }

                if (minute < 10){

                    envioMinuto = String.valueOf(CERO + minute);
                }

                else{

                    envioMinuto = String.valueOf(minute);
                }

                // Concatenamos en una misma variable la hora y los minutos
                envioHoraOFF = String.valueOf(envioHora + envioMinuto);
                // Mostramos la hora seleccionada en formato HH:mm
                horaDesactivacion.setText(envioHora + DOS_PUNTOS + envioMinuto);
            }
            // Ponemos que hora y minutos se mostraran por defecto cuando se despliegue
            // el manejador
            // El ultimo boolean es para mostrar el formato en 24 horas
        }, hora, minuto, true);
        horaDesActivacion.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        //para que solo salte este evento con el touch del spinner; la posicion 0 es el aviso
        if (spDiaTouch && i > 0)
        {
            diaActivacion.setText(strDiasActivacion[i]);
            //dias de la semana segun su posicon
            if (i == 1) {dia_Temp = "7";}
            if (i == 2) {dia_Temp = "1";}
            if (i == 3) {dia_Temp = "2";}
            if (i == 4) {dia_Temp = "3";}
            if (i == 5) {dia_Temp = "4";}
            if (i == 6) {dia_Temp = "5";}
            if (i == 7) {dia_Temp = "6";}
            if (i == 8) {dia_Temp = "0";}
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void guardarDatosTemporizacion()
    {
        //Creamos un objeto Baset Helper de SQLite
        BaseHelper helper= new BaseHelper(this,"reles",null,2);
        //Abuimos la base de datos SQLite
        SQLiteDatabase db = helper.getWritableDatabase();

        // DIA_TEMP stores the visible, translated day label, not the numeric code. That is why
        // onCreate maps labels from every language back to a code when the record is reopened.
        String diaActivacion1 = diaActivacion.getText().toString().trim();

        //Grabamos la configuracion en la base de datos
        db.execSQL("UPDATE NUEVA_TB_RELAY SET DIA_TEMP=?,HORA_INICIO_TEMP=?,HORA_FIN_TEMP=? WHERE ID=?",
                new Object[]{diaActivacion1, String.valueOf(envioHoraON), String.valueOf(envioHoraOFF), id});
        //Cerramos base de datos
        db.close();
    }

    //Read the input string to something more legible
    private String readStream(InputStream inputStream) {
        // Lines are appended without separators, so a multi-line reply becomes a single string.
        StringBuffer buffer = new StringBuffer();//utilizado para concatenar datos enviados por wifimode

        BufferedReader reader = null;//clase que lee en formato de lineas es tipo cadena de caracteres
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {//mientras que el buffer no sea nulo
                buffer.append(line);//agrerga una linea
            }

        } catch (IOException e) {
            e.printStackTrace();    //capturar cualquier excepcion
        } finally {
            if (reader != null) {   // si es distinto de null
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();//todos los datos los convierte a string
    }

    /**
     * Takes the full command URL as its first parameter and makes one HTTP GET request to the
     * device.
     */
    public class enviarComandosTemp extends AsyncTask<String, Void, String> {
        String respuesta_servidor;

        @Override
        protected  void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // convierte el string en URL que sirve para conectarse al servidor
                URL url = new URL(params[0]);
                //establece la conexion con el servidor
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); //libreria por defecto de java para conexiones

                // verificar el codigo de respuesta
                int statusCode = urlConnection.getResponseCode();//checa el estado la comunicaion con el servidor
                // The body is read only for status 200. Any other status, or an exception, leaves
                // respuesta_servidor null.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    // texto que obtendremos
                    respuesta_servidor = readStream(inputStream);
                }
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The task always returns null, so onPostExecute always receives null.
            return null; //porque no necesitamos devolver nada en este caso
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
