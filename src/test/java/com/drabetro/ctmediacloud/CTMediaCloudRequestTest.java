/*
 * Checks CTMediaCloudRequest against the local CMS server. A response with a false state reaches
 * onFailure with the server's message. cancelRequests on the returned handle stops a pending
 * request from delivering, while a later request still completes. JUnit builds a new instance for
 * each test method, so the result field starts empty in each test.
 */
package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabetro.cloud.beijing.entity.ActorEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.testsupport.CmsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CTMediaCloudRequestTest {
    /**
     * A single slot written by the subscriber() callbacks, with the prefix "success " or "failure
     * ".
     */
    private final String[] result = new String[1];

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @Test
    public void stateFalseReachesOnFailureWithTheServerMessage() throws Exception {
        CTMediaCloudRequest.getInstance().requestActorDetail("99", ActorEntity.class, subscriber());
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        // After the "failure " prefix comes the server's message for id "99".
        assertEquals("failure unknown actor: 99", result[0]);
    }

    @Test
    public void cancelRequestsStopsDelivery() throws Exception {
        // This request is cancelled right after it is issued, so its callbacks must never write
        // result.
        CTMediaCloudRequest.getInstance().requestActorDetail("1", ActorEntity.class, subscriber()).cancelRequests();
        final String[] later = new String[1];
        // The second subscriber writes to its own slot, which keeps its outcome apart from the
        // cancelled request's.
        CTMediaCloudRequest.getInstance().requestActorDetail("2", ActorEntity.class, new CmsSubscriber<ActorEntity>(null) {
            @Override
            public void onSuccess(ActorEntity actorEntity) {
                later[0] = actorEntity.getName();
            }

            @Override
            public void onFailure(String message) {
                later[0] = message;
            }
        });
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return later[0] != null;
            }
        });
        // Once the second request has answered, a short real sleep and a looper idle give the
        // cancelled request time to deliver, which makes the null check on result meaningful.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张伟", later[0]);
        assertNull(result[0]);
    }

    private CmsSubscriber<ActorEntity> subscriber() {
        return new CmsSubscriber<ActorEntity>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(ActorEntity actorEntity) {
                result[0] = "success " + actorEntity.getName();
            }

            @Override
            public void onFailure(String message) {
                result[0] = "failure " + message;
            }
        };
    }
}
