/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): its server cannot be
 * reached here, and the splash screen waits on it. Written from the app's calls, with only the
 * members the app uses.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
