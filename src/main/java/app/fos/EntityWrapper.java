/*
 * Wraps an HttpEntity and forwards every call to it unchanged, except that writeTo sends the
 * output through a ForwardingOutputStream. Because isRepeatable, isStreaming and getContent come
 * from the wrapped entity, the wrapper can be written more than once only if the wrapped entity
 * can.
 */
package app.fos;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class EntityWrapper implements HttpEntity {

    HttpEntity wrapped;

    /**
     * The constructor is package-private, so only classes in app.fos can create a wrapper. A null
     * entity is stored as given and fails on the first delegated call.
     */
    EntityWrapper(HttpEntity entity) {
        wrapped = entity;
    }

    public void consumeContent() throws IOException {
        wrapped.consumeContent();
    }

    public InputStream getContent() throws IOException,
            IllegalStateException {
        return wrapped.getContent();
    }

    public Header getContentEncoding() {
        return wrapped.getContentEncoding();
    }

    public long getContentLength() {
        return wrapped.getContentLength();
    }

    public Header getContentType() {
        return wrapped.getContentType();
    }

    public boolean isChunked() {
        return wrapped.isChunked();
    }

    public boolean isRepeatable() {
        return wrapped.isRepeatable();
    }

    public boolean isStreaming() {
        return wrapped.isStreaming();
    }

    public void writeTo(OutputStream outstream) throws IOException {
        wrapped.writeTo(new ForwardingOutputStream(outstream));
    }
}
