// MiReleWifi relay board sketch for an Arduino (Uno, Nano) with an ESP8266 Wi-Fi module on AT
// firmware (ESP-01) and up to four relays.
// Joins your Wi-Fi and switches relay NN on with GET /?RelayNN=1 and off with GET /?RelayNN=0.
// Wire the module's TX to pin 2 and its RX to pin 3, put your network name and password below,
// then read the board's IP on the serial monitor and type it in the app.
#include <SoftwareSerial.h>

const char* ssid = "your-network";
const char* password = "your-password";

const int pines[] = {4, 5, 6, 7};   // Relay01 .. Relay04
SoftwareSerial wifi(2, 3);          // RX, TX

void comando(String orden, unsigned long espera) {
  wifi.println(orden);
  unsigned long inicio = millis();
  while (millis() - inicio < espera) {
    while (wifi.available()) Serial.write(wifi.read());
  }
}

void setup() {
  Serial.begin(9600);
  wifi.begin(9600);
  for (int i = 0; i < 4; i++) {
    pinMode(pines[i], OUTPUT);
    digitalWrite(pines[i], HIGH);   // relay boards are active low
  }
  comando("AT+RST", 2000);
  comando("AT+CWMODE=1", 1000);
  comando("AT+CWJAP=\"" + String(ssid) + "\",\"" + String(password) + "\"", 8000);
  comando("AT+CIFSR", 1000);        // prints the board's IP
  comando("AT+CIPMUX=1", 1000);
  comando("AT+CIPSERVER=1,80", 1000);
}

void loop() {
  if (!wifi.find("+IPD,")) return;
  int conexion = wifi.parseInt();
  String peticion = wifi.readStringUntil('\n');
  String estado = "";
  for (int i = 0; i < 4; i++) {
    String nombre = "Relay0" + String(i + 1);
    int pos = peticion.indexOf(nombre + "=");
    if (pos != -1) {
      digitalWrite(pines[i], peticion.charAt(pos + nombre.length() + 1) == '1' ? LOW : HIGH);
    }
    estado += nombre + (digitalRead(pines[i]) == LOW ? "=ON " : "=OFF ");
  }
  String respuesta = "HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nConnection: close\r\n\r\n" + estado;
  comando("AT+CIPSEND=" + String(conexion) + "," + String(respuesta.length()), 500);
  wifi.print(respuesta);
  delay(500);
  comando("AT+CIPCLOSE=" + String(conexion), 500);
}
