/*
 * Each test starts a PlacaRele, writes relay rows straight into the app's database through
 * BaseHelper, builds Inicial so its list shows them, and then presses the card buttons. The board
 * records the path of every request in peticiones. Requests arrive asynchronously, so
 * esperarPeticiones polls that list while idling the main looper. RegistrosReleTest imports the
 * static helpers and uses them as well.
 */
package es.veltetor.mirelewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;

import placa.PlacaRele;

/**
 * Jobs 5 to 7: the relay cards of Inicial switch a board (the stand-in, on a free local port).
 * Showing or scrolling the cards sends nothing by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ModosReleTest {

    private PlacaRele placa;

    @Before
    public void encenderPlaca() throws Exception {
        // Port 0 lets the system choose a free port, read back through puerto(), so tests never
        // collide on a fixed one.
        placa = new PlacaRele(0);
    }

    @After
    public void apagarPlaca() {
        // @After also runs after a failing test, so every test's board is stopped and the next
        // test starts a fresh one.
        placa.parar();
    }

    /** Stores one relay the way AnadirRele does. */
    static void guardarRele(String modo, String tiempo, String ip) {
        // Version 2 is the current schema, as the upgrade test in RegistrosReleTest shows; opening
        // at another version would run the helper's upgrade or downgrade path instead.
        SQLiteDatabase db = new BaseHelper(RuntimeEnvironment.getApplication(), "reles", null, 2).getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("NOMBRE_RELE", "Luz");
        // KEY holds the pulse length in PULSO mode, for example 100, and is left empty in the
        // other modes; every relay starts with STATUS OFF.
        valores.put("KEY", tiempo);
        valores.put("IP", ip);
        valores.put("CMD_ON", "Relay01=1");
        valores.put("CMD_OFF", "Relay01=0");
        valores.put("ENABLE", modo);
        valores.put("STATUS", "OFF");
        db.insert("NUEVA_TB_RELAY", null, valores);
        db.close();
    }

    static RecyclerView abrirLista() {
        return Robolectric.buildActivity(Inicial.class).setup().get().findViewById(R.id.listaReles);
    }

    static View tarjeta(String modo, String tiempo, String ip) {
        guardarRele(modo, tiempo, ip);
        // Each call builds a new Inicial, so its list shows every row stored so far; only the
        // first laid-out card is returned.
        return abrirLista().getChildAt(0);
    }

    /** The stored row's columns, in order; null when there is no row. */
    static String[] filaGuardada(String columnas) {
        SQLiteDatabase db = new BaseHelper(RuntimeEnvironment.getApplication(), "reles", null, 2).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT " + columnas + " FROM NUEVA_TB_RELAY", null);
        String[] fila = null;
        if (c.moveToFirst()) {
            fila = new String[c.getColumnCount()];
            for (int i = 0; i < fila.length; i++) {
                fila[i] = c.getString(i);
            }
        }
        c.close();
        db.close();
        return fila;
    }

    static String estadoGuardado() {
        return filaGuardada("STATUS")[0];
    }

    /** Waits, running the main thread's posted work, until the board has had these requests. */
    static void esperarPeticiones(PlacaRele placa, String... esperadas) throws InterruptedException {
        // Polls at most 100 times with 50 ms between tries, about five seconds, and stops early
        // once enough requests have arrived. The final assert compares the whole list, so an extra
        // request, a wrong one or one out of order still fails.
        for (int i = 0; i < 100 && placa.peticiones.size() < esperadas.length; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(esperadas), placa.peticiones);
    }

    private String ip() {
        // The IP column holds host and port together in one string.
        return "127.0.0.1:" + placa.puerto();
    }

    @Test
    public void modoNormalEnciendeYApaga() throws Exception {
        ToggleButton boton = tarjeta("NORMAL", "", ip()).findViewById(R.id.btnOnOff);

        boton.performClick();
        // STATUS is already ON right after the click, before the request is known to have reached
        // the board.
        assertEquals("ON", estadoGuardado());
        esperarPeticiones(placa, "/?Relay01=1");
        assertEquals("ON", placa.estado("Relay01"));

        boton.performClick();
        assertEquals("OFF", estadoGuardado());
        esperarPeticiones(placa, "/?Relay01=1", "/?Relay01=0");
        assertEquals("OFF", placa.estado("Relay01"));
    }

    @Test
    public void modoPulsoSeApagaSoloTrasElTiempo() throws Exception {
        ToggleButton boton = tarjeta("PULSO", "100", ip()).findViewById(R.id.btnOnOff);

        // The thread set is taken before the click, so the pulse's timer shows up afterwards as a
        // new thread named like java.util.Timer's default, Timer-N.
        Set<Thread> antes = Thread.getAllStackTraces().keySet();
        boton.performClick();
        assertTrue(boton.isChecked());
        Thread temporizador = null;
        for (Thread hilo : Thread.getAllStackTraces().keySet()) {
            if (!antes.contains(hilo) && hilo.getName().startsWith("Timer")) {
                temporizador = hilo;
            }
        }
        // With KEY 100 the board gets ON and then OFF with no second click, and both the toggle
        // and the stored status go back to off.
        esperarPeticiones(placa, "/?Relay01=1", "/?Relay01=0");
        assertFalse(boton.isChecked());
        assertEquals("OFF", estadoGuardado());
        // The timer thread must end within 2 s of the OFF request; a pulse may not leave its Timer
        // running.
        temporizador.join(2000);
        assertFalse("the pulse's timer goes on running", temporizador.isAlive());
    }

    /** Eight relays, more than the screen shows; the first is stored ON or pulses, the rest use Relay02. */
    private RecyclerView listaLarga(String primero) {
        // The first relay inserted into the fresh table gets ID 1, and the WHERE clauses below
        // depend on that.
        guardarRele(primero, "100", ip());
        for (int i = 0; i < 7; i++) {
            guardarRele("NORMAL", "", ip());
        }
        SQLiteDatabase db = new BaseHelper(RuntimeEnvironment.getApplication(), "reles", null, 2).getWritableDatabase();
        db.execSQL("UPDATE NUEVA_TB_RELAY SET CMD_ON='Relay02=1', CMD_OFF='Relay02=0' WHERE ID>1");
        // Only a NORMAL first relay is stored as ON, so its card opens checked; a PULSO first
        // relay stays OFF.
        db.execSQL("UPDATE NUEVA_TB_RELAY SET STATUS='ON' WHERE ID=1 AND ENABLE='NORMAL'");
        db.close();
        return abrirLista();
    }

    private static String idMostrado(View tarjeta) {
        return ((TextView) tarjeta.findViewById(R.id.txtId)).getText().toString();
    }

    @Test
    public void mostrarYDesplazarLasTarjetasNoEnviaNada() throws Exception {
        // A card shown already ON must send nothing, so the first request the board sees is the
        // OFF from the click.
        RecyclerView lista = listaLarga("NORMAL");
        ToggleButton boton = lista.getChildAt(0).findViewById(R.id.btnOnOff);
        assertTrue(boton.isChecked());

        boton.performClick();
        esperarPeticiones(placa, "/?Relay01=0");
        // Scrolling to the end and back recycles the first holder, so the card is looked up again.
        // The rebound card must show ID 1 unchecked without sending anything, and the next click
        // sends ON.
        lista.scrollBy(0, 100000);
        lista.scrollBy(0, -100000);
        boton = lista.getChildAt(0).findViewById(R.id.btnOnOff);
        assertEquals("1", idMostrado(lista.getChildAt(0)));
        assertFalse(boton.isChecked());
        boton.performClick();
        esperarPeticiones(placa, "/?Relay01=0", "/?Relay01=1");
    }

    @Test
    public void pulsoTerminaAunqueSuTarjetaMuestreYaOtroRele() throws Exception {
        RecyclerView lista = listaLarga("PULSO");
        // This view is kept while the list scrolls past it, so it shows another relay once
        // recycled. The pulse started on it must still switch Relay01 off and store OFF, and the
        // first card shows it off again after scrolling back.
        View tarjeta = lista.getChildAt(0);
        ((ToggleButton) tarjeta.findViewById(R.id.btnOnOff)).performClick();
        lista.scrollBy(0, 100000);
        assertFalse("1".equals(idMostrado(tarjeta)));

        esperarPeticiones(placa, "/?Relay01=1", "/?Relay01=0");
        assertEquals("OFF", estadoGuardado());
        lista.scrollBy(0, -100000);
        assertFalse(((ToggleButton) lista.getChildAt(0).findViewById(R.id.btnOnOff)).isChecked());
    }

    @Test
    public void modoSwitchEnciendeMientrasSePulsa() throws Exception {
        View tarjeta = tarjeta("SWITCH", "", ip());
        Button boton = tarjeta.findViewById(R.id.btnSwitch);
        assertEquals(View.VISIBLE, boton.getVisibility());
        assertEquals(View.INVISIBLE, tarjeta.findViewById(R.id.btnOnOff).getVisibility());

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state: here a
        // press at 1,1 inside the button.
        boton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // In SWITCH mode the button acts on touch, not on click: DOWN sends the ON command and UP
        // sends the OFF command, while the label changes between OFF and ON.
        assertEquals("OFF", boton.getText().toString());
        esperarPeticiones(placa, "/?Relay01=1");

        boton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("ON", boton.getText().toString());
        esperarPeticiones(placa, "/?Relay01=1", "/?Relay01=0");

        // The list takes the gesture over: the press ends with a cancel.
        boton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // CANCEL must act like UP and send OFF, so the relay does not stay on after the list takes
        // over the gesture.
        boton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals("ON", boton.getText().toString());
        esperarPeticiones(placa, "/?Relay01=1", "/?Relay01=0", "/?Relay01=1", "/?Relay01=0");
    }
}
