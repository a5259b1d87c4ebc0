/*
 * Checks that ConsultStartDataManager fetches start data from the local CMS server, then answers
 * from an in-memory copy until clearCachedStartData is called. setUp clears that copy and makes
 * sure the server process runs, so each test starts from the network. The load helper drives one
 * loadStartData call to its end and returns either the delivered entity or the error.
 */
package com.drabetro.cloud.consult.startdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.testsupport.CmsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class ConsultStartDataManagerTest {

    @Before
    public void setUp() {
        ConsultStartDataManager.clearCachedStartData();
        CmsServer.start();
    }

    @Test
    public void loadsFromServerThenFromMemoryUntilCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The test waits for this file to become non-empty, that is, for the first load to write
        // its cache file, before it stops the server.
        final File file = new File(context.getFilesDir(), "CONSULT_START_DATA_CACHE_PATH");
        Object first = load(context);
        assertEquals("12345", ((ConsultStartDataEntity) first).getHotline());
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.length() > 0;
            }
        });
        // With the server gone, only the memory copy can answer
        CmsServer.stop();
        // assertSame requires the very same entity object, not an equal copy.
        assertSame(first, load(context));
        ConsultStartDataManager.clearCachedStartData();
        // With the server stopped and memory cleared, the load is expected to fail even though the
        // cache file was written.
        assertTrue(load(context) instanceof Throwable);
    }

    private Object load(Context context) throws Exception {
        // result[1] is set once the load completes; a success must complete, from the cache too
        final Object[] result = new Object[2];
        ConsultStartDataManager.loadStartData(context, new Subscriber<ConsultStartDataEntity>() {
            @Override
            public void onCompleted() {
                result[1] = true;
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }

            @Override
            public void onNext(ConsultStartDataEntity entity) {
                result[0] = entity;
            }
        });
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting ends on an error or on completion. An onNext with no onCompleted keeps
                // it waiting until idleUntil fails after 10 s.
                return result[0] instanceof Throwable || result[1] != null;
            }
        });
        return result[0];
    }
}
