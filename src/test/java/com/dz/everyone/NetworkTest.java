/*
 * Each test here runs against the base class's server. Most fetch the account through
 * MineAccountAPI and check what a stored user, a missing login or the server's updating flag
 * produce. The last test starts an asynchronous download and waits until a callback fills a shared
 * slot.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dz.everyone.api.mine.MineAccountAPI;
import com.dz.everyone.helper.OkHttpClientManager;
import com.dz.everyone.model.mine.MineAccountModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigDecimal;

import okhttp3.Request;

/** The network layer: the user and common parameters, server updates, forced logout, downloads. */
public class NetworkTest extends AppTestBase {

    /**
     * Blocks on the first emitted value so each test reads the result synchronously. An emitted
     * error is rethrown by toBlocking as a RuntimeException, which serverUpdateReachesOnError
     * relies on.
     */
    private MineAccountModel account() {
        return MineAccountAPI.requestMineAccount(RuntimeEnvironment.getApplication()).toBlocking().first();
    }

    @Test
    public void requestsCarryTheStoredUser() {
        login("13800138000").balance = new BigDecimal("88.50");
        MineAccountModel model = account();
        assertTrue(model.bizSucc);
        assertEquals("88.50", model.accAmount);
    }

    @Test
    public void loginOnlyCallWithoutUserIsForcedOut() {
        MineAccountModel model = account();
        assertFalse(model.bizSucc);
        assertEquals("FORCE_LOG_OUT", model.errCode);
    }

    @Test
    public void serverUpdateReachesOnError() {
        server.setUpdating(true);
        try {
            account();
            // Reached only if no error came. AssertionError is an Error, not a RuntimeException,
            // so the catch below does not swallow it.
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            assertTrue(e.toString().contains("server_update"));
        }
    }

    @Test
    public void downloadIsSavedAndItsPathHandedBack() throws Exception {
        // One-element array so the anonymous callback can hand its result to the test thread; null
        // means no callback has run yet.
        final String[] path = {null};
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        OkHttpClientManager.downloadAsyn(server.baseUrl() + "img/banner1.png", dir.getAbsolutePath(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A marker, so an error also ends the wait below; the path assertion then fails on
                // it.
                path[0] = "error";
            }

            @Override
            public void onResponse(String response) {
                path[0] = response;
            }
        });
        await(() -> path[0] != null);
        assertEquals(new File(dir, "banner1.png").getAbsolutePath(), path[0]);
        assertTrue(new File(path[0]).length() > 0);
    }
}
