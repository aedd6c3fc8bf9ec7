/*
 * Request base that carries an optional HttpEntity body on top of the URI and abort handling it
 * inherits.
 */
package org.apache.http.b.a;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;

public abstract class b_2 extends d implements HttpEntityEnclosingRequest {
    private HttpEntity f;

    @Override
    public Object clone() throws CloneNotSupportedException {
        b_2 copy = (b_2)super.clone();
        // The entity is deep-copied when present; a null entity leaves the copy with none.
        if(this.f != null) {
            copy.f = org.apache.http.client.utils.CloneUtils.cloneObject(this.f);
        }

        return copy;
    }

    public boolean expectContinue() {
        Header expect = this.getFirstHeader("Expect");
        // Only the first Expect header counts, compared case-insensitively, so "100-Continue" also
        // returns true.
        return expect != null && "100-continue".equalsIgnoreCase(expect.getValue());
    }

    public HttpEntity getEntity() {
        return this.f;
    }

    public void setEntity(HttpEntity entity) {
        this.f = entity;
    }
}
