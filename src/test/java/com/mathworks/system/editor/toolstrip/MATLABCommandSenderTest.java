/*
 * Checks that a sender's onSave request is held while the engine has not started and this class
 * has not marked the sender ready. The request is recorded once MvmContext starts.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.assertEquals;

import com.mathworks.mvm.context.MvmContext;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MATLABCommandSenderTest {

    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    @Test
    public void requestWaitsForTheEnginesFirstPrompt() throws Exception {
        final String path = HostFixture.write(fFolder.getRoot(), "Acc.m", HostFixture.SYSTEM_OBJECT).getPath();
        final MATLABCommandSender sender = new MATLABCommandSender();

        // Before the engine's first prompt, the request waits.
        sender.onSave(path, false);
        // 300 ms gives a request that was not held time to be recorded. A count of zero afterwards
        // means it waited.
        Thread.sleep(300);
        assertEquals(0, HostFixture.requests("onSave").size());

        // The first prompt lets it run.
        MvmContext.get().start();
        HostFixture.await("onSave", () -> HostFixture.requests("onSave").size() == 1);
    }
}
