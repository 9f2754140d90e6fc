/*
 * Checks that once the sender is marked ready, an onClose request for a file in the test folder is
 * recorded, although this class never starts the engine itself.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MATLABCommandSenderReadyTest {

    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    @Test
    public void requestRunsAtOnceOnceMarkedReady() throws Exception {
        // Writing also sets the folder that requests filters on.
        final String path = HostFixture.write(fFolder.getRoot(), "Acc.m", HostFixture.SYSTEM_OBJECT).getPath();
        final MATLABCommandSender sender = new MATLABCommandSender();

        // Marked ready, the engine runs a request at once, with no prompt.
        MATLABCommandSender.setIsMVMInitialized();
        sender.onClose(path);
        HostFixture.await("onClose", () -> HostFixture.requests("onClose").size() == 1);
    }
}
