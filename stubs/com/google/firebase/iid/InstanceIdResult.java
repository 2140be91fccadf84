/* Stand-in for Firebase's instance id (Google's cloud service can't be reached here): the result holding the token. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
