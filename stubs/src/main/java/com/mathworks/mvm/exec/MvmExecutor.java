// Stand-in for the host engine's executor. It runs requests one at a time in submission order,
// prints each as a line and keeps them; it computes the two functions whose outputs the plug-in
// reads from the file's text, and only records every other function.
package com.mathworks.mvm.exec;

import com.mathworks.mvm.MvmSession;
import com.mathworks.mvm.eventmgr.prompt.IqmInputRequestEvent;
import com.mathworks.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MvmExecutor {

    // The System object methods in the plug-in's linear order; null stands for the constructor.
    private static final String[] METHODS = {
        "getEntityTypesImpl", "getEntityPortsImpl", "getEntityStorageImpl", "getResourceNamesImpl",
        "setupEvents", "generate", "entry", "exit", "timer", "iterate", "blocked", "destroy",
        "testEntry", "modified", "resourceAcquired", "resourceReleased",
        "stepImpl", "setupImpl", "resetImpl", "releaseImpl",
        null,
        "validatePropertiesImpl", "processTunedPropertiesImpl", "isTunablePropertyDataTypeMutableImpl",
        "isInactivePropertyImpl", "getDiscreteStateImpl", "isDiscreteStateSpecificationMutableImpl",
        "validateInputsImpl", "isInputSizeMutableImpl", "isInputComplexityMutableImpl",
        "isInputDataTypeMutableImpl", "processInputSpecificationChangeImpl", "getNumInputsImpl",
        "getNumOutputsImpl",
        "loadObjectImpl", "saveObjectImpl", "isDoneImpl", "infoImpl",
        "getHeaderImpl", "getPropertyGroupsImpl", "getSimulateUsingImpl", "showSimulateUsingImpl",
        "showFiSettingsImpl",
        "getIconImpl", "getInputNamesImpl", "getOutputNamesImpl",
        "addSignalPropagatorMethods", "getOutputSizeImpl", "getOutputDataTypeImpl", "isOutputComplexImpl",
        "isOutputFixedSizeImpl", "getDiscreteStateSpecificationImpl", "getSampleTimeImpl",
        "getImpulseResponseLengthImpl", "getInputDimensionConstraintImpl", "getOutputDimensionConstraintImpl",
        "updateImpl", "outputImpl", "isInputDirectFeedthroughImpl",
        "supportsMultipleInstanceImpl", "allowModelReferenceDiscreteSampleTimeInheritanceImpl",
        "getGlobalNamesImpl", "getSimulinkFunctionNamesImpl" };

    private static final Pattern CLASSDEF = Pattern.compile(
        "^\\s*classdef\\s*(?:\\([^)]*\\)\\s*)?(\\w+)\\s*(?:<([^%\\n]*))?", Pattern.MULTILINE);
    private static final Pattern FUNCTION = Pattern.compile(
        "^\\s*function\\s+(?:(?:\\[[^\\]]*\\]|\\w+)\\s*=\\s*)?([\\w.]+)\\s*(?:\\(([^)]*)\\))?", Pattern.MULTILINE);

    private final ExecutorService fThread = ThreadUtils.newSingleDaemonThreadExecutor("engine");
    private final List<MatlabFevalRequest> fRequests = new ArrayList<MatlabFevalRequest>();
    private final Map<String, Supplier<String>> fOpenBuffers = new ConcurrentHashMap<String, Supplier<String>>();
    private final Map<String, Boolean> fWasSystem = new ConcurrentHashMap<String, Boolean>();

    // Come to the prompt once started.
    public void start() {
        fThread.submit(new Runnable() {
            @Override
            public void run() {
                MvmSession.getEventMgr().publish(new IqmInputRequestEvent());
            }
        });
    }

    public FutureFevalResult submit(final MatlabFevalRequest request) {
        final FutureFevalResult result = new FutureFevalResult();
        fThread.submit(new Runnable() {
            @Override
            public void run() {
                // Record and print the request, compute its outputs, then come back to the prompt.
                synchronized (fRequests) {
                    fRequests.add(request);
                }
                System.out.println("engine: " + request);
                try {
                    result.fFuture.complete(evaluate(request.getFunction(), request.getArgs()));
                } catch (final Exception e) {
                    result.fFuture.completeExceptionally(e);
                }
                MvmSession.getEventMgr().publish(new IqmInputRequestEvent());
            }
        });
        return result;
    }

    // The requests run so far, in order.
    public List<MatlabFevalRequest> getRequests() {
        synchronized (fRequests) {
            return new ArrayList<MatlabFevalRequest>(fRequests);
        }
    }

    // An editor open on this path: the engine reads its buffer instead of the file; null closes it.
    public void setOpenBuffer(final String path, final Supplier<String> text) {
        if (text == null) {
            fOpenBuffers.remove(path);
        } else {
            fOpenBuffers.put(path, text);
        }
    }

    private Object[] evaluate(final String function, final Object[] args) throws IOException {
        if (function.equals("internal.matlab.desktop.editor.getSystemObjectInfo")) {
            final String path = (String) args[0];
            final String code = (String) args[1];
            // The class is a System object when a superclass is one of the System bases.
            boolean isSystem = false;
            boolean isEventBased = false;
            final Matcher classdef = CLASSDEF.matcher(code);
            if (classdef.find() && classdef.group(2) != null) {
                for (String superclass : classdef.group(2).split("&")) {
                    final String name = superclass.trim();
                    isEventBased |= name.equals("matlab.DiscreteEventSystem");
                    isSystem |= name.equals("matlab.System") || name.equals("matlab.DiscreteEventSystem")
                        || name.startsWith("matlab.system.");
                }
            }
            // A path that was a System object at its last analysis and is not one now forces a save.
            final Boolean wasSystem = fWasSystem.put(path, isSystem);
            final boolean forceSave = Boolean.TRUE.equals(wasSystem) && !isSystem;
            final Object[] methods = implementedMethods(code);
            return new Object[] { new boolean[] { isSystem }, new boolean[] { forceSave },
                new boolean[] { isEventBased }, methods[0], methods[1] };
        }
        if (function.equals("matlab.system.editor.internal.DocumentAction.onUpdate")) {
            final String path = (String) args[0];
            final Supplier<String> buffer = fOpenBuffers.get(path);
            return implementedMethods(buffer != null ? buffer.get()
                : new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        }
        return new Object[0];
    }

    // The implemented-method flags and the number of stepImpl inputs after obj.
    private static Object[] implementedMethods(final String code) {
        final Matcher classdef = CLASSDEF.matcher(code);
        final String className = classdef.find() ? classdef.group(1) : null;
        final List<String> names = new ArrayList<String>();
        double numInputs = 0;
        final Matcher function = FUNCTION.matcher(code);
        while (function.find()) {
            names.add(function.group(1));
            if (function.group(1).equals("stepImpl") && function.group(2) != null
                && !function.group(2).trim().isEmpty()) {
                numInputs = function.group(2).split(",").length - 1;
            }
        }
        final boolean[] flags = new boolean[METHODS.length];
        for (int k = 0; k < METHODS.length; k++) {
            flags[k] = names.contains(METHODS[k] == null ? className : METHODS[k]);
        }
        return new Object[] { flags, new double[] { numInputs } };
    }
}
