/*
 * A FilterOutputStream whose array write goes to the wrapped stream in one call, not
 * FilterOutputStream's byte-by-byte default.
 */
package app.fos;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ForwardingOutputStream extends FilterOutputStream {

    public ForwardingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] boofer, int offset, int count) throws IOException {
        out.write(boofer, offset, count);
    }
}
