// MiReleWifi relay board sketch for an ESP8266 (NodeMCU) with up to four relays.
// Joins your Wi-Fi and switches relay NN on with GET /?RelayNN=1 and off with GET /?RelayNN=0.
// Put your network name and password below, then read the board's IP on the serial monitor and
// type it in the app.
#include <ESP8266WiFi.h>
#include <ESP8266WebServer.h>

const char* ssid = "your-network";
const char* password = "your-password";

const int pines[] = {D1, D2, D5, D6};   // Relay01 .. Relay04
ESP8266WebServer servidor(80);

void atender() {
  String estado = "";
  for (int i = 0; i < 4; i++) {
    String nombre = "Relay0" + String(i + 1);
    if (servidor.hasArg(nombre)) {
      digitalWrite(pines[i], servidor.arg(nombre) == "1" ? LOW : HIGH);   // relay boards are active low
    }
    estado += nombre + (digitalRead(pines[i]) == LOW ? "=ON " : "=OFF ");
  }
  servidor.send(200, "text/plain", estado);
}

void setup() {
  Serial.begin(115200);
  for (int i = 0; i < 4; i++) {
    pinMode(pines[i], OUTPUT);
    digitalWrite(pines[i], HIGH);
  }
  WiFi.mode(WIFI_STA);
  WiFi.begin(ssid, password);
  while (WiFi.status() != WL_CONNECTED) {
    delay(500);
    Serial.print(".");
  }
  Serial.println();
  Serial.print("IP: ");
  Serial.println(WiFi.localIP());
  servidor.on("/", atender);
  servidor.begin();
}

void loop() {
  servidor.handleClient();
}
