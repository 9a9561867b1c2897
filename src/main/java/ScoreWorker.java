/*
 * Talks to a remote score service over HTTP on its own thread, with the constructor's mode
 * choosing the action. Mode 0 downloads the top-ten list, reads the whole body into a string and
 * passes it to Logic.parseScores; any failure there clears Logic's online and score-display flags
 * instead. Mode 1 sends Logic.playerName, percent-encoded, and Logic.score as query parameters and
 * ignores the outcome. The open connection and stream are kept in static fields, so closeStreams
 * and each finally block act on whichever request stored them last.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Handles remote high-score submission and retrieval.
 */
public final class ScoreWorker extends Thread {
   /**
    * 0 fetches the score list and 1 submits a score; any other value makes run do nothing.
    */
   int mode;
   static HttpConnection connection;
   static InputStream input;

   public ScoreWorker(int mode) {
      this.mode = mode;
   }

   public final void run() {
      switch (this.mode) {
         case 0:
            try {
               connection = (HttpConnection)Connector.open("http://203.0.113.10/wapsite/ShowScore.asp?game=UrbanWars&series=60&top=10");
               input = connection.openInputStream();
               connection.getType();
               // A length of 0 or less, such as -1 for an unknown length, falls through to the
               // byte-by-byte read loop below.
               int length = (int)connection.getLength();
               int status = connection.getResponseCode();
               // A non-200 reply is thrown as an exception, so it takes the same path as a network
               // failure and clears the score flags.
               if (status != 200) {
                  throw new Exception("Cannot connect ... " + status);
               }

               String payload = "";
               if (length > 0) {
                  byte[] data = new byte[length];
                  new DataInputStream(input).readFully(data);
                  for (int i = 0; i < data.length; i++) {
                     payload = payload + (char)data[i];
                  }
               } else {
                  int raw;
                  while ((raw = input.read()) != -1) {
                     payload = payload + (char)raw;
                  }
               }

               if (payload != null) {
                  Logic.parseScores(payload);
               }
            } catch (Exception e) {
               // Clearing all three flags stops the score list from being shown after a failed
               // fetch or parse.
               Logic.online = false;
               Logic.showScores = false;
               Logic.hasScores = false;
            } finally {
               try {
                  if (input != null) {
                     input.close();
                     input = null;
                  }
                  if (connection != null) {
                     connection.close();
                     connection = null;
                  }
               } catch (Exception ignored) {
               }
            }
            break;
         case 1:
            try {
               String url = "http://203.0.113.10/wapsite/SubmitScore.asp?game=UrbanWars&name=" + encodeQueryValue(Logic.playerName) + "&score=" + Logic.score + "&series=60";
               connection = (HttpConnection)Connector.open(url);
               // Asking for the response code makes the request go out; the reply itself is not
               // read.
               connection.getResponseCode();
            } catch (Exception ignored) {
            } finally {
               try {
                  if (connection != null) {
                     connection.close();
                     connection = null;
                  }
               } catch (Exception ignored) {
               }
            }
      }
   }

   // Percent-encodes a value so it cannot break out of its query parameter
   static String encodeQueryValue(String value) {
      // A null name becomes the text "null" through String.valueOf.
      String s = String.valueOf(value);
      StringBuffer out = new StringBuffer();
      for (int i = 0; i < s.length(); i++) {
         char ch = s.charAt(i);
         if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_' || ch == '.') {
            out.append(ch);
         } else if (ch < 256) {
            out.append('%');
            out.append("0123456789ABCDEF".charAt(ch >> 4));
            out.append("0123456789ABCDEF".charAt(ch & 15));
         } else {
            out.append(ch);
         }
      }
      return out.toString();
   }

   /**
    * Closes the stream first, then the connection; an exception, including one from a field that
    * is already null, silently ends the method at that step.
    */
   static final void closeStreams() {
      try {
         input.close();
         input = null;
         connection.close();
         connection = null;
      } catch (Exception e) {
      }
   }
}
