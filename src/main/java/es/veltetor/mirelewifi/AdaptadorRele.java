package es.veltetor.mirelewifi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only one view type is created, so every position gets a MyHolder and the cast in
 * onBindViewHolder holds.
 */
public class AdaptadorRele  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, but the constructor replaces it with the caller's list. guardarDatosBD edits
     * the status of these records in place, so a later rebind shows the stored state.
     */
    List<DatosRele> data = Collections.emptyList();
    /**
     * Gets one mode string appended on every bind, so a card that is shown again adds another
     * entry.
     */
    List<String> estadoBotones = new ArrayList<>();
    /**
     * Holds the record bound most recently and is overwritten on each bind. That is why the
     * listeners read the card's own views instead of this field.
     */
    DatosRele current;
    /**
     * Written by the toggle listener with the mode of the card that fired it.
     */
    String estadoRealBoton = "";

    /**
     * Keeps the caller's list itself rather than a copy, so the status changes made by
     * guardarDatosBD are visible to the caller too.
     */
    public AdaptadorRele(Context context, List<DatosRele> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so that the card root's layout parameters apply. attachToRoot is
        // false because RecyclerView adds the view to the parent itself.
        View view = inflater.inflate(R.layout.rele_inicio_cardview, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // Every field goes into a view, including key, commands and mode, because the listeners in
        // MyHolder take their values from these views.
        current = data.get(position);
        myHolder.txtId.setText(String.format("%s", current.id));
        myHolder.txtNombre_Rele.setText(current.nombre_Rele);
        myHolder.txtKey.setText(current.key);
        myHolder.txtIp.setText(current.ip);
        myHolder.txtcmd_On.setText(current.cmd_On);
        myHolder.txtcmd_Off.setText(current.cmd_Off);
        myHolder.txtActivo.setText(current.habilitado);
        myHolder.txtStatus.setText(current.status);
        myHolder.txtDiaTemp.setText(current.dia_inicio_temp);
        myHolder.txtHoranOnTemp.setText(current.hora_inicio_temp);
        myHolder.txtHoraOffTemp.setText(current.hora_fin_temp);
        // The RAW views keep the times exactly as stored, before the colon formatting below. The
        // timer screen receives these as HORA_ON and HORA_OFF.
        myHolder.txtHoraONTempRAW.setText(current.hora_inicio_temp);
        myHolder.txtHoraOFFTempRAW.setText(current.hora_fin_temp);
        // Each bind starts the momentary button with the ON label, which matches its released
        // state.
        myHolder.btnSwitch.setText("ON");

        // Ajustar tiempo temporizador ----------------------------
        if (myHolder.txtHoranOnTemp.getText().toString() != null &&
                !myHolder.txtHoranOnTemp.getText().toString().isEmpty() &&
                !myHolder.txtHoranOnTemp.getText().toString().equals("null")) {
            // A stored time without a colon is read as HHMM: the first two characters are the hour
            // and the next two the minutes, so 0930 is shown as 09:30. Such a value needs at least
            // four characters. Empty text and the literal text null are left as they are.
            if (myHolder.txtHoranOnTemp.getText().toString().indexOf(":") == -1) {
                String hora = myHolder.txtHoranOnTemp.getText().toString().substring(0, 2);
                String minutos = myHolder.txtHoranOnTemp.getText().toString().substring(2, 4);
                myHolder.txtHoranOnTemp.setText(hora + ":" + minutos);
            }
        }
        // Applies the same HHMM to HH:MM rewrite to the off time, so 1845 becomes 18:45.
        if (myHolder.txtHoraOffTemp.getText().toString() != null &&
                !myHolder.txtHoraOffTemp.getText().toString().isEmpty() &&
                !myHolder.txtHoraOffTemp.getText().toString().equals("null")) {
            if (myHolder.txtHoraOffTemp.getText().toString().indexOf(":") == -1) {
                String hora = myHolder.txtHoraOffTemp.getText().toString().substring(0, 2);
                String minutos = myHolder.txtHoraOffTemp.getText().toString().substring(2, 4);
                myHolder.txtHoraOffTemp.setText(hora + ":" + minutos);
            }
        }

        // -- Hacemos visibles las imagenes si hay datos de temporizador
        if (myHolder.txtDiaTemp.length() >= 1) {
            // A non-empty day is the only test. When a day is set, the calendar and both time rows
            // are shown; otherwise all six views are hidden, so a recycled card does not keep
            // another relay's timer.
            myHolder.imgCalendarioON.setVisibility(View.VISIBLE);
            myHolder.txtDiaTemp.setVisibility(View.VISIBLE);
            myHolder.imgHoraOn.setVisibility(View.VISIBLE);
            myHolder.txtHoranOnTemp.setVisibility(View.VISIBLE);
            myHolder.imgHoraOff.setVisibility(View.VISIBLE);
            myHolder.txtHoraOffTemp.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the missing timer rows take no space in the card.
            myHolder.imgCalendarioON.setVisibility(View.GONE);
            myHolder.txtDiaTemp.setVisibility(View.GONE);
            myHolder.imgHoraOn.setVisibility(View.GONE);
            myHolder.txtHoranOnTemp.setVisibility(View.GONE);
            myHolder.imgHoraOff.setVisibility(View.GONE);
            myHolder.txtHoraOffTemp.setVisibility(View.GONE);
        }

        // Si la IP es larga reducimos el tamaño del texto
        if (myHolder.txtIp.length() >= 20) {
            myHolder.txtIp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            myHolder.txtIp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        // The mode read back here is the same text as current.habilitado.
        String estado_ActivadoDesactivado = myHolder.txtActivo.getText().toString();

        // Añadir en el array el modo de funcionamiento del Rele
        estadoBotones.add(estado_ActivadoDesactivado);

        // Según el modo del Rele mostramos el botón principal o el switch
        if (current.habilitado.equals("PULSO")) {
            // imagen con tipo de relé
            myHolder.btnActivarRele.setVisibility(View.VISIBLE);
            // PULSO and NORMAL share the toggle button and differ here only in the icon; the
            // listener makes PULSO switch itself off after a delay. INVISIBLE keeps the hidden
            // button's space, so the card layout does not shift between modes.
            myHolder.btnSwitch.setVisibility(View.INVISIBLE);
            myHolder.imgFuncionamiento.setImageResource(R.drawable.pulso);
        }
        if (current.habilitado.equals("NORMAL")) {
            // imagen con tipo de relé
            myHolder.btnActivarRele.setVisibility(View.VISIBLE);
            myHolder.btnSwitch.setVisibility(View.INVISIBLE);
            myHolder.imgFuncionamiento.setImageResource(R.drawable.normal);
        }
        if (current.habilitado.equals("SWITCH")) {
            // imagen con tipo de relé
            myHolder.btnActivarRele.setVisibility(View.INVISIBLE);
            // SWITCH shows the momentary button instead. A mode matching none of the three strings
            // leaves the visibility and icon the recycled card already had.
            myHolder.btnSwitch.setVisibility(View.VISIBLE);
            myHolder.imgFuncionamiento.setImageResource(R.drawable.switch_img);
        }

        // While enlazando is set the listener in MyHolder ignores the change, so binding only shows
        // the stored status: it neither writes STATUS back nor sends cmd_On or cmd_Off.
        myHolder.enlazando = true;
        // Any status other than exactly ON, including OFF or an empty string, shows the toggle
        // unchecked.
        if (current.status.equals("ON")) {
            myHolder.btnActivarRele.setChecked(true);
        } else {
            myHolder.btnActivarRele.setChecked(false);
        }
        // Cleared straight after, so later taps by the user reach the listener again.
        myHolder.enlazando = false;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds one card's views and wires its listeners once, when it is created. Because the holder
     * is reused for other positions, each listener reads the relay's values from the views at the
     * moment it fires.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        // ---------- Cardview Views --------------//
        TextView txtId;
        TextView txtNombre_Rele;
        TextView txtKey;
        TextView txtIp;
        TextView txtcmd_On;
        TextView txtcmd_Off;
        TextView txtActivo;
        TextView txtStatus;
        TextView txtDiaTemp, txtHoranOnTemp, txtHoraOffTemp, txtHoraONTempRAW, txtHoraOFFTempRAW;
        ImageView imgCalendarioON, imgHoraOn, imgHoraOff;
        ToggleButton btnActivarRele;
        Button btnSwitch;
        // Imagebuttons Cardview
        ImageButton imgAjustesRele, imgBorrarRele, imgTemporizador;
        ImageView imgFuncionamiento;
        /**
         * True only while onBindViewHolder sets the toggle's checked state.
         */
        boolean enlazando;


        public MyHolder(View itemView) {
            super(itemView);

            // ---------- Cardview Views --------------//
            txtId = itemView.findViewById(R.id.txtId);
            txtNombre_Rele = itemView.findViewById(R.id.txtNombreRele);
            txtKey = itemView.findViewById(R.id.txtKey);
            txtIp = itemView.findViewById(R.id.txtIP);
            txtcmd_On = itemView.findViewById(R.id.txtCmdOn);
            txtcmd_Off = itemView.findViewById(R.id.txtCmdOff);
            txtActivo = itemView.findViewById(R.id.textActivado);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtDiaTemp = itemView.findViewById(R.id.txtDiaTemp);
            txtHoranOnTemp = itemView.findViewById(R.id.txtHoraTempOn);
            txtHoraOffTemp = itemView.findViewById(R.id.txtHoranTempOff);
            txtHoraONTempRAW = itemView.findViewById(R.id.txtHoraONTempRAW);
            txtHoraOFFTempRAW = itemView.findViewById(R.id.txtHoraOFFTempRAW);
            imgCalendarioON = itemView.findViewById(R.id.imgCalendario);
            imgHoraOn = itemView.findViewById(R.id.imgTempOn);
            imgHoraOff = itemView.findViewById(R.id.imgTempOff);
            imgAjustesRele = itemView.findViewById(R.id.imgBtn_Ajustes);
            imgBorrarRele = itemView.findViewById(R.id.imgBtnBorrar_Rele);
            imgTemporizador = itemView.findViewById(R.id.imgBtnTemporizador);
            imgFuncionamiento = itemView.findViewById(R.id.imgFuncionamiento);
            btnActivarRele = itemView.findViewById(R.id.btnOnOff);
            btnSwitch = itemView.findViewById(R.id.btnSwitch);          // Botón Switch

            // Botón Swicht evento
            btnSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // A held press gives momentary control: cmd_On is sent on ACTION_DOWN and
                    // cmd_Off on ACTION_UP or ACTION_CANCEL. The label shows the action the next
                    // press will undo.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {       // On con botón pulsado
                        btnSwitch.setText("OFF");
                        btnSwitch.setBackgroundResource(R.drawable.togglebutton_on);
                        new enviarComandos().execute("http://" + txtIp.getText().toString() + "/?" + txtcmd_On.getText().toString());

                    } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {  // OFF con botón levantado
                        btnSwitch.setText("ON");
                        btnSwitch.setBackgroundResource(R.drawable.togglebutton_off);
                        new enviarComandos().execute("http://" + txtIp.getText().toString() + "/?" + txtcmd_Off.getText().toString());

                    }

                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false;
                }
            });

            btnActivarRele.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (enlazando) {
                        return;
                    }
                    // The mode is read from this row's txtActivo, which the bind has just set.
                    estadoRealBoton = txtActivo.getText().toString();
                    if (isChecked) {
                        // STATUS is written before the request goes out and does not depend on the
                        // request's result.
                        guardarDatosBD(txtId.getText().toString(), "ON");
                        if (estadoRealBoton.equals("PULSO")) {
                            // Timer runs its tasks on its own background thread. setChecked
                            // touches a view, so the uncheck is posted to the main thread rather
                            // than called directly. The task runs once and then ends the timer.
                            final String idPulso = txtId.getText().toString();
                            final String apagarPulso = "http://" + txtIp.getText().toString() + "/?" + txtcmd_Off.getText().toString();
                            // The key field gives the pulse length in milliseconds, trimmed and
                            // parsed when the task is scheduled, so a key of 500 turns the relay
                            // off half a second later. A key that is not a number makes
                            // Long.parseLong throw after ON is stored and before cmd_On is sent.
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    //technique to run code on the main (UI) thread
                                    new Handler(Looper.getMainLooper()).post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // Unchecking runs onCheckedChanged again with
                                            // isChecked false, which stores OFF and sends cmd_Off.
                                            // That is how a pulse ends on the relay as well as on
                                            // screen. If the card now shows another relay, the
                                            // pulsed one is stored OFF and sent cmd_Off directly.
                                            if (txtId.getText().toString().equals(idPulso)) {
                                                btnActivarRele.setChecked(false);
                                            } else {
                                                guardarDatosBD(idPulso, "OFF");
                                                new enviarComandos().execute(apagarPulso);
                                            }

                                        }
                                    });
                                }
                            };
                            // programar pulso cuando se enciende el rele, se apaga automaticamente a los X milisegundos
                            timer.schedule(task,Long.parseLong(txtKey.getText().toString().trim()));
                        }
                        // For PULSO the on command goes out after the timer is scheduled, so the
                        // delay counts from just before the request, not from the relay's reply.
                        new enviarComandos().execute("http://" + txtIp.getText().toString() + "/?" + txtcmd_On.getText().toString());
                    }
                    if (!isChecked) {
                        // NORMAL and PULSO both end here when unchecked, whether by a tap or by
                        // the pulse timer.
                        guardarDatosBD(txtId.getText().toString(), "OFF");
                        new enviarComandos().execute("http://" + txtIp.getText().toString() + "/?" + txtcmd_Off.getText().toString());

                    }

                }

            });

            imgAjustesRele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All values come from this card's views, so the settings screen edits
                    // whichever relay the holder shows right now.
                    Intent intent = new Intent(v.getContext(), Settings.class);
                    intent.putExtra("ID", txtId.getText().toString());
                    intent.putExtra("NOMBRE_RELE", txtNombre_Rele.getText().toString());
                    intent.putExtra("KEY", txtKey.getText().toString());
                    intent.putExtra("IP", txtIp.getText().toString());
                    intent.putExtra("CMD_ON", txtcmd_On.getText().toString());
                    intent.putExtra("CMD_OFF", txtcmd_Off.getText().toString());
                    intent.putExtra("ENABLE", txtActivo.getText().toString());
                    intent.putExtra("STATUS", txtStatus.getText().toString());
                    itemView.getContext().startActivity(intent);
                }
            });
            imgTemporizador.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer screen gets the unformatted times from the RAW views, so HHMM
                    // values arrive without the colon added for display.
                    Intent intent = new Intent(v.getContext(), SetTemporizador.class);
                    intent.putExtra("ID", txtId.getText().toString());
                    intent.putExtra("NOMBRE_RELE", txtNombre_Rele.getText().toString());
                    intent.putExtra("IP", txtIp.getText().toString());
                    intent.putExtra("CMD_ON", txtcmd_On.getText().toString());
                    intent.putExtra("DIA_TEMP", txtDiaTemp.getText().toString());
                    intent.putExtra("HORA_ON", txtHoraONTempRAW.getText().toString());
                    intent.putExtra("HORA_OFF", txtHoraOFFTempRAW.getText().toString());
                    itemView.getContext().startActivity(intent);
                }
            });

            imgBorrarRele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs confirmation. setCancelable(false) means only the two buttons
                    // close the dialog, not the back key or a tap outside it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                    builder.setTitle(itemView.getContext().getResources().getString(R.string.alerDialogDeleteTitulo));
                    builder.setMessage(itemView.getContext().getResources().getString(R.string.alerDialogDeleteTexto));
                    builder.setCancelable(false);
                    builder.setPositiveButton(itemView.getContext().getResources().getString(R.string.alerDialogDeleteAceptar),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // - Abrir base datos para borrar registro
                                    BaseHelper bd = new BaseHelper(itemView.getContext(), "reles", null, 2);
                                    // The row is removed by its ID, bound as a parameter, and then
                                    // the Inicial activity is started again. This adapter's own
                                    // list is not changed here.
                                    SQLiteDatabase db = bd.getWritableDatabase();
                                    db.execSQL("DELETE FROM " + "NUEVA_TB_RELAY" + " WHERE ID=?",
                                            new Object[]{txtId.getText().toString()});
                                    db.close();
                                    Intent intent = new Intent(itemView.getContext(), Inicial.class);
                                    itemView.getContext().startActivity(intent);
                                }
                            });
                    builder.setNegativeButton(itemView.getContext().getResources().getString(R.string.alerDialogDeleteCancelar),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }                                // No hacer nada
                            });
                    builder.show();

                }
            });

        }


        // Actualizar el estado del Botón
        public void guardarDatosBD(String txtId, String status) {
            // - Abrir base datos para actualizar registro
            BaseHelper bd = new BaseHelper(itemView.getContext(), "reles", null, 2);
            // Each call opens the database through BaseHelper, runs one parameterised UPDATE and
            // closes it again; an id with no matching row changes nothing. The txtId parameter is
            // the id string and hides the holder's view of the same name.
            SQLiteDatabase db = bd.getWritableDatabase();
            db.execSQL("UPDATE " + "NUEVA_TB_RELAY" + " SET STATUS=? WHERE ID=?", new Object[]{status, txtId});
            db.close();
            // The cards are bound from data, so it keeps the stored status as well.
            for (DatosRele rele : data) {
                // The record's id is turned into text with String.valueOf, so it must equal the
                // view's text exactly. The loop goes through the whole list, so every record with
                // that id is updated.
                if (String.valueOf(rele.id).equals(txtId)) {
                    rele.status = status;
                }
            }
        }
        // Clase para enviar comandos al relé mediante AsyncTask ---------------------------------------------------
        public class enviarComandos extends AsyncTask<String, Void, String> {

            /**
             * Set only when the reply is HTTP 200. doInBackground still returns null, so
             * onPostExecute receives null in every case.
             */
            String respuesta_servidor;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                URL url = null;
                int respuesta = 0;

                try {
                    // Especificamos la URL con parámetros dentro
                    url = new URL(strings[0]);
                    // openConnection defaults to a GET request, and getResponseCode performs the
                    // request, so the relay acts on the command even when no body is read.
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    respuesta = con.getResponseCode();

                    if (respuesta == HttpURLConnection.HTTP_OK) {
                        // guardamos el resultado devuelto por el servidor Web
                        respuesta_servidor = readStream(con.getInputStream());
                    }
                } catch (MalformedURLException e) {
                    // A malformed address or an unreachable relay ends here. The STATUS the
                    // listener already stored stays as it is.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

        }

        private String readStream(InputStream is) {

            // Joins the body's lines with no separator, so a reply of the two lines a and b
            // becomes ab. The reader is closed in finally, which also closes the underlying
            // stream.
            StringBuffer buffer = new StringBuffer();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is));

                String line = "";

                while ((line = reader.readLine()) != null)
                    buffer.append(line);

            } catch (IOException e) {
                e.printStackTrace();

            } finally {

                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return buffer.toString();
        }

    }
}
