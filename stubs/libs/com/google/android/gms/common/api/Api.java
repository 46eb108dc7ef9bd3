// Stand-in for Play services' com.google.android.gms.common.api.Api, because a Robolectric run has
// no Play services app. Only names an API for GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
