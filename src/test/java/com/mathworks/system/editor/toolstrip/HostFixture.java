/*
 * Shared static helpers that play the host's part. They write source files, open editors with a
 * contributor, run code on the Swing thread and poll conditions. Requests sent to the engine are
 * read back from its executor's record and filtered to the folder of the most recent write. For
 * that reason, a test must call write before it relies on requests.
 */
package com.mathworks.system.editor.toolstrip;

import static org.junit.Assert.fail;

import com.mathworks.matlab.api.editor.Editor;
import com.mathworks.matlab.api.editor.EditorToolstripTabContributor;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.toolstrip.factory.TSTabConfiguration;
import com.mathworks.toolstrip.factory.TSToolSet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

// Plays the host's part in the tests: the engine, editors, and waits for their work.
final class HostFixture {

    /**
     * A minimal system object whose only method is stepImpl. Tests build variants by string
     * replacement, for example by swapping the superclass or by inserting a method before the
     * final "    end\nend".
     */
    static final String SYSTEM_OBJECT = "classdef Acc < matlab.System\n"
        + "    methods (Access = protected)\n"
        + "        function y = stepImpl(obj, u, v)\n"
        + "            y = u + v;\n"
        + "        end\n"
        + "    end\n"
        + "end\n";

    static final String EVENT_SYSTEM = "classdef Queue < matlab.DiscreteEventSystem\n"
        + "    methods\n"
        + "        function events = setupEvents(obj)\n"
        + "        end\n"
        + "    end\n"
        + "end\n";

    static final String FUNCTION = "function y = twice(x)\ny = 2 * x;\nend\n";

    // The folder of the test's files: requests about other files are left out.
    private static String sFolder = "";

    private HostFixture() {
    }

    // Start the engine and mark it ready.
    static void startEngine() {
        MvmContext.get().start();
        MATLABCommandSender.setIsMVMInitialized();
    }

    static File write(final File folder, final String name, final String text) throws Exception {
        final File file = new File(folder, name);
        // Each write replaces the filter folder. Because TemporaryFolder gives each test a fresh
        // folder, requests left by earlier tests in the same JVM are not counted.
        sFolder = folder.getAbsolutePath();
        // Overwrites any existing file of that name.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * invokeAndWait blocks until the callable finishes, and any Exception it throws is rethrown
     * here on the calling thread. An AssertionError is not an Exception, so it reaches the caller
     * wrapped by invokeAndWait instead. Calling this from the Swing thread itself makes
     * invokeAndWait throw an Error.
     */
    static <T> T onEdt(final Callable<T> callable) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(callable.call());
                } catch (final Exception e) {
                    failure.set(e);
                }
            }
        });
        // The result and the failure travel through AtomicReferences because the anonymous
        // Runnable cannot assign the method's locals.
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    // Wait until the condition, checked on the Swing thread, holds.
    static void await(final String what, final BooleanSupplier condition) throws Exception {
        // Deadline of 10 seconds, with checks 20 ms apart, so at most about 500 checks.
        final long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (onEdt(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return condition.getAsBoolean();
                }
            })) {
                return;
            }
            Thread.sleep(20);
        }
        // For example, this fails with "Timed out waiting for onSave".
        fail("Timed out waiting for " + what);
    }

    // Let the engine, the workers and the Swing thread finish what is under way.
    static void settle() throws Exception {
        // Each of the three rounds waits for a no-op request submitted after earlier ones to
        // finish on the executor, pauses 150 ms, then runs an empty Swing task so events queued
        // before it are handled. The whole call takes at least 450 ms.
        for (int k = 0; k < 3; k++) {
            MvmContext.get().getExecutor().submit(new MatlabFevalRequest("settle", 0, new Object[0])).get();
            Thread.sleep(150);
            onEdt(new Callable<Object>() {
                @Override
                public Object call() {
                    return null;
                }
            });
        }
    }

    // The arguments of each request to the function about a file of the test, in order.
    static List<List<Object>> requests(final String function) {
        final List<List<Object>> found = new ArrayList<List<Object>>();
        for (MatlabFevalRequest request : MvmContext.get().getExecutor().getRequests()) {
            // Matches either the bare name or the DocumentAction-qualified one, so
            // requests("onSave") finds both. The name test comes first, so requests with no
            // arguments, such as settle, never reach getArgs()[0]. The first argument is taken to
            // be the file path.
            if ((request.getFunction().equals(function)
                || request.getFunction().equals("matlab.system.editor.internal.DocumentAction." + function))
                && String.valueOf(request.getArgs()[0]).startsWith(sFolder)) {
                final List<Object> args = new ArrayList<Object>();
                for (Object arg : request.getArgs()) {
                    // Turns top-level arrays into lists, so {"green","blue"} becomes [green,
                    // blue]. This lets assertEquals compare them with Arrays.asList, because
                    // arrays compare by identity. Nested arrays stay as arrays.
                    args.add(arg instanceof Object[] ? java.util.Arrays.asList((Object[]) arg) : arg);
                }
                found.add(args);
            }
        }
        return found;
    }

    static Editor openEditor(final File file, final EditorToolstripTabContributor contributor) throws Exception {
        return onEdt(new Callable<Editor>() {
            @Override
            public Editor call() throws Exception {
                // The editor is built on the Swing thread with this contributor as its only tab
                // contributor.
                return new Editor(file, Collections.singletonList(contributor));
            }
        });
    }

    // Open the file and wait for its System object tools.
    static Editor openWithTools(final File file, final SystemEditorToolstripTabContributor contributor) throws Exception {
        final Editor editor = openEditor(file, contributor);
        // Polls on the Swing thread until the tab has the system object section. A null tab
        // configuration counts as not ready.
        await("tools", () -> systemTools(editor.getTabConfiguration(contributor)) != null);
        return editor;
    }

    // The names of the tools in the tab's System object section, or null without that section.
    static List<String> systemTools(final TSTabConfiguration tab) {
        // A null tab and a missing section both give null, which differs from an empty list for a
        // section with no tools.
        final TSTabConfiguration.Section section = tab == null ? null : tab.getSection("system_object");
        if (section == null) {
            return null;
        }
        final List<String> names = new ArrayList<String>();
        for (TSTabConfiguration.ToolParameters tool : section.getTools()) {
            // Null tool entries are skipped, so a section of [a, null, b] gives [a, b].
            if (tool != null) {
                names.add(tool.getToolName());
            }
        }
        return names;
    }

    static TSToolSet toolSet(final SystemEditorToolstripTabContributor contributor) {
        // Takes the first tool set and throws IndexOutOfBoundsException if the contributor has
        // none.
        return contributor.getSupportingToolSets().get(0);
    }
}
