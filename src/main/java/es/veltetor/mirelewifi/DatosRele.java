package es.veltetor.mirelewifi;

/**
 * One row of NUEVA_TB_RELAY, filled by Inicial and shown by AdaptadorRele.
 */
public class DatosRele {
    public int id;
    public String nombre_Rele;
    public String key;
    public String ip;
    public String cmd_On;
    public String cmd_Off;
    public String habilitado;
    public String status;
    public String dia_inicio_temp;
    public String hora_inicio_temp;
    public String hora_fin_temp;
}
