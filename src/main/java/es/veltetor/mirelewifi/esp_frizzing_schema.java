package es.veltetor.mirelewifi;

/**
 * Wiring picture of the ESP boards, opened from esp_arduino_code; the same screen as
 * frizzing_schema with its own picture.
 */
public class esp_frizzing_schema extends frizzing_schema {

    @Override
    protected int esquema() {
        return R.layout.activity_esp_frizzing_schema;
    }
}
