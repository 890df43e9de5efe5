package com.valletra.rentaoventa.host;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The host's part: Facebook's Graph server, answering a request with the signed-in account's profile (set by the test). */
@Implements(GraphRequest.class)
public class ShadowFacebookGraph {

    public static JSONObject me;

    @RealObject
    private GraphRequest request;

    @Implementation
    public GraphRequestAsyncTask executeAsync() {
        request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
        return null;
    }
}
