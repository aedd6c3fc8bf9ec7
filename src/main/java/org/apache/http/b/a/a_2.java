/*
 * Base for abortable HTTP requests: abort sets a one-way aborted flag and cancels whatever
 * Cancellable is currently registered, such as a pending connection request or an open connection.
 * Registration through a is ignored once the request is aborted. Each of the two deprecated
 * setters wraps its argument as a Cancellable and registers it through a.
 */
package org.apache.http.b.a;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.AbortableHttpRequest;
import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.message.AbstractHttpMessage;

public abstract class a_2 extends AbstractHttpMessage implements AbortableHttpRequest, Cloneable, HttpRequest {
    private final AtomicBoolean b = new AtomicBoolean(false);
    private final AtomicReference<org.apache.http.concurrent.Cancellable> c = new AtomicReference<>(null);

    protected a_2() {
    }

    /**
     * A later registration replaces the earlier one, which abort will then no longer cancel.
     */
    public void a(org.apache.http.concurrent.Cancellable cancellable) {
        if(!this.b.get()) {
            this.c.set(cancellable);
        }

    }

    public void abort() {
        // compareAndSet lets only the first abort proceed; getAndSet hands out the registered
        // Cancellable once, so it is cancelled at most once.
        if(this.b.compareAndSet(false, true)) {
            org.apache.http.concurrent.Cancellable cancellable = this.c.getAndSet(null);
            if(cancellable != null) {
                cancellable.cancel();
            }
        }

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field references, so the copy shares both atomic fields, and with
        // them its aborted state, with this request; only headers and params are cloned deeply.
        a_2 copy = (a_2)super.clone();
        copy.headergroup = org.apache.http.client.utils.CloneUtils.cloneObject(super.headergroup);
        copy.params = org.apache.http.client.utils.CloneUtils.cloneObject(super.params);
        return copy;
    }

    public boolean isAborted() {
        return this.b.get();
    }

    @Deprecated
    public void setConnectionRequest(final ClientConnectionRequest connectionRequest) {
        this.a(new org.apache.http.concurrent.Cancellable() {
            public boolean cancel() {
                connectionRequest.abortRequest();
                return true;
            }
        });
    }

    @Deprecated
    public void setReleaseTrigger(final ConnectionReleaseTrigger releaseTrigger) {
        this.a(new org.apache.http.concurrent.Cancellable() {
            public boolean cancel() {
                try {
                    releaseTrigger.abortConnection();
                    return true;
                } catch (IOException e) {
                    // A failure to abort the connection is reported as false instead of being
                    // thrown.
                    return false;
                }
            }
        });
    }
}
