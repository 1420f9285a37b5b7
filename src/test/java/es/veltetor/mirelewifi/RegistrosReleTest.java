/*
 * Drives the add, edit, delete and timer screens as a user would: menu items, card buttons,
 * spinners, radio buttons, time pickers and confirmation dialogs. Afterwards it reads
 * NUEVA_TB_RELAY back with ModosReleTest's helpers. The list is read when Inicial is created, so
 * rows are seeded with guardarRele before it is built. Every dialog answer and spinner choice is
 * followed by ocioso, so posted work such as finishing the activity has run before the asserts.
 */
package es.veltetor.mirelewifi;

import static es.veltetor.mirelewifi.ModosReleTest.abrirLista;
import static es.veltetor.mirelewifi.ModosReleTest.esperarPeticiones;
import static es.veltetor.mirelewifi.ModosReleTest.filaGuardada;
import static es.veltetor.mirelewifi.ModosReleTest.guardarRele;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import placa.PlacaRele;

/**
 * Jobs 4, 8, 9, 10 and 17: add, edit, delete and timer of a relay through Inicial's menu and cards,
 * and the upgrade of a version-1 database.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrosReleTest {

    private static void ocioso() {
        // idleFor moves the main looper's clock on by 500 ms and runs every task due by then,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the activity that the last one started, with its intent. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        // getNextStartedActivity takes the oldest started intent not yet consumed, so repeated
        // calls follow the starts in order.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Checks the open dialog's message and presses one of its buttons. */
    private static void responder(int mensaje, int boton) {
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView texto = dialogo.findViewById(android.R.id.message);
        // Matching the message against its string resource makes the test fail if a different
        // confirmation opened.
        assertEquals(RuntimeEnvironment.getApplication().getString(mensaje), texto.getText().toString());
        dialogo.getButton(boton).performClick();
        ocioso();
    }

    private static void elegir(Spinner spinner, int posicion) {
        // The touch comes first, as a user's would; idling after setSelection lets the selection
        // listener fill the dependent fields, such as txtIP and the two commands.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(posicion);
        ocioso();
    }

    private static void escribir(Activity actividad, int id, String texto) {
        ((EditText) actividad.findViewById(id)).setText(texto);
    }

    private static String texto(Activity actividad, int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }

    private static void ponerHora(Activity actividad, int id, int hora, int minuto) {
        actividad.findViewById(id).performClick();
        TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The positive button hands the time to the screen's listener, which writes it as HH:mm,
        // so 7 and 5 read 07:05.
        reloj.updateTime(hora, minuto);
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View tarjetaUnica() {
        RecyclerView lista = abrirLista();
        // Each test stores exactly one relay, so exactly one card is expected.
        assertEquals(1, lista.getChildCount());
        return lista.getChildAt(0);
    }

    @Test
    public void anadirReleDesdeElMenuLoGuardaApagadoYSeLista() {
        // The stored relay gives the IP spinner an address to offer, and position 1 yields it.
        guardarRele("NORMAL", "", "127.0.0.1:8081");
        Inicial inicial = Robolectric.buildActivity(Inicial.class).setup().get();
        shadowOf(inicial).clickMenuItem(R.id.ic_action_Anadir);
        AnadirRele anadir = siguiente(inicial, AnadirRele.class);
        // The time field is shown only in pulse mode.
        assertEquals(View.INVISIBLE, anadir.findViewById(R.id.txtTiempo).getVisibility());

        escribir(anadir, R.id.txtNombreRele, "Bomba");
        elegir(anadir.findViewById(R.id.spinnerIps), 1);
        assertEquals("127.0.0.1:8081", texto(anadir, R.id.txtIP));
        ((RadioButton) anadir.findViewById(R.id.radio_pulso)).setChecked(true);
        assertEquals(View.VISIBLE, anadir.findViewById(R.id.txtTiempo).getVisibility());
        // Choosing pulse also switches the help text to the pulse explanation.
        assertTrue(texto(anadir, R.id.txtBotonesAyuda).startsWith("Pulse"));
        escribir(anadir, R.id.txtTiempo, "500");
        // Spinner position 3 fills both commands for Relay03.
        elegir(anadir.findViewById(R.id.spinnerRelesON), 3);
        assertEquals("Relay03=1", texto(anadir, R.id.txtCmdOn));
        assertEquals("Relay03=0", texto(anadir, R.id.txtCmdOff));

        // Back with every field filled asks to save. Accepting stores the row with STATUS OFF and
        // finishes, and the list then holds two cards.
        anadir.onBackPressed();
        responder(R.string.alerDialogAddTexto, DialogInterface.BUTTON_POSITIVE);
        assertTrue(anadir.isFinishing());
        assertEquals(2, abrirLista().getChildCount());
        SQLiteDatabase db = new BaseHelper(anadir, "reles", null, 2).getReadableDatabase();
        // KEY is bracketed because it is an SQL keyword.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "NUEVA_TB_RELAY",
                "NOMBRE_RELE='Bomba' AND [KEY]='500' AND IP='127.0.0.1:8081' AND CMD_ON='Relay03=1' AND CMD_OFF='Relay03=0' AND ENABLE='PULSO' AND STATUS='OFF'"));
        db.close();
    }

    @Test
    public void anadirConUnCampoVacioOfreceSeguirOSalirSinGuardar() {
        AnadirRele anadir = Robolectric.buildActivity(AnadirRele.class).setup().get();
        escribir(anadir, R.id.txtNombreRele, "Bomba");
        escribir(anadir, R.id.txtIP, "127.0.0.1:8081");
        escribir(anadir, R.id.txtCmdOn, "Relay01=1");
        escribir(anadir, R.id.txtCmdOff, "Relay01=0");
        ((RadioButton) anadir.findViewById(R.id.radio_pulso)).setChecked(true);

        anadir.onBackPressed();   // Pulse needs the time too
        // On the incomplete-form dialog, positive keeps editing and negative leaves without
        // saving.
        responder(R.string.alerDialogCancelAddTexto, DialogInterface.BUTTON_POSITIVE);
        assertFalse(anadir.isFinishing());

        ((RadioButton) anadir.findViewById(R.id.radio_normal)).setChecked(true);
        // An IP of one space still counts as missing and brings up the same dialog.
        escribir(anadir, R.id.txtIP, " ");
        shadowOf(anadir).clickMenuItem(android.R.id.home);
        responder(R.string.alerDialogCancelAddTexto, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(anadir.isFinishing());
        // Leaving through the incomplete-form dialog stores no row at all.
        assertNull(filaGuardada("ID"));
    }

    @Test
    public void editarReleDesdeSuTarjetaActualizaLaFila() {
        guardarRele("PULSO", "300", "127.0.0.1:8081");
        View tarjeta = tarjetaUnica();
        tarjeta.findViewById(R.id.imgBtn_Ajustes).performClick();
        // The card's context is the Inicial that hosts it, and that activity started Settings.
        Settings ajustes = siguiente((Activity) tarjeta.getContext(), Settings.class);
        assertEquals("Luz", texto(ajustes, R.id.txtNombreRele));
        assertEquals("300", texto(ajustes, R.id.txtTiempo));
        assertTrue(((RadioButton) ajustes.findViewById(R.id.radio_pulso)).isChecked());

        escribir(ajustes, R.id.txtNombreRele, "Riego");
        ((RadioButton) ajustes.findViewById(R.id.radio_SwitchConfig)).setChecked(true);
        // SWITCH mode hides the time field, yet the row check below shows KEY keeping 300.
        assertEquals(View.INVISIBLE, ajustes.findViewById(R.id.txtTiempo).getVisibility());
        shadowOf(ajustes).clickMenuItem(android.R.id.home);
        responder(R.string.alerDialogModificarTexto, DialogInterface.BUTTON_POSITIVE);

        assertTrue(ajustes.isFinishing());
        // STATUS stays OFF, because editing does not change it.
        assertArrayEquals(new String[]{"Riego", "300", "127.0.0.1:8081", "SWITCH", "OFF"},
                filaGuardada("NOMBRE_RELE, [KEY], IP, ENABLE, STATUS"));
    }

    @Test
    public void editarConUnCampoVacioOfreceSeguirOSalirSinGuardar() {
        guardarRele("NORMAL", "", "127.0.0.1:8081");
        View tarjeta = tarjetaUnica();
        tarjeta.findViewById(R.id.imgBtn_Ajustes).performClick();
        Settings ajustes = siguiente((Activity) tarjeta.getContext(), Settings.class);
        escribir(ajustes, R.id.txtNombreRele, "");

        ajustes.onBackPressed();
        responder(R.string.alerDialogCancelAddTexto, DialogInterface.BUTTON_POSITIVE);
        assertFalse(ajustes.isFinishing());
        ajustes.onBackPressed();
        responder(R.string.alerDialogCancelAddTexto, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ajustes.isFinishing());
        // The row keeps its old name after leaving without saving.
        assertEquals("Luz", filaGuardada("NOMBRE_RELE")[0]);
    }

    @Test
    public void borrarReleDesdeSuTarjetaLoQuitaDeLaLista() {
        guardarRele("NORMAL", "", "127.0.0.1:8081");
        View tarjeta = tarjetaUnica();
        tarjeta.findViewById(R.id.imgBtnBorrar_Rele).performClick();
        responder(R.string.alerDialogDeleteTexto, DialogInterface.BUTTON_POSITIVE);

        // Confirming the delete starts a new Inicial, and the row is gone from the table.
        Inicial inicial = siguiente((Activity) tarjeta.getContext(), Inicial.class);
        assertEquals(0, ((RecyclerView) inicial.findViewById(R.id.listaReles)).getChildCount());
        assertNull(filaGuardada("ID"));
    }

    @Test
    public void temporizadorSeEnviaSeGuardaSeMuestraYSeBorra() throws Exception {
        // This test has no @After, so the board is stopped in finally.
        PlacaRele placa = new PlacaRele(0);
        try {
            guardarRele("NORMAL", "", "127.0.0.1:" + placa.puerto());
            View tarjeta = tarjetaUnica();
            tarjeta.findViewById(R.id.imgBtnTemporizador).performClick();
            SetTemporizador temporizador = siguiente((Activity) tarjeta.getContext(), SetTemporizador.class);
            // The delete button is hidden while no timer is stored.
            assertEquals(View.GONE, temporizador.findViewById(R.id.btnEliminarTemp).getVisibility());

            elegir(temporizador.findViewById(R.id.spDiasTemporizador), 2);
            // Day position 2 reads Only Monday in the default English locale.
            assertEquals("Only Monday", texto(temporizador, R.id.txtDiaSemanaTemporizador));
            ponerHora(temporizador, R.id.txtHoraOn, 7, 5);
            ponerHora(temporizador, R.id.txtHoraOff, 18, 30);
            assertEquals("07:05", texto(temporizador, R.id.txtHoraOn));
            temporizador.onBackPressed();
            responder(R.string.alerDialogTemporizador, DialogInterface.BUTTON_POSITIVE);

            assertTrue(temporizador.isFinishing());
            // Saving sends one TEMP request to the board and stores the day, the start and the
            // end, with the times written as HHmm without the colon.
            esperarPeticiones(placa, "/TEMP=10705118301");
            assertArrayEquals(new String[]{"Only Monday", "0705", "1830"},
                    filaGuardada("DIA_TEMP, HORA_INICIO_TEMP, HORA_FIN_TEMP"));
            tarjeta = tarjetaUnica();
            assertEquals("07:05", ((TextView) tarjeta.findViewById(R.id.txtHoraTempOn)).getText().toString());
            assertEquals("18:30", ((TextView) tarjeta.findViewById(R.id.txtHoranTempOff)).getText().toString());
            // The card shows the stored times, and the calendar icon while a timer exists.
            assertEquals(View.VISIBLE, tarjeta.findViewById(R.id.imgCalendario).getVisibility());

            tarjeta.findViewById(R.id.imgBtnTemporizador).performClick();
            temporizador = siguiente((Activity) tarjeta.getContext(), SetTemporizador.class);
            // Reopening fills the screen from the stored timer. Deleting finishes at once with no
            // dialog, and the card loses its calendar icon.
            assertEquals("Only Monday", texto(temporizador, R.id.txtDiaSemanaTemporizador));
            assertEquals("18:30", texto(temporizador, R.id.txtHoraOff));
            temporizador.findViewById(R.id.btnEliminarTemp).performClick();
            assertTrue(temporizador.isFinishing());
            assertEquals(View.GONE, tarjetaUnica().findViewById(R.id.imgCalendario).getVisibility());
        } finally {
            placa.parar();
        }
    }

    @Test
    public void temporizadorConApagadoAntesOFaltandoCampoNoGuarda() {
        guardarRele("NORMAL", "", "127.0.0.1:8081");
        View tarjeta = tarjetaUnica();
        tarjeta.findViewById(R.id.imgBtnTemporizador).performClick();
        SetTemporizador temporizador = siguiente((Activity) tarjeta.getContext(), SetTemporizador.class);
        // With only the end time set, the missing start gives the first error. Adding a start
        // later than the end, 10:00 after 09:00, gives the order error instead.
        elegir(temporizador.findViewById(R.id.spDiasTemporizador), 1);
        ponerHora(temporizador, R.id.txtHoraOff, 9, 0);

        temporizador.onBackPressed();
        responder(R.string.alerDialogTemporizadorErrorTexto, DialogInterface.BUTTON_POSITIVE);
        assertFalse(temporizador.isFinishing());

        ponerHora(temporizador, R.id.txtHoraOn, 10, 0);
        shadowOf(temporizador).clickMenuItem(android.R.id.home);
        responder(R.string.alerDialogTemporizadorErrorFechasTExto, DialogInterface.BUTTON_POSITIVE);
        assertFalse(temporizador.isFinishing());
        // Neither attempt stores a day.
        assertNull(filaGuardada("DIA_TEMP")[0]);
    }

    @Test
    public void baseDeDatosVersion1PasaALaVersion2ConSusFilas() {
        // A version-1 file is built by hand: the old table TB_RELAY without the timer columns, one
        // row with ID 4, and user_version set to 1.
        SQLiteDatabase vieja = RuntimeEnvironment.getApplication().openOrCreateDatabase("reles", 0, null);
        vieja.execSQL("CREATE TABLE TB_RELAY (ID INTEGER PRIMARY KEY, NOMBRE_RELE TEXT, [KEY] TEXT, IP TEXT, CMD_ON TEXT, CMD_OFF TEXT, ENABLE TEXT, STATUS TEXT)");
        vieja.execSQL("INSERT INTO TB_RELAY VALUES (4, 'Luz', '', '127.0.0.1:8081', 'Relay02=1', 'Relay02=0', 'NORMAL', 'ON')");
        vieja.setVersion(1);
        vieja.close();

        // Opening the list runs the helper's upgrade to version 2. The row keeps its ID, name,
        // command and status in NUEVA_TB_RELAY, and the three timer columns are null.
        assertEquals(1, abrirLista().getChildCount());
        assertArrayEquals(new String[]{"4", "Luz", "Relay02=1", "ON", null, null, null},
                filaGuardada("ID, NOMBRE_RELE, CMD_ON, STATUS, DIA_TEMP, HORA_INICIO_TEMP, HORA_FIN_TEMP"));
    }
}
