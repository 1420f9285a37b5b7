/*
 * Creates and migrates the SQLite schema behind the relay list. A fresh database gets only
 * NUEVA_TB_RELAY, with three nullable scheduling columns. An upgrade copies TB_RELAY rows into
 * NUEVA_TB_RELAY through a temporary table and then drops both. Callers open the database at
 * version 2.
 */
package es.veltetor.mirelewifi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseHelper extends SQLiteOpenHelper {

    /**
     * Older eight-column layout, used only by onUpgrade so the copy step has a TB_RELAY to read.
     */
    String tabla = "CREATE TABLE IF NOT EXISTS TB_RELAY (ID INTEGER PRIMARY KEY, NOMBRE_RELE TEXT, [KEY] TEXT, IP TEXT, CMD_ON TEXT, CMD_OFF TEXT, ENABLE TEXT, STATUS TEXT)";
    String tabla2 = "CREATE TABLE IF NOT EXISTS NUEVA_TB_RELAY (ID INTEGER PRIMARY KEY, NOMBRE_RELE TEXT, [KEY] TEXT, IP TEXT, CMD_ON TEXT, CMD_OFF TEXT, ENABLE TEXT, STATUS TEXT, DIA_TEMP TEXT, HORA_INICIO_TEMP TEXT, HORA_FIN_TEMP TEXT)";

    public BaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(tabla2);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Case 1 has no break and falls through into case 2. Running tabla twice does no harm
        // because of IF NOT EXISTS.
        switch (oldVersion) {
            case 1:
                db.execSQL(tabla); //Crea tabla si no existe
                // sigue en el caso 2
            case 2:
                // Guarantees TB_RELAY exists, so the SELECT below finds the table even when it
                // holds no rows.
                db.execSQL(tabla);
                //Tabla temporal con los datos de TB_RELAY
                db.execSQL("CREATE TEMPORARY TABLE temp_table (ID INTEGER PRIMARY KEY, NOMBRE_RELE TEXT, [KEY] TEXT, IP TEXT, CMD_ON TEXT, CMD_OFF TEXT, ENABLE TEXT, STATUS TEXT);");

                //Passing values
                db.execSQL("INSERT INTO temp_table SELECT " +
                        "ID, NOMBRE_RELE, [KEY], IP, CMD_ON, CMD_OFF, ENABLE, STATUS "+
                        "FROM TB_RELAY");


                //Crear nueva tabla NUEVA_TB_RELAY
                db.execSQL("CREATE TABLE NUEVA_TB_RELAY (ID INTEGER PRIMARY KEY, NOMBRE_RELE TEXT, [KEY] TEXT, IP TEXT, CMD_ON TEXT, CMD_OFF TEXT, ENABLE TEXT, STATUS TEXT, " +
                        "DIA_TEMP TEXT, HORA_INICIO_TEMP TEXT, HORA_FIN_TEMP TEXT);");
                //Passing values
                db.execSQL("INSERT INTO NUEVA_TB_RELAY SELECT " +
                        "ID, NOMBRE_RELE, [KEY], IP, CMD_ON, CMD_OFF, ENABLE, STATUS, " +
                        "null, null, null " +
                        "FROM temp_table");

                // Drops both tables once their rows are in NUEVA_TB_RELAY, leaving it as the only
                // relay table.
                db.execSQL("DROP TABLE TB_RELAY");
                db.execSQL("DROP TABLE temp_table");

        }
    }
}
