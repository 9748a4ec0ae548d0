// Multipart/form-data reader of the replacement for the app's backend (written for this project): text parts only.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Multipart {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    /**
     * Returns the parts of the body by name, each value read as UTF-8 text. The boundary comes
     * from the request's Content-Type header.
     */
    public static Map<String, String> parse(String contentType, byte[] body) {
        Map<String, String> parts = new LinkedHashMap<String, String>();
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                int valueEnd = next;
                // the CRLF before the next delimiter belongs to the delimiter
                if (valueEnd - 2 >= headersEnd + 4 && body[valueEnd - 2] == '\r' && body[valueEnd - 1] == '\n') {
                    valueEnd -= 2;
                }
                Matcher name = NAME.matcher(headers);
                if (name.find()) {
                    parts.put(name.group(1), new String(body, headersEnd + 4, valueEnd - headersEnd - 4, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
