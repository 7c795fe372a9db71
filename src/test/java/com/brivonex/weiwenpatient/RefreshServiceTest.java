/*
 * Starts PatientSystemService twice and counts the refresh broadcasts it sends, to show that a
 * second start command does not add another broadcasting loop; it also checks that binding returns
 * a ServiceBinder.
 */
package com.brivonex.weiwenpatient;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivonex.support.Settle;
import com.brivonex.weiwenpatient.services.PatientSystemService;
import com.brivonex.weiwenpatient.services.ServiceBinder;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** P12: the started service broadcasts the refresh action from one loop; binding gives its binder. */
@RunWith(RobolectricTestRunner.class)
public class RefreshServiceTest {

    @Test
    public void startedTwiceBroadcastsFromOneLoop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger refreshes = new AtomicInteger();
        // The receiver is registered before the service starts, so no broadcast is missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.incrementAndGet();
            }
        }, new IntentFilter("weiwen.brivonex.mobile.action.message.refersh"));
        ServiceController<PatientSystemService> service = Robolectric.buildService(PatientSystemService.class).create();
        // Flags 0 and start id 1; the second command uses start id 2.
        service.startCommand(0, 1);
        Settle.until(() -> refreshes.get() == 1, 5000);
        service.startCommand(0, 2);
        // The half-second wait gives a second loop time to broadcast, and the count must still be
        // 1 after it.
        Thread.sleep(500);
        Settle.until(() -> true, 0);
        assertEquals(1, refreshes.get());
        assertTrue(service.get().onBind(new Intent()) instanceof ServiceBinder);
        // Destroying the service ends it before the next test.
        service.destroy();
    }
}
