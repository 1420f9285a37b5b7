// Stand-in for a Wi-Fi relay board (a device, not rebuilt here). It listens on 127.0.0.1 at the
// port given on the command line (0 takes a free one) and takes the app's plain HTTP GETs:
// /?RelayNN=1 turns relay NN on, /?RelayNN=0 turns it off, /TEMP=<day><HHMM><day><HHMM><relay>
// keeps that timer for its relay. Each request and the new state are printed, and the answer is
// 200 with the state as text.  Run: java stubs/placa/PlacaRele.java 8080
package placa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PlacaRele {

    private final HttpServer servidor;
    /** Relay name ("Relay01") to "ON" or "OFF". */
    private final Map<String, String> reles = new TreeMap<>();
    /** Relay name to its timer, as sent after "TEMP=". */
    private final Map<String, String> temporizadores = new TreeMap<>();
    /** Every request received, as path and query ("/?Relay01=1"). */
    public final List<String> peticiones = Collections.synchronizedList(new ArrayList<String>());

    public PlacaRele(int puerto) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    public int puerto() {
        return servidor.getAddress().getPort();
    }

    public void parar() {
        servidor.stop(0);
    }

    public synchronized String estado(String rele) {
        return reles.get(rele);
    }

    public synchronized String temporizador(String rele) {
        return temporizadores.get(rele);
    }

    private void atender(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getRawPath();
        String consulta = intercambio.getRequestURI().getRawQuery();
        String peticion = consulta == null ? ruta : ruta + "?" + consulta;
        String respuesta;
        synchronized (this) {
            if (consulta != null && consulta.matches("Relay\\d\\d=[01]")) {
                reles.put(consulta.substring(0, 7), consulta.endsWith("1") ? "ON" : "OFF");
            } else if (ruta.startsWith("/TEMP=") && ruta.length() > 6) {
                temporizadores.put("Relay0" + ruta.charAt(ruta.length() - 1), ruta.substring(6));
            }
            respuesta = reles + " TEMP" + temporizadores;
        }
        peticiones.add(peticion);
        System.out.println(peticion + " -> " + respuesta);
        byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
        intercambio.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    public static void main(String[] args) throws IOException {
        PlacaRele placa = new PlacaRele(Integer.parseInt(args[0]));
        System.out.println("Relay board stand-in on 127.0.0.1:" + placa.puerto());
    }
}
