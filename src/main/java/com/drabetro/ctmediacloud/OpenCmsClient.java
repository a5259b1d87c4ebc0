package com.drabetro.ctmediacloud;

import rx.Subscription;

/**
 * One pending request of CTMediaCloudRequest.
 */
public class OpenCmsClient {
    /**
     * Package-private so only this package wraps a subscription it has started.
     */
    private final Subscription subscription;

    OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    // The subscriber gets nothing more, not even onError
    public void cancelRequests() {
        subscription.unsubscribe();
    }
}
